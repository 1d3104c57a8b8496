/*
 * Exercises the address book, the city and province pickers and the price page against the
 * in-process Backend and MKSearch's place list. setUp places the app in Beijing (city id 1) on the
 * DaijiaApp instance and adds three places, two in 北京市 and one in 上海市, so keyword searches have
 * known results. Screens are built with Robolectric. A result travels back by handing one screen's
 * result intent to the caller's shadow receiveResult. Each test then checks the AddressData, city
 * id or page text that comes out. Tests that need another position overwrite the app's fields or
 * use AppTestSupport.locatedHome.
 */
package com.evmevik.main;

import static com.evmevik.main.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.evmevik.main.activity.AddressDetailActivity;
import com.evmevik.main.activity.CarExamineActivity;
import com.evmevik.main.activity.ChooseCityActivity;
import com.evmevik.main.activity.CityActivity;
import com.evmevik.main.activity.HelpPriceActivity;
import com.evmevik.main.activity.HelpPriceCityActivity;
import com.evmevik.main.activity.MainActivity;
import com.evmevik.main.activity.ProvinceActivity;
import com.evmevik.main.activity.RentActivity;
import com.evmevik.main.activity.UserAddressActivity;
import com.evmevik.main.data.AddressData;
import com.evmevik.main.data.CityData;
import com.evmevik.main.util.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import backend.Backend;

/** The address book, the city and province pickers and the price page. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private PrefsStore prefs;
    /**
     * The running application; its location and city fields are public and read by the screens, so
     * tests set them directly.
     */
    private DaijiaApp app;

    @Before
    public void setUp() throws Exception {
        prefs = AppTestSupport.freshServer();
        app = (DaijiaApp) RuntimeEnvironment.getApplication();
        // A fresh CityData each test keeps a city picked in one test from carrying over. cityID 1
        // with name 北京 and cur_city_id 1 describe the same city.
        app.cityInfo = new CityData();
        app.cityInfo.cityID = 1;
        app.cityInfo.cityName = "北京";
        app.city = "北京市";
        app.address = "北京市东城区东长安街1号";
        app.longitude = 116.405;
        app.latitude = 39.916;
        prefs.putInt("cur_city_id", 1);
        // With the cached service-city list removed, screens must fetch it again; the price test
        // waits for it to reappear.
        prefs.remove("on_service_citys");
        // MKSearch holds its places statically, so they are cleared before the three fixtures are
        // added.
        MKSearch.clearPlaces();
        MKSearch.addPlace(place("国贸大厦", "朝阳区建国门外大街1号", "北京市", 116.459, 39.909));
        MKSearch.addPlace(place("国家图书馆", "海淀区中关村南大街33号", "北京市", 116.325, 39.943));
        MKSearch.addPlace(place("东方明珠", "浦东新区世纪大道1号", "上海市", 121.499, 31.239));
    }

    private static MKPoiInfo place(String name, String address, String city, double lng, double lat) {
        MKPoiInfo info = new MKPoiInfo();
        info.name = name;
        info.address = address;
        info.city = city;
        info.phoneNum = "";
        // GeoPoint takes latitude first, in integer microdegrees: 39.909 becomes about 39909000.
        // The int cast cuts any fraction instead of rounding.
        info.pt = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
        return info;
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The list's row at the position, as laid out on the screen once the list shows it. */
    private static View shown(android.widget.AbsListView list, int position) {
        // setSelection scrolls the position into view and idling lays the list out. getChildAt
        // counts from the first visible row, so the position is converted to a child index. An
        // index outside the laid-out children gives null.
        list.setSelection(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void rentAddressBookSearchesByKeywordAndReturnsThePick() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the rent entry starts RentActivity; started() consumes that intent so the screen
        // is built with its extras.
        AppTestSupport.tap(home.findViewById(R.id.ll_rent));
        RentActivity rent = Robolectric.buildActivity(RentActivity.class, started(home)).setup().get();
        AppTestSupport.tap(rent.findViewById(R.id.ll_rent_address));
        Intent open = started(rent);
        assertEquals(UserAddressActivity.class.getName(), open.getComponent().getClassName());

        UserAddressActivity book = Robolectric.buildActivity(UserAddressActivity.class, open).setup().get();
        assertEquals(app.address, ((TextView) book.findViewById(R.id.current_address_text)).getText().toString());
        ((EditText) book.findViewById(R.id.search_input)).setText("国");
        ListView results = (ListView) book.findViewById(R.id.history_list_view);
        // 国 appears in the names of both Beijing places and not in 东方明珠, giving 2 rows.
        assertEquals(2, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, book.findViewById(R.id.result_container).getVisibility());
        View second = shown(results, 1);
        assertEquals("国家图书馆", ((TextView) second.findViewById(R.id.addr_name)).getText().toString());
        AppTestSupport.tap(second.findViewById(R.id.address_item));

        assertTrue(book.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        AddressData picked = (AddressData) shadowOf(book).getResultIntent().getSerializableExtra("address");
        assertEquals("海淀区中关村南大街33号", picked.address);
        assertEquals(116.325, picked.longitude, 1e-6);
        // The fixtures give places no city id, so cityId 1 matches the app's current city.
        assertEquals(1, picked.cityId);
    }

    @Test
    public void washAddressIsCheckedByEstimateThenGetsADetailLine() throws Exception {
        AppTestSupport.signIn(prefs, "13800000061");
        // With startOrFinish 2, tapping the current address first sends a server request. Only an
        // accepted place opens AddressDetailActivity for a result.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserAddressActivity.class).putExtra("startOrFinish", 2);
        UserAddressActivity book = Robolectric.buildActivity(UserAddressActivity.class, open).setup().get();
        AppTestSupport.tap(book.findViewById(R.id.current_address_text));
        // The detail screen is started from the server's answer, so the test polls for it.
        waitUntil(() -> shadowOf(book).peekNextStartedActivityForResult() != null);
        Intent detailIntent = shadowOf(book).getNextStartedActivityForResult().intent;
        assertEquals(AddressDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        AddressDetailActivity detail = Robolectric.buildActivity(AddressDetailActivity.class, detailIntent).setup().get();
        assertEquals("北京", ((TextView) detail.findViewById(R.id.city_button)).getText().toString());
        assertEquals(app.address, ((TextView) detail.findViewById(R.id.address_prompt)).getText().toString());
        ((EditText) detail.findViewById(R.id.detail_address_edit)).setText(" 3号楼201 ");
        // The typed detail has spaces on both sides; the result carries it trimmed, as 3号楼201.
        AppTestSupport.tap(detail.findViewById(R.id.save_button));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Feeds the detail screen's result to the book as the framework would. The book then
        // finishes, returning the current address together with the detail line.
        shadowOf(book).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(book.isFinishing());
        AddressData address = (AddressData) shadowOf(book).getResultIntent().getSerializableExtra("address");
        assertEquals("3号楼201", address.editDetail);
        assertEquals("北京市", address.city);
        assertEquals(116.405, address.longitude, 1e-9);
    }

    @Test
    public void addressOutsideServiceOrWithStaleSessionIsRefused() throws Exception {
        AppTestSupport.signIn(prefs, "13800000063");
        // Moves the app's position away from the seeded Beijing point. The server answers with the
        // not-in-service toast, and no screen is started.
        app.longitude = 113.264;
        app.latitude = 23.129;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserAddressActivity.class).putExtra("startOrFinish", 2);
        UserAddressActivity book = Robolectric.buildActivity(UserAddressActivity.class, open).setup().get();
        book.findViewById(R.id.current_address_text).performClick();
        waitUntil(() -> "该区域暂未开通服务".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(book).getNextStartedActivity());
        assertFalse(book.isFinishing());

        app.longitude = 116.405;
        app.latitude = 39.916;
        // Back within the served area but with a token the server does not hold, the request fails
        // with the sign-in-again message and again starts nothing.
        prefs.putString("user_token", "stale");
        book.findViewById(R.id.current_address_text).performClick();
        waitUntil(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(book).getNextStartedActivity());
    }

    @Test
    public void searchWithoutMatchOrEmptyTextShowsNoResults() throws Exception {
        UserAddressActivity book = Robolectric.buildActivity(UserAddressActivity.class).setup().get();
        EditText input = (EditText) book.findViewById(R.id.search_input);
        ListView results = (ListView) book.findViewById(R.id.history_list_view);
        input.setText("国贸");
        assertEquals(1, results.getAdapter().getCount());
        input.setText("");
        assertEquals(0, results.getAdapter().getCount());
        // Empty text clears the results, disables the search button and shows the empty view.
        assertFalse(book.findViewById(R.id.button_search).isEnabled());
        assertEquals(View.VISIBLE, book.findViewById(R.id.empty_view).getVisibility());
        // 东方明珠 is among the places but lies in 上海市, so a name match outside the current city
        // yields no rows.
        input.setText("东方明珠");
        assertEquals(0, results.getAdapter().getCount());
    }

    @Test
    public void chooseCityListsServiceCitiesByInitialWithCurrentCityFirst() throws Exception {
        // With app.city and cur_city_id cleared, the position passed to locatedHome is the only
        // source of the current city.
        app.city = "";
        prefs.remove("cur_city_id");
        MainActivity home = AppTestSupport.locatedHome(prefs, 121.47, 31.23, "上海市", "上海市黄浦区南京东路1号");
        AppTestSupport.tap(home.findViewById(R.id.btn_chooseCity));
        Intent open = started(home);
        ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class, open).setup().get();
        ExpandableListView list = (ExpandableListView) choose.findViewById(R.id.cityList);
        // Three groups: 当前城市 first, then the service cities by initial, with S at index 2.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("当前城市", list.getExpandableListAdapter().getGroup(0));
        assertEquals("S", list.getExpandableListAdapter().getGroup(2));

        for (int g = 0; g < 3; g++) {
            list.getExpandableListAdapter().getGroupView(g, true, null, list);
        }
        // Group 1's first child is 北京. Each row is a ViewGroup whose first child is the name text.
        View beijing = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        assertEquals("北京", ((TextView) ((android.view.ViewGroup) beijing).getChildAt(0)).getText().toString());
        // The current city's row: the located 上海市 cut at 市, with the id the shipped city file gives it.
        // The first group's first child: flat position 1.
        View current = shown(list, 1);
        assertEquals("上海", ((TextView) ((android.view.ViewGroup) current).getChildAt(0)).getText().toString());
        // Tapping the row finishes the picker. Once its result is handed to home, app.cityInfo
        // switches to id 321 asynchronously, which is why the test waits.
        AppTestSupport.tap(current);
        assertTrue(choose.isFinishing());
        shadowOf(home).receiveResult(open, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        waitUntil(() -> app.cityInfo.cityID == 321);
        assertEquals("上海", app.cityInfo.cityName);
    }

    @Test
    public void cityWithoutTheShiSuffixIsShownWholeInTheCityListAndOnThePricePage() throws Exception {
        app.city = "";
        // 延边朝鲜族自治州 has no trailing 市, so the current-city row shows the whole name, unlike 上海市
        // shown as 上海.
        MainActivity home = AppTestSupport.locatedHome(prefs, 129.51, 42.89, "延边朝鲜族自治州", "延边朝鲜族自治州延吉市光明街1号");
        AppTestSupport.tap(home.findViewById(R.id.btn_chooseCity));
        ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class, started(home)).setup().get();
        View current = shown((ExpandableListView) choose.findViewById(R.id.cityList), 1);
        assertEquals("延边朝鲜族自治州", ((TextView) ((android.view.ViewGroup) current).getChildAt(0)).getText().toString());

        GridView grid = (GridView) home.getSlideMenu().findViewById(R.id.grid_view);
        // Grid cell 6 opens the price page, which names the located city the same way.
        grid.getAdapter().getView(6, null, grid).performClick();
        HelpPriceActivity price = Robolectric.buildActivity(HelpPriceActivity.class, started(home)).setup().get();
        assertEquals("延边朝鲜族自治州", ((TextView) price.findViewById(R.id.city_name)).getText().toString());
    }

    @Test
    public void examineProvinceThenCityReturnsTheCityId() throws Exception {
        AppTestSupport.signIn(prefs, "13800000064");
        CarExamineActivity examine = Robolectric.buildActivity(CarExamineActivity.class).setup().get();
        AppTestSupport.tap(examine.findViewById(R.id.examine_province));
        // The province picker is started for a result; the recorded intent is used to build it.
        Intent open = shadowOf(examine).getNextStartedActivityForResult().intent;
        assertEquals(ProvinceActivity.class.getName(), open.getComponent().getClassName());

        ProvinceActivity provinces = Robolectric.buildActivity(ProvinceActivity.class, open).setup().get();
        ListView provinceList = (ListView) provinces.findViewById(R.id.province_list);
        waitUntil(() -> provinceList.getAdapter() != null);
        // The server offers two provinces. Row 1 is 上海市, and its id 2 goes to the city list.
        assertEquals(2, provinceList.getAdapter().getCount());
        View shanghai = shown(provinceList, 1);
        assertEquals("上海市", ((TextView) shanghai.findViewById(R.id.province_list_name)).getText().toString());
        AppTestSupport.tap(shanghai.findViewById(R.id.layout_parent));
        Intent cityIntent = shadowOf(provinces).getNextStartedActivityForResult().intent;
        assertEquals(CityActivity.class.getName(), cityIntent.getComponent().getClassName());
        assertEquals(2, cityIntent.getIntExtra("provinceId", 0));

        CityActivity cities = Robolectric.buildActivity(CityActivity.class, cityIntent).setup().get();
        ListView cityList = (ListView) cities.findViewById(R.id.city_listview);
        waitUntil(() -> cityList.getAdapter() != null);
        // That province has one service city. Picking it returns RESULT_OK with the city's id.
        assertEquals(1, cityList.getAdapter().getCount());
        AppTestSupport.tap(shown(cityList, 0).findViewById(R.id.address_item));
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());

        // Given the city result, the province screen finishes and passes the city id, 321, on in
        // its own result.
        shadowOf(provinces).receiveResult(cityIntent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertTrue(provinces.isFinishing());
        assertEquals(321, shadowOf(provinces).getResultIntent().getIntExtra("cityId", 0));
    }

    @Test
    public void examineListsStayEmptyForProvinceWithoutServiceOrStaleSession() throws Exception {
        AppTestSupport.signIn(prefs, "13800000065");
        CityActivity cities = Robolectric.buildActivity(CityActivity.class, new Intent().putExtra("provinceId", 3)).setup().get();
        // Province 3 has no service city on the server. The test waits for the loading dialog to
        // close, the sign the request is over, and the list never got an adapter.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ListView) cities.findViewById(R.id.city_listview)).getAdapter());

        // With a token the server does not hold, the province request fails and that list also
        // stays without an adapter.
        prefs.putString("user_token", "stale");
        ProvinceActivity provinces = Robolectric.buildActivity(ProvinceActivity.class).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ListView) provinces.findViewById(R.id.province_list)).getAdapter());
    }

    @Test
    public void pricePageFromMenuShowsCityPricesAndSwitchesCity() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) home.getSlideMenu().findViewById(R.id.grid_view);
        grid.getAdapter().getView(6, null, grid).performClick();
        Intent open = started(home);
        assertEquals(HelpPriceActivity.class.getName(), open.getComponent().getClassName());

        HelpPriceActivity price = Robolectric.buildActivity(HelpPriceActivity.class, open).setup().get();
        assertEquals("北京", ((TextView) price.findViewById(R.id.city_name)).getText().toString());
        WebView web = (WebView) price.findViewById(R.id.content);
        // The web view receives HTML built from the price reply. The shadow records the last
        // loadDataWithBaseURL call and is null until the first load.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("酒后代驾价格"));
        // 33元 and 150元 are the figures the backend holds for Beijing.
        assertTrue(page.contains("33元"));
        assertTrue(page.contains("代年检服务价格"));
        assertTrue(page.contains("150元"));

        // The city picker lists on_service_citys from prefs. setUp removed it, so the test waits
        // until the price page has fetched it again.
        waitUntil(() -> !prefs.getString("on_service_citys").isEmpty());
        AppTestSupport.tap(price.findViewById(R.id.change_city));
        Intent pick = shadowOf(price).getNextStartedActivityForResult().intent;
        assertEquals(HelpPriceCityActivity.class.getName(), pick.getComponent().getClassName());
        HelpPriceCityActivity cities = Robolectric.buildActivity(HelpPriceCityActivity.class, pick).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.cities);
        // Two service cities are listed; row 1 is 上海.
        assertEquals(2, list.getAdapter().getCount());
        AppTestSupport.tap(shown(list, 1));
        assertTrue(cities.isFinishing());
        // 上海's price is changed on the server only after the pick, so finding 180元 proves the page
        // was loaded again for the new city.
        synchronized (Backend.class) {
            Backend.store().city(321).put("examine_price", 180);
        }
        shadowOf(price).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("上海", ((TextView) price.findViewById(R.id.city_name)).getText().toString());
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("180元"));
    }

    @Test
    public void pricePageWithoutALocatedCityShowsShanghaisPrices() throws Exception {
        // With app.city empty the page falls back to 上海, city 321. Its price is set to 180 first
        // so the page text must come from that city's data.
        app.city = "";
        synchronized (Backend.class) {
            Backend.store().city(321).put("examine_price", 180);
        }
        HelpPriceActivity price = Robolectric.buildActivity(HelpPriceActivity.class).setup().get();
        assertEquals("上海", ((TextView) price.findViewById(R.id.city_name)).getText().toString());
        WebView web = (WebView) price.findViewById(R.id.content);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("180元"));
    }
}
