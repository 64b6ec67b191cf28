// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * POST /miliLauncher/v1/user_feedback/optimize (form), the optimization-plan vote: a vote names one
 * or more plans of data/feedback.json's "optimize" counts (the count's name without "_count") with
 * the value "1", plus an optional "func_description". It is stored under "user_feedback/optimize",
 * where UserFeedbackEndpoint counts it, and answered {"success": true, "votes": n}, n the number of
 * plans voted for; a post naming no plan is refused.
 */
class OptimizeVoteEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        if (!"POST".equals(request.method)) {
            return ApiResponse.error(405, "POST only");
        }
        JsonObject counts = data.json("feedback.json").getAsJsonObject().getAsJsonObject("optimize");
        JsonObject vote = new JsonObject();
        int votes = 0;
        for (Map.Entry<String, String> param : request.form.entrySet()) {
            vote.addProperty(param.getKey(), param.getValue());
            if (counts.has(param.getKey() + "_count") && "1".equals(param.getValue())) {
                votes++;
            }
        }
        if (votes == 0) {
            return ApiResponse.error(200, "no plan chosen");
        }
        data.store("user_feedback/optimize", vote);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("votes", votes);
        return ApiResponse.json(answer);
    }
}
