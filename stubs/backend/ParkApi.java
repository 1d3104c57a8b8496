// Stand-in for the annual inspection fees path (/examine/data) and for the airport parking partner's
// paths (/api/v2/partner/...), which the backend forwards: the partner's areas and terminals, and the
// parking orders booked, listed, shown, cancelled and changed here, kept in the Store's tables.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class ParkApi {
    /** Partner order states: booked, parked, brought out, done, cancelled. */
    static final String BOOKED = "01";
    static final String PARKED = "07";
    static final String CANCELLED = "99";

    /** Inspection fees in yuan: driving the car there and back, and the proxy service. */
    static final int DRIVER_FEE = 50;
    static final int PROXY_FEE = 100;
    /** Cars over six years old pay this much more for the inspection itself. */
    static final int OLD_CAR_EXTRA = 100;

    static void register() {
        Backend.route("/examine/data", new Backend.UserRoute() {
            public JSONObject handle(JSONObject user, JSONObject request) throws JSONException {
                JSONObject city = Backend.store().city(request.optInt("city_id"));
                if (city == null || city.optInt("examine_open") != 1) {
                    return Backend.fail(1, "该城市暂未开通年检服务");
                }
                return Backend.ok(examineData(city, request.optInt("year_type")));
            }
        });
        // The intro pages of the inspection screens and of airport parking that /server/data links to.
        Backend.page("/page/examine", new Backend.Page() {
            public String html() throws JSONException {
                StringBuilder html = new StringBuilder("<html><body><h1>年检代办</h1>");
                for (JSONObject city : Backend.store().cities) {
                    html.append("<p>").append(city.getString("name")).append("：年检").append(city.getInt("examine_price"))
                            .append("元，六年以上车辆另加").append(OLD_CAR_EXTRA).append("元</p>");
                }
                return html.append("<p>代驾取送车").append(DRIVER_FEE).append("元，代办违章和标志").append(PROXY_FEE)
                        .append("元。</p></body></html>").toString();
            }
        });
        Backend.page("/page/meibo", new Backend.Page() {
            public String html() throws JSONException {
                StringBuilder html = new StringBuilder("<html><body><h1>机场停车</h1><p>出发前在航站楼交车，返程时在约定航站楼取车：</p>");
                for (JSONObject terminal : table("meibo_terminals")) {
                    html.append("<p>").append(branchName(terminal)).append(" ").append(terminal.getString("AirPortVal"))
                            .append("：").append(terminal.getString("MeetLocation")).append("，电话").append(terminal.getString("Telephone")).append("</p>");
                }
                return html.append("</body></html>").toString();
            }
        });
        Backend.route("/api/v2/partner/obtain/branch/list", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                JSONArray branches = new JSONArray();
                for (JSONObject branch : table("meibo_branches")) {
                    branches.put(branch);
                }
                return partnerOk(new JSONObject().put("BranchList", branches));
            }
        });
        Backend.route("/api/v2/partner/obtain/terminal/list", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                String ddCode = request.optString("DDCode");
                if (find("meibo_branches", "DDCode", ddCode) == null) {
                    return partnerFail("网点不存在");
                }
                JSONArray terminals = new JSONArray();
                for (JSONObject terminal : table("meibo_terminals")) {
                    if (terminal.getString("DDCode").equals(ddCode)) {
                        terminals.put(terminal);
                    }
                }
                return partnerOk(new JSONObject().put("TerminalList", terminals));
            }
        });
        Backend.route("/api/v2/partner/generate/order", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                return generateOrder(request);
            }
        });
        Backend.route("/api/v2/partner/obtain/order/list", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                String mobile = request.optString("CtmName");
                if (mobile.isEmpty()) {
                    return partnerFail("缺少客户名");
                }
                JSONArray orders = new JSONArray();
                for (JSONObject order : table("meibo_orders")) {
                    if (order.getString("CtmName").equals(mobile)) {
                        orders.put(order);
                    }
                }
                return partnerOk(new JSONObject().put("OrderList", orders));
            }
        });
        Backend.route("/api/v2/partner/obtain/order", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                JSONObject order = find("meibo_orders", "OrderNo", request.optString("OrderNo"));
                if (order == null) {
                    return partnerFail("订单不存在");
                }
                return partnerOk(new JSONObject().put("OrderInfo", new JSONArray().put(order)));
            }
        });
        Backend.route("/api/v2/partner/cancel/order", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                JSONObject order = find("meibo_orders", "OrderNo", request.optString("OrderNo"));
                if (order == null) {
                    return partnerFail("订单不存在");
                }
                if (!BOOKED.equals(order.getString("OrderStatus"))) {
                    return partnerFail("车辆已入库，订单不能取消");
                }
                order.put("OrderStatus", CANCELLED);
                return partnerOk(null);
            }
        });
        Backend.route("/api/v2/partner/modify/order", new Backend.Route() {
            public JSONObject handle(JSONObject request) throws JSONException {
                return modifyOrder(request);
            }
        });
    }

    /** The fees of a city for cars within six years (year_type 0) or older (1). */
    static JSONObject examineData(JSONObject city, int yearType) throws JSONException {
        int examineFee = city.getInt("examine_price") + (yearType == 0 ? 0 : OLD_CAR_EXTRA);
        Calendar done = Calendar.getInstance();
        done.add(Calendar.DATE, yearType == 0 ? 3 : 5);
        JSONArray examineList = new JSONArray()
                .put(new JSONObject().put("data_name", "行驶证").put("data_notice", "原件"))
                .put(new JSONObject().put("data_name", "交强险保单").put("data_notice", "副本原件"));
        if (yearType != 0) {
            examineList.put(new JSONObject().put("data_name", "车船税完税证明").put("data_notice", "原件"));
        }
        JSONArray proxyList = new JSONArray()
                .put(new JSONObject().put("proxy_name", "代缴违章").put("proxy_notice", "违章须先处理"))
                .put(new JSONObject().put("proxy_name", "代领标志").put("proxy_notice", "年检合格后领取"));
        return new JSONObject().put("examine_fee", examineFee).put("driver_fee", DRIVER_FEE)
                .put("driver_fee2", DRIVER_FEE).put("proxy_fee", PROXY_FEE)
                .put("proxy_day", new SimpleDateFormat("yyyy-MM-dd").format(done.getTime()))
                .put("car_belong", city.getString("name"))
                .put("examine_list", examineList).put("proxy_list", proxyList);
    }

    static JSONObject generateOrder(JSONObject request) throws JSONException {
        JSONObject parkTerminal = find("meibo_terminals", "AirPortCode", request.optString("ParkTMCode"));
        if (parkTerminal == null) {
            return partnerFail("航站楼不存在");
        }
        JSONObject pickTerminal = find("meibo_terminals", "AirPortCode", request.optString("PickTMCode"));
        if (pickTerminal == null) {
            pickTerminal = parkTerminal;
        }
        Date parkTime = parse(request.optString("ParkTime"), "yyyy-MM-dd HH:mm:ss");
        if (parkTime == null || parkTime.getTime() < System.currentTimeMillis()) {
            return partnerFail("泊车时间不正确");
        }
        for (String key : new String[] {"CtmName", "CName", "CarNo", "CarBrand", "CarColor", "Telephone"}) {
            if (request.optString(key).trim().isEmpty()) {
                return partnerFail("订单信息不完整：" + key);
            }
        }
        String portDate = request.optString("PortDate");
        if (!portDate.isEmpty() && parse(portDate, "yyyy-MM-dd") == null) {
            return partnerFail("回程日期不正确");
        }
        Store store = Backend.store();
        JSONObject order = new JSONObject();
        for (String key : new String[] {"CtmName", "CName", "ParkTime", "CarNo", "CarBrand", "CarColor", "Telephone", "PortNo"}) {
            order.put(key, request.optString(key));
        }
        order.put("OrderNo", String.format("MB%s%04d", new SimpleDateFormat("yyyyMMdd").format(new Date()), store.nextId("meibo_orders")));
        order.put("Branch", parkTerminal.getString("DDCode"));
        order.put("ParkAirPort", branchName(parkTerminal));
        order.put("ParkTerminal", parkTerminal.getString("AirPortVal"));
        order.put("ParkMeetLocation", parkTerminal.getString("MeetLocation"));
        order.put("ParkTelephone", parkTerminal.getString("Telephone"));
        order.put("PortDate", portDate.isEmpty() ? "" : portDate + " 00:00:00");
        setPick(order, portDate.isEmpty() ? null : pickTerminal);
        order.put("OrderStatus", BOOKED);
        order.put("TotalFee", "0");
        order.put("RealFee", "0");
        order.put("InterestingValue", "首次泊车免洗车费");
        store.table("meibo_orders").add(order);
        return partnerOk(new JSONObject().put("OrderInfo", new JSONObject().put("OrderNo", order.getString("OrderNo"))));
    }

    /** Sets the return flight (IsNowPick 0) or keeps the booked one (1); a closed order can't change. */
    static JSONObject modifyOrder(JSONObject request) throws JSONException {
        JSONObject order = find("meibo_orders", "OrderNo", request.optString("OrderNo"));
        if (order == null) {
            return partnerFail("订单不存在");
        }
        String state = order.getString("OrderStatus");
        if (CANCELLED.equals(state) || "12".equals(state)) {
            return partnerFail("订单已结束，不能修改");
        }
        String portNo = request.optString("PortNo").trim();
        String portDate = request.optString("PortDate");
        if (request.optInt("IsNowPick") == 0) {
            JSONObject pickTerminal = find("meibo_terminals", "AirPortCode", request.optString("PickTMCode"));
            if (pickTerminal == null) {
                return partnerFail("航站楼不存在");
            }
            if (portNo.isEmpty() || parse(portDate, "yyyy-MM-dd") == null) {
                return partnerFail("回程航班信息不完整");
            }
            order.put("PortNo", portNo);
            order.put("PortDate", portDate + " 00:00:00");
            setPick(order, pickTerminal);
        }
        order.put("IsNowPick", request.optInt("IsNowPick"));
        return partnerOk(null);
    }

    /** A parking order as a row of the backend's order list: its order_id is the partner's order number. */
    static JSONObject listRow(JSONObject order) throws JSONException {
        JSONObject row = new JSONObject().put("order_id", order.getString("OrderNo")).put("service_type", 18)
                .put("request_time", order.getString("ParkTime")).put("PickAirPort", order.getString("PickAirport"));
        for (String key : new String[] {"CarNo", "CarBrand", "CarColor", "CName", "ParkTerminal", "PortNo", "PortDate", "PickTerminal"}) {
            row.put(key, order.getString(key));
        }
        return row;
    }

    private static void setPick(JSONObject order, JSONObject terminal) throws JSONException {
        order.put("PickAirport", terminal == null ? "" : branchName(terminal));
        order.put("PickTerminal", terminal == null ? "" : terminal.getString("AirPortVal"));
        order.put("PickMeetLocation", terminal == null ? "" : terminal.getString("MeetLocation"));
        order.put("PickTelephone", terminal == null ? "" : terminal.getString("Telephone"));
    }

    private static String branchName(JSONObject terminal) throws JSONException {
        return find("meibo_branches", "DDCode", terminal.getString("DDCode")).getString("DDVal");
    }

    /** The partner's rows of a kind; its areas and terminals are there from the first look. */
    static List<JSONObject> table(String name) throws JSONException {
        Store store = Backend.store();
        if (store.table("meibo_branches").isEmpty()) {
            store.table("meibo_branches").add(new JSONObject().put("DDCode", "PEK").put("DDVal", "北京首都机场"));
            store.table("meibo_branches").add(new JSONObject().put("DDCode", "SHA").put("DDVal", "上海虹桥机场"));
            store.table("meibo_terminals").add(terminal("PEK", "PEK-T2", "T2航站楼", "T2", "T2航站楼出发层8号门", "4000000102"));
            store.table("meibo_terminals").add(terminal("PEK", "PEK-T3", "T3航站楼", "T3", "T3航站楼出发层5号门", "4000000103"));
            store.table("meibo_terminals").add(terminal("SHA", "SHA-T2", "虹桥T2航站楼", "T2", "T2航站楼出发层12号门", "4000000202"));
        }
        return store.table(name);
    }

    private static JSONObject terminal(String ddCode, String code, String name, String shortName, String meet, String phone)
            throws JSONException {
        return new JSONObject().put("DDCode", ddCode).put("AirPortCode", code).put("AirPortVal", name)
                .put("ShortName", shortName).put("MeetLocation", meet).put("Telephone", phone);
    }

    static JSONObject find(String name, String key, String value) throws JSONException {
        for (JSONObject row : table(name)) {
            if (row.optString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static Date parse(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    static JSONObject partnerOk(JSONObject data) throws JSONException {
        JSONObject reply = new JSONObject().put("ResultCode", 0).put("ResultFlag", 1).put("ResultMessage", "成功");
        if (data != null) {
            reply.put("Data", data);
        }
        return reply;
    }

    static JSONObject partnerFail(String message) throws JSONException {
        return new JSONObject().put("ResultCode", 1).put("ResultFlag", 0).put("ResultMessage", message);
    }
}
