/*
 * Names 210 layouts with int constants that start at 2130903040 and rise by exactly one per field
 * in declaration order, so a field's value is that base plus its zero-based position. Fields are
 * sorted by character code, which puts a digit before an underscore and an underscore before
 * lowercase letters. Since the values are compile-time constants inlined into callers, inserting a
 * name mid-list while keeping the one-step pattern renumbers every later field, and classes
 * already compiled keep the old numbers until rebuilt.
 */
package com.evmevik.main;

public final class R$layout {
    /**
     * actionbar is position 0, so it takes the base value 2130903040 itself, and actionbar_item
     * follows at 2130903041 because a shorter prefix sorts first.
     */
    public static final int actionbar = 2130903040;
    public static final int actionbar_item = 2130903041;
    /**
     * The activity_ block is the largest: 103 fields from activity_add_clean at 2130903042 to
     * activity_welcome at 2130903144.
     */
    public static final int activity_add_clean = 2130903042;
    public static final int activity_add_maintain = 2130903043;
    public static final int activity_add_paint = 2130903044;
    public static final int activity_add_park = 2130903045;
    /**
     * activity_address_detail comes after activity_add_park because '_' (0x5F) sorts before 'r'.
     */
    public static final int activity_address_detail = 2130903046;
    public static final int activity_browser = 2130903047;
    public static final int activity_buy_proof = 2130903048;
    public static final int activity_car_brand = 2130903049;
    public static final int activity_car_care = 2130903050;
    public static final int activity_car_examine = 2130903051;
    public static final int activity_car_insurance = 2130903052;
    public static final int activity_car_maintain = 2130903053;
    /**
     * activity_car_maintainlist takes the slot right after activity_car_maintain, 2130903053 + 1,
     * because a prefix sorts before any longer name.
     */
    public static final int activity_car_maintainlist = 2130903054;
    public static final int activity_car_paint = 2130903055;
    public static final int activity_car_shop = 2130903056;
    /**
     * activity_carengines at 2130903057 follows activity_car_shop rather than preceding
     * activity_car_brand, since 'e' sorts after '_'; the same rule orders activity_carmain_brand
     * before activity_carmaintain_numinfo.
     */
    public static final int activity_carengines = 2130903057;
    public static final int activity_carmain_brand = 2130903058;
    public static final int activity_carmaintain_numinfo = 2130903059;
    public static final int activity_carnum_information = 2130903060;
    public static final int activity_carshop_info = 2130903061;
    public static final int activity_cartype = 2130903062;
    /**
     * activity_carwash (2130903063) and activity_caryear (2130903064) come after activity_cartype
     * since 'w' and 'y' follow 't'; the car run spans activity_car_brand at 2130903049 to
     * activity_caryear.
     */
    public static final int activity_carwash = 2130903063;
    public static final int activity_caryear = 2130903064;
    public static final int activity_charge_detail = 2130903065;
    public static final int activity_choose_city = 2130903066;
    public static final int activity_choose_driver = 2130903067;
    public static final int activity_choose_maintain_plan = 2130903068;
    public static final int activity_choose_worker = 2130903069;
    public static final int activity_city = 2130903070;
    public static final int activity_confirm_maintain = 2130903071;
    public static final int activity_confirm_paint_shop = 2130903072;
    public static final int activity_driver = 2130903073;
    public static final int activity_driver_info = 2130903074;
    public static final int activity_examine = 2130903075;
    /**
     * The activity_help_ fields run from 2130903078 to 2130903083, with activity_help_price_city
     * right after activity_help_price because the shorter prefix sorts first.
     */
    public static final int activity_family = 2130903076;
    public static final int activity_half_rent = 2130903077;
    public static final int activity_help_about = 2130903078;
    public static final int activity_help_agreement = 2130903079;
    public static final int activity_help_price = 2130903080;
    public static final int activity_help_price_city = 2130903081;
    public static final int activity_help_question = 2130903082;
    public static final int activity_help_suggestion = 2130903083;
    /**
     * activity_innvoice_history sorts before activity_invoice because the third letter of the
     * suffix, 'n', precedes 'v'.
     */
    public static final int activity_innvoice_history = 2130903084;
    public static final int activity_invoice = 2130903085;
    public static final int activity_invoice_choose = 2130903086;
    public static final int activity_invoice_info = 2130903087;
    public static final int activity_job_selection = 2130903088;
    public static final int activity_licenseplate = 2130903089;
    /**
     * activity_main sits at position 50, giving 2130903040 + 50 = 2130903090; the same sum checks
     * any field from its declaration position.
     */
    public static final int activity_main = 2130903090;
    public static final int activity_maintain_invoice_title = 2130903091;
    public static final int activity_meibo_area = 2130903092;
    public static final int activity_menu = 2130903093;
    public static final int activity_message_detail = 2130903094;
    public static final int activity_message_notice = 2130903095;
    public static final int activity_more = 2130903096;
    public static final int activity_myinfo = 2130903097;
    public static final int activity_myorder_detail = 2130903098;
    public static final int activity_navigation_drawer_empty = 2130903099;
    public static final int activity_order_comment = 2130903100;
    public static final int activity_order_driver = 2130903101;
    public static final int activity_order_info = 2130903102;
    public static final int activity_order_pay = 2130903103;
    public static final int activity_paint_intro = 2130903104;
    public static final int activity_park = 2130903105;
    public static final int activity_park_info = 2130903106;
    public static final int activity_park_list = 2130903107;
    public static final int activity_pickplane = 2130903108;
    public static final int activity_province = 2130903109;
    public static final int activity_pump_pit = 2130903110;
    public static final int activity_rent = 2130903111;
    public static final int activity_repair_maintian = 2130903112;
    public static final int activity_sendplane = 2130903113;
    public static final int activity_service_about = 2130903114;
    public static final int activity_shake_order = 2130903115;
    /**
     * activity_singlepane_empty precedes activity_slidemenu because 'i' sorts before 'l'.
     */
    public static final int activity_singlepane_empty = 2130903116;
    public static final int activity_slidemenu = 2130903117;
    public static final int activity_terminal = 2130903118;
    public static final int activity_transport = 2130903119;
    public static final int activity_user_address = 2130903120;
    /**
     * The user_balance entries show prefix ordering: activity_user_balance at 2130903121 is
     * followed by its _detailt, _recharge and _recharge_info extensions at 2130903122 to
     * 2130903124.
     */
    public static final int activity_user_balance = 2130903121;
    public static final int activity_user_balance_detailt = 2130903122;
    public static final int activity_user_balance_recharge = 2130903123;
    public static final int activity_user_balance_recharge_info = 2130903124;
    public static final int activity_user_coupon = 2130903125;
    public static final int activity_user_coupon_active = 2130903126;
    public static final int activity_user_coupon_exchange = 2130903127;
    public static final int activity_user_coupon_register = 2130903128;
    public static final int activity_user_exchange_detail = 2130903129;
    public static final int activity_user_level = 2130903130;
    public static final int activity_user_level_change = 2130903131;
    public static final int activity_user_order = 2130903132;
    /**
     * activity_user_order at 2130903132 is followed by _book_detail and then _detail, since 'b'
     * sorts before 'd'.
     */
    public static final int activity_user_order_book_detail = 2130903133;
    public static final int activity_user_order_detail = 2130903134;
    public static final int activity_user_register = 2130903135;
    public static final int activity_user_register_change = 2130903136;
    public static final int activity_user_score = 2130903137;
    public static final int activity_user_score_exchange = 2130903138;
    public static final int activity_user_share_menu = 2130903139;
    public static final int activity_user_share_rule = 2130903140;
    public static final int activity_user_wallet = 2130903141;
    public static final int activity_waitfor_pay = 2130903142;
    public static final int activity_wash_intro = 2130903143;
    /**
     * activity_welcome closes the activity_ block; the dialog_ fields continue the count without a
     * gap at 2130903145.
     */
    public static final int activity_welcome = 2130903144;
    public static final int dialog_alert_lay = 2130903145;
    public static final int dialog_order_sub = 2130903146;
    public static final int dialog_recorder = 2130903147;
    public static final int dialog_time = 2130903148;
    /**
     * drawer_list_item at 2130903149 follows the dialog_ fields because "dr" sorts after "di", and
     * image_details then takes 2130903150.
     */
    public static final int drawer_list_item = 2130903149;
    public static final int image_details = 2130903150;
    /**
     * The three item_ fields take 2130903151 to 2130903153, directly after image_details, since
     * "im" sorts before "it".
     */
    public static final int item_driving_price = 2130903151;
    public static final int item_plane_price = 2130903152;
    public static final int item_rent_back = 2130903153;
    /**
     * layout_primary_menu, pay_result and slide_view_menu_item are the only ungrouped fields
     * between item_ and tb_munion_, at 2130903154 to 2130903156.
     */
    public static final int layout_primary_menu = 2130903154;
    public static final int pay_result = 2130903155;
    public static final int slide_view_menu_item = 2130903156;
    /**
     * tb_munion_aditem precedes tb_munion_adview because 'i' sorts before 'v', giving 2130903157
     * and 2130903158.
     */
    public static final int tb_munion_aditem = 2130903157;
    public static final int tb_munion_adview = 2130903158;
    /**
     * The umeng_ group runs from 2130903159 to 2130903169; umeng_update_dialog comes last because
     * "update" sorts after "common" and "example".
     */
    public static final int umeng_common_download_notification = 2130903159;
    public static final int umeng_example_about_update = 2130903160;
    public static final int umeng_example_auto_update = 2130903161;
    public static final int umeng_example_home_dashboard_fragment = 2130903162;
    public static final int umeng_example_manual_update = 2130903163;
    public static final int umeng_example_silent_update = 2130903164;
    public static final int umeng_example_tab_indicator = 2130903165;
    public static final int umeng_example_update_main = 2130903166;
    public static final int umeng_example_update_process = 2130903167;
    public static final int umeng_example_update_setting = 2130903168;
    public static final int umeng_update_dialog = 2130903169;
    /**
     * The view_ block holds 75 fields, 2130903170 through 2130903244, from view_address_item to
     * view_worker_choice.
     */
    public static final int view_address_item = 2130903170;
    public static final int view_advert_item = 2130903171;
    public static final int view_brand_group = 2130903172;
    public static final int view_brand_item = 2130903173;
    public static final int view_call_driver = 2130903174;
    public static final int view_car_add = 2130903175;
    public static final int view_car_maintain = 2130903176;
    public static final int view_carinfor_item = 2130903177;
    public static final int view_check_photo = 2130903178;
    public static final int view_choose = 2130903179;
    /**
     * view_choose at 2130903179 is followed by its longer forms _datetime, _driver and _list_item,
     * ordered by their first differing letter.
     */
    public static final int view_choose_datetime = 2130903180;
    public static final int view_choose_driver = 2130903181;
    public static final int view_choose_list_item = 2130903182;
    public static final int view_city_item = 2130903183;
    public static final int view_clean_history_item = 2130903184;
    public static final int view_coupon_child = 2130903185;
    public static final int view_coupon_group = 2130903186;
    public static final int view_custom_open = 2130903187;
    public static final int view_driver_bottom = 2130903188;
    public static final int view_driver_choice = 2130903189;
    public static final int view_driver_comment = 2130903190;
    public static final int view_driver_open = 2130903191;
    public static final int view_driver_pager = 2130903192;
    public static final int view_empty_item = 2130903193;
    public static final int view_examine_caryear_change = 2130903194;
    public static final int view_examine_item = 2130903195;
    public static final int view_examine_notice = 2130903196;
    public static final int view_examine_open = 2130903197;
    public static final int view_exchange_coupon = 2130903198;
    public static final int view_fastaddpopu = 2130903199;
    public static final int view_gridview_item = 2130903200;
    public static final int view_have_coupon = 2130903201;
    public static final int view_help_question = 2130903202;
    public static final int view_history_address_item = 2130903203;
    public static final int view_invoice_choose = 2130903204;
    public static final int view_invoice_history = 2130903205;
    public static final int view_item_car_paint_shop = 2130903206;
    public static final int view_item_carface = 2130903207;
    public static final int view_item_coupon_list = 2130903208;
    /**
     * view_itemlist at 2130903209 comes after view_item_car_paint_shop, view_item_carface and
     * view_item_coupon_list, since the underscore in "item_" sorts before 'l'.
     */
    public static final int view_itemlist = 2130903209;
    public static final int view_itemlist_detail = 2130903210;
    public static final int view_listview_item = 2130903211;
    public static final int view_maintain_info_change = 2130903212;
    public static final int view_maintain_info_choice = 2130903213;
    public static final int view_maintain_plan_choice = 2130903214;
    public static final int view_maintain_plan_detail = 2130903215;
    public static final int view_meibo_order_item = 2130903216;
    public static final int view_menu_item = 2130903217;
    public static final int view_message_notice = 2130903218;
    public static final int view_myorder_state = 2130903219;
    public static final int view_order_add = 2130903220;
    public static final int view_order_address = 2130903221;
    public static final int view_order_coupon = 2130903222;
    /**
     * view_order_coupon2 at 2130903223 lies between view_order_coupon and view_order_coupon_head
     * because the digit '2' (0x32) sorts before '_' (0x5F).
     */
    public static final int view_order_coupon2 = 2130903223;
    public static final int view_order_coupon_head = 2130903224;
    public static final int view_pick_immdiately = 2130903225;
    public static final int view_pit_open = 2130903226;
    public static final int view_plane_open = 2130903227;
    public static final int view_plate_list_item = 2130903228;
    public static final int view_pop_driver = 2130903229;
    public static final int view_progress = 2130903230;
    public static final int view_promotion_activitys = 2130903231;
    public static final int view_refush_head = 2130903232;
    public static final int view_rent_open = 2130903233;
    public static final int view_result_success = 2130903234;
    public static final int view_shop_item = 2130903235;
    public static final int view_text_item = 2130903236;
    public static final int view_time_layout = 2130903237;
    public static final int view_to_userorder = 2130903238;
    public static final int view_user_balance = 2130903239;
    public static final int view_user_order = 2130903240;
    public static final int view_wash_intro = 2130903241;
    public static final int view_welcome = 2130903242;
    public static final int view_welcome_last = 2130903243;
    public static final int view_worker_choice = 2130903244;
    /**
     * The welcome_page_ names keep their spellings as given; welcome_page_activitysecond lands
     * last of the four at 2130903248 because 's' sorts after the '_' that the other three have
     * right after "activity".
     */
    public static final int welcome_page_activity_four = 2130903245;
    public static final int welcome_page_activity_frist = 2130903246;
    public static final int welcome_page_activity_thrid = 2130903247;
    public static final int welcome_page_activitysecond = 2130903248;
    /**
     * The last field, at position 209, so 2130903040 + 209 = 2130903249 is the highest value in
     * the class.
     */
    public static final int zoom_image_layout = 2130903249;
}
