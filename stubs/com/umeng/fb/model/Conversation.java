// Stand-in for Umeng feedback's conversation (com.umeng.fb.model.Conversation), which can't be had
// here: only the members the app calls. The conversation is kept on the device (shared preferences
// "umeng_fb_conversation"). sync() posts the user replies not yet sent, with the user info, to the
// stand-in API server (<launcher.api.host>/umeng/fb/sync, JSON) and adds the developer replies it
// answers with; the listener hears of both on the main thread. Without launcher.api.host nothing is
// sent and the listener gets empty lists.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The device's feedback conversation: user and developer replies in order. */
public class Conversation {
    private static final String PREFS = "umeng_fb_conversation";

    private final Context context;
    final String id;
    final List<Reply> replies = new ArrayList<Reply>();

    private Conversation(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    /** The conversation stored on the device, created empty on first use. */
    public static Conversation load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).commit();
        }
        Conversation conversation = new Conversation(context, id);
        try {
            JSONArray array = new JSONArray(prefs.getString("replies", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Date date = new Date(o.getLong("datetime"));
                if ("dev".equals(o.getString("type"))) {
                    conversation.replies.add(new DevReply(o.getString("id"), o.getString("content"), date));
                } else {
                    Reply reply = new Reply(o.getString("content"), date);
                    reply.sent = o.optBoolean("sent");
                    conversation.replies.add(reply);
                }
            }
        } catch (JSONException e) {
            conversation.replies.clear();
        }
        return conversation;
    }

    /** Keeps the user's info on the device; the next sync sends it. */
    public static void saveUserInfo(Context context, UserInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("contact", info.getContact() == null ? null : new JSONObject(info.getContact()));
            json.put("remark", info.getRemark() == null ? null : new JSONObject(info.getRemark()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("user_info", json.toString()).commit();
    }

    public void addUserReply(String content) {
        replies.add(new Reply(content, new Date()));
        save();
    }

    public List<Reply> getReplyList() {
        return replies;
    }

    /** Sends the unsent user replies and brings back new developer replies (see the file header). */
    public void sync(SyncListener listener) {
        List<Reply> unsent = new ArrayList<Reply>();
        long since = 0;
        for (Reply reply : replies) {
            if (reply instanceof DevReply) {
                since = Math.max(since, reply.datetime.getTime());
            } else if (!reply.sent) {
                unsent.add(reply);
            }
        }
        JSONObject request = new JSONObject();
        try {
            request.put("conversation_id", id);
            request.put("user_info", new JSONObject(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getString("user_info", "{}")));
            JSONArray sent = new JSONArray();
            for (Reply reply : unsent) {
                sent.put(new JSONObject().put("content", reply.content).put("datetime", reply.datetime.getTime()));
            }
            request.put("replies", sent);
            request.put("since", since);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String host = System.getProperty("launcher.api.host");
        if (host == null || host.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new SyncResultRunnable(this, listener, null, null));
            return;
        }
        new SyncThread(this, listener, host + "/umeng/fb/sync", request.toString(), unsent).start();
    }

    /** Applies a sync answer (on the main thread): marks the sent replies and adds new developer replies. */
    List<DevReply> apply(List<Reply> sent, String answer) throws JSONException {
        List<DevReply> received = new ArrayList<DevReply>();
        JSONArray array = new JSONObject(answer).optJSONArray("dev_replies");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            String replyId = o.getString("id");
            boolean known = false;
            for (Reply reply : replies) {
                known |= reply instanceof DevReply && ((DevReply) reply).id.equals(replyId);
            }
            if (!known) {
                DevReply reply = new DevReply(replyId, o.getString("content"), new Date(o.getLong("datetime")));
                replies.add(reply);
                received.add(reply);
            }
        }
        for (Reply reply : sent) {
            reply.sent = true;
        }
        save();
        return received;
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (Reply reply : replies) {
                JSONObject o = new JSONObject().put("content", reply.content).put("datetime", reply.datetime.getTime());
                if (reply instanceof DevReply) {
                    o.put("type", "dev").put("id", ((DevReply) reply).id);
                } else {
                    o.put("type", "user").put("sent", reply.sent);
                }
                array.put(o);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("replies", array.toString()).commit();
    }

    /** Hears what a sync sent and brought back. */
    public interface SyncListener {
        void onSendUserReply(List<Reply> replies);

        void onReceiveDevReply(List<DevReply> replies);
    }
}
