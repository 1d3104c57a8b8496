/*
 * Matches a located city name against the service-city list stored as JSON in preferences, then
 * records the outcome in both preferences and the app object. The stored array is parsed into
 * CityData records, the first record whose name appears inside cityName is chosen, and its id is
 * saved under cur_city_id. The returned flag and the stored out_drive_service value are both true
 * only when no city matched.
 */
package com.evmevik.main.util;

import com.evmevik.main.DaijiaApp;
import com.evmevik.main.data.CityData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityLoader {
    /**
     * cityName must not be null; an empty list, an absent key or a list that fails to parse yields
     * no records, so the result is true and both app cities are cleared.
     */
    public static boolean resolveServiceCity(String cityName, PrefsStore db, DaijiaApp app) {
        String cityList = db.getString("on_service_citys");
        boolean found;
        List<CityData> cityDataList = new ArrayList<CityData>();
        if (!TextUtil.isEmpty(cityList)) {
            try {
                // A JSONException, such as from a missing key, is logged and skips that entry. Other
                // cities are kept and still matched.
                JSONArray jsonArray = new JSONArray(cityList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    CityData cityData = new CityData();
                    cityData.cityID = object.getInt("cityID");
                    cityData.cityName = object.getString("cityName");
                    cityData.firstName = object.getString("firstName");

                    cityData.maintainOpen = object.getInt("maintainOpen");
                    cityData.repairOpen = object.getInt("repairOpen");
                    cityData.rentOpen = object.getInt("rentOpen");
                    cityData.halfrentOpen = object.getInt("halfrentOpen");
                    cityData.planeOpen = object.getInt("planeOpen");
                    cityData.examineOpen = object.getInt("examineOpen");
                    cityData.familyOpen = object.getInt("familyOpen");
                    cityData.maintainPrice = object.getInt("maintainPrice");
                    cityData.repairPrice = object.getInt("repairPrice");
                    cityData.halfrepairPrice = object.getInt("halfrepairPrice");
                    cityData.examinePrice = object.getInt("examinePrice");
                    cityData.rentPrice = object.getInt("rentPrice");
                    cityData.halfRentPrice = object.getInt("halfRentPrice");
                    cityData.planePrice = object.getInt("planePrice");         //价格

                    cityDataList.add(cityData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                // Reached when the whole string is not a JSON array; no cities are loaded, so the
                // call reports no match.
                e.printStackTrace();
            }
        }

        // found stays true until a match clears it, so it ends up meaning that no service city was
        // found.
        found = true;
        for (CityData c : cityDataList) {
            // Substring test, so a located 上海市 matches a stored 上海; a stored empty name would
            // match any input, and list order decides which of several matches wins.
            if (cityName.indexOf(c.cityName) >= 0) {
                db.putInt("cur_city_id", c.cityID);
                // Both fields point to the same CityData object.
                app.currentCity = c;
                app.locationCity = c;

                found = false;
                break;
            }
        }

        // Clearing both keeps no city from an earlier call once the location falls outside every
        // listed city.
        if (found) {
            app.currentCity = null;
            app.locationCity = null;
        }
        // Written on both paths, overwriting whatever an earlier call stored.
        db.putBoolean("out_drive_service", found);

        return found;
    }

}
