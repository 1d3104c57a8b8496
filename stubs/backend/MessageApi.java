// Stand-in for the backend's message paths: the notices sent to users (table "messages": advert_id,
// title, comment, url, img, share_content, top, create_time, user_id 0 for everyone), listed with
// /advert/pushlist and read with /advert/pushdetail, which marks them read for the user; the account
// reply carries the count of those not read yet.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageApi {
    static void register() {
        Backend.route("/advert/pushlist", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                JSONArray list = new JSONArray();
                for (JSONObject message : Backend.store().table("messages")) {
                    if (sentTo(message, user)) {
                        list.put(new JSONObject().put("advert_id", message.getInt("advert_id"))
                                .put("title", message.optString("title"))
                                .put("create_time", message.optString("create_time"))
                                .put("read", isRead(message, user) ? 1 : 0));
                    }
                }
                return Backend.ok(list);
            }
        });
        Backend.route("/advert/pushdetail", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                for (JSONObject message : Backend.store().table("messages")) {
                    if (message.getInt("advert_id") == request.optInt("advert_id") && sentTo(message, user)) {
                        if (!isRead(message, user)) {
                            Backend.store().table("message_reads").add(new JSONObject()
                                    .put("user_id", user.getInt("user_id")).put("advert_id", message.getInt("advert_id")));
                        }
                        return Backend.ok(new JSONObject().put("advert_id", message.getInt("advert_id"))
                                .put("title", message.optString("title"))
                                .put("create_time", message.optString("create_time"))
                                .put("comment", message.optString("comment"))
                                .put("url", message.optString("url"))
                                .put("img", message.optInt("img"))
                                .put("share_content", message.optString("share_content"))
                                .put("top", message.optInt("top")));
                    }
                }
                return Backend.fail(1, "消息不存在");
            }
        });
    }

    /** How many of the messages sent to the user are not read yet. */
    static int unread(JSONObject user) throws JSONException {
        int count = 0;
        for (JSONObject message : Backend.store().table("messages")) {
            if (sentTo(message, user) && !isRead(message, user)) {
                count++;
            }
        }
        return count;
    }

    static boolean sentTo(JSONObject message, JSONObject user) throws JSONException {
        int to = message.optInt("user_id");
        return to == 0 || to == user.getInt("user_id");
    }

    static boolean isRead(JSONObject message, JSONObject user) throws JSONException {
        for (JSONObject read : Backend.store().rowsOf("message_reads", user.getInt("user_id"))) {
            if (read.getInt("advert_id") == message.getInt("advert_id")) {
                return true;
            }
        }
        return false;
    }
}
