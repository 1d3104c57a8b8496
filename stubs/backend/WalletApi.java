// Stand-in for the backend's wallet paths: the balance history, the recharge tiers and their note,
// the pay channels' trades (card-payment sign and verify, chat-app prepay, card trade number, the
// chat-app pay and UnionPay providers' notices) and the invoice asked for with a recharge (kept with
// the invoices the invoice history lists).
// A trade credits the balance (a recharge, order_id 0) or marks the order paid only when the
// payment provider's signed result or notice is verified here.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class WalletApi {
    /** Recharge tiers: amount and the payback credited with it, in yuan. */
    static final int[][] TIERS = {{500, 0}, {1000, 100}, {3000, 500}};
    /** The key the payment provider and this server share to sign pay results. */
    private static final byte[] PROVIDER_KEY = new byte[32];

    static {
        new SecureRandom().nextBytes(PROVIDER_KEY);
    }

    static void register() {
        Backend.route("/user/balance", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                List<JSONObject> rows = Backend.store().rowsOf("balance_log", user.getInt("user_id"));
                JSONArray content = new JSONArray();
                for (int i = rows.size() - 1; i >= 0; i--) {
                    JSONObject row = rows.get(i);
                    content.put(new JSONObject().put("time", row.getString("time"))
                            .put("change", row.getDouble("change")).put("balance", money(row.getDouble("balance"))));
                }
                return Backend.ok(content);
            }
        });
        Backend.route("/advert/recharge", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                StringBuilder comment = new StringBuilder("充值金额可用于支付本平台所有服务。");
                for (int[] tier : TIERS) {
                    if (tier[1] > 0) {
                        comment.append("<br/>充值").append(tier[0]).append("元，送").append(tier[1]).append("元。");
                    }
                }
                JSONArray content = new JSONArray().put(new JSONObject().put("img", 0).put("advert_id", 0)
                        .put("title", "充值说明").put("comment", comment.toString()));
                return Backend.ok(content);
            }
        });
        Backend.route("/alipay/sign", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                String refused = refusal(user, request);
                if (refused != null) {
                    return Backend.fail(1, refused);
                }
                JSONObject trade = newTrade(user, request, "alipay");
                JSONObject reply = Backend.fail(0, "成功");
                reply.put("out_trade_no", trade.getString("out_trade_no"));
                // Alipay's mobile payment order string also carries the partner and seller ids,
                // the subject, a notify URL, and an RSA signature with its sign_type. This stub
                // sends only out_trade_no and total_fee, unsigned.
                reply.put("info", "out_trade_no=\"" + trade.getString("out_trade_no") + "\"&total_fee=\""
                        + trade.getInt("amount") + "\"");
                return reply;
            }
        });
        Backend.route("/alipay/verify", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                // result 1: the pay result is the provider's and the trade is now paid; 0: not verified.
                JSONObject user = Backend.store().user(request);
                String data = URLDecoder.decode(request.optString("data"), StandardCharsets.UTF_8);
                // Alipay signs its pay result with its RSA private key, and the result is checked
                // against Alipay's public key. This stub instead checks an HMAC-SHA256 made with
                // the key generated when this class loads.
                if (user == null || !sign(data).equals(request.optString("sign"))) {
                    return Backend.fail(0, "验证失败");
                }
                String tradeNo = null;
                boolean success = false;
                for (String pair : data.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        String value = pair.substring(eq + 1).replace("\"", "");
                        if (pair.startsWith("out_trade_no=")) {
                            tradeNo = value;
                        } else if (pair.startsWith("success=")) {
                            success = "true".equals(value);
                        }
                    }
                }
                JSONObject trade = trade(tradeNo);
                if (!success || trade == null || trade.getInt("user_id") != user.getInt("user_id")
                        || trade.getBoolean("paid")) {
                    return Backend.fail(0, "验证失败");
                }
                settle(user, trade);
                return Backend.fail(1, "支付成功");
            }
        });
        Backend.route("/order/bill", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                JSONObject order = order(request.optString("order_id"));
                if (order == null || order.getInt("user_id") != user.getInt("user_id")) {
                    return Backend.fail(1, "订单不存在");
                }
                int cash = order.optInt("amount_cash");
                return Backend.ok(new JSONObject().put("order_id", Integer.parseInt(order.getString("order_id")))
                        .put("base_fee", cash).put("base_reason", "服务费").put("amount", cash)
                        .put("amount_cash", cash));
            }
        });
        Backend.route("/tenpay/tradesign", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                String refused = refusal(user, request);
                if (refused != null) {
                    return Backend.fail(1, refused).put("content", new JSONObject().put("status", 1));
                }
                JSONObject trade = newTrade(user, request, "tenpay");
                String prepayId = "wx" + trade.getString("out_trade_no");
                trade.put("provider_id", prepayId);
                String nonce = Long.toHexString(new SecureRandom().nextLong());
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                // A WeChat Pay app-payment signature covers appid, partnerid, prepayid, package,
                // noncestr and timestamp, sorted and keyed with the merchant's API key, as an
                // upper-case MD5 or HMAC-SHA256. This stub signs only prepayid, noncestr and
                // timestamp, in lower-case hex, with its own key.
                return Backend.ok(new JSONObject().put("status", 0).put("app_id", "YOUR_WECHAT_APP_ID")
                        .put("partner_id", "1000000001").put("prepay_id", prepayId).put("nonce_str", nonce)
                        .put("time_stamp", time).put("package", "Sign=WXPay")
                        .put("sign", sign("prepayid=" + prepayId + "&noncestr=" + nonce + "&timestamp=" + time))
                        .put("out_trade_no", trade.getString("out_trade_no")));
            }
        });
        Backend.route("/unionpay/gettn", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                String refused = refusal(user, request);
                if (refused != null) {
                    return Backend.fail(1, refused);
                }
                JSONObject trade = newTrade(user, request, "unionpay");
                // UnionPay issues the trade number tn from its own gateway when the merchant asks
                // for it. This stub makes tn itself from the first 16 hex characters of the HMAC
                // of out_trade_no.
                trade.put("tn", "TN" + sign(trade.getString("out_trade_no")).substring(0, 16));
                trade.put("provider_id", trade.getString("tn"));
                JSONObject reply = Backend.fail(0, "成功");
                reply.put("tn", trade.getString("tn")).put("trade_no", trade.getString("out_trade_no"));
                return reply;
            }
        });
        for (final String channel : new String[] {"tenpay", "unionpay"}) {
            // The provider's notice of a paid trade: the id it knows the trade by (the prepay id, the
            // trade number tn), signed with the key it shares with this server.
            Backend.route("/" + channel + "/notify", new Backend.Route() {
                public JSONObject handle(JSONObject request) throws JSONException {
                    String id = request.optString("id");
                    for (JSONObject trade : Backend.store().table("trades")) {
                        if (channel.equals(trade.getString("channel")) && id.equals(trade.optString("provider_id"))
                                && !trade.getBoolean("paid") && sign(id).equals(request.optString("sign"))) {
                            settle(Backend.store().usersById.get(trade.getInt("user_id")), trade);
                            return Backend.fail(0, "SUCCESS");
                        }
                    }
                    return Backend.fail(1, "FAIL");
                }
            });
        }
        Backend.route("/user/invoice", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                // The invoice asked for with a recharge: one per trade of the user's, for the trade's amount.
                JSONObject trade = trade(request.optString("out_trade_no"));
                if (trade == null || trade.getInt("user_id") != user.getInt("user_id")
                        || !"0".equals(trade.getString("order_id"))) {
                    return Backend.fail(1, "充值记录不存在");
                }
                if (trade.has("invoice_id")) {
                    return Backend.fail(1, "该充值已开过发票");
                }
                if (amountOf(request) != trade.getInt("amount")) {
                    return Backend.fail(1, "发票金额与充值金额不符");
                }
                String title = decoded(request, "title");
                String receiver = decoded(request, "receiver");
                String address = decoded(request, "address");
                if (title.isEmpty() || receiver.isEmpty() || address.isEmpty() || request.optString("post").isEmpty()) {
                    return Backend.fail(1, "请填写完整的发票信息");
                }
                Store store = Backend.store();
                int invoiceId = store.nextId("invoices");
                store.table("invoices").add(new JSONObject().put("invoice_id", invoiceId)
                        .put("user_id", user.getInt("user_id")).put("create_time", CouponApi.now())
                        .put("invoice_state", 0).put("amount", trade.getInt("amount")).put("post_type", 0)
                        .put("title", title).put("content", decoded(request, "content"))
                        .put("invoice_receiver", receiver).put("invoice_mobile", request.optString("receiver_mobile"))
                        .put("invoice_address", address).put("post", request.optString("post"))
                        .put("out_trade_no", trade.getString("out_trade_no")).put("source", request.optInt("source")));
                trade.put("invoice_id", invoiceId);
                return Backend.ok(null);
            }
        });
    }

    private static String decoded(JSONObject request, String key) {
        return URLDecoder.decode(request.optString(key), StandardCharsets.UTF_8).trim();
    }

    /** Why a trade for this request can't be opened, or null: a bad amount, an order not the user's or another amount than its bill. */
    private static String refusal(JSONObject user, JSONObject request) throws JSONException {
        int amount = amountOf(request);
        if (amount <= 0) {
            return "金额不正确";
        }
        String orderId = request.optString("order_id", "0");
        if (!"0".equals(orderId)) {
            JSONObject order = order(orderId);
            if (order == null || order.getInt("user_id") != user.getInt("user_id")) {
                return "订单不存在";
            }
            if (order.optInt("pay") == 1) {
                return "订单已支付";
            }
            if (amount != order.optInt("amount_cash")) {
                return "支付金额与账单不符";
            }
        }
        return null;
    }

    private static int amountOf(JSONObject request) {
        try {
            return (int) Math.round(Double.parseDouble(request.optString("amount", "0")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject newTrade(JSONObject user, JSONObject request, String channel) throws JSONException {
        Store store = Backend.store();
        JSONObject trade = new JSONObject().put("out_trade_no", String.valueOf(store.nextId("trades")))
                .put("user_id", user.getInt("user_id")).put("order_id", request.optString("order_id", "0"))
                .put("amount", amountOf(request)).put("channel", channel).put("paid", false);
        store.table("trades").add(trade);
        return trade;
    }

    private static JSONObject trade(String tradeNo) {
        for (JSONObject trade : Backend.store().table("trades")) {
            if (trade.optString("out_trade_no").equals(tradeNo)) {
                return trade;
            }
        }
        return null;
    }

    private static JSONObject order(String orderId) {
        for (JSONObject order : Backend.store().table("orders")) {
            if (order.optString("order_id").equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /**
     * A verified trade: a recharge credits the amount and its tier's payback; an order payment marks it
     * paid, and an order waiting for its payment (95, 97) is placed.
     */
    private static void settle(JSONObject user, JSONObject trade) throws JSONException {
        trade.put("paid", true);
        int amount = trade.getInt("amount");
        if ("0".equals(trade.getString("order_id"))) {
            int payback = 0;
            for (int[] tier : TIERS) {
                if (tier[0] == amount) {
                    payback = tier[1];
                }
            }
            log(user, amount + payback, "recharge");
        } else {
            JSONObject order = order(trade.getString("order_id"));
            order.put("pay", 1).put("pay_channel", trade.getString("channel")).put("amount_paid", amount);
            int state = order.getInt("order_state");
            if (state == OrderApi.STATE_UNPAID || state == OrderApi.STATE_WASH_UNPAID) {
                order.put("order_state", OrderApi.STATE_NEW);
            }
        }
    }

    /** Changes the user's balance and writes the change to the history. */
    static void log(JSONObject user, double change, String kind) throws JSONException {
        double balance = user.getDouble("balance") + change;
        user.put("balance", balance);
        Backend.store().table("balance_log").add(new JSONObject().put("user_id", user.getInt("user_id"))
                .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()))
                .put("change", change).put("balance", balance).put("kind", kind));
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** The tiers as /server/data's recharge_config lists them. */
    public static JSONArray tiers() throws JSONException {
        JSONArray array = new JSONArray();
        for (int[] tier : TIERS) {
            array.put(new JSONObject().put("amount", tier[0]).put("payback", tier[1])
                    .put("comment", tier[1] > 0 ? "送" + tier[1] + "元" : ""));
        }
        return array;
    }

    /** The provider's signature of a pay result (the provider holds the same key). */
    public static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(PROVIDER_KEY, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
