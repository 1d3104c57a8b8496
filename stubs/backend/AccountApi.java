// Stand-in for the backend's account paths: codes by mobile number, sign-in, and the account view.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

class AccountApi {
    /** Finished services needed for levels 2, 3 and 4. */
    static final int[] LEVEL_TIMES = {5, 20, 50};
    static final String[] LEVEL_NAMES = {"普通会员", "白银会员", "黄金会员", "钻石会员"};

    static void register() {
        Backend.route("/user/code", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                String mobile = request.optString("user_mobile");
                if (!mobile.matches("1\\d{10}")) {
                    return Backend.fail(1, "手机号码格式不正确");
                }
                return Backend.ok(new JSONObject().put("code", Backend.store().newCode(mobile)));
            }
        });
        Backend.route("/user/register", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                String mobile = request.optString("user_mobile");
                if (!Backend.store().codes.containsKey(mobile)) {
                    return Backend.fail(1, "请先获取验证码");
                }
                Backend.store().codes.remove(mobile);
                JSONObject user = Backend.store().signIn(mobile);
                return Backend.ok(new JSONObject().put("user_id", user.getInt("user_id"))
                        .put("user_token", user.getString("user_token")));
            }
        });
        Backend.route("/user/account", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                JSONObject user = Backend.store().user(request);
                if (user == null) {
                    return Backend.fail(2, "请重新登录");
                }
                return Backend.ok(account(user));
            }
        });
    }

    /** What the account screen shows, worked out from the stored account. */
    static JSONObject account(JSONObject user) throws JSONException {
        int times = user.getInt("service_times");
        int level = 1;
        while (level <= LEVEL_TIMES.length && times >= LEVEL_TIMES[level - 1]) {
            level++;
        }
        JSONObject content = new JSONObject()
                .put("user_state", 1)
                .put("user_mobile", user.getString("user_mobile"))
                .put("level", level)
                .put("score", user.getInt("score"))
                .put("balance", user.getDouble("balance"))
                .put("pay_type", user.getInt("pay_type"))
                .put("pay_string", user.getInt("pay_type") == 0 ? "预付费" : "后付费")
                .put("service_times", times)
                .put("need_times", level <= LEVEL_TIMES.length ? LEVEL_TIMES[level - 1] - times : 0)
                .put("level_next_name", level <= LEVEL_TIMES.length ? LEVEL_NAMES[level] : LEVEL_NAMES[level - 1])
                .put("coupon_list", user.getJSONArray("coupon_list"))
                .put("car_list", user.getJSONArray("car_list"));
        java.util.List<JSONObject> orders = Backend.store().rowsOf("orders", user.getInt("user_id"));
        int open = 0;
        String openId = "";
        for (JSONObject order : orders) {
            if (order.getInt("order_state") < OrderApi.STATE_FINISHED) {
                open++;
                openId = order.getString("order_id");
            }
        }
        content.put("order_num", orders.size()).put("unfinish_orders", open).put("unfinish_orderid", openId);
        return content;
    }
}
