// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * POST /miliLauncher/v1/user_feedback/ (form): stores the feedback under "user_feedback". Feedback
 * with a text ("comment" from the feedback screen, "content" from the uninstall screen) or a chosen
 * uninstall reason ("option" other than -1) answers
 * {"success": true, "optimize": {"topic_count", "play_count", "desktop_count", "new_func_count"}}:
 * the optimization-plan vote counts of data/feedback.json plus the votes stored under
 * "user_feedback/optimize" (a vote is a post whose key, the count's name without "_count", is "1").
 */
class UserFeedbackEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        if (!"POST".equals(request.method)) {
            return ApiResponse.error(405, "POST only");
        }
        JsonObject post = new JsonObject();
        for (Map.Entry<String, String> param : request.form.entrySet()) {
            post.addProperty(param.getKey(), param.getValue());
        }
        data.store("user_feedback", post);
        if (request.param("comment", "").trim().isEmpty() && request.param("content", "").trim().isEmpty()
                && "-1".equals(request.param("option", "-1"))) {
            return ApiResponse.error(200, "no feedback text");
        }
        JsonObject counts = data.json("feedback.json").getAsJsonObject().getAsJsonObject("optimize");
        for (String name : new ArrayList<String>(counts.keySet())) {
            String key = name.replaceFirst("_count$", "");
            int votes = counts.get(name).getAsInt();
            for (JsonObject vote : data.posts("user_feedback/optimize")) {
                if (vote.has(key) && "1".equals(vote.get(key).getAsString())) {
                    votes++;
                }
            }
            counts.addProperty(name, votes);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("optimize", counts);
        return ApiResponse.json(answer);
    }
}
