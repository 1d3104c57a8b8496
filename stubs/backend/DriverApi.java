// Stand-in for the backend's designated-driver paths: drivers near a point, a driver's comments, the
// drivers matched to a waiting order, picking one of them or letting the server pick, cancelling an
// order.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class DriverApi {
    /** Drivers farther than this from the point are not offered. */
    static final double RANGE_KM = 10;
    /** A driver covers about 500 m a minute on the way to the customer. */
    static final int METRES_PER_MINUTE = 500;

    static void register() {
        Backend.route("/driver/index", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                if (badToken(request)) {
                    return Backend.fail(2, "请重新登录");
                }
                double longitude = request.optDouble("longitude", 0);
                double latitude = request.optDouble("latitude", 0);
                if (longitude == 0 || latitude == 0 || Math.abs(longitude) > 180 || Math.abs(latitude) > 90) {
                    return Backend.fail(1, "定位无效");
                }
                JSONObject reply = Backend.ok(Backend.array(near(longitude, latitude, 0)));
                reply.put("message", "");
                return reply;
            }
        });
        Backend.route("/driver/comment", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                int driverId = request.optInt("driver_id");
                if (driver(driverId) == null) {
                    return Backend.fail(1, "没有该司机");
                }
                List<JSONObject> comments = new ArrayList<JSONObject>();
                for (JSONObject comment : Backend.store().table("driver_comments")) {
                    if (comment.optInt("driver_id") == driverId) {
                        comments.add(comment);
                    }
                }
                return Backend.ok(Backend.array(comments));
            }
        });
        Backend.route("/driver/match", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                JSONObject order = ownOrder(request);
                if (order == null) {
                    return Backend.fail(2, "订单不存在");
                }
                // Idle drivers near the departure, nearest first, at most five.
                return Backend.ok(Backend.array(near(order.optDouble("depart_longitude"), order.optDouble("depart_latitude"), 5)));
            }
        });
        Backend.route("/order/assign", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                JSONObject order = ownOrder(request);
                JSONObject driver = driver(request.optInt("driver_id"));
                if (order == null || driver == null || order.getInt("order_state") != OrderApi.STATE_NEW) {
                    return Backend.fail(2, "选择司机失败");
                }
                assign(order, driver);
                return Backend.ok(new JSONObject().put("order_id", order.getInt("order_id")));
            }
        });
        Backend.route("/order/auto", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                JSONObject order = ownOrder(request);
                if (order == null || order.getInt("order_state") != OrderApi.STATE_NEW) {
                    return Backend.fail(2, "订单不存在");
                }
                // The user stops choosing: the server dispatches the nearest idle driver.
                order.put("auto", 1);
                List<JSONObject> nearest = near(order.optDouble("depart_longitude"), order.optDouble("depart_latitude"), 1);
                if (!nearest.isEmpty()) {
                    assign(order, driver(nearest.get(0).getInt("driver_id")));
                }
                return Backend.ok(new JSONObject().put("order_id", order.getInt("order_id")));
            }
        });
        Backend.route("/order/cancel", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                JSONObject order = ownOrder(request);
                if (order == null) {
                    return Backend.fail(2, "订单不存在");
                }
                int state = order.getInt("order_state");
                if (state == OrderApi.STATE_FINISHED || state == OrderApi.STATE_CANCELLED) {
                    return Backend.fail(3, "订单已结束，不能取消");
                }
                order.put("order_state", OrderApi.STATE_CANCELLED);
                JSONObject driver = driver(order.optInt("driver_id"));
                if (driver != null) {
                    driver.put("driver_state", 0);
                }
                return Backend.ok(null);
            }
        });
    }

    /** A user id was sent with a token that is not that user's. */
    static boolean badToken(JSONObject request) throws JSONException {
        return request.optInt("user_id") != 0 && Backend.store().user(request) == null;
    }

    static JSONObject driver(int driverId) {
        for (JSONObject driver : Backend.store().drivers) {
            if (driver.optInt("driver_id") == driverId) {
                return driver;
            }
        }
        return null;
    }

    /** The signed-in user's order named by order_id, or null. */
    static JSONObject ownOrder(JSONObject request) throws JSONException {
        JSONObject user = Backend.store().user(request);
        if (user == null) {
            return null;
        }
        for (JSONObject order : Backend.store().rowsOf("orders", user.getInt("user_id"))) {
            if (order.optString("order_id").equals(request.optString("order_id"))) {
                return order;
            }
        }
        return null;
    }

    static void assign(JSONObject order, JSONObject driver) throws JSONException {
        order.put("driver_id", String.valueOf(driver.getInt("driver_id")));
        order.put("order_state", 1);
        driver.put("driver_state", 1);
    }

    /**
     * Drivers within range of the point, nearest first, each with its distance in metres and the
     * expected time to arrive in seconds; limit 0 gives all and any other limit only idle ones.
     */
    static List<JSONObject> near(double longitude, double latitude, int limit) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject driver : Backend.store().drivers) {
            double km = HomeApi.distanceKm(longitude, latitude, driver.getDouble("longitude"), driver.getDouble("latitude"));
            if (km > RANGE_KM || (limit > 0 && driver.optInt("driver_state") != 0)) {
                continue;
            }
            int id = driver.getInt("driver_id");
            long metres = Math.round(km * 1000);
            JSONObject item = new JSONObject(driver.toString());
            item.put("distance", metres);
            item.put("expect_time", 60 * (int) Math.max(1, Math.ceil(metres / (double) METRES_PER_MINUTE)));
            item.put("driver_state", driver.optInt("driver_state"));
            profile(item);
            found.add(item);
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(a.optLong("distance"), b.optLong("distance"));
            }
        });
        return limit > 0 && found.size() > limit ? new ArrayList<JSONObject>(found.subList(0, limit)) : found;
    }

    /** The orders of the given service type (0: any) that the driver finished. */
    static int finished(int driverId, int service) {
        int count = 0;
        for (JSONObject order : Backend.store().table("orders")) {
            if (order.optInt("driver_id") == driverId && (service == 0 || order.optInt("service_type") == service)
                    && order.optInt("order_state") == OrderApi.STATE_FINISHED) {
                count++;
            }
        }
        return count;
    }

    /** Fills the parts of a driver's record the store does not hold; trips are counted from finished orders. */
    static void profile(JSONObject driver) throws JSONException {
        int id = driver.getInt("driver_id");
        driver.put("driving_times", finished(id, 0));
        String[] keys = { "driver_no", "level", "good_rate", "hometown", "license_age", "driving_type", "license_no", "idcard_no", "signature" };
        Object[] values = { String.format("%04d", id), 3, "100%", "北京", 5, "C1", "", "", "" };
        for (int i = 0; i < keys.length; i++) {
            if (!driver.has(keys[i])) {
                driver.put(keys[i], values[i]);
            }
        }
    }

    /**
     * The city's price list in the order the price screens index it: 0 driver, 1 maintain,
     * 2 repair, 3 examine, 4 long distance, 5 in city, 6 airport, 7 wash, 8 jump start and tyre,
     * 9 inspection, 10 hired driver (served on /city/price by AddressApi).
     */
    static JSONObject cityPrices(JSONObject city) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray times = new JSONArray()
                .put(new JSONObject().put("begin_time", "22:00").put("end_time", "06:00").put("price", 20).put("order_route", 0))
                .put(new JSONObject().put("begin_time", "23:00").put("end_time", "06:00").put("price", 30).put("order_route", 1));
        list.put(new JSONObject().put("price", city.optInt("halfrent_price")).put("dist", 10).put("dist_per", 5).put("dist_price", 20)
                .put("service_open", city.optInt("family_open")));
        list.put(new JSONObject().put("price", city.optInt("maintain_price")).put("time", 3 * 3600).put("dist", 20)
                .put("time_per", 3600).put("time_price", 30).put("dist_per", 10).put("dist_price", 20));
        list.put(new JSONObject().put("price", city.optInt("repair_price")).put("half_price", city.optInt("halfrepair_price"))
                .put("dist", 20).put("dist_per", 10).put("dist_price", 20));
        list.put(new JSONObject().put("price", city.optInt("examine_price")));
        list.put(new JSONObject().put("price_day", city.optInt("rent_price")).put("price_time", 50).put("price_hotel", 160).put("price_return", "1"));
        list.put(new JSONObject().put("price", city.optInt("halfrent_price")).put("price_day", city.optInt("rent_price")).put("time_price", 30));
        list.put(new JSONObject().put("price", city.optInt("plane_price")).put("dist_per", 10).put("dist_price", 20).put("price_times", times));
        list.put(new JSONObject().put("wash_price", city.optInt("wash_price")).put("wax_price", city.optInt("wax_price"))
                .put("deepclean_price", city.optInt("deepclean_price")));
        list.put(new JSONObject().put("electric_price", city.optInt("electric_price", 30)).put("tire_price", city.optInt("tire_price", 50)));
        list.put(new JSONObject().put("service_open", city.optInt("examine_open")).put("driver_price", city.optInt("examine_price"))
                .put("examine_price", 100));
        list.put(new JSONObject().put("service_open", city.optInt("rent_open")).put("incity_price", city.optInt("rent_price"))
                .put("half_incityprice", city.optInt("halfrent_price")).put("outcity_price", city.optInt("rent_price") + 200));
        JSONArray airports = new JSONArray();
        for (JSONObject airport : Backend.store().table("airports")) {
            if (airport.optInt("city_id") == city.getInt("city_id")) {
                airports.put(airport);
            }
        }
        return new JSONObject().put("order_price", list).put("airport_price", airports);
    }
}
