// Stand-in for the backend's trip paths: the price of a half-day rent (/order/price), the airports of a
// city (/city/airport), and the prices /order/add keeps for rent, half-day rent, airport, pump-pit,
// repair-shop and inspection trips, all worked out from the stored cities and airports and the request.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

class TripApi {
    /** A half-day rent is charged per started block of this many hours. */
    static final int HALF_DAY_HOURS = 4;

    static void register() {
        Backend.route("/order/price", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                if (request.optInt("service_type") != 5) {
                    return Backend.fail(1, "该服务不支持估价");
                }
                long start = request.optLong("start_time", 0);
                long end = request.optLong("end_time", 0);
                if (start <= 0 || end <= start) {
                    return Backend.fail(1, "服务结束时间须晚于接车时间");
                }
                JSONObject city = cityOf(request.optInt("depart_cityid", 1));
                return Backend.ok(new JSONObject().put("price", String.valueOf(halfRentPrice(start, end, city))));
            }
        });
        // The rent intro page that /server/data links to, with each city's prices the rent screen uses.
        Backend.page("/page/rent", new Backend.Page() {
            public String html() throws JSONException {
                StringBuilder html = new StringBuilder("<html><body><h1>租车</h1><p>按天计费，也可租半天：</p>");
                for (JSONObject city : Backend.store().cities) {
                    html.append("<p>").append(city.getString("name")).append("：市内每天").append(city.getInt("newrent_incityprice"))
                            .append("元、半天").append(city.getInt("newrent_halfincityprice")).append("元；出城每天")
                            .append(city.getInt("newrent_outcityprice")).append("元、半天").append(city.getInt("newrent_halfoutcityprice"))
                            .append("元</p>");
                }
                return html.append("</body></html>").toString();
            }
        });
        Backend.route("/city/airport", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                int cityId = request.optInt("city_id");
                JSONArray airports = new JSONArray();
                for (JSONObject airport : airports()) {
                    if (airport.getInt("city_id") == cityId) {
                        airports.put(new JSONObject(airport.toString())
                                .put("airport_price", String.valueOf(airportPrice(airport))));
                    }
                }
                return Backend.ok(airports);
            }
        });
        OrderApi.PRICERS.put(17, new OrderApi.Pricer() {
            public int price(JSONObject order, JSONObject city) throws JSONException {
                double days = order.optDouble("rent_days", 1);
                boolean inCity = order.optInt("order_route") == 0;
                if (days < 1) {
                    return city.optInt(inCity ? "newrent_halfincityprice" : "newrent_halfoutcityprice");
                }
                return city.optInt(inCity ? "newrent_incityprice" : "newrent_outcityprice") * (int) days;
            }
        });
        OrderApi.PRICERS.put(5, new OrderApi.Pricer() {
            public int price(JSONObject order, JSONObject city) throws JSONException {
                return halfRentPrice(order.optLong("request_time"), order.optLong("end_time"), city);
            }
        });
        OrderApi.PRICERS.put(6, new OrderApi.Pricer() {
            public int price(JSONObject order, JSONObject city) throws JSONException {
                JSONObject airport = airport(order.optInt("airport_id"));
                return airport == null ? city.optInt("plane_price") : airportPrice(airport);
            }
        });
        OrderApi.PRICERS.put(11, new OrderApi.Pricer() {
            public int price(JSONObject order, JSONObject city) throws JSONException {
                return order.optInt("order_route") == 0 ? city.optInt("electric_price") : city.optInt("tire_price");
            }
        });
        OrderApi.PRICERS.put(2, new OrderApi.Pricer() {
            public int price(JSONObject order, JSONObject city) throws JSONException {
                return order.optInt("order_route") == 1 ? city.optInt("repair_price") : city.optInt("halfrepair_price");
            }
        });
        OrderApi.PRICERS.put(16, new OrderApi.Pricer() {
            public int price(JSONObject order, JSONObject city) throws JSONException {
                // The fees /examine/data gave the screen: inspection and driver, and the proxy if asked for.
                JSONObject fees = ParkApi.examineData(city, order.optInt("examine_year"));
                return fees.getInt("examine_fee") + fees.getInt("driver_fee")
                        + (order.optInt("need_proxy") == 0 ? 0 : fees.getInt("proxy_fee"));
            }
        });
        if (!OrderApi.PRICERS.containsKey(1)) {
            // Type 1 is also the driver order: only a trip to a shop takes the maintenance price.
            OrderApi.PRICERS.put(1, new OrderApi.Pricer() {
                public int price(JSONObject order, JSONObject city) throws JSONException {
                    return order.has("shop_address") ? city.optInt("maintain_price") : 0;
                }
            });
        }
    }

    /** Each started block of HALF_DAY_HOURS hours costs the city's half-day price. */
    static int halfRentPrice(long start, long end, JSONObject city) {
        long seconds = Math.max(0, end - start);
        long blocks = (seconds + HALF_DAY_HOURS * 3600L - 1) / (HALF_DAY_HOURS * 3600L);
        return (int) Math.max(1, blocks) * city.optInt("halfrent_price");
    }

    /** The city's trip price plus 2 yuan for each km of the airport beyond 20 km from the centre. */
    static int airportPrice(JSONObject airport) throws JSONException {
        JSONObject city = cityOf(airport.getInt("city_id"));
        int km = (int) Math.ceil(Double.parseDouble(airport.getString("airport_distance")));
        return city.optInt("plane_price") + 2 * Math.max(0, km - 20);
    }

    static JSONObject cityOf(int cityId) {
        JSONObject city = Backend.store().city(cityId);
        return city == null ? Backend.store().cities.get(0) : city;
    }

    static JSONObject airport(int airportId) {
        for (JSONObject airport : airports()) {
            if (airport.optInt("airport_id") == airportId) {
                return airport;
            }
        }
        return null;
    }

    /** The stored airports; a new server starts with those of its two cities. */
    static List<JSONObject> airports() {
        List<JSONObject> airports = Backend.store().table("airports");
        if (airports.isEmpty()) {
            try {
                airports.add(airport(1, 1, "北京市", "首都国际机场T3航站楼", 116.614, 40.052, "25.6"));
                airports.add(airport(2, 1, "北京市", "南苑机场", 116.395, 39.789, "14.2"));
                airports.add(airport(3, 321, "上海市", "浦东国际机场", 121.808, 31.151, "33.0"));
                airports.add(airport(4, 321, "上海市", "虹桥国际机场T2航站楼", 121.336, 31.196, "13.5"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return airports;
    }

    private static JSONObject airport(int id, int cityId, String cityName, String address, double longitude,
            double latitude, String distance) throws JSONException {
        return new JSONObject().put("airport_id", id)
                .put("city_id", cityId).put("city_name", cityName).put("airport_address", address)
                .put("airport_longitude", String.valueOf(longitude)).put("airport_latitude", String.valueOf(latitude))
                .put("airport_distance", distance);
    }
}
