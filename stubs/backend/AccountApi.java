// Stand-in for the backend's account paths: codes by mobile number, sign-in, the account view, the
// score history, score exchanged for coupons, and shares reported by the app.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AccountApi {
    /** Finished services needed for levels 2, 3 and 4. */
    static final int[] LEVEL_TIMES = {5, 20, 50};
    static final String[] LEVEL_NAMES = {"普通会员", "白银会员", "黄金会员", "钻石会员"};
    /** Coupons the score buys: id, advert, title, description, score needed, service, amount in yuan. */
    static final Object[][] EXCHANGE_COUPONS = {
        {1, 1, "10元保养券", "可用于上门保养服务，有效期30天", 100, 12, 10},
        {2, 2, "20元代驾券", "可用于代驾服务，有效期30天", 200, 0, 20},
    };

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
        Backend.route("/user/account", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                return Backend.ok(account(user));
            }
        });
        Backend.route("/user/score", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                java.util.List<JSONObject> rows = Backend.store().rowsOf("scores", user.getInt("user_id"));
                JSONArray list = new JSONArray();
                for (int i = rows.size() - 1; i >= 0; i--) {
                    JSONObject row = rows.get(i);
                    list.put(new JSONObject().put("time", row.getString("time")).put("change", row.getInt("change"))
                            .put("score", String.valueOf(row.getInt("score"))));
                }
                return Backend.ok(list);
            }
        });
        Backend.route("/coupon/exchangelist", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                JSONArray list = new JSONArray();
                for (Object[] coupon : EXCHANGE_COUPONS) {
                    list.put(new JSONObject().put("coupon_id", coupon[0]).put("advert_id", coupon[1])
                            .put("title", coupon[2]).put("comment", coupon[3]).put("need_score", coupon[4]));
                }
                return Backend.ok(list);
            }
        });
        Backend.route("/coupon/exchange", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                Object[] coupon = null;
                for (Object[] each : EXCHANGE_COUPONS) {
                    if (String.valueOf(each[0]).equals(request.optString("coupon_id"))) {
                        coupon = each;
                    }
                }
                if (coupon == null) {
                    return Backend.fail(1, "没有这张优惠券");
                }
                int need = (Integer) coupon[4];
                if (user.getInt("score") < need) {
                    return Backend.fail(3, "里程不足，无法兑换");
                }
                addScore(user, -need);
                CouponApi.grant(user, (String) coupon[2], (Integer) coupon[5], (Integer) coupon[6], (String) coupon[3]);
                JSONArray list = new JSONArray();
                JSONArray coupons = user.getJSONArray("coupon_list");
                for (int i = 0; i < coupons.length(); i++) {
                    JSONObject c = coupons.getJSONObject(i);
                    list.put(new JSONObject().put("data_id", c.getString("data_id")).put("coupon_name", c.getString("coupon_name"))
                            .put("available_time", c.getString("available_time")).put("active", c.getInt("active"))
                            .put("amount", c.getDouble("coupon_amount")).put("times", c.getInt("times"))
                            .put("coupon_service", c.getInt("coupon_service")).put("service_name", c.getString("service_name")));
                }
                return Backend.ok(new JSONObject().put("user_score", user.getInt("score")).put("coupon_list", list));
            }
        });
        Backend.route("/user/share", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                JSONObject user = Backend.store().user(request);
                if (user == null) {
                    return new JSONObject().put("status", 0);
                }
                Backend.store().table("shares").add(new JSONObject().put("user_id", user.getInt("user_id"))
                        .put("type", request.optString("type")).put("time", CouponApi.now()));
                return new JSONObject().put("status", 1);
            }
        });
    }

    /** Changes the user's score and writes the change to the score history. */
    static void addScore(JSONObject user, int change) throws JSONException {
        int score = user.getInt("score") + change;
        user.put("score", score);
        Backend.store().table("scores").add(new JSONObject().put("user_id", user.getInt("user_id"))
                .put("time", CouponApi.now()).put("change", change).put("score", score));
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
                .put("car_list", user.getJSONArray("car_list"))
                .put("maintain_list", user.optJSONArray("maintain_list") == null ? new org.json.JSONArray() : user.getJSONArray("maintain_list"))
                .put("paint_list", user.optJSONArray("paint_list") == null ? new org.json.JSONArray() : user.getJSONArray("paint_list"));
        java.util.List<JSONObject> orders = Backend.store().rowsOf("orders", user.getInt("user_id"));
        int open = 0;
        String openId = "";
        for (JSONObject order : orders) {
            if (order.getInt("order_state") < OrderApi.STATE_FINISHED) {
                open++;
                openId = order.getString("order_id");
            }
        }
        content.put("order_num", orders.size()).put("unfinish_orders", open).put("unfinish_orderid", openId)
                .put("adv_num", MessageApi.unread(user));
        return content;
    }
}
