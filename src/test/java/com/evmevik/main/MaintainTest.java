package com.evmevik.main;

import static com.evmevik.main.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmevik.main.activity.CarCareActivity;
import com.evmevik.main.activity.CarEnginesActivity;
import com.evmevik.main.activity.CarMaintainActivity;
import com.evmevik.main.activity.CarMaintainBrandActivity;
import com.evmevik.main.activity.CarMaintainNumInfoActivity;
import com.evmevik.main.activity.CarTypeActivity;
import com.evmevik.main.activity.CarYearActivity;
import com.evmevik.main.activity.MainActivity;
import com.evmevik.main.data.CarMaintainAddData;
import com.evmevik.main.util.PrefsStore;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Maintenance: the chain that adds a car, its box and shops; car care prices. */
@RunWith(RobolectricTestRunner.class)
public class MaintainTest {
    private PrefsStore prefs;
    private DaijiaApp app;

    @Before
    public void setUp() throws Exception {
        prefs = AppTestSupport.freshServer();
        app = (DaijiaApp) RuntimeEnvironment.getApplication();
        // The located service city (Beijing, as the server's city list has it).
        app.cityInfo.cityID = 1;
        app.cityInfo.cityName = "北京市";
        app.longitude = 116.41;
        app.latitude = 39.92;
    }

    private MainActivity home() throws Exception {
        AppTestSupport.signIn(prefs, "13800000026");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> "13800000026".equals(app.userInfo.phone_number));
        return home;
    }

    /** Taps row i of a list the way its screen listens: on the row or on the list. */
    private static void tap(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            list.performItemClick(row, i, list.getAdapter().getItemId(i));
        }
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(type, open).setup().get();
    }

    @Test
    public void maintainChainAddsCarThenShowsItsBoxAndShops() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.ll_maintain).performClick();
        org.robolectric.android.controller.ActivityController<CarMaintainActivity> maintainScreen = Robolectric
                .buildActivity(CarMaintainActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        CarMaintainActivity maintain = maintainScreen.get();
        maintain.findViewById(R.id.car_layout).performClick();
        Intent brandIntent = shadowOf(maintain).getNextStartedActivity();
        CarMaintainBrandActivity brands = Robolectric.buildActivity(CarMaintainBrandActivity.class, brandIntent).setup().get();
        final ListView open = (ListView) brands.findViewById(R.id.maintain_brand_list);
        waitUntil(() -> open.getAdapter() != null && open.getAdapter().getCount() == 5);
        tap(open, 3);
        CarTypeActivity types = next(brands, CarTypeActivity.class);
        final ListView models = (ListView) types.findViewById(R.id.car_model_list);
        waitUntil(() -> models.getAdapter() != null && models.getAdapter().getCount() == 2);
        tap(models, 0);
        CarYearActivity years = next(types, CarYearActivity.class);
        final ListView yearList = (ListView) years.findViewById(R.id.list);
        waitUntil(() -> yearList.getAdapter() != null && yearList.getAdapter().getCount() == 3);
        tap(yearList, 2);
        CarEnginesActivity engines = next(years, CarEnginesActivity.class);
        final ListView engineList = (ListView) engines.findViewById(R.id.car_engine_list);
        waitUntil(() -> engineList.getAdapter() != null && engineList.getAdapter().getCount() == 2);
        tap(engineList, 1);
        CarMaintainNumInfoActivity info = next(engines, CarMaintainNumInfoActivity.class);
        assertEquals("大众大众帕萨特", ((TextView) info.findViewById(R.id.car_brand)).getText().toString());
        info.findViewById(R.id.car_maintain_addinfo_buytime).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.car_maintain_selectbuytime_confirm).performClick();
        ((EditText) info.findViewById(R.id.car_maintain_addinfo_distance_edit)).setText("12000");
        info.findViewById(R.id.car_maintain_addinfo_submit).performClick();
        waitUntil(() -> info.isFinishing());
        CarMaintainAddData car = (CarMaintainAddData) shadowOf(info).getResultIntent().getSerializableExtra("carMaintainAdd");
        assertEquals(2014, car.year);
        assertEquals("2.0T", car.engines);
        synchronized (Backend.class) {
            JSONArray cars = Backend.store().usersByMobile.get("13800000026").getJSONArray("maintain_list");
            assertEquals(1, cars.length());
            assertEquals("12000", cars.getJSONObject(0).getString("driver_distance"));
        }

        // Back on the maintenance home: the car's big box (12000 km) and the shops serving its brand.
        shadowOf(maintain).receiveResult(brandIntent, Activity.RESULT_OK, shadowOf(info).getResultIntent());
        maintainScreen.pause().resume();
        final TextView box = (TextView) maintain.findViewById(R.id.box_name);
        final ListView shops = (ListView) maintain.findViewById(R.id.shop_list);
        waitUntil(() -> "大保养".equals(box.getText().toString()) && shops.getAdapter() != null);
        assertEquals(2, shops.getAdapter().getCount());
    }

    @Test
    public void carCarePriceAddsDriverFeeWhenChecked() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.ll_car_care).performClick();
        CarCareActivity care = next(home, CarCareActivity.class);
        final TextView price = (TextView) care.findViewById(R.id.total_price_view);
        waitUntil(() -> "￥300".equals(price.getText().toString()));
        ((android.widget.CheckBox) care.findViewById(R.id.care_driver_fee)).setChecked(true);
        assertEquals("￥350", price.getText().toString());
    }

    @Test
    public void maintainCarNeedsBuyTimeAndMileage() throws Exception {
        AppTestSupport.signIn(prefs, "13800000026");
        CarMaintainNumInfoActivity info = Robolectric.buildActivity(CarMaintainNumInfoActivity.class).setup().get();
        info.findViewById(R.id.car_maintain_addinfo_submit).performClick();
        assertEquals("请选择购车时间！", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.car_maintain_addinfo_buytime).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.car_maintain_selectbuytime_confirm).performClick();
        info.findViewById(R.id.car_maintain_addinfo_submit).performClick();
        assertEquals("请输入行驶里程！", ShadowToast.getTextOfLatestToast());
        assertTrue(!info.isFinishing());
    }
}
