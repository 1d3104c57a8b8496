// Stand-in for the backend's maintenance, paint and car care paths: the brands open for a service in a
// city, a series' model years and engines, the maintenance box a car needs with the shops that do it
// and their prices, paint and care prices with their shops and their intro pages; and the prices of
// those orders (a coupon takes off at most the pick-up driver's fee).
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

class MaintainApi {
    static final int MAINTAIN = 12;
    static final int PAINT = 14;
    static final int CARE = 15;
    /** A car at or past this mileage (km) needs the big box. */
    static final int BIG_BOX_KM = 10000;
    /** The labour of one box item; a box's list price is this times its items, parts are paid apart. */
    static final int LABOUR = 60;
    /** What a shop takes off a box's list price: "discount" is the price the user pays. */
    static final int SHOP_DISCOUNT = 20;
    static final int DRIVER_FEE = 50;
    /** A paint face's list price and the price paid for it ("disc"). */
    static final int PAINT_FACE_PRICE = 400;
    static final int PAINT_FACE_DISC = 320;
    static final int PAINT_FACES = 12;
    static final int FIVE_SEAT_PRICE = 300;
    static final int SEVEN_SEAT_PRICE = 380;

    static void register() {
        // The booking screens take a coupon off the pick-up driver's fee only.
        for (int type : new int[] {MAINTAIN, PAINT, CARE}) {
            OrderApi.COUPON_CAPS.put(type, DRIVER_FEE);
        }
        OrderApi.PRICERS.put(MAINTAIN, new OrderApi.Pricer() {
            public int price(JSONObject order, JSONObject city) throws JSONException {
                JSONObject box = shopBox(order.optInt("shop_box_id"));
                int price = box == null ? 0 : box.getInt("discount");
                return price + partsPrice(order.optString("info_ids")) + (order.optInt("maintain_only") == 0 ? DRIVER_FEE : 0);
            }
        });
        OrderApi.PRICERS.put(PAINT, new OrderApi.Pricer() {
            public int price(JSONObject order, JSONObject city) throws JSONException {
                // The whole car is sent as one face more than the faces listed.
                int faces = order.optInt("paint_count");
                int price = faces > PAINT_FACES ? allDisc() : faces * PAINT_FACE_DISC;
                return price + (order.optInt("maintain_only") == 0 ? DRIVER_FEE : 0);
            }
        });
        OrderApi.PRICERS.put(CARE, new OrderApi.Pricer() {
            public int price(JSONObject order, JSONObject city) throws JSONException {
                int price = order.optInt("car_seat") == 7 ? SEVEN_SEAT_PRICE : FIVE_SEAT_PRICE;
                return price + (order.optInt("maintain_only") == 0 ? DRIVER_FEE : 0);
            }
        });
        // The intro pages of paint and car care that /server/data links to, with the prices those screens use.
        Backend.page("/page/paint", new Backend.Page() {
            public String html() {
                return "<html><body><h1>上门喷漆</h1><p>每个面" + PAINT_FACE_DISC + "元（原价" + PAINT_FACE_PRICE
                        + "元），整车" + allDisc() + "元，代驾取送车" + DRIVER_FEE + "元。</p></body></html>";
            }
        });
        Backend.page("/page/carcare", new Backend.Page() {
            public String html() {
                return "<html><body><h1>汽车美容</h1><p>五座车" + FIVE_SEAT_PRICE + "元，七座车" + SEVEN_SEAT_PRICE
                        + "元，代驾取送车" + DRIVER_FEE + "元。</p></body></html>";
            }
        });
        Backend.route("/maintain/caryear", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                JSONArray years = new JSONArray();
                for (JSONObject spec : WashApi.table("car_specs")) {
                    if (spec.getInt("series_id") == request.optInt("series_id") && !has(years, spec.getInt("year"))) {
                        years.put(new JSONObject().put("series_id", spec.getInt("series_id")).put("year", spec.getInt("year")));
                    }
                }
                return Backend.ok(years);
            }
        });
        Backend.route("/maintain/carengines", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                JSONArray engines = new JSONArray();
                for (JSONObject spec : WashApi.table("car_specs")) {
                    if (spec.getInt("series_id") == request.optInt("series_id") && spec.getInt("year") == request.optInt("year")) {
                        engines.put(spec);
                    }
                }
                return Backend.ok(engines);
            }
        });
        Backend.route("/maintain/data", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                return maintainData(user, request);
            }
        });
        Backend.route("/paint/data", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                JSONArray faces = new JSONArray();
                String[] names = {"前保险杠", "后保险杠", "引擎盖", "后备箱盖", "车顶", "左前翼子板", "右前翼子板",
                        "左前门", "右前门", "左后门", "右后门", "左后翼子板"};
                for (int i = 0; i < names.length; i++) {
                    faces.put(new JSONObject().put("img_id", i + 1).put("img_name", names[i]).put("img_url", "paint/" + (i + 1) + ".png"));
                }
                return Backend.ok(new JSONObject().put("paint_price", PAINT_FACE_PRICE).put("paint_disc", PAINT_FACE_DISC)
                        .put("all_price", allPrice()).put("all_disc", allDisc())
                        .put("driver_fee", DRIVER_FEE).put("driver_fee_content", "代驾取送车费用")
                        .put("shop_list", shops(request, 0, 0)).put("img_list", faces));
            }
        });
        Backend.route("/carcare/data", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                return Backend.ok(new JSONObject().put("five_price", FIVE_SEAT_PRICE).put("seven_price", SEVEN_SEAT_PRICE)
                        .put("driver_fee", DRIVER_FEE).put("driver_fee_content", "代驾取送车费用")
                        .put("care_content", "内饰清洁、座椅护理、空调杀菌")
                        .put("shop_list", shops(request, 0, 0)));
            }
        });
    }

    static int allPrice() {
        return PAINT_FACES * PAINT_FACE_PRICE;
    }

    static int allDisc() {
        return PAINT_FACES * PAINT_FACE_DISC - 500;
    }

    /** The brands that shops of the city serve (open) and the others (closed). */
    static JSONObject brands(JSONObject request) throws JSONException {
        JSONArray open = new JSONArray();
        JSONArray close = new JSONArray();
        int cityId = request.optInt("city_id", 1);
        for (JSONObject brand : WashApi.table("car_brands")) {
            boolean served = !WashApi.shopsOf(cityId, brand.getInt("brand_id")).isEmpty();
            (served ? open : close).put(brand);
        }
        return Backend.ok(new JSONObject().put("open", open).put("close", close));
    }

    /**
     * Keeps the purchase time and mileage sent for the user's car, then answers the box the car needs,
     * the shops of the city that serve its brand with their price for that box, the box's items, the
     * boxes of the chosen shop and the user's maintenance cars.
     */
    static JSONObject maintainData(JSONObject user, JSONObject request) throws JSONException {
        JSONArray cars = WashApi.carsOf(user, MAINTAIN);
        JSONObject car = null;
        for (int i = 0; i < cars.length(); i++) {
            if (cars.getJSONObject(i).getInt("car_id") == request.optInt("car_id")) {
                car = cars.getJSONObject(i);
            }
        }
        if (car == null) {
            return Backend.fail(1, "车辆不存在");
        }
        if (request.has("buy_year")) {
            car.put("buy_year", WashApi.decode(request.getString("buy_year")));
        }
        if (request.has("distance")) {
            car.put("driver_distance", request.getString("distance"));
        }
        int km = 0;
        try {
            km = Integer.parseInt(car.optString("driver_distance").trim());
        } catch (NumberFormatException e) {
            km = 0;
        }
        JSONObject box = WashApi.row(WashApi.table("boxes"), "box_id", km >= BIG_BOX_KM ? 2 : 1);
        JSONArray items = items(box);
        JSONObject content = new JSONObject().put("box_id", box.getInt("box_id")).put("box_name", box.getString("box_name"))
                .put("maintain_notice", "请携带行驶证").put("item_list", items)
                .put("shop_list", shops(request, car.getInt("brand_id"), labour(box)))
                .put("car_list", cars);
        if (request.has("shop_id")) {
            JSONArray boxes = new JSONArray();
            for (JSONObject each : WashApi.table("boxes")) {
                JSONArray eachItems = items(each);
                boxes.put(new JSONObject().put("shop_box_id", request.getInt("shop_id") * 10 + each.getInt("box_id"))
                        .put("box_id", each.getInt("box_id")).put("box_name", each.getString("box_name"))
                        .put("price", labour(each)).put("discount", labour(each) - SHOP_DISCOUNT)
                        .put("recommend_distance", each.getString("recommend_distance"))
                        .put("driver_fee", DRIVER_FEE).put("item_list", eachItems));
            }
            content.put("shop_box_list", boxes);
        }
        return Backend.ok(content);
    }

    /** A shop's box by its id (shop id times ten plus box id), priced as maintainData answers it. */
    static JSONObject shopBox(int shopBoxId) throws JSONException {
        JSONObject box = WashApi.row(WashApi.table("boxes"), "box_id", shopBoxId % 10);
        if (box == null) {
            return null;
        }
        return new JSONObject().put("price", labour(box)).put("discount", labour(box) - SHOP_DISCOUNT);
    }

    /** A box's list price: the labour of its items. */
    static int labour(JSONObject box) throws JSONException {
        return LABOUR * box.getJSONArray("items").length();
    }

    /** The price of the parts chosen for the items, sent as comma-separated info ids ("0": none). */
    static int partsPrice(String infoIds) throws JSONException {
        int sum = 0;
        JSONArray booked = bookedItems(infoIds);
        for (int i = 0; i < booked.length(); i++) {
            sum += booked.getJSONObject(i).getInt("price");
        }
        return sum;
    }

    /** The items the parts were chosen for, each with its chosen part as comment and price. */
    static JSONArray bookedItems(String infoIds) throws JSONException {
        JSONArray booked = new JSONArray();
        for (String id : infoIds.split(",")) {
            for (JSONObject item : WashApi.table("maintain_items")) {
                JSONArray infos = item.getJSONArray("info_list");
                for (int i = 0; i < infos.length(); i++) {
                    JSONObject info = infos.getJSONObject(i);
                    if (String.valueOf(info.getInt("info_id")).equals(id.trim())) {
                        booked.put(new JSONObject().put("item_id", item.getInt("item_id")).put("item_name", item.getString("item_name"))
                                .put("info_id", info.getInt("info_id")).put("comment", info.getString("info_name"))
                                .put("price", info.getInt("info_price")));
                    }
                }
            }
        }
        return booked;
    }

    private static JSONArray items(JSONObject box) throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray ids = box.getJSONArray("items");
        for (int i = 0; i < ids.length(); i++) {
            items.put(WashApi.row(WashApi.table("maintain_items"), "item_id", ids.getInt(i)));
        }
        return items;
    }

    /** The city's shops for a brand (0: all), nearest first, with their price for a box's labour (0: none). */
    private static JSONArray shops(JSONObject request, int brandId, int labour) throws JSONException {
        List<JSONObject> shops = WashApi.shopsOf(request.optInt("city_id", 1), brandId);
        for (JSONObject shop : shops) {
            shop.put("distance", Math.round(100 * HomeApi.distanceKm(request.optDouble("longitude", 0), request.optDouble("latitude", 0),
                    shop.getDouble("shop_longitude"), shop.getDouble("shop_latitude"))) / 100.0);
            if (labour > 0) {
                shop.put("price", labour).put("discount", labour - SHOP_DISCOUNT);
            }
        }
        shops.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
        return Backend.array(shops);
    }

    private static boolean has(JSONArray years, int year) throws JSONException {
        for (int i = 0; i < years.length(); i++) {
            if (years.getJSONObject(i).getInt("year") == year) {
                return true;
            }
        }
        return false;
    }

    /** Model years, engines, maintenance items and boxes, filled with the wash tables on first use. */
    static void seed(Store store) throws JSONException {
        int spec = 1;
        for (JSONObject model : store.table("car_models")) {
            for (int year = 2012; year <= 2014; year++) {
                for (String engine : new String[] {"1.8T", "2.0T"}) {
                    store.table("car_specs").add(new JSONObject().put("spec_id", spec++).put("series_id", model.getInt("series_id"))
                            .put("series_name", model.getString("series_name")).put("brand_id", model.getInt("brand_id"))
                            .put("brand_name", WashApi.row(store.table("car_brands"), "brand_id", model.getInt("brand_id")).getString("brand_name"))
                            .put("year", year).put("engines", engine));
                }
            }
        }
        store.table("maintain_items").add(item(1, "机油", 180, "全合成机油 4L", "嘉实多 4L", 220));
        store.table("maintain_items").add(item(2, "机油滤清器", 40, "原厂机滤", "马勒机滤", 60));
        store.table("maintain_items").add(item(3, "空气滤清器", 60, "原厂空滤", "曼牌空滤", 80));
        store.table("maintain_items").add(item(4, "汽油滤清器", 80, "原厂汽滤", "博世汽滤", 100));
        store.table("boxes").add(new JSONObject().put("box_id", 1).put("box_name", "小保养").put("recommend_distance", "每5000公里")
                .put("items", new JSONArray().put(1).put(2)));
        store.table("boxes").add(new JSONObject().put("box_id", 2).put("box_name", "大保养").put("recommend_distance", "每20000公里")
                .put("items", new JSONArray().put(1).put(2).put(3).put(4)));
    }

    private static JSONObject item(int id, String name, int price, String info1, String info2, int price2) throws JSONException {
        return new JSONObject().put("item_id", id).put("item_name", name).put("comment", info1).put("info_id", id * 10 + 1)
                .put("price", price).put("info_list", new JSONArray()
                        .put(new JSONObject().put("info_id", id * 10 + 1).put("info_name", info1).put("info_price", price))
                        .put(new JSONObject().put("info_id", id * 10 + 2).put("info_name", info2).put("info_price", price2)));
    }
}
