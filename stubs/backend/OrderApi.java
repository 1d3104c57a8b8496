// Stand-in for the backend's order paths: every service screen places its order through /order/add;
// the order keeps what was sent, its state and the price worked out here. The user's own orders
// are listed, shown, rated and hidden through /order/index, /order/data, /order/evaluate and
// /order/ignore (DriverApi serves /order/cancel); /order/evaluate with order 0 takes the user's feedback.
// Stored states are the ones above; the app reads a finished order as 5 and a cancelled one as -1.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class OrderApi {
    static final int STATE_NEW = 0;
    static final int STATE_FINISHED = 3;
    static final int STATE_CANCELLED = 4;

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
            "driver_level", "accept_time", "arrive_time", "from_time", "begin_time", "middle_time", "bill_time"};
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
        int state = appState(order.getInt("order_state"));
        view.put("order_state", state);
        view.put("pay", paid(order));
        view.put(stateKey, stateName(state));
        return view;
    }

    /** 1 when the order is paid: as stored, else when nothing is owed on it. */
    static int paid(JSONObject order) {
        return order.has("pay") ? order.optInt("pay") : order.optInt("amount_cash") > 0 ? 0 : 1;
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
        case 95:
            return "待支付";
        default:
            return "服务中";
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** Stores a new order for the user with every field the request carried. */
    static JSONObject place(JSONObject user, JSONObject request) throws JSONException {
        Store store = Backend.store();
        JSONObject order = new JSONObject(request.toString());
        order.remove("user_token");
        order.put("order_id", String.valueOf(store.nextId("orders")));
        order.put("user_id", user.getInt("user_id"));
        order.put("service_type", request.optInt("service_type", 1));
        order.put("order_state", STATE_NEW);
        int cityId = request.optInt("city_id", request.optInt("cityId", 1));
        JSONObject city = store.city(cityId);
        if (city == null) {
            city = store.cities.get(0);
        }
        order.put("amount_cash", price(order, city));
        store.table("orders").add(order);
        return order;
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
