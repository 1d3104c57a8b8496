// Stand-in for the backend's order paths: every service screen places its order through /order/add;
// the order keeps what was sent, its state and the price worked out here.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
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
        Backend.route("/order/add", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                JSONObject user = Backend.store().user(request);
                if (user == null) {
                    return Backend.fail(2, "请重新登录");
                }
                JSONObject order = place(user, request);
                return Backend.ok(new JSONObject().put("order_id", order.getString("order_id"))
                        .put("service_type", order.getInt("service_type"))
                        .put("amount_cash", order.getInt("amount_cash"))
                        .put("order_state", order.getInt("order_state")));
            }
        });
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
