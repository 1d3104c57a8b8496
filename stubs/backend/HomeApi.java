// Stand-in for the backend's start-up paths: server settings and cities, adverts, and the drivers
// near a point.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

class HomeApi {
    static void register() {
        Backend.route("/server/data", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                Store store = Backend.store();
                JSONObject content = new JSONObject()
                        .put("img_url", "http://user.carservice.example/static/")
                        .put("wash_comment", "上门洗车，无需等待")
                        .put("share_comment", "邀请好友，双方各得优惠券")
                        .put("invoice_post_fee", 10)
                        .put("invoice_title1", "个人")
                        .put("invoice_title2", "单位")
                        .put("paint_url", "http://user.carservice.example/page/paint")
                        .put("carcare_url", "http://user.carservice.example/page/carcare")
                        .put("examine_url", "http://user.carservice.example/page/examine")
                        .put("rent_url", "http://user.carservice.example/page/rent")
                        .put("meibo_url", "http://user.carservice.example/page/meibo")
                        .put("service_cities", Backend.array(store.cities))
                        .put("recharge_config", WalletApi.tiers());
                return Backend.ok(content);
            }
        });
        Backend.route("/advert/index", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                return Backend.ok(Backend.array(Backend.store().adverts));
            }
        });
        Backend.route("/server/notice", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                double longitude = request.optDouble("longitude", 0);
                double latitude = request.optDouble("latitude", 0);
                int count = 0;
                double nearest = -1;
                for (JSONObject driver : Backend.store().drivers) {
                    double km = distanceKm(longitude, latitude, driver.getDouble("longitude"), driver.getDouble("latitude"));
                    if (km <= 10) {
                        count++;
                        nearest = nearest < 0 ? km : Math.min(nearest, km);
                    }
                }
                JSONObject content = new JSONObject().put("driver_number", count)
                        .put("driver_distance", nearest < 0 ? 0 : (int) Math.round(nearest * 1000))
                        .put("expect_time", nearest < 0 ? 0 : 5 + (int) Math.ceil(nearest * 3));
                return Backend.ok(content);
            }
        });
    }

    /** Great-circle distance between two points given in degrees. */
    static double distanceKm(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
