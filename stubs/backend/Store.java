// Stand-in for the backend's database: accounts by mobile number, the codes sent to them, service
// cities, adverts and drivers, all in memory.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    private final SecureRandom random = new SecureRandom();
    public final Map<String, JSONObject> usersByMobile = new LinkedHashMap<String, JSONObject>();
    public final Map<Integer, JSONObject> usersById = new LinkedHashMap<Integer, JSONObject>();
    /** The last code sent to each mobile number. */
    public final Map<String, String> codes = new LinkedHashMap<String, String>();
    public final List<JSONObject> cities = new ArrayList<JSONObject>();
    public final List<JSONObject> adverts = new ArrayList<JSONObject>();
    /** Drivers on duty: driver_id, name, longitude, latitude. */
    public final List<JSONObject> drivers = new ArrayList<JSONObject>();
    /** Other records by kind (orders, coupons, cars, messages...), each a JSON object. */
    public final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();
    private final Map<String, Integer> nextIds = new LinkedHashMap<String, Integer>();
    private int nextUserId = 1001;

    public List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<JSONObject>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The next id of a kind of record, counting from 1. */
    public int nextId(String name) {
        Integer id = nextIds.get(name);
        id = id == null ? 1 : id + 1;
        nextIds.put(name, id);
        return id;
    }

    /** The records of a kind that belong to a user. */
    public List<JSONObject> rowsOf(String name, int userId) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : table(name)) {
            if (row.optInt("user_id") == userId) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The service city with this id, or null. */
    public JSONObject city(int cityId) {
        for (JSONObject city : cities) {
            if (city.optInt("city_id") == cityId) {
                return city;
            }
        }
        return null;
    }

    public Store() {
        try {
            // Named as the app cuts a located name at 市 ("上海市" gives "上海"); Shanghai is 321 as the app names it.
            cities.add(city(1, "北京", "B"));
            cities.add(city(321, "上海", "S"));
            adverts.add(new JSONObject().put("advert_id", 1).put("title", "新用户首单立减20元").put("url", "http://user.carservice.example/advert/1"));
            adverts.add(new JSONObject().put("advert_id", 2).put("title", "上门洗车 29元起").put("url", "http://user.carservice.example/advert/2"));
            drivers.add(driver(1, "张师傅", 116.404, 39.915));
            drivers.add(driver(2, "李师傅", 116.420, 39.930));
            drivers.add(driver(3, "王师傅", 121.473, 31.230));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject city(int id, String name, String first) throws JSONException {
        return new JSONObject().put("city_id", id).put("name", name).put("first_word", first)
                .put("maintain_price", 39).put("repair_price", 99).put("halfrepair_price", 59)
                .put("examine_price", 150).put("rent_price", 300).put("halfrent_price", 180)
                .put("newrent_incityprice", 300).put("newrent_halfincityprice", 180)
                .put("newrent_outcityprice", 400).put("newrent_halfoutcityprice", 240)
                .put("electric_price", 50).put("tire_price", 80)
                .put("plane_price", 120).put("wash_price", 29).put("wax_price", 59).put("deepclean_price", 99)
                .put("maintain_open", 1).put("repair_open", 1).put("examine_open", 1).put("rent_open", 1)
                .put("halfrent_open", 1).put("plane_open", 1).put("family_open", 1).put("wash_open", 1)
                .put("paint_open", 1).put("carcare_open", 1).put("carmaintain_open", 1);
    }

    private static JSONObject driver(int id, String name, double longitude, double latitude) throws JSONException {
        return new JSONObject().put("driver_id", id).put("driver_name", name).put("longitude", longitude).put("latitude", latitude);
    }

    /** A new random four-digit code for the mobile number; it replaces the one sent before. */
    public String newCode(String mobile) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(mobile, code);
        return code;
    }

    /** The account of this mobile number, made on first sign-in with a new token each time. */
    public JSONObject signIn(String mobile) throws JSONException {
        JSONObject user = usersByMobile.get(mobile);
        if (user == null) {
            user = new JSONObject().put("user_id", nextUserId++).put("user_mobile", mobile)
                    .put("score", 0).put("balance", 0.0).put("pay_type", 0).put("service_times", 0)
                    .put("coupon_list", new JSONArray()).put("car_list", new JSONArray());
            usersByMobile.put(mobile, user);
            usersById.put(user.getInt("user_id"), user);
        }
        user.put("user_token", Long.toHexString(random.nextLong()));
        return user;
    }

    /** The account whose id and token the request carries, or null. */
    public JSONObject user(JSONObject request) throws JSONException {
        JSONObject user = usersById.get(request.optInt("user_id"));
        if (user == null || !user.getString("user_token").equals(request.optString("user_token"))) {
            return null;
        }
        return user;
    }
}
