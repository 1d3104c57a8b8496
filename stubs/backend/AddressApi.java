// Stand-in for the backend's address, city and price paths: whether a point is served (with the
// time a service there would end and the washers near it), a city's price list, and the provinces
// and cities where the car examination service is open.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class AddressApi {
    /** A point is served when a worker is on duty within this many kilometres. */
    static final double SERVICE_RADIUS_KM = 10;

    static void register() {
        Backend.route("/order/estimate", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                return estimate(request);
            }
        });
        Backend.route("/city/price", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                JSONObject city = Backend.store().city(request.optInt("city_id"));
                if (city == null) {
                    return Backend.fail(1, "该城市暂未开通服务");
                }
                JSONObject content = DriverApi.cityPrices(city);
                addPricePageKeys(content.getJSONArray("order_price"), city);
                return Backend.ok(content);
            }
        });
        Backend.route("/examine/province", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                List<JSONObject> provinces = new ArrayList<JSONObject>();
                for (JSONObject province : provinces()) {
                    if (!examineCities(province.getInt("province_id")).isEmpty()) {
                        provinces.add(new JSONObject().put("province_id", province.getInt("province_id"))
                                .put("province_name", province.getString("province_name")));
                    }
                }
                return Backend.ok(Backend.array(provinces));
            }
        });
        Backend.route("/examine/city", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                List<JSONObject> cities = examineCities(request.optInt("province_id"));
                if (cities.isEmpty()) {
                    return Backend.fail(1, "该省份暂无开通年检服务的城市");
                }
                return Backend.ok(Backend.array(cities));
            }
        });
    }

    /** Workers within reach of the point, nearest first; the estimate counts travel and the work chosen. */
    static JSONObject estimate(JSONObject request) throws JSONException {
        double longitude = request.optDouble("longitude", 0);
        double latitude = request.optDouble("latitude", 0);
        int wantedDriver = request.optInt("driver_id", 0);
        final List<JSONObject> near = new ArrayList<JSONObject>();
        for (JSONObject driver : Backend.store().drivers) {
            double km = HomeApi.distanceKm(longitude, latitude, driver.getDouble("longitude"), driver.getDouble("latitude"));
            if (km <= SERVICE_RADIUS_KM && (wantedDriver <= 0 || driver.getInt("driver_id") == wantedDriver)) {
                JSONObject washer = new JSONObject().put("driver_id", driver.getInt("driver_id"))
                        .put("driver_name", driver.getString("driver_name"))
                        .put("distance", Math.round(km * 1000));
                DriverApi.profile(washer);
                near.add(washer.put("washing_times", DriverApi.finished(driver.getInt("driver_id"), WashApi.WASH)));
            }
        }
        if (near.isEmpty()) {
            return Backend.fail(1, "该区域暂未开通服务");
        }
        Collections.sort(near, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(a.optLong("distance"), b.optLong("distance"));
            }
        });
        int travel = 5 + (int) Math.ceil(near.get(0).getLong("distance") / 1000.0 * 3);
        int work = (request.optInt("order_route", 0) == 1 ? 50 : 30) + (request.optInt("deep_clean", 0) == 1 ? 30 : 0);
        Date done = new Date(System.currentTimeMillis() + (travel + work) * 60000L);
        return Backend.ok(new JSONObject()
                .put("estimate_time", new SimpleDateFormat("HH:mm", Locale.US).format(done))
                .put("estimate_time2", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(done))
                .put("washer_list", Backend.array(near)));
    }

    /**
     * Adds to the city's price list (DriverApi.cityPrices, indexed by service) what the price page
     * reads besides: at 0 the designated-driving fares by time of day (a city's own
     * "driving_prices", else tiers from its repair price), free waiting and service range; at 8
     * whether battery and tyre help is open. Keys already there are kept.
     */
    static void addPricePageKeys(JSONArray list, JSONObject city) throws JSONException {
        JSONObject driving = list.getJSONObject(0);
        JSONArray tiers = city.optJSONArray("driving_prices");
        if (tiers == null) {
            int base = city.optInt("repair_price") / 3;
            tiers = new JSONArray()
                    .put(tier("07:00", "22:00", base, 10, 3))
                    .put(tier("22:00", "24:00", base + 20, 10, 3))
                    .put(tier("00:00", "07:00", base + 40, 10, 3));
        }
        putIfAbsent(driving, "prices", tiers);
        putIfAbsent(driving, "wait_free", 30);
        putIfAbsent(driving, "wait_price0", 20);
        putIfAbsent(driving, "order_range", city.getString("name") + "市区");
        putIfAbsent(list.getJSONObject(8), "service_open", city.optInt("repair_open"));
    }

    private static void putIfAbsent(JSONObject item, String key, Object value) throws JSONException {
        if (!item.has(key)) {
            item.put(key, value);
        }
    }

    private static JSONObject tier(String start, String end, int price0, int dist1, double price1) throws JSONException {
        return new JSONObject().put("start_time", start).put("end_time", end)
                .put("dist0", 0).put("price0", price0).put("dist1", dist1).put("price1", price1);
    }

    /** The provinces table, filled on first use with the provinces of the service cities. */
    static List<JSONObject> provinces() throws JSONException {
        List<JSONObject> provinces = Backend.store().table("provinces");
        if (provinces.isEmpty()) {
            provinces.add(new JSONObject().put("province_id", 1).put("province_name", "北京市").put("cities", new JSONArray().put("北京")));
            provinces.add(new JSONObject().put("province_id", 2).put("province_name", "上海市").put("cities", new JSONArray().put("上海")));
            provinces.add(new JSONObject().put("province_id", 3).put("province_name", "广东省").put("cities", new JSONArray().put("广州").put("深圳")));
        }
        return provinces;
    }

    /** The service cities of a province whose examination service is open. */
    static List<JSONObject> examineCities(int provinceId) throws JSONException {
        List<JSONObject> cities = new ArrayList<JSONObject>();
        for (JSONObject province : provinces()) {
            if (province.getInt("province_id") != provinceId) {
                continue;
            }
            JSONArray names = province.getJSONArray("cities");
            for (JSONObject city : Backend.store().cities) {
                for (int i = 0; i < names.length(); i++) {
                    if (names.getString(i).equals(city.getString("name")) && city.optInt("examine_open") == 1) {
                        cities.add(new JSONObject().put("city_id", city.getInt("city_id")).put("city_name", city.getString("name")));
                    }
                }
            }
        }
        return cities;
    }
}
