// Stand-in for the backend's car wash paths: the weather of the user's city, the latest wash orders,
// wash examples and their pictures, the user's cars (add and remove), car brands, a brand's models and the shops
// of a brand; the wash price. (The washers near an address come from AddressApi's /order/estimate.)
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers the app's car wash requests from a few fixed records that table() puts into the shared
 * store the first time it finds no car_brands table, so in this stub the weather, wash examples,
 * brands, models, shops and prices come only from that small set and never from a live server's
 * data.
 */
class WashApi {
    static final int WASH = 8;

    static void register() {
        OrderApi.PRICERS.put(WASH, new OrderApi.Pricer() {
            public int price(JSONObject order, JSONObject city) throws JSONException {
                if (order.optInt("order_route") == 1) {
                    return city.optInt("wax_price");
                }
                return city.optInt("wash_price") + (order.optInt("deep_clean") == 1 ? city.optInt("deepclean_price") : 0);
            }
        });
        Backend.route("/server/weather", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                JSONObject weather = row(table("weather"), "city_id", request.optInt("city_id", 1));
                if (weather == null) {
                    return Backend.fail(1, "暂无天气信息");
                }
                return Backend.ok(weather);
            }
        });
        Backend.route("/order/lastorders", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                List<JSONObject> orders = Backend.store().table("orders");
                JSONArray lines = new JSONArray();
                for (int i = orders.size() - 1; i >= 0 && lines.length() < 10; i--) {
                    JSONObject order = orders.get(i);
                    if (order.optInt("service_type") != WASH) {
                        continue;
                    }
                    JSONObject user = Backend.store().usersById.get(order.optInt("user_id"));
                    String mobile = user == null ? "" : user.getString("user_mobile");
                    String masked = mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
                    lines.put(masked + " 预约了" + (order.optInt("order_route") == 1 ? "洗车打蜡" : "上门洗车"));
                }
                return Backend.ok(lines);
            }
        });
        Backend.route("/advert/example", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                return Backend.ok(Backend.array(table("wash_examples")));
            }
        });
        Backend.route("/car/addcar", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                return addCar(user, request);
            }
        });
        Backend.route("/car/removecar", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                JSONArray cars = carsOf(user, request.optInt("service_type"));
                for (int i = 0; i < cars.length(); i++) {
                    if (cars.getJSONObject(i).getInt("car_id") == request.optInt("car_id")) {
                        cars.remove(i);
                        return Backend.ok(cars);
                    }
                }
                return Backend.fail(1, "车辆不存在");
            }
        });
        Backend.route("/car/brand", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                // Two lists share this path: the brands of a maintenance or paint service (request 64,
                // which always carries service_type 12 or 14) as open and closed brands, and all brands
                // (request 34: the brand screen sends the city, or nothing) as one list.
                int type = request.optInt("service_type");
                if (type == MaintainApi.MAINTAIN || type == MaintainApi.PAINT) {
                    return MaintainApi.brands(request);
                }
                return Backend.ok(Backend.array(table("car_brands")));
            }
        });
        Backend.route("/car/carmodel", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                JSONArray models = new JSONArray();
                for (JSONObject model : table("car_models")) {
                    if (model.getString("brand_id").equals(request.optString("brand_id"))) {
                        models.put(model);
                    }
                }
                return Backend.ok(models);
            }
        });
        Backend.route("/car/shop", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                JSONArray shops = new JSONArray();
                for (JSONObject shop : shopsOf(request.optInt("city_id"), request.optInt("brand_id"))) {
                    shops.put(new JSONObject(shop.toString()).put("distance", (int) Math.round(1000 * HomeApi.distanceKm(
                            request.optDouble("longitude", 0), request.optDouble("latitude", 0),
                            shop.getDouble("shop_longitude"), shop.getDouble("shop_latitude")))));
                }
                return Backend.ok(shops);
            }
        });
    }

    /** The user's car lists: wash cars, maintenance cars (service 12) and paint cars (service 14). */
    static String listKey(int serviceType) {
        if (serviceType == MaintainApi.MAINTAIN) {
            return "maintain_list";
        }
        if (serviceType == MaintainApi.PAINT) {
            return "paint_list";
        }
        return "car_list";
    }

    /** The user's car list of a service, made empty on first use. */
    static JSONArray carsOf(JSONObject user, int serviceType) throws JSONException {
        String key = listKey(serviceType);
        if (!user.has(key)) {
            user.put(key, new JSONArray());
        }
        return user.getJSONArray(key);
    }

    /**
     * Adds a car to the list of the request's service. A wash car keeps its plate, model and colour and
     * the reply is the whole list, newest last; a maintenance or paint car keeps its series, year,
     * engine, purchase time and mileage, and the reply puts the new car first.
     */
    static JSONObject addCar(JSONObject user, JSONObject request) throws JSONException {
        JSONObject brand = row(table("car_brands"), "brand_id", request.optInt("brand_id"));
        JSONObject car = new JSONObject().put("car_id", Backend.store().nextId("cars"))
                .put("brand_id", request.optInt("brand_id"))
                .put("brand_name", brand == null ? "其他" : brand.getString("brand_name"))
                .put("model_id", request.optInt("model_id"));
        int type = request.optInt("service_type");
        JSONArray cars = carsOf(user, type);
        if (type == MaintainApi.MAINTAIN || type == MaintainApi.PAINT) {
            // These screens send the series as model_id.
            JSONObject model = row(table("car_models"), "series_id", request.optInt("model_id"));
            car.put("series_id", request.optInt("model_id"))
                    .put("series_name", model == null ? "" : model.getString("series_name"))
                    .put("year", request.optInt("year"))
                    .put("engines", decode(request.optString("engines")))
                    .put("buy_year", decode(request.optString("buy_time")))
                    .put("driver_distance", request.optString("distance"));
            JSONArray list = new JSONArray().put(car);
            for (int i = 0; i < cars.length(); i++) {
                list.put(cars.get(i));
            }
            user.put(listKey(type), list);
            return Backend.ok(list);
        }
        JSONObject model = row(table("car_models"), "model_id", request.optInt("model_id"));
        car.put("car_number", decode(request.optString("car_number")))
                .put("model_name", model == null ? "" : model.getString("model_name"))
                .put("color", decode(request.optString("color")));
        cars.put(car);
        return Backend.ok(cars);
    }

    /** The shops of a city that serve a brand (brand 0: every shop of the city). */
    static List<JSONObject> shopsOf(int cityId, int brandId) throws JSONException {
        List<JSONObject> shops = new ArrayList<JSONObject>();
        for (JSONObject shop : table("shops")) {
            JSONArray brands = shop.getJSONArray("brands");
            boolean serves = brandId == 0;
            for (int i = 0; i < brands.length(); i++) {
                serves |= brands.getInt(i) == brandId;
            }
            if (shop.getInt("city_id") == cityId && serves) {
                JSONObject copy = new JSONObject(shop.toString());
                copy.remove("brands");
                shops.add(copy);
            }
        }
        return shops;
    }

    static String decode(String value) {
        try {
            return URLDecoder.decode(value, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    static JSONObject row(List<JSONObject> rows, String key, int value) {
        for (JSONObject row : rows) {
            if (row.optInt(key) == value) {
                return row;
            }
        }
        return null;
    }

    /**
     * The server's static example pictures, static/example/ID/ID_min.jpg (small) and ID.jpg (full size):
     * a plain picture, twice as wide as high, for each stored example; null for any other path.
     */
    static byte[] examplePicture(String path) throws JSONException, java.io.IOException {
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("/static/+example/(\\d+)/\\1(_min)?\\.jpg").matcher(path);
        if (!name.matches() || row(table("wash_examples"), "example_id", Integer.parseInt(name.group(1))) == null) {
            return null;
        }
        // In this stub every example picture is one solid blue fill, 160 by 80 for the _min name
        // and 640 by 320 otherwise, not a photo of the example; only its size and whether the
        // example exists depend on the path.
        int width = name.group(2) != null ? 160 : 640;
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(width, width / 2, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics pen = picture.getGraphics();
        pen.setColor(new java.awt.Color(0x3f7fbf));
        pen.fillRect(0, 0, width, width / 2);
        pen.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "jpg", out);
        return out.toByteArray();
    }

    /** A table of the server's data, filled with its first records on first use. */
    static List<JSONObject> table(String name) throws JSONException {
        Store store = Backend.store();
        if (!store.tables.containsKey("car_brands")) {
            seed(store);
        }
        return store.table(name);
    }

    private static void seed(Store store) throws JSONException {
        store.table("weather").add(new JSONObject().put("city_id", 1).put("weather", "晴").put("temperature", 18)
                .put("wash", "适宜").put("picture", "qing"));
        store.table("weather").add(new JSONObject().put("city_id", 321).put("weather", "小雨").put("temperature", 15)
                .put("wash", "不宜").put("picture", "xiaoyu"));
        store.table("wash_examples").add(new JSONObject().put("example_id", "1").put("comment", "车身精洗"));
        store.table("wash_examples").add(new JSONObject().put("example_id", "2").put("comment", "轮毂清洁"));
        store.table("wash_examples").add(new JSONObject().put("example_id", "3").put("comment", "打蜡护理"));
        store.table("car_brands").add(brand(1, "A", "奥迪"));
        store.table("car_brands").add(brand(2, "B", "宝马"));
        store.table("car_brands").add(brand(3, "B", "本田"));
        store.table("car_brands").add(brand(4, "D", "大众"));
        store.table("car_brands").add(brand(5, "F", "丰田"));
        store.table("car_models").add(model(11, "1", "A4L", 101));
        store.table("car_models").add(model(12, "1", "Q5", 102));
        store.table("car_models").add(model(21, "2", "3系", 201));
        store.table("car_models").add(model(31, "3", "雅阁", 301));
        store.table("car_models").add(model(41, "4", "帕萨特", 401));
        store.table("car_models").add(model(42, "4", "高尔夫", 402));
        store.table("car_models").add(model(51, "5", "凯美瑞", 501));
        store.table("shops").add(shop(1, 1, "朝阳汽车服务中心", "北京市朝阳区建国路88号", 116.460, 39.910, 1, 2, 4));
        store.table("shops").add(shop(2, 1, "海淀汽车养护店", "北京市海淀区中关村大街1号", 116.310, 39.980, 1, 3, 4, 5));
        store.table("shops").add(shop(3, 321, "浦东汽车服务中心", "上海市浦东新区世纪大道100号", 121.510, 31.240, 1, 2, 3, 4, 5));
        MaintainApi.seed(store);
    }

    private static JSONObject brand(int id, String first, String name) throws JSONException {
        return new JSONObject().put("brand_id", id).put("brand_first", first).put("brand_name", name);
    }

    private static JSONObject model(int id, String brandId, String name, int seriesId) throws JSONException {
        return new JSONObject().put("model_id", id).put("brand_id", brandId).put("model_name", name)
                .put("model_first", name.substring(0, 1)).put("series_id", seriesId).put("series_name", name)
                .put("parent_id", Integer.parseInt(brandId));
    }

    private static JSONObject shop(int id, int cityId, String name, String address, double longitude, double latitude,
            int... brands) throws JSONException {
        JSONArray served = new JSONArray();
        for (int brand : brands) {
            served.put(brand);
        }
        return new JSONObject().put("shop_id", id).put("city_id", cityId).put("shop_name", name)
                .put("shop_address", address).put("shop_longitude", longitude).put("shop_latitude", latitude)
                .put("shop_activity1", "工时费九折").put("shop_activity2", "赠送洗车一次").put("shop_activity3", "")
                .put("brands", served);
    }
}
