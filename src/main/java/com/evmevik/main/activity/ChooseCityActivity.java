/*
 * Builds an expandable, grouped city picker from the JSON array string stored in prefs under
 * on_service_citys. loadUserInfo parses each object into a CityData, drops the entry named "全国",
 * and then walks the cities in order. It sorts them into two parallel lists, cityInitials and
 * cityGroups, so that index i of one is the heading for index i of the other. When app.city is
 * set, a one-entry "当前城市" group is put in front of both lists. bindCityList then attaches the
 * adapter, expands every group and installs NoGroupClickListener.
 */
package com.evmevik.main.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.evmevik.main.R;
import com.evmevik.main.data.CityData;
import com.evmevik.main.db.CityDbHelper;
import com.evmevik.main.util.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 城市选择
 **/
public class ChooseCityActivity extends BaseActivity {

    /**
     * 城市列表
     **/
    List cityGroups;

    /**
     * 分组首字母
     **/
    List cityInitials;

    /**
     * 城市名称ListView
     **/
    private ExpandableListView cityListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_list);

        // Bound before loadUserInfo, which ends by calling bindCityList on this view.
        cityListView = (ExpandableListView) findViewById(R.id.cityList);

        loadUserInfo();
    }


    /**
     * 加载城市列表信息
     */
    private void loadUserInfo() {

        // 城市信息
        String json = prefs.getString("on_service_citys");
        // Stays empty when the stored string is empty or parsing fails at once; then no groups are
        // built.
        List cityData = new ArrayList();
        if (!TextUtil.isEmpty(json)) {
            JSONObject obj = null;
            JSONArray array;
            try {
                // A JSONException at any point ends the whole loop. Cities added before it remain
                // in cityData, and later ones are skipped.
                array = new JSONArray(json);
                int count = array.length();

                CityData item;
                for (int i = 0; i < count; i++) {
                    // Each element is read as a JSONObject and turned into a new CityData.
                    obj = (JSONObject) array.get(i);
                    item = new CityData();

                    if (obj.has("cityID")) {
                        // Each has() check copies a key only when present, so a missing key leaves
                        // that CityData field unset. getInt accepts numbers or numeric strings and
                        // throws JSONException for anything else.
                        item.cityID = obj.getInt("cityID");
                    }
                    if (obj.has("cityName")) {
                        item.cityName = obj.getString("cityName");
                    }
                    if (obj.has("firstName")) {
                        item.firstName = obj.getString("firstName");
                    }
                    if (obj.has("maintainOpen")) {
                        item.maintainOpen = obj.getInt("maintainOpen");
                    }

                    if (obj.has("repairOpen")) {
                        item.repairOpen = obj.getInt("repairOpen");
                    }
                    if (obj.has("rentOpen")) {
                        item.rentOpen = obj.getInt("rentOpen");
                    }
                    if (obj.has("halfrentOpen")) {
                        item.halfrentOpen = obj.getInt("halfrentOpen");
                    }
                    if (obj.has("planeOpen")) {
                        item.planeOpen = obj.getInt("planeOpen");
                    }
                    if (obj.has("examineOpen")) {
                        item.examineOpen = obj.getInt("examineOpen");
                    }
                    if (obj.has("familyOpen")) {
                        item.familyOpen = obj.getInt("familyOpen");
                    }

                    // Price fields are read as ints, so a fractional value in the JSON is cut down
                    // to its whole part by getInt.
                    if (obj.has("maintainPrice")) {
                        item.maintainPrice = obj.getInt("maintainPrice");
                    }
                    if (obj.has("repairPrice")) {
                        item.repairPrice = obj.getInt("repairPrice");
                    }
                    if (obj.has("halfrepairPrice")) {
                        item.halfrepairPrice = obj.getInt("halfrepairPrice");
                    }
                    if (obj.has("examinePrice")) {
                        item.examinePrice = obj.getInt("examinePrice");
                    }
                    if (obj.has("rentPrice")) {
                        item.rentPrice = obj.getInt("rentPrice");
                    }
                    if (obj.has("halfRentPrice")) {
                        item.halfRentPrice = obj.getInt("halfRentPrice");
                    }
                    if (obj.has("planePrice")) {
                        item.planePrice = obj.getInt("planePrice");
                    }
                    if (obj.has("washOpen")) {
                        item.washOpen = obj.getInt("washOpen");
                    }
                    if (obj.has("washPrice")) {
                        item.washPrice = obj.getInt("washPrice");
                    }
                    if (obj.has("waxPrice")) {
                        item.waxPrice = obj.getInt("waxPrice");
                    }
                    // washArea and washRange are copied as strings, unlike the numeric open, price
                    // and update fields.
                    if (obj.has("washArea")) {
                        item.washArea = obj.getString("washArea");
                    }
                    if (obj.has("washRange")) {
                        item.washRange = obj.getString("washRange");
                    }
                    if (obj.has("roadOpen")) {
                        item.roadOpen = obj.getInt("roadOpen");
                    }
                    if (obj.has("electricPrice")) {
                        item.electricPrice = obj.getInt("electricPrice");
                    }
                    if (obj.has("tirePrice")) {
                        item.tirePrice = obj.getInt("tirePrice");
                    }
                    if (obj.has("drivingUpdate")) {
                        item.drivingUpdate = obj.getInt("drivingUpdate");
                    }
                    if (obj.has("maintainUpdate")) {
                        item.maintainUpdate = obj.getInt("maintainUpdate");
                    }
                    if (obj.has("repairUpdate")) {
                        item.repairUpdate = obj.getInt("repairUpdate");
                    }
                    if (obj.has("examineUpdate")) {
                        item.examineUpdate = obj.getInt("examineUpdate");
                    }
                    if (obj.has("rentUpdate")) {
                        item.rentUpdate = obj.getInt("rentUpdate");
                    }
                    if (obj.has("halfrentUpdate")) {
                        item.halfrentUpdate = obj.getInt("halfrentUpdate");
                    }
                    if (obj.has("planeUpdate")) {
                        item.planeUpdate = obj.getInt("planeUpdate");
                    }
                    if (obj.has("washUpdate")) {
                        item.washUpdate = obj.getInt("washUpdate");
                    }
                    if (obj.has("roadUpdate")) {
                        item.roadUpdate = obj.getInt("roadUpdate");
                    }
                    if (obj.has("otherUpdate")) {
                        item.otherUpdate = obj.getInt("otherUpdate");
                    }
                    // The UpdateContent keys are read as strings, one for each service that also
                    // has an integer Update key.
                    if (obj.has("drivingUpdateContent")) {
                        item.drivingUpdateContent = obj.getString("drivingUpdateContent");
                    }
                    if (obj.has("maintainUpdateContent")) {
                        item.maintainUpdateContent = obj.getString("maintainUpdateContent");
                    }
                    if (obj.has("repairUpdateContent")) {
                        item.repairUpdateContent = obj.getString("repairUpdateContent");
                    }
                    if (obj.has("examineUpdateContent")) {
                        item.examineUpdateContent = obj.getString("examineUpdateContent");
                    }
                    if (obj.has("rentUpdateContent")) {
                        item.rentUpdateContent = obj.getString("rentUpdateContent");
                    }
                    if (obj.has("halfrentUpdateContent")) {
                        item.halfrentUpdateContent = obj.getString("halfrentUpdateContent");
                    }
                    if (obj.has("planeUpdateContent")) {
                        item.planeUpdateContent = obj.getString("planeUpdateContent");
                    }
                    if (obj.has("washUpdateContent")) {
                        item.washUpdateContent = obj.getString("washUpdateContent");
                    }
                    if (obj.has("roadUpdateContent")) {
                        item.roadUpdateContent = obj.getString("roadUpdateContent");
                    }
                    if (obj.has("otherUpdateContent")) {
                        item.otherUpdateContent = obj.getString("otherUpdateContent");
                    }
                    if (obj.has("carmaintainOpen")) {
                        item.carmaintainOpen = obj.getInt("carmaintainOpen");
                    }
                    if (obj.has("paintOpen")) {
                        item.paintOpen = obj.getInt("paintOpen");
                    }
                    if (obj.has("carcareOpen")) {
                        item.carcareOpen = obj.getInt("carcareOpen");
                    }
                    if (obj.has("paintUpdate")) {
                        item.paintUpdate = obj.getInt("paintUpdate");
                    }
                    if (obj.has("carcareUpdate")) {
                        item.carcareUpdate = obj.getInt("carcareUpdate");
                    }
                    if (obj.has("paintUpdateContent")) {
                        item.paintUpdateContent = obj.getString("paintUpdateContent");
                    }
                    if (obj.has("carcareUpdateContent")) {
                        item.carcareUpdateContent = obj.getString("carcareUpdateContent");
                    }

                    // The newrent prices follow the same rule: copied only when present, as ints.
                    if (obj.has("newrentInCityPrice")) {
                        item.newrentInCityPrice = obj.getInt("newrentInCityPrice");
                    }

                    if (obj.has("newrentInCityHalfPrice")) {
                        item.newrentInCityHalfPrice = obj.getInt("newrentInCityHalfPrice");
                    }

                    if (obj.has("newrentOutCityPrice")) {
                        item.newrentOutCityPrice = obj.getInt("newrentOutCityPrice");
                    }


                    if (obj.has("newrentOutCityHalfPrice")) {
                        item.newrentOutCityHalfPrice = obj.getInt("newrentOutCityHalfPrice");
                    }

                    if (obj.has("newrentOpen")) {
                        item.newrentOpen = obj.getInt("newrentOpen");
                    }

                    if (obj.has("newrentUpdate")) {
                        item.newrentUpdate = obj.getInt("newrentUpdate");
                    }

                    if (obj.has("newrentUpdateContent")) {
                        item.newrentUpdateContent = obj.getString("newrentUpdateContent");
                    }

                    if (obj.has("newexamineOpen")) {
                        item.newexamineOpen = obj.getInt("newexamineOpen");
                    }

                    if (obj.has("newexamineUpdate")) {
                        item.newexamineUpdate = obj.getInt("newexamineUpdate");
                    }

                    if (obj.has("newexamineUpdateContent")) {
                        item.newexamineUpdateContent = obj.getString("newexamineUpdateContent");
                    }

                    //全国过滤
                    if (!item.cityName.equals("全国")) {
                        cityData.add(item);
                    }
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            }

        }

        // Both lists are created fresh here, so their indexes line up from the start.
        cityGroups = new ArrayList();
        cityInitials = new ArrayList();

        // 城市列表分组
        List group = new ArrayList();
        // Expects cities ordered by firstName. A city whose initial was already seen joins
        // whichever group is open at that moment. For example, initials A, A, B give [A, B] with
        // [[A, A], [B]], but A, B, A give [A, B] with [[A], [B, A]].
        int count = cityData.size();

        CityData item;
        for (int i = 0; i < count; i++) {
            item = (CityData) cityData.get(i);

            if (Collections.frequency(cityInitials, item.firstName) > 0) {
                group.add(item);
            } else {
                // A new initial closes the open group first. The first city has no earlier group
                // to close.
                if (cityInitials.size() > 0) {
                    cityGroups.add(group);
                }

                // The initial and its new group are added at the same step, keeping index i of
                // cityInitials matched to index i of cityGroups.
                cityInitials.add(item.firstName);

                group = new ArrayList();
                group.add(item);
            }
        }

        // Stores the last open group. With no cities nothing is added, so both lists stay empty.
        if (cityInitials.size() > 0) {
            cityGroups.add(group);
        }

        List currentGroup = new ArrayList();
        CityData currentItem = new CityData();
        if (!TextUtil.isEmpty(app.city)) {
            // The city name passes through cityPrefix, and its region id comes from the city
            // database helper.
            String cityName = TextUtil.cityPrefix(app.city);
            currentItem.cityID = CityDbHelper.getInstance(this).getRegionId(cityName);
            currentItem.cityName = cityName;
            // Both inserts use index 0, so the lists stay aligned. For example, [B, S] becomes
            // ["当前城市", B, S], with the current-city group first.
            cityInitials.add(0, "当前城市");
            currentGroup.add(currentItem);
            cityGroups.add(0, currentGroup);
        }
        bindCityList();
    }

    private void bindCityList() {
        // The adapter is built from this activity, which holds cityGroups and cityInitials.
        CityExpandableAdapter adapter = new CityExpandableAdapter(this);
        cityListView.setAdapter(adapter);
        // A cache colour hint of 0 is fully transparent.
        cityListView.setCacheColorHint(0);

        // Read once, before any group is expanded, while getCount equals the number of groups.
        // Reading it inside the loop would return a growing count as groups open.
        int groupCount = cityListView.getCount();
        for (int i = 0; i < groupCount; i++)
            cityListView.expandGroup(i);
        // Set after every group has been expanded.
        cityListView.setOnGroupClickListener(new NoGroupClickListener(this));
    }
}
