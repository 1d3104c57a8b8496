// Stand-in for the backend's order paths: every service screen places its order through /order/add;
// the order keeps what was sent, its state and the price worked out here. The user's own orders
// are listed, shown, rated and hidden through /order/index, /order/data, /order/evaluate and
// /order/ignore (DriverApi serves /order/cancel); /order/evaluate with order 0 takes the user's feedback;
// /order/upload keeps the voice note sent after an order.
// Stored states are the ones above; the app reads a finished order as 5 and a cancelled one as -1.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class OrderApi {
    static final int STATE_NEW = 0;
    static final int STATE_FINISHED = 3;
    static final int STATE_CANCELLED = 4;
    /** A wash paid ahead waits for its payment in 97; a shop service (maintenance, paint, care) in 95. */
    static final int STATE_WASH_UNPAID = 97;
    static final int STATE_UNPAID = 95;
    /** The fields the booking screens send URL-encoded; they are kept decoded. */
    static final String[] ENCODED_KEYS = {"departure", "shop_address", "return_address", "invoice_name"};

    /** Works out an order's price in yuan from what was sent and the city's prices. */
    interface Pricer {
        int price(JSONObject order, JSONObject city) throws JSONException;
    }

    /** The city price key of each service type, used when no Pricer is registered for it. */
    static final Map<Integer, String> PRICE_KEYS = new HashMap<Integer, String>();
    static final Map<Integer, Pricer> PRICERS = new HashMap<Integer, Pricer>();

    static {
        PRICE_KEYS.put(5, "halfrent_price");
        PRICE_KEYS.put(6, "plane_price");
        PRICE_KEYS.put(8, "wash_price");
        PRICE_KEYS.put(12, "maintain_price");
        PRICE_KEYS.put(16, "examine_price");
        PRICE_KEYS.put(17, "rent_price");
    }

    static void register() {
        Backend.route("/order/add", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                JSONObject order = place(user, request);
                return Backend.ok(new JSONObject().put("order_id", order.getString("order_id"))
                        .put("service_type", order.getInt("service_type"))
                        .put("amount_cash", order.getInt("amount_cash"))
                        .put("order_state", order.getInt("order_state")));
            }
        });
        registerUserOrders();
    }

    /** The states the app reads: -1 cancelled, 0 and 1 waiting for a driver, 5 done, 95 waiting for payment. */
    static final int APP_STATE_CANCELLED = -1;
    static final int APP_STATE_DONE = 5;
    /** The keys of a stored order the list and detail replies carry, when the order has them. */
    static final String[] VIEW_KEYS = {"order_id", "create_time", "departure", "request_time", "order_state",
            "service_type", "pay", "pay_type", "pay_method", "driver_id", "driver_no", "driver_name", "driver_mobile",
            "driver_score", "advice_star", "advice_content", "amount", "amount_coupon", "amount_cash",
            "amount_balance", "amount_receivable", "maintain_code", "maintain_only", "shop_name", "shop_address",
            "shop_mobile", "car_number", "car_mobile", "contacts_mobile", "hometown", "driving_times", "license_age",
            "driver_level", "accept_time", "arrive_time", "from_time", "begin_time", "middle_time", "bill_time",
            "order_route", "deep_clean", "estimate_time", "return_address", "brand_name", "model_name", "color",
            "box_name", "paint_count", "car_seat", "newrent_days", "train_number", "need_proxy", "examine_year", "item_list"};
    private static final SecureRandom RANDOM = new SecureRandom();

    static void registerUserOrders() {
        Backend.route("/order/index", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                JSONArray list = new JSONArray();
                List<JSONObject> orders = Backend.store().rowsOf("orders", user.getInt("user_id"));
                for (int i = orders.size() - 1; i >= 0; i--) {
                    if (orders.get(i).optInt("ignored") == 0) {
                        list.put(view(orders.get(i), "state_name"));
                    }
                }
                // The parking partner's orders booked with the user's mobile number, as type 18 rows.
                for (JSONObject park : ParkApi.table("meibo_orders")) {
                    if (park.getString("CtmName").equals(user.getString("user_mobile"))) {
                        list.put(ParkApi.listRow(park));
                    }
                }
                return Backend.ok(list);
            }
        });
        Backend.route("/order/data", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                JSONObject order = own(user, request.optString("order_id"));
                if (order == null) {
                    return Backend.fail(1, "订单不存在");
                }
                return Backend.ok(view(order, "driver_state"));
            }
        });
        Backend.route("/order/upload", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                // The voice note recorded with an order, kept with each of the orders named (comma-separated).
                List<JSONObject> orders = new ArrayList<JSONObject>();
                for (String id : request.optString("order_id").split(",")) {
                    orders.add(own(user, id.trim()));
                }
                if (orders.contains(null) || request.optString("voice").isEmpty()) {
                    return Backend.fail(1, "上传失败").put("status", 1);
                }
                for (JSONObject order : orders) {
                    order.put("voice", request.getString("voice"));
                }
                return Backend.fail(0, "成功").put("status", 0);
            }
        });
        Backend.route("/order/ignore", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                JSONObject order = own(user, request.optString("order_id"));
                if (order == null || order.optInt("ignored") == 1) {
                    return Backend.fail(1, "订单不存在");
                }
                if (order.getInt("order_state") != STATE_FINISHED || paid(order) != 1) {
                    return Backend.fail(1, "未完成或未支付的订单不能删除");
                }
                order.put("ignored", 1);
                return Backend.ok(null);
            }
        });
        Backend.route("/order/evaluate", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                String advice = URLDecoder.decode(request.optString("advice"), StandardCharsets.UTF_8).trim();
                String orderId = request.optString("order_id");
                if ("0".equals(orderId)) {
                    if (advice.isEmpty()) {
                        return Backend.fail(1, "请填写您的意见");
                    }
                    Backend.store().table("suggestions").add(new JSONObject().put("user_id", user.getInt("user_id"))
                            .put("advice", advice).put("create_time", now()));
                    return Backend.ok(null);
                }
                JSONObject order = own(user, orderId);
                if (order == null) {
                    return Backend.fail(1, "订单不存在");
                }
                int score = request.optInt("score");
                if (order.getInt("order_state") != STATE_FINISHED || order.optInt("driver_score") > 0
                        || score < 1 || score > 5) {
                    return Backend.fail(1, "该订单不能评价");
                }
                order.put("driver_score", score).put("advice_star", score).put("advice_content", advice);
                return Backend.ok(null);
            }
        });
    }

    /** The user's order with this id, or null. */
    static JSONObject own(JSONObject user, String orderId) throws JSONException {
        for (JSONObject order : Backend.store().rowsOf("orders", user.getInt("user_id"))) {
            if (order.getString("order_id").equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /** What the app reads of an order; a bought-only order gets its redemption code on first view. */
    static JSONObject view(JSONObject order, String stateKey) throws JSONException {
        if (order.optInt("maintain_only") == 1 && !order.has("maintain_code")) {
            order.put("maintain_code", String.valueOf(10000000 + RANDOM.nextInt(90000000)));
        }
        if (!order.has("create_time")) {
            order.put("create_time", now());
        }
        JSONObject view = new JSONObject();
        for (String key : VIEW_KEYS) {
            if (order.has(key)) {
                view.put(key, order.get(key));
            }
        }
        String time = order.optString("request_time");
        if (time.matches("\\d+")) {
            view.put("request_time", text(Long.parseLong(time)));
        }
        view.put("pay_string", order.optInt("amount_cash") + "元").put("coupon_data", order.optInt("amount_coupon") + "元");
        int state = appState(order.getInt("order_state"));
        view.put("order_state", state);
        view.put("pay", paid(order));
        view.put(stateKey, stateName(state));
        return view;
    }

    /**
     * 1 when the order is paid: as stored, else when nothing is owed on it. An order with no price yet (a
     * driver's trip, priced when it ends) is unpaid until it is finished.
     */
    static int paid(JSONObject order) throws JSONException {
        if (order.has("pay")) {
            return order.optInt("pay");
        }
        boolean unpriced = order.optInt("amount") == 0 && order.getInt("order_state") != STATE_FINISHED;
        return order.optInt("amount_cash") > 0 || unpriced ? 0 : 1;
    }

    /** The state as the app reads it. */
    static int appState(int state) {
        return state == STATE_FINISHED ? APP_STATE_DONE : state == STATE_CANCELLED ? APP_STATE_CANCELLED : state;
    }

    static String stateName(int state) {
        switch (state) {
        case APP_STATE_CANCELLED:
            return "已取消";
        case STATE_NEW:
            return "派单中";
        case 1:
            return "已接单";
        case APP_STATE_DONE:
            return "已完成";
        case STATE_UNPAID:
        case STATE_WASH_UNPAID:
            return "待支付";
        default:
            return "服务中";
        }
    }

    static String now() {
        return text(System.currentTimeMillis() / 1000);
    }

    /** A time in epoch seconds as the screens read it. */
    static String text(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * Stores a new order for the user with every field the request carried, the encoded ones decoded,
     * priced in the city of its id or else of its departure ("上海,..."), less the chosen coupons, which
     * are used up. A coupon takes off at most the service's COUPON_CAPS, else the whole price.
     */
    static JSONObject place(JSONObject user, JSONObject request) throws JSONException {
        Store store = Backend.store();
        JSONObject order = new JSONObject(request.toString());
        order.remove("user_token");
        for (String key : ENCODED_KEYS) {
            if (order.has(key)) {
                order.put(key, WashApi.decode(order.getString(key)));
            }
        }
        order.put("order_id", String.valueOf(store.nextId("orders")));
        order.put("user_id", user.getInt("user_id"));
        order.put("service_type", request.optInt("service_type", 1));
        JSONObject city = store.city(request.optInt("city_id", request.optInt("cityId", 0)));
        for (int i = 0; city == null && i < store.cities.size(); i++) {
            String name = store.cities.get(i).getString("name");
            if (order.optString("departure").startsWith(name + ",")) {
                city = store.cities.get(i);
            }
        }
        if (city == null) {
            city = store.cities.get(0);
        }
        describe(user, order);
        int amount = price(order, city);
        Integer cap = COUPON_CAPS.get(order.getInt("service_type"));
        int coupon = Math.min(useCoupons(user, order.optString("coupon_data")), cap == null ? amount : Math.min(cap, amount));
        order.put("amount", amount).put("amount_coupon", coupon).put("amount_cash", amount - coupon);
        order.put("order_state", firstState(order));
        store.table("orders").add(order);
        return order;
    }

    /** At most this much of a service's price is taken off by coupons (as its booking screen shows). */
    static final Map<Integer, Integer> COUPON_CAPS = new HashMap<Integer, Integer>();

    /** The sum of the user's coupons named (by data_id, comma-separated); each is used once. */
    static int useCoupons(JSONObject user, String ids) throws JSONException {
        int sum = 0;
        JSONArray coupons = user.getJSONArray("coupon_list");
        for (String id : ids.split(",")) {
            for (int i = 0; i < coupons.length(); i++) {
                JSONObject coupon = coupons.getJSONObject(i);
                if (coupon.getString("data_id").equals(id.trim()) && coupon.optInt("active") == 1) {
                    sum += coupon.getInt("coupon_amount");
                    coupon.put("times", coupon.optInt("times", 1) - 1);
                    if (coupon.getInt("times") <= 0) {
                        coupons.remove(i);
                    }
                    break;
                }
            }
        }
        return sum;
    }

    /**
     * A pay-first order waits for its payment: a wash the wash screen sends as paid ahead and not in
     * cash (pay_advance 1, pay_type 0), or a shop service its screens send paid the account's way, not
     * in cash (pay_type 0).
     */
    static int firstState(JSONObject order) throws JSONException {
        int type = order.getInt("service_type");
        if (order.getInt("amount_cash") <= 0) {
            return STATE_NEW;
        }
        if (type == WashApi.WASH && order.optInt("pay_advance") == 1 && order.optInt("pay_type") == 0) {
            return STATE_WASH_UNPAID;
        }
        boolean shop = type == MaintainApi.MAINTAIN || type == MaintainApi.PAINT || type == MaintainApi.CARE;
        return shop && order.optInt("pay_type") == 0 ? STATE_UNPAID : STATE_NEW;
    }

    /** Keeps with the order what its info screen shows that the request names by id or under another key. */
    static void describe(JSONObject user, JSONObject order) throws JSONException {
        int type = order.getInt("service_type");
        JSONArray cars = user.getJSONArray("car_list");
        for (int i = 0; type == WashApi.WASH && i < cars.length(); i++) {
            if (cars.getJSONObject(i).optInt("car_id") == order.optInt("car_id", -1)) {
                for (String key : new String[] {"car_number", "brand_name", "model_name", "color"}) {
                    order.put(key, cars.getJSONObject(i).optString(key));
                }
            }
        }
        JSONObject shop = WashApi.row(WashApi.table("shops"), "shop_id", order.optInt("shop_id", order.optInt("shop_box_id") / 10));
        if (shop != null) {
            order.put("shop_name", shop.getString("shop_name"));
        }
        JSONObject box = WashApi.row(WashApi.table("boxes"), "box_id", order.optInt("shop_box_id") % 10);
        if (type == MaintainApi.MAINTAIN && box != null) {
            order.put("box_name", box.getString("box_name"));
            order.put("item_list", MaintainApi.bookedItems(order.optString("info_ids")));
        }
        if (order.has("rent_days")) {
            order.put("newrent_days", order.getDouble("rent_days"));
        }
        if (order.has("flight_number")) {
            order.put("train_number", order.getString("flight_number"));
        }
    }

    static int price(JSONObject order, JSONObject city) throws JSONException {
        int type = order.getInt("service_type");
        Pricer pricer = PRICERS.get(type);
        if (pricer != null) {
            return pricer.price(order, city);
        }
        String key = PRICE_KEYS.get(type);
        return key == null ? 0 : city.optInt(key);
    }
}
