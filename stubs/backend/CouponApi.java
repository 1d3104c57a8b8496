// Stand-in for the backend's coupon and invoice paths: the user's coupons, coupon codes given out by
// the operator (each can be used once), the finished orders still to be invoiced, invoices asked for
// and their history.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class CouponApi {
    /** Coupon codes the operator gave out: code, coupon name, service, amount in yuan. */
    static final Object[][] CODES = {
        {"CARE2015", "15元保养券", 12, 15},
        {"DRIVE30", "30元代驾券", 0, 30},
    };
    static final String[] SERVICE_NAMES = {"代驾", "", "租车", "", "", "半日租", "接送机", "", "洗车", "", "", "", "保养"};

    static void register() {
        Backend.route("/coupon/available", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                return Backend.ok(user.getJSONArray("coupon_list"));
            }
        });
        Backend.route("/coupon/verify", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                String code = request.optString("code").trim();
                Object[] known = null;
                for (Object[] each : CODES) {
                    if (((String) each[0]).equalsIgnoreCase(code)) {
                        known = each;
                    }
                }
                if (known == null) {
                    return Backend.fail(1, "券码不存在");
                }
                for (JSONObject used : Backend.store().table("used_codes")) {
                    if (used.getString("code").equals(known[0])) {
                        return Backend.fail(3, "该券码已被使用");
                    }
                }
                Backend.store().table("used_codes").add(new JSONObject().put("code", known[0])
                        .put("user_id", user.getInt("user_id")).put("time", now()));
                grant(user, (String) known[1], (Integer) known[2], (Integer) known[3], "券码兑换");
                return Backend.ok(null);
            }
        });
        Backend.route("/order/invoice", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                int amount = 0;
                JSONArray list = new JSONArray();
                for (JSONObject order : invoiceable(user)) {
                    amount += order.getInt("amount_cash");
                    list.put(new JSONObject().put("order_id", Integer.parseInt(order.getString("order_id")))
                            .put("amount_cash", order.getInt("amount_cash"))
                            .put("request_time", order.optString("request_time", order.optString("create_time")))
                            .put("departure_address", order.optString("departure_address", order.optString("departure")))
                            .put("service_type", order.getInt("service_type")));
                }
                return Backend.ok(new JSONObject().put("amount", amount).put("orderlist", list));
            }
        });
        Backend.route("/user/invoiceadd", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                List<JSONObject> open = invoiceable(user);
                List<JSONObject> picked = new ArrayList<JSONObject>();
                int amount = 0;
                for (String id : request.optString("orders").split(",")) {
                    if (id.trim().isEmpty()) {
                        continue;
                    }
                    JSONObject order = null;
                    for (JSONObject each : open) {
                        if (each.getString("order_id").equals(id.trim())) {
                            order = each;
                        }
                    }
                    if (order == null) {
                        return Backend.fail(1, "订单" + id.trim() + "不能开发票");
                    }
                    picked.add(order);
                    amount += order.getInt("amount_cash");
                }
                if (picked.isEmpty()) {
                    return Backend.fail(1, "请选择需要开票的订单");
                }
                Store store = Backend.store();
                int invoiceId = store.nextId("invoices");
                JSONObject invoice = new JSONObject().put("invoice_id", invoiceId).put("user_id", user.getInt("user_id"))
                        .put("create_time", now()).put("invoice_state", 0).put("amount", amount)
                        .put("post_type", request.optInt("post_type"))
                        .put("invoice_receiver", URLDecoder.decode(request.optString("invoice_receiver"), StandardCharsets.UTF_8))
                        .put("invoice_mobile", request.optString("invoice_mobile"))
                        .put("invoice_address", URLDecoder.decode(request.optString("invoice_address"), StandardCharsets.UTF_8))
                        .put("orders", request.optString("orders"));
                store.table("invoices").add(invoice);
                for (JSONObject order : picked) {
                    order.put("invoice_id", invoiceId);
                }
                return Backend.ok(null);
            }
        });
        Backend.route("/user/invoicelist", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                JSONArray list = new JSONArray();
                for (JSONObject invoice : Backend.store().rowsOf("invoices", user.getInt("user_id"))) {
                    list.put(new JSONObject().put("create_time", invoice.getString("create_time"))
                            .put("invoice_state", invoice.getInt("invoice_state")).put("send_time", "")
                            .put("amount", invoice.getInt("amount")).put("estimate_time", "")
                            .put("post_type", invoice.getInt("post_type")).put("express_name", "").put("express_no", ""));
                }
                return Backend.ok(list);
            }
        });
    }

    /** The user's finished orders that no invoice covers yet. */
    static List<JSONObject> invoiceable(JSONObject user) throws JSONException {
        List<JSONObject> orders = new ArrayList<JSONObject>();
        for (JSONObject order : Backend.store().rowsOf("orders", user.getInt("user_id"))) {
            if (order.getInt("order_state") == OrderApi.STATE_FINISHED && !order.has("invoice_id")
                    && order.optInt("amount_cash") > 0) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** Adds an active coupon, good for 30 days, to the user's coupon list. */
    static JSONObject grant(JSONObject user, String name, int service, int amount, String comment) throws JSONException {
        String until = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + 30L * 86400000L));
        JSONObject coupon = new JSONObject().put("data_id", String.valueOf(Backend.store().nextId("coupons")))
                .put("coupon_name", name).put("coupon_service", service)
                .put("service_name", service < SERVICE_NAMES.length ? SERVICE_NAMES[service] : "")
                .put("coupon_amount", amount).put("coupon_distance", 0).put("available_time", until)
                .put("active", 1).put("times", 1).put("comment", comment);
        user.getJSONArray("coupon_list").put(coupon);
        return coupon;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
