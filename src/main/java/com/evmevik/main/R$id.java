/*
 * Holds integer identifiers as public static final int constants on one final class, with no
 * methods, no instance state and no call order to respect; other code reads them statically, as in
 * R$id.content, and passes or compares the raw int. The 1117 entries are listed largely in
 * alphabetical order of name, with the two capitalised names first, while their values follow no
 * such order, so a constant's position says nothing about its number. Because each field is a
 * compile-time constant, every class that refers to one stores its number directly. A value
 * changed here therefore reaches those classes only when they are recompiled as well. The smallest
 * value present is 2131099648, on content, and the largest is 2131100764, on tv_content.
 */
package com.evmevik.main;

/**
 * The class is final and declares only static fields, so it is never extended and never needs an
 * instance. Each field is a static final int set from an int literal, which makes it a constant
 * expression. That lets it serve as a case label in a switch on an int. It also means the compiler
 * copies its number into each class that uses it.
 */
public final class R$id
{
    /**
     * LinearLayout1 (2131099901), linearLayout1 (2131100703) and linearlayout (2131099903) are
     * three distinct constants, because Java identifiers are case-sensitive. A reference that gets
     * the case wrong still compiles whenever one of the other spellings exists, and quietly yields
     * a different number.
     */
    public static final int LinearLayout1 = 2131099901;
    /**
     * RelativeLayout1 holds 2131100560, which falls between iv_close (2131100559) and ll_data
     * (2131100561). The two capitalised names come first only because uppercase letters sort
     * before lowercase ones, not because of their values.
     */
    public static final int RelativeLayout1 = 2131100560;
    public static final int about_evmevik_text = 2131099948;
    public static final int about_service = 2131099709;
    /**
     * actionbar1 is 2131100054 and has no numeric tie to the actionbar_ entries below, which fill
     * 2131099654 to 2131099662. actionbar_home, actionbar_home_logo, actionbar_home_bg,
     * actionbar_home_btn and actionbar_home_is_back take 2131099654 to 2131099658.
     * actionbar_actions, actionbar_progress, actionbar_title and actionbar_item then take
     * 2131099659 to 2131099662, so the alphabetical listing scrambles their numeric order.
     */
    public static final int actionbar1 = 2131100054;
    public static final int actionbar_actions = 2131099659;
    public static final int actionbar_home = 2131099654;
    public static final int actionbar_home_bg = 2131099656;
    public static final int actionbar_home_btn = 2131099657;
    public static final int actionbar_home_is_back = 2131099658;
    public static final int actionbar_home_logo = 2131099655;
    public static final int actionbar_item = 2131099662;
    public static final int actionbar_progress = 2131099660;
    public static final int actionbar_title = 2131099661;
    public static final int ad_image = 2131100450;
    public static final int add_car = 2131099814;
    public static final int add_carmaintain = 2131099792;
    /**
     * addr_name and addr_text hold 2131100536 and 2131100537, just above address_item at
     * 2131100535, although address_item is listed five lines further down. advert_photo follows at
     * 2131100538 and brand_group_tag at 2131100539, so values that are adjacent as numbers end up
     * far apart in the listing.
     */
    public static final int addr_name = 2131100536;
    public static final int addr_text = 2131100537;
    public static final int address = 2131099666;
    public static final int address_button = 2131099741;
    public static final int address_content = 2131099744;
    public static final int address_item = 2131100535;
    public static final int address_search = 2131100278;
    public static final int address_symbol = 2131099928;
    public static final int address_text = 2131100269;
    /**
     * Names that share a prefix do not share a value range. advert_title and advert_browser are
     * 2131099745 and 2131099746, advert_wrapper and advert_points are 2131099992 and 2131099993,
     * and advert_photo is 2131100538.
     */
    public static final int advert_browser = 2131099746;
    public static final int advert_photo = 2131100538;
    public static final int advert_points = 2131099993;
    public static final int advert_title = 2131099745;
    public static final int advert_wrapper = 2131099992;
    public static final int agreement_scroll = 2131099951;
    public static final int alert_msg = 2131100408;
    public static final int alert_title = 2131100405;
    /**
     * all_city and all_city_list are 2131100271 and 2131100272, right after city_list at
     * 2131100270. The run then goes on through search_result, search_result_list, history_address,
     * title_history_address, history_address_list, address_search, title_my_address and
     * tv_my_address, which hold 2131100273 to 2131100280.
     */
    public static final int all_city = 2131100271;
    public static final int all_city_list = 2131100272;
    public static final int answer = 2131100633;
    public static final int audit_img = 2131100640;
    /**
     * Four settings follow the same numeric pattern: a _text entry, then a _radiogroup entry, then
     * btn_..._true, then btn_..._false. For auto_popup these are 2131100469, 2131100470,
     * 2131100471 and 2131100472. wifi_only uses 2131100507 to 2131100510, delta uses 2131100511 to
     * 2131100514, and rich_notification uses 2131100515 to 2131100518, so in each pair the _true
     * button is one below its _false button.
     */
    public static final int auto_popup_radiogroup = 2131100470;
    public static final int auto_popup_text = 2131100469;
    public static final int available_time = 2131100583;
    /**
     * backcar_phone_no, backcar_phoneno and backcar_ph are three distinct constants, holding
     * 2131100251, 2131100252 and 2131100253. The two longer names differ only by an underscore, so
     * a reference that drops or adds it still compiles and resolves to the neighbouring value.
     * sendplane (2131100249) and sendpalne_ph (2131100250) sit just below them.
     */
    public static final int backcar_ph = 2131100253;
    public static final int backcar_phone_no = 2131100251;
    public static final int backcar_phoneno = 2131100252;
    /**
     * balance_item is 2131100718, and the values up to balance_balance at 2131100724 alternate
     * between the numbered entries and their neighbours. The sequence runs change_item1
     * 2131100719, date_balance 2131100720, change_item2 2131100721, item_balance 2131100722 and
     * change_item3 2131100723.
     */
    public static final int balance_balance = 2131100724;
    public static final int balance_detail_balance = 2131100290;
    public static final int balance_item = 2131100718;
    public static final int balance_line = 2131100398;
    public static final int bmapsView = 2131099905;
    /**
     * The bottom_ entries for address and voice are consecutive: bottom_lin_address 2131100590,
     * bottom_edit_address 2131100591, bottom_btn_address 2131100592, bottom_btn_voice 2131100593
     * and bottom_btn_voice_inner 2131100594. bottom_lay is 2131099718, one above head_lay at
     * 2131099717, and unrelated to that run.
     */
    public static final int bottom_btn_address = 2131100592;
    public static final int bottom_btn_voice = 2131100593;
    public static final int bottom_btn_voice_inner = 2131100594;
    public static final int bottom_edit_address = 2131100591;
    public static final int bottom_lay = 2131099718;
    public static final int bottom_lin_address = 2131100590;
    /**
     * brand_group_tag, brand_group and brand_name hold 2131100539, 2131100540 and 2131100541,
     * followed by item_border at 2131100542. brand_list and brand_nav are 2131099760 and
     * 2131099761, and brand_logo is 2131099838.
     */
    public static final int brand_group = 2131100540;
    public static final int brand_group_tag = 2131100539;
    public static final int brand_list = 2131099760;
    public static final int brand_logo = 2131099838;
    public static final int brand_name = 2131100541;
    public static final int brand_nav = 2131099761;
    public static final int btn_add_info = 2131100219;
    public static final int btn_auto_popup_false = 2131100472;
    public static final int btn_auto_popup_true = 2131100471;
    public static final int btn_back = 2131100369;
    /**
     * btn_cancel (2131099757) is one of several cancel names with separate values, alongside
     * btn_datetime_cancel 2131100564, record_cancel 2131100423 and umeng_update_id_cancel
     * 2131100533. Code may switch on an int using these as case labels. Two labels in one switch
     * that carry the same number are rejected at compile time, so values must stay distinct
     * wherever they meet in one switch.
     */
    public static final int btn_cancel = 2131099757;
    public static final int btn_change = 2131099778;
    public static final int btn_choose = 2131099897;
    public static final int btn_chooseCity = 2131100001;
    public static final int btn_confirm = 2131099771;
    public static final int btn_contact = 2131100135;
    public static final int btn_custom = 2131100490;
    /**
     * btn_datetime_cancel is listed before btn_datetime_ok but holds the higher value, 2131100564
     * against 2131100563. Both sit between wv_data (2131100562) and wv_calendar (2131100565).
     */
    public static final int btn_datetime_cancel = 2131100564;
    public static final int btn_datetime_ok = 2131100563;
    public static final int btn_default = 2131100489;
    public static final int btn_delta_false = 2131100514;
    public static final int btn_delta_true = 2131100513;
    public static final int btn_immediately = 2131100205;
    public static final int btn_know = 2131100717;
    public static final int btn_modify = 2131100218;
    public static final int btn_ok = 2131099740;
    public static final int btn_rich_notification_false = 2131100518;
    public static final int btn_rich_notification_true = 2131100517;
    /**
     * style_text and style_radiogroup are 2131100519 and 2131100520. btn_style_dialog and
     * btn_style_notification follow at 2131100521 and 2131100522, in the same text, group, option,
     * option order as the true/false settings just below 2131100519.
     */
    public static final int btn_style_dialog = 2131100521;
    public static final int btn_style_notification = 2131100522;
    public static final int btn_sumbit = 2131099982;
    public static final int btn_to_add = 2131100732;
    public static final int btn_to_pay = 2131100052;
    public static final int btn_wifi_only_false = 2131100510;
    public static final int btn_wifi_only_true = 2131100509;
    public static final int budweiser_logo = 2131100745;
    /**
     * The call_driver_ entries run photo, lin, txt, progressBar, img at 2131100544 to 2131100548.
     * They come directly after layout_call_driver at 2131100543, which the listing places under l
     * rather than with them.
     */
    public static final int call_driver_img = 2131100548;
    public static final int call_driver_lin = 2131100545;
    public static final int call_driver_photo = 2131100544;
    public static final int call_driver_progressBar = 2131100547;
    public static final int call_driver_txt = 2131100546;
    public static final int call_server = 2131099949;
    public static final int cancle = 2131100575;
    /**
     * car_viewpager 2131099852, viewPager 2131099853 and car_points 2131099854 are consecutive.
     * label_carno and carno_inf follow at 2131099855 and 2131099856, then weather_linear,
     * weather_logo and weather_text at 2131099857 to 2131099859, and temperature_text at
     * 2131099860. Last come wash_text, car_clean, wash_price, car_wash_text, car_wax and wax_price
     * at 2131099861 to 2131099866.
     */
    public static final int car_clean = 2131099862;
    public static final int car_color = 2131100552;
    public static final int car_info = 2131099668;
    public static final int car_logo = 2131100246;
    public static final int car_name = 2131099832;
    /**
     * car_num (2131100557), carnum (2131099733), ll_car_num (2131100107), txt_car_num (2131100108)
     * and tv_car_num (2131100109) are five separate constants. Only the last three hold
     * consecutive values.
     */
    public static final int car_num = 2131100557;
    public static final int car_points = 2131099854;
    public static final int car_range = 2131099834;
    public static final int car_viewpager = 2131099852;
    public static final int car_wash_text = 2131099864;
    public static final int car_wax = 2131099865;
    public static final int carbarnd = 2131099758;
    /**
     * carcolor (2131099737) and car_color (2131100552) differ only by an underscore and hold
     * unrelated values. carcolor sits one above label_carcolor at 2131099736, and cartype follows
     * label_cartype the same way at 2131099735 and 2131099734.
     */
    public static final int carcolor = 2131099737;
    public static final int carinfor_lin = 2131100556;
    public static final int carinfor_photo = 2131099791;
    public static final int carmaintain_info = 2131099793;
    public static final int carno_inf = 2131099856;
    public static final int carnum = 2131099733;
    public static final int carnum_linear = 2131099730;
    public static final int carphoto_lin = 2131099790;
    public static final int cartype = 2131099735;
    public static final int cb_check_face = 2131100651;
    public static final int cb_clean_inner = 2131099673;
    public static final int cb_maintain_only = 2131099899;
    public static final int cb_need_stay = 2131099945;
    public static final int cb_offer_stay = 2131100238;
    public static final int cb_paint_only = 2131099763;
    public static final int cb_proxy = 2131099781;
    public static final int change_item1 = 2131100719;
    public static final int change_item2 = 2131100721;
    public static final int change_item3 = 2131100723;
    public static final int check_all = 2131099820;
    public static final int check_drivers = 2131100595;
    public static final int check_exchange_img = 2131100619;
    public static final int check_face = 2131099823;
    public static final int check_info = 2131100667;
    public static final int check_invoice = 2131100635;
    public static final int check_plan = 2131100668;
    public static final int check_shop = 2131100650;
    public static final int check_update_layout = 2131100476;
    public static final int choice_view = 2131100569;
    public static final int choose_driver_text = 2131099927;
    public static final int choose_worker_right = 2131099681;
    public static final int city_list = 2131100270;
    public static final int city_pricereport_list = 2131099958;
    /**
     * code_space_text1 and code_space_text2 are not adjacent: 2131100480 and 2131100482 enclose
     * update_result_code at 2131100481. update_return_code1 (2131100479) and update_process_text5
     * (2131100478) lie just below.
     */
    public static final int code_space_text1 = 2131100480;
    public static final int code_space_text2 = 2131100482;
    public static final int comment = 2131100663;
    public static final int comment_content = 2131100597;
    public static final int comment_item = 2131100596;
    public static final int comment_level = 2131100598;
    public static final int compensation_img = 2131100760;
    public static final int confirm_exchange_button = 2131099836;
    public static final int construction_logo = 2131100751;
    /**
     * content holds 2131099648, the lowest value in the class. primaryMenu, secondaryMenu, left,
     * right and screen take 2131099649 to 2131099653, which ends directly below the actionbar_ run
     * that starts at 2131099654.
     */
    public static final int content = 2131099648;
    /**
     * contentPanel is 2131100406 and belongs to a run from alert_title 2131100405 through
     * scrollView 2131100407, alert_msg 2131100408, negative_btn 2131100409 and vertical_divider
     * 2131100410 to positive_btn 2131100411. dialog_order_state follows at 2131100412.
     */
    public static final int contentPanel = 2131100406;
    public static final int content_frame = 2131100056;
    public static final int content_mask = 2131099762;
    /**
     * The cost_ entries and several others fill 2131100157 to 2131100182. Each heading comes
     * first, then its price and its detail: cost_base 2131100159, cost_base_price 2131100160,
     * cost_base_day 2131100161. Alphabetical order puts _day before _price, the reverse of their
     * values. night_reason (2131100167), dist, dist_fee and dist_fee_reason (2131100168 to
     * 2131100170), discount_amount and discount_amount_price (2131100179, 2131100180), and payment
     * and payment_price (2131100181, 2131100182) fall inside this range under other letters.
     */
    public static final int cost_accommodation = 2131100171;
    public static final int cost_accommodation_day = 2131100173;
    public static final int cost_accommodation_price = 2131100172;
    public static final int cost_base = 2131100159;
    public static final int cost_base_day = 2131100161;
    public static final int cost_base_price = 2131100160;
    public static final int cost_details = 2131100157;
    public static final int cost_details_price = 2131100158;
    public static final int cost_night = 2131100165;
    public static final int cost_night_price = 2131100166;
    public static final int cost_return = 2131100174;
    public static final int cost_return_distance = 2131100176;
    public static final int cost_return_price = 2131100175;
    public static final int cost_total = 2131100177;
    public static final int cost_total_price = 2131100178;
    public static final int cost_work = 2131100162;
    public static final int cost_work_price = 2131100163;
    public static final int cost_work_time = 2131100164;
    public static final int coupon_amount = 2131100581;
    public static final int coupon_child = 2131100580;
    public static final int coupon_comment = 2131100030;
    public static final int coupon_content = 2131100630;
    public static final int coupon_distance = 2131100551;
    public static final int coupon_exchange_btn = 2131100621;
    public static final int coupon_group = 2131100549;
    public static final int coupon_img = 2131100584;
    public static final int coupon_line = 2131100395;
    /**
     * coupon_list (2131100328) and user_coupon_list (2131100329) are distinct constants one apart.
     * user_coupon_reg_code 2131100327 and user_coupon_reg_cofirm 2131100330 bracket them, and
     * coupon_title follows at 2131100331. myall_coupon, user_share_rule and exchange sit just
     * below at 2131100324 to 2131100326.
     */
    public static final int coupon_list = 2131100328;
    public static final int coupon_name = 2131099937;
    public static final int coupon_need_corse = 2131100620;
    public static final int coupon_point_right = 2131099688;
    public static final int coupon_time = 2131099938;
    public static final int coupon_title = 2131100331;
    public static final int coupon_title_txt = 2131100691;
    public static final int create_time = 2131100642;
    public static final int crowd = 2131100753;
    public static final int customer_phone = 2131100599;
    public static final int customer_time = 2131100600;
    public static final int date_balance = 2131100720;
    public static final int delta_radiogroup = 2131100512;
    public static final int delta_text = 2131100511;
    /**
     * The detail_driver_ entries occupy 2131100081 to 2131100090 in the order photo, name, level,
     * distance, hometown, no, years, cartype, times, idcardno. That is unrelated to their
     * alphabetical order: cartype is listed first yet holds 2131100088.
     */
    public static final int detail_driver_cartype = 2131100088;
    public static final int detail_driver_distance = 2131100084;
    public static final int detail_driver_hometown = 2131100085;
    public static final int detail_driver_idcardno = 2131100090;
    public static final int detail_driver_level = 2131100083;
    public static final int detail_driver_name = 2131100082;
    public static final int detail_driver_no = 2131100086;
    public static final int detail_driver_photo = 2131100081;
    public static final int detail_driver_times = 2131100089;
    public static final int detail_driver_years = 2131100087;
    /**
     * The dialog_order_ entries run state, handle, broadcast, drivers, success, bottom_txt,
     * bottom_lin at 2131100412 to 2131100418. dialog_back_main and dialog_goto_order follow at
     * 2131100419 and 2131100420.
     */
    public static final int dialog_back_main = 2131100419;
    public static final int dialog_goto_order = 2131100420;
    /**
     * dialog_listener_check and dialog_listener_code are 2131100523 and 2131100524, and
     * download_listener_check and download_listener_code continue at 2131100525 and 2131100526.
     * The update_listener_ pair runs the other way, with code 2131100474 below check 2131100475.
     */
    public static final int dialog_listener_check = 2131100523;
    public static final int dialog_listener_code = 2131100524;
    public static final int dialog_order_bottom_lin = 2131100418;
    public static final int dialog_order_bottom_txt = 2131100417;
    public static final int dialog_order_broadcast = 2131100414;
    public static final int dialog_order_drivers = 2131100415;
    public static final int dialog_order_handle = 2131100413;
    public static final int dialog_order_state = 2131100412;
    public static final int dialog_order_success = 2131100416;
    public static final int discount = 2131100554;
    public static final int discount_amount = 2131100179;
    public static final int discount_amount_price = 2131100180;
    public static final int dist = 2131100168;
    public static final int dist_fee = 2131100169;
    public static final int dist_fee_reason = 2131100170;
    public static final int distance = 2131100553;
    public static final int diy_update_layout = 2131100487;
    public static final int download_listener_check = 2131100525;
    public static final int download_listener_code = 2131100526;
    /**
     * drawer_layout (2131100055) sits among root_container 2131100053, actionbar1 2131100054,
     * content_frame 2131100056 and left_drawer 2131100057. order_comment_create_time begins the
     * next run at 2131100058.
     */
    public static final int drawer_layout = 2131100055;
    /**
     * driver_board starts a run at 2131100605 that goes on through driver_photo, driver_name,
     * driver_state, driver_level, driver_distance, driver_hometown, driver_times and driver_years
     * to 2131100613. tv_item_name follows at 2131100614.
     */
    public static final int driver_board = 2131100605;
    public static final int driver_comment = 2131100096;
    public static final int driver_comment_header = 2131100095;
    public static final int driver_distance = 2131100610;
    public static final int driver_distance_manydriver = 2131100571;
    public static final int driver_hometown = 2131100611;
    public static final int driver_hometown_manydriver = 2131100048;
    public static final int driver_info_view = 2131100039;
    public static final int driver_level = 2131100609;
    public static final int driver_level_manydriver = 2131100044;
    public static final int driver_match_img = 2131100570;
    public static final int driver_name = 2131100607;
    public static final int driver_name_manydriver = 2131100042;
    /**
     * driver_no (2131100046) sits inside the _manydriver run and not beside driver_no_manydriver,
     * which is 2131100735. The run begins with driver_info_view 2131100039 and rl_driver_info
     * 2131100040, then driver_photo_manydriver through driver_hometown_manydriver fill 2131100041
     * to 2131100048. driver_distance_manydriver lies apart at 2131100571.
     */
    public static final int driver_no = 2131100046;
    public static final int driver_no_manydriver = 2131100735;
    public static final int driver_phone_btn = 2131100050;
    public static final int driver_photo = 2131100606;
    public static final int driver_photo_manydriver = 2131100041;
    public static final int driver_point_right = 2131100572;
    public static final int driver_state = 2131100608;
    public static final int driver_state_manydriver = 2131100043;
    public static final int driver_tag_header = 2131100092;
    public static final int driver_times = 2131100612;
    public static final int driver_times_manydriver = 2131100045;
    public static final int driver_years = 2131100613;
    public static final int driver_years_manydriver = 2131100047;
    public static final int edit_address = 2131099743;
    /**
     * empty_lin, empty_img and empty_item_txt are 2131099962 to 2131099964. The invoice and
     * postage entries continue the run: tv_invoice_amount 2131099965 through et_post_no
     * 2131099975, then tv_express, invoice_radio_group and the postage and express options up to
     * btn_sumbit at 2131099982.
     */
    public static final int empty_img = 2131099963;
    public static final int empty_item_txt = 2131099964;
    public static final int empty_lin = 2131099962;
    public static final int estimate_time = 2131100648;
    public static final int et_address = 2131099973;
    public static final int et_car_range = 2131099801;
    public static final int et_invoice_title = 2131099765;
    /**
     * et_mobile (2131099727, one above label_mobile at 2131099726), et_moible (2131099972) and
     * et_order_mobile (2131100261) are three separate constants. Each must be named exactly as
     * declared to reach its own value.
     */
    public static final int et_mobile = 2131099727;
    public static final int et_moible = 2131099972;
    public static final int et_name = 2131099729;
    public static final int et_order_mobile = 2131100261;
    public static final int et_plane_no = 2131100204;
    public static final int et_post_no = 2131099975;
    public static final int exchange = 2131100326;
    public static final int exchange_score_list = 2131100386;
    public static final int financial_text = 2131100644;
    /**
     * first_column, second_column and third_column hold the consecutive values 2131099983 to
     * 2131099985, even though the listing places them under f, s and t, hundreds of lines apart.
     */
    public static final int first_column = 2131099983;
    public static final int fl_order_info = 2131099748;
    public static final int fl_radar = 2131099890;
    public static final int flight_no = 2131100231;
    public static final int fr_driver_photo = 2131099677;
    public static final int fr_intro = 2131099723;
    public static final int gridview = 2131100697;
    public static final int gv_examine_data = 2131099779;
    public static final int gv_proxy_data = 2131099783;
    public static final int half_rent_notice = 2131099941;
    public static final int hands_shake = 2131100754;
    /**
     * head_contentLayout is 2131100702. linearLayout1 (2131100703) comes next, then
     * head_tipsTextView 2131100704, head_lastUpdatedTextView 2131100705, head_arrowImageView
     * 2131100706 and head_progressBar 2131100707, so a lowercase-l name sits inside the head_ run.
     */
    public static final int head_arrowImageView = 2131100706;
    public static final int head_btn = 2131099950;
    public static final int head_contentLayout = 2131100702;
    public static final int head_lastUpdatedTextView = 2131100705;
    public static final int head_lay = 2131099717;
    public static final int head_progressBar = 2131100707;
    public static final int head_tipsTextView = 2131100704;
    public static final int header_textview = 2131100028;
    /**
     * help_about_title (2131099738) and help_about_txt_title (2131099947) are unrelated by value.
     * tv_title 2131099946 and about_evmevik_text 2131099948 sit around the second.
     */
    public static final int help_about_title = 2131099738;
    public static final int help_about_txt_title = 2131099947;
    public static final int help_list = 2131099959;
    public static final int history_address = 2131100275;
    public static final int history_address_list = 2131100277;
    public static final int history_order_msg = 2131100353;
    /**
     * hour and mins are 2131100715 and 2131100716. wv_hour and wv_minute are separate constants at
     * 2131100566 and 2131100567, and timePicker is 2131100425.
     */
    public static final int hour = 2131100715;
    public static final int icon_point_right = 2131099833;
    public static final int image = 2131100661;
    public static final int image_voice = 2131100422;
    public static final int image_voice_bg = 2131100421;
    public static final int imageview = 2131100227;
    public static final int imageview_first = 2131100740;
    public static final int img = 2131100550;
    public static final int immediate_use = 2131100739;
    public static final int info_txt = 2131100631;
    public static final int input_txt = 2131100688;
    public static final int interests_img = 2131100757;
    public static final int invitation_code = 2131100374;
    public static final int invoice_amount = 2131100638;
    public static final int invoice_radio_group = 2131099977;
    public static final int invoice_state = 2131100639;
    public static final int item_balance = 2131100722;
    public static final int item_border = 2131100542;
    public static final int item_name = 2131100662;
    public static final int iv_brand = 2131100206;
    public static final int iv_car_brand = 2131099815;
    public static final int iv_change = 2131100670;
    public static final int iv_check_photo = 2131100558;
    public static final int iv_choose = 2131100579;
    public static final int iv_clean_after = 2131100402;
    public static final int iv_clean_before = 2131100401;
    public static final int iv_close = 2131100559;
    public static final int iv_contact = 2131099671;
    public static final int iv_dial_phone = 2131100446;
    public static final int iv_discount = 2131099842;
    public static final int iv_driverImg = 2131099911;
    public static final int iv_driver_photo = 2131099678;
    public static final int iv_edit = 2131100678;
    public static final int iv_face = 2131100652;
    public static final int iv_gift = 2131099843;
    public static final int iv_headimg = 2131100440;
    public static final int iv_intro = 2131099724;
    public static final int iv_level = 2131099912;
    public static final int iv_myorder_loc = 2131100038;
    public static final int iv_order_tag = 2131099756;
    public static final int iv_paytype_right = 2131099685;
    public static final int iv_photo = 2131100763;
    public static final int iv_progress = 2131100626;
    public static final int iv_radar_scan = 2131099891;
    public static final int iv_right_btn = 2131100684;
    public static final int iv_special = 2131099844;
    public static final int iv_state_img = 2131100681;
    public static final int iv_success = 2131100710;
    public static final int label_add = 2131099831;
    /**
     * Many label_ entries sit exactly one below a partner entry. label_address 2131099665 and
     * address 2131099666, label_car_info 2131099667 and car_info 2131099668, label_phone_no
     * 2131099669 and phone_no 2131099670. The pattern continues with label_offer_stay 2131100237
     * and cb_offer_stay 2131100238, label_rent_days 2131100235 and rent_days 2131100236, and
     * label_need_stay 2131099944 and cb_need_stay 2131099945. label_add (2131099831) is followed
     * by car_name, not by another add entry.
     */
    public static final int label_address = 2131099665;
    public static final int label_airport = 2131100197;
    public static final int label_back_time = 2131100201;
    public static final int label_box = 2131099705;
    public static final int label_car_info = 2131099667;
    public static final int label_car_shop = 2131099701;
    public static final int label_carcolor = 2131099736;
    public static final int label_carinfo = 2131099789;
    public static final int label_carno = 2131099855;
    public static final int label_cartype = 2131099734;
    public static final int label_choose_worker = 2131099674;
    public static final int label_clean_inner = 2131099672;
    public static final int label_coupon = 2131099686;
    public static final int label_finish_time = 2131099942;
    public static final int label_mobile = 2131099726;
    public static final int label_name = 2131099728;
    public static final int label_need_stay = 2131099944;
    public static final int label_offer_stay = 2131100237;
    public static final int label_order_route = 2131100247;
    public static final int label_park_time = 2131100199;
    public static final int label_pay_type = 2131099683;
    public static final int label_phone_no = 2131099669;
    public static final int label_plane_no = 2131100203;
    public static final int label_plate = 2131099731;
    public static final int label_price = 2131099693;
    public static final int label_rent_days = 2131100235;
    public static final int label_shop_4s = 2131100243;
    public static final int label_text_flight_no = 2131100230;
    public static final int label_time = 2131099689;
    public static final int last_create_time = 2131100643;
    public static final int last_send_time = 2131100646;
    public static final int layout_call_driver = 2131100543;
    public static final int layout_needmanydriver = 2131100568;
    /**
     * left and right are 2131099651 and 2131099652. left_grain and right_grain are separate
     * constants at 2131100758 and 2131100759, and left_drawer is 2131100057.
     */
    public static final int left = 2131099651;
    public static final int left_drawer = 2131100057;
    public static final int left_grain = 2131100758;
    public static final int level_bar = 2131100346;
    public static final int level_bar_bk = 2131100345;
    public static final int lin_driver_tag = 2131100093;
    public static final int line_driver_comment = 2131100094;
    public static final int line_my_trade_list = 2131100291;
    public static final int linearLayout1 = 2131100703;
    public static final int linearlay = 2131099772;
    public static final int linearlayout = 2131099903;
    /**
     * listview (2131099813) starts a long run after scroll_view 2131099812: add_car 2131099814,
     * iv_car_brand 2131099815, tv_car_info 2131099816 and ll_paint_info 2131099817. Within it,
     * iv_discount, iv_gift and iv_special take 2131099842 to 2131099844, followed by ll_discount,
     * ll_gift, tv_gift, ll_special and tv_special at 2131099845 to 2131099849. tv_discount is
     * 2131099711, outside this run.
     */
    public static final int listview = 2131099813;
    public static final int ll_about_time = 2131100127;
    public static final int ll_addOrder = 2131099926;
    public static final int ll_add_info = 2131100220;
    /**
     * ll_address starts a run from 2131100098 in which an ll_ entry usually precedes its tv_ entry
     * by one. Examples are ll_finish_address 2131100101 and tv_finish_address 2131100102, ll_route
     * 2131100121 and tv_route 2131100122, and ll_about_time 2131100127 and tv_about_time
     * 2131100128. Some ll_ entries have a txt_ entry between, as with ll_car_num 2131100107,
     * txt_car_num 2131100108 and tv_car_num 2131100109.
     */
    public static final int ll_address = 2131100098;
    public static final int ll_back_car_address = 2131100112;
    public static final int ll_back_fee = 2131099873;
    public static final int ll_balance_view = 2131100400;
    /**
     * ll_base_amount (2131099870) opens a group of fee entries in which each ll_ is followed by
     * its tv_ values. tv_base_amount is 2131099871 and tv_days 2131099872, ll_back_fee 2131099873
     * precedes tv_back_amount and tv_back_dis, and ll_hotel_fee 2131099876 precedes
     * tv_hotel_amount and tv_hotel_days. The group ends with ll_proxy_fee 2131099885, tv_proxy_fee
     * 2131099886 and tv_about_amount 2131099887.
     */
    public static final int ll_base_amount = 2131099870;
    public static final int ll_bottom = 2131099786;
    public static final int ll_btn = 2131100195;
    public static final int ll_car_care = 2131100009;
    public static final int ll_car_city = 2131099773;
    public static final int ll_car_date = 2131099798;
    public static final int ll_car_num = 2131100107;
    public static final int ll_car_range = 2131099800;
    public static final int ll_car_shop = 2131099702;
    public static final int ll_carinsurance = 2131100012;
    public static final int ll_change_mobile = 2131100036;
    public static final int ll_check = 2131100075;
    public static final int ll_check_fee = 2131099883;
    /**
     * ll_chooseCity holds 2131100000 and btn_chooseCity 2131100001. main_refresh is 2131100002,
     * and ll_driver, ll_park, ll_rent, ll_maintain, ll_examine, ll_repair, ll_car_care,
     * ll_pit_care, ll_pump_pit and ll_carinsurance follow in that numeric order at 2131100003 to
     * 2131100012.
     */
    public static final int ll_chooseCity = 2131100000;
    public static final int ll_comment = 2131100183;
    public static final int ll_comment_info = 2131100067;
    public static final int ll_comment_star = 2131100064;
    public static final int ll_coupon = 2131100072;
    public static final int ll_coupon_view = 2131100399;
    public static final int ll_custom_more = 2131100586;
    public static final int ll_custom_start = 2131100585;
    public static final int ll_data = 2131100561;
    public static final int ll_days = 2131100114;
    public static final int ll_deep_clean = 2131100125;
    public static final int ll_discount = 2131099845;
    public static final int ll_driver = 2131100003;
    public static final int ll_driver_fee = 2131099881;
    public static final int ll_driver_info = 2131099676;
    public static final int ll_driverinfo = 2131100079;
    public static final int ll_driving_address = 2131100258;
    public static final int ll_driving_mobile = 2131100260;
    public static final int ll_drop_off = 2131100695;
    public static final int ll_empty = 2131100013;
    public static final int ll_examine = 2131100007;
    /**
     * ll_examine_info and ll_examine_data are 2131099775 and 2131099776. The entries up to webview
     * at 2131099788 follow in sequence, including ll_proxy 2131099780, cb_proxy 2131099781,
     * ll_proxy_data 2131099782 and gv_proxy_data 2131099783, then ll_examine_noinfo at 2131099785.
     */
    public static final int ll_examine_data = 2131099776;
    public static final int ll_examine_info = 2131099775;
    public static final int ll_examine_noinfo = 2131099785;
    public static final int ll_fast_driver = 2131100601;
    public static final int ll_fee_detail = 2131099869;
    public static final int ll_finish_address = 2131100101;
    public static final int ll_finish_time = 2131100123;
    public static final int ll_get_car_contact = 2131100103;
    public static final int ll_get_palne_contact = 2131100117;
    public static final int ll_gift = 2131099846;
    public static final int ll_go_back = 2131100709;
    public static final int ll_hotel_fee = 2131099876;
    public static final int ll_invoice_choose = 2131099966;
    public static final int ll_job_selection = 2131099867;
    public static final int ll_level = 2131100037;
    public static final int ll_main_address = 2131099998;
    public static final int ll_maintain = 2131100006;
    public static final int ll_maintain_amount = 2131100130;
    public static final int ll_maintain_detail = 2131100129;
    public static final int ll_maintain_introduce = 2131099807;
    /**
     * ll_car_date 2131099798, tv_car_date 2131099799, ll_car_range 2131099800, et_car_range
     * 2131099801, ll_maintain_plan 2131099802, tv_maintain_plan 2131099803 and tv_plan_detail
     * 2131099804 are consecutive. ll_maintain_plan and lv_maintain_plan (2131099893) differ by one
     * letter and hold unrelated values.
     */
    public static final int ll_maintain_plan = 2131099802;
    public static final int ll_myinfo = 2131100439;
    public static final int ll_need_driver = 2131100262;
    public static final int ll_need_invoice = 2131099764;
    public static final int ll_new_examine = 2131100134;
    public static final int ll_one_way = 2131100708;
    public static final int ll_order_detail = 2131100729;
    public static final int ll_order_info = 2131100156;
    public static final int ll_paint_bottom = 2131099826;
    public static final int ll_paint_info = 2131099817;
    public static final int ll_paint_noinfo = 2131099825;
    public static final int ll_paint_shop = 2131100133;
    public static final int ll_park = 2131100004;
    public static final int ll_pay = 2131100069;
    public static final int ll_pay_and_coupon = 2131099682;
    public static final int ll_pay_type = 2131100132;
    public static final int ll_pick_station = 2131100216;
    public static final int ll_pick_up = 2131100694;
    public static final int ll_pit = 2131100693;
    public static final int ll_pit_care = 2131100010;
    public static final int ll_plane_no = 2131100115;
    public static final int ll_pop_bg = 2131100698;
    public static final int ll_port_info = 2131100673;
    public static final int ll_post_no = 2131099974;
    public static final int ll_price = 2131099695;
    public static final int ll_proof = 2131099752;
    public static final int ll_proxy = 2131099780;
    public static final int ll_proxy_data = 2131099782;
    public static final int ll_proxy_fee = 2131099885;
    public static final int ll_pump = 2131100692;
    public static final int ll_pump_pit = 2131100011;
    public static final int ll_recharge_amount = 2131100294;
    public static final int ll_recharge_invoice_comment = 2131100312;
    public static final int ll_rent = 2131100005;
    public static final int ll_repair = 2131100008;
    public static final int ll_route = 2131100121;
    public static final int ll_secret = 2131100213;
    public static final int ll_self_driver = 2131100603;
    public static final int ll_send_plane_contact = 2131100110;
    public static final int ll_six_down = 2131100617;
    public static final int ll_six_up = 2131100618;
    public static final int ll_special = 2131099848;
    public static final int ll_station = 2131100105;
    public static final int ll_time = 2131099749;
    public static final int ll_to_balance = 2131100396;
    public static final int ll_to_coupon = 2131100394;
    public static final int ll_to_invoice = 2131099971;
    public static final int ll_total_amount = 2131099879;
    public static final int ll_user_level = 2131100018;
    public static final int ll_user_order = 2131100725;
    public static final int ll_wash_intro = 2131099868;
    public static final int loading = 2131100454;
    public static final int location_item = 2131100687;
    public static final int location_message = 2131099907;
    /**
     * loding_build and loding_car are 2131100741 and 2131100742, next to imageview_first at
     * 2131100740. text_driving (2131100743) and text_driver (2131100744) follow them, while
     * loding_star is 2131100756, twelve values further on.
     */
    public static final int loding_build = 2131100741;
    public static final int loding_car = 2131100742;
    public static final int loding_star = 2131100756;
    public static final int lv_area = 2131100014;
    public static final int lv_care_shop = 2131099769;
    public static final int lv_city = 2131099898;
    public static final int lv_driverComment = 2131099925;
    public static final int lv_invoice = 2131099968;
    public static final int lv_maintain_change = 2131100665;
    public static final int lv_maintain_info = 2131099707;
    public static final int lv_maintain_plan = 2131099893;
    public static final int lv_maintain_project = 2131099894;
    public static final int lv_maintain_shop = 2131099806;
    public static final int lv_myorder_state = 2131100051;
    public static final int lv_paint_face = 2131099824;
    public static final int lv_paint_shop = 2131099900;
    public static final int lv_park_list = 2131100223;
    public static final int lv_province = 2131100233;
    public static final int lv_terminal = 2131100268;
    public static final int lv_workers = 2131099896;
    public static final int mail_img = 2131100641;
    public static final int mail_no = 2131100649;
    public static final int mail_time = 2131100647;
    public static final int main_bottom_btn = 2131099909;
    /**
     * main_menu_btn_left 2131099986 and main_menu_btn_left_inner 2131099987 come just before
     * unread_num at 2131099988. main_menu_btn_right and main_menu_btn_right_inner follow at
     * 2131099989 and 2131099990, so unread_num sits between the left and right pairs.
     */
    public static final int main_menu_btn_left = 2131099986;
    public static final int main_menu_btn_left_inner = 2131099987;
    public static final int main_menu_btn_right = 2131099989;
    public static final int main_menu_btn_right_inner = 2131099990;
    public static final int main_menu_text = 2131099902;
    public static final int main_msg_type = 2131100589;
    public static final int main_refresh = 2131100002;
    public static final int maintain_idea = 2131099797;
    public static final int maintain_introduce = 2131099810;
    public static final int maintain_noinfo = 2131099805;
    public static final int maintian_img = 2131099808;
    public static final int maintian_text = 2131099809;
    public static final int menu_btn = 2131099700;
    public static final int menu_content_img = 2131100449;
    public static final int menu_content_img_bg = 2131100679;
    public static final int menu_content_txt = 2131100577;
    public static final int menu_img = 2131100447;
    public static final int menu_item = 2131100576;
    public static final int menu_list = 2131100445;
    /**
     * menu_list1 to menu_list3 hold 2131100024 to 2131100026, and menu_more_list1 to
     * menu_more_list3 hold 2131100033 to 2131100035. menu_list, without a digit, is a separate
     * constant at 2131100445.
     */
    public static final int menu_list1 = 2131100024;
    public static final int menu_list2 = 2131100025;
    public static final int menu_list3 = 2131100026;
    public static final int menu_more_list1 = 2131100033;
    public static final int menu_more_list2 = 2131100034;
    public static final int menu_more_list3 = 2131100035;
    public static final int menu_more_title = 2131099747;
    public static final int menu_top_level_txt = 2131100444;
    public static final int menu_top_lin = 2131100441;
    public static final int menu_top_score_txt = 2131100443;
    public static final int menu_top_user_txt = 2131100442;
    public static final int menu_txt = 2131100448;
    public static final int merchants_logo = 2131100748;
    public static final int miantian_delete = 2131099811;
    public static final int mins = 2131100716;
    public static final int money_icon = 2131100153;
    public static final int my_account_level = 2131100335;
    public static final int my_account_level_privilege = 2131100336;
    public static final int my_balance = 2131100283;
    public static final int my_balance_recharge_btn = 2131100289;
    public static final int my_balance_txtpre = 2131100282;
    public static final int my_coupon = 2131099936;
    public static final int my_score = 2131100381;
    public static final int my_score_list = 2131100382;
    public static final int my_trade_list = 2131100292;
    public static final int myall_coupon = 2131100324;
    public static final int mycity_txt = 2131099955;
    public static final int mycity_txt_view = 2131099956;
    /**
     * myrb_postage 2131099978, rb_postage 2131099979, myrb_express 2131099980 and rb_express
     * 2131099981 alternate. Each myrb_ entry is one below its rb_ counterpart, though alphabetical
     * order puts the rb_ pair hundreds of lines later.
     */
    public static final int myrb_express = 2131099980;
    public static final int myrb_postage = 2131099978;
    public static final int need_many_driver = 2131099906;
    public static final int negative_btn = 2131100409;
    public static final int night_reason = 2131100167;
    public static final int no_service_lin = 2131099830;
    public static final int order_btn_choose = 2131099850;
    public static final int order_btn_choose_inner = 2131099851;
    public static final int order_btn_next = 2131100196;
    public static final int order_btn_sub = 2131099699;
    public static final int order_btn_sub_inner = 2131100191;
    public static final int order_choice_num_view = 2131100263;
    /**
     * The order_comment_ entries are interleaved with other names from 2131100058 to 2131100078.
     * create_time, address, driver_photo, driver_no and driver_name take 2131100058 to 2131100062,
     * order_comment_ratingbar and order_comment_edit take 2131100065 and 2131100066, and
     * order_comment_btn_sub is 2131100077.
     */
    public static final int order_comment_address = 2131100059;
    public static final int order_comment_btn_sub = 2131100077;
    public static final int order_comment_create_time = 2131100058;
    public static final int order_comment_driver_name = 2131100062;
    public static final int order_comment_driver_no = 2131100061;
    public static final int order_comment_driver_photo = 2131100060;
    public static final int order_comment_edit = 2131100066;
    public static final int order_comment_ratingbar = 2131100065;
    public static final int order_count = 2131099994;
    public static final int order_coupon_get = 2131099940;
    public static final int order_coupon_list = 2131099935;
    public static final int order_coupon_null = 2131099939;
    public static final int order_detail = 2131099995;
    public static final int order_driver_msg = 2131100080;
    public static final int order_driver_tag_layout = 2131100091;
    public static final int order_driver_title = 2131099910;
    public static final int order_inf = 2131100622;
    public static final int order_information = 2131100623;
    public static final int order_lin_address = 2131100257;
    public static final int order_lin_coupon = 2131099934;
    public static final int order_lin_driver = 2131100264;
    public static final int order_lin_driver_view1 = 2131100265;
    public static final int order_lin_driver_view2 = 2131100266;
    public static final int order_lin_pay_type = 2131099931;
    public static final int order_location = 2131100259;
    public static final int order_main = 2131100255;
    public static final int order_pay_btn_cash = 2131100192;
    /**
     * The five order_pay_btn_driver_ entries are listed as five, four, one, three, two. Their
     * values rise in counting order: one 2131100146, two 2131100147, three 2131100148, four
     * 2131100149, five 2131100150.
     */
    public static final int order_pay_btn_driver_five = 2131100150;
    public static final int order_pay_btn_driver_four = 2131100149;
    public static final int order_pay_btn_driver_one = 2131100146;
    public static final int order_pay_btn_driver_three = 2131100148;
    public static final int order_pay_btn_driver_two = 2131100147;
    public static final int order_pay_btn_wxpay = 2131100193;
    public static final int order_pay_comment_txt = 2131100143;
    public static final int order_pay_edit_money = 2131100155;
    public static final int order_pay_info = 2131099933;
    public static final int order_pay_lin_more = 2131100144;
    public static final int order_pay_txt_more = 2131100145;
    public static final int order_pay_type = 2131099932;
    public static final int order_route = 2131100248;
    public static final int order_title = 2131100256;
    public static final int other_shop = 2131099759;
    public static final int pacific_logo = 2131100750;
    public static final int page_text = 2131100429;
    public static final int payment = 2131100181;
    public static final int payment_med = 2131100625;
    public static final int payment_price = 2131100182;
    public static final int pepsico_logo = 2131100749;
    public static final int phone_no = 2131099670;
    public static final int pickplane = 2131100224;
    public static final int pickplane_ph = 2131100232;
    public static final int pingan_insurance_logo = 2131100747;
    public static final int plate_cancle = 2131100696;
    public static final int plate_symbol = 2131099732;
    public static final int positive_btn = 2131100411;
    public static final int price = 2131100555;
    public static final int price_detail = 2131099721;
    public static final int price_headbtn = 2131099953;
    public static final int price_notice = 2131099710;
    public static final int price_text = 2131099696;
    public static final int price_txt = 2131099954;
    public static final int primaryMenu = 2131099649;
    public static final int progress_frame = 2131100452;
    public static final int promoter_frame = 2131100451;
    public static final int protocol_top = 2131099952;
    public static final int province_name = 2131100628;
    public static final int pump_pit_notice = 2131100234;
    public static final int qingdaobeer_logo = 2131100752;
    public static final int question = 2131100632;
    public static final int rb_express = 2131099981;
    /**
     * rb_five and rb_seven hold 2131099767 and 2131099768, directly after rg_carset_num at
     * 2131099766. rg_rent 2131100239 is followed by rb_halfrent 2131100240 and rb_rent 2131100241
     * in the same way. rb_six_down 2131100615 and rb_six_up 2131100616 sit just before ll_six_down
     * and ll_six_up at 2131100617 and 2131100618.
     */
    public static final int rb_five = 2131099767;
    public static final int rb_halfrent = 2131100240;
    public static final int rb_postage = 2131099979;
    public static final int rb_rent = 2131100241;
    public static final int rb_six_down = 2131100615;
    public static final int rb_six_up = 2131100616;
    /**
     * rb_seven is listed after the two rb_six_ entries although it sorts before them, so the
     * listing cannot be searched on the assumption that it is strictly sorted.
     */
    public static final int rb_seven = 2131099768;
    /**
     * recharge_account (2131100293), ll_recharge_amount (2131100294) and tv_recharge_amount
     * (2131100295) lead into recharge_money_radio at 2131100296.
     */
    public static final int recharge_account = 2131100293;
    public static final int recharge_btn_sub = 2131100322;
    public static final int recharge_detail = 2131100323;
    public static final int recharge_info = 2131100288;
    public static final int recharge_info_txt = 2131100284;
    /**
     * The recharge_invoice_ entries fill 2131100303 to 2131100321 apart from
     * ll_recharge_invoice_comment at 2131100312. The sequence runs check_lin 2131100303, check
     * 2131100304, lin 2131100305 and title 2131100306, then the company and person pairs at
     * 2131100307 to 2131100310. title_edit is 2131100311, the receiver, mobile, address and
     * zipcode edits are 2131100314 to 2131100317, inner_rg is 2131100318 and its three choices are
     * 2131100319 to 2131100321.
     */
    public static final int recharge_invoice_address_edit = 2131100316;
    public static final int recharge_invoice_check = 2131100304;
    public static final int recharge_invoice_check_lin = 2131100303;
    public static final int recharge_invoice_comment = 2131100313;
    public static final int recharge_invoice_inner_driverservice = 2131100319;
    public static final int recharge_invoice_inner_rg = 2131100318;
    public static final int recharge_invoice_inner_service = 2131100320;
    public static final int recharge_invoice_inner_softservice = 2131100321;
    public static final int recharge_invoice_lin = 2131100305;
    public static final int recharge_invoice_moible_edit = 2131100315;
    public static final int recharge_invoice_receiver_edit = 2131100314;
    public static final int recharge_invoice_title = 2131100306;
    public static final int recharge_invoice_title_company = 2131100308;
    public static final int recharge_invoice_title_company_lin = 2131100307;
    public static final int recharge_invoice_title_edit = 2131100311;
    public static final int recharge_invoice_title_person = 2131100310;
    public static final int recharge_invoice_title_person_lin = 2131100309;
    public static final int recharge_invoice_zipcode_edit = 2131100317;
    /**
     * recharge_money_radio is 2131100296, and its numbered lin_ and radio_ entries interleave
     * after it. lin_1 2131100297, radio_1 2131100298, lin_2 2131100299, radio_2 2131100300, lin_3
     * 2131100301, radio_3 2131100302.
     */
    public static final int recharge_money_lin_1 = 2131100297;
    public static final int recharge_money_lin_2 = 2131100299;
    public static final int recharge_money_lin_3 = 2131100301;
    public static final int recharge_money_radio = 2131100296;
    public static final int recharge_money_radio_1 = 2131100298;
    public static final int recharge_money_radio_2 = 2131100300;
    public static final int recharge_money_radio_3 = 2131100302;
    /**
     * recharge_type_radio is 2131100136, and lin_ and radio_ pairs follow for ali, wx and up at
     * 2131100137 to 2131100142. That is the same lin-then-radio order as the money entries, while
     * the listing sorts them as ali, up, wx.
     */
    public static final int recharge_type_lin_ali = 2131100137;
    public static final int recharge_type_lin_up = 2131100141;
    public static final int recharge_type_lin_wx = 2131100139;
    public static final int recharge_type_radio = 2131100136;
    public static final int recharge_type_radio_ali = 2131100138;
    public static final int recharge_type_radio_up = 2131100142;
    public static final int recharge_type_radio_wx = 2131100140;
    public static final int record_cancel = 2131100423;
    public static final int record_ok = 2131100424;
    public static final int refresh_loading = 2131100587;
    public static final int register_check = 2131100190;
    public static final int register_code = 2131100372;
    public static final int register_code_lin = 2131100371;
    public static final int register_getcode = 2131100373;
    public static final int register_mobile = 2131100370;
    public static final int rent_days = 2131100236;
    public static final int result_txt = 2131100689;
    public static final int rg_carset_num = 2131099766;
    public static final int rg_rent = 2131100239;
    public static final int rich_notification_radiogroup = 2131100516;
    public static final int rich_notification_text = 2131100515;
    public static final int right = 2131099652;
    public static final int right_grain = 2131100759;
    public static final int rl_driver_info = 2131100040;
    public static final int rl_edit_money = 2131100152;
    public static final int rl_price = 2131100242;
    /**
     * rl_price_one 2131100184, tv_price_one 2131100185, rl_price_two 2131100186, tv_price_two
     * 2131100187, rl_price_three 2131100188 and tv_price_three 2131100189 alternate. The listing
     * separates the rl_ and tv_ halves by hundreds of lines.
     */
    public static final int rl_price_one = 2131100184;
    public static final int rl_price_three = 2131100188;
    public static final int rl_price_two = 2131100186;
    public static final int root_container = 2131100053;
    public static final int screen = 2131099653;
    /**
     * scrollView (2131100407), scrollView1 (2131099664), scrollView_main (2131099991) and
     * scroll_view (2131099812) are four distinct constants with unrelated values.
     */
    public static final int scrollView = 2131100407;
    public static final int scrollView1 = 2131099664;
    public static final int scrollView_main = 2131099991;
    public static final int scroll_view = 2131099812;
    public static final int search_result = 2131100273;
    public static final int search_result_list = 2131100274;
    public static final int second_column = 2131099984;
    public static final int secondaryMenu = 2131099650;
    public static final int select_coupon = 2131100629;
    public static final int select_coupon_radio = 2131100690;
    public static final int self_choose = 2131100574;
    public static final int send_time = 2131100645;
    public static final int sendpalne_ph = 2131100250;
    public static final int sendplane = 2131100249;
    public static final int service_backgr = 2131100736;
    public static final int service_city_list = 2131099889;
    public static final int service_image = 2131100254;
    public static final int service_intro_btn = 2131099712;
    public static final int service_lin = 2131099828;
    public static final int service_listview = 2131099829;
    public static final int service_name = 2131100582;
    public static final int service_title = 2131099663;
    public static final int setting_btn = 2131100015;
    public static final int share_button = 2131100032;
    public static final int share_jihuo_line = 2131100393;
    public static final int share_menu_rule_line = 2131100387;
    public static final int shop_4s = 2131100245;
    public static final int shop_address = 2131099840;
    public static final int shop_distance = 2131099841;
    public static final int shop_holder = 2131100244;
    public static final int shop_list = 2131099827;
    public static final int shop_name = 2131099839;
    public static final int slideMenu = 2131100267;
    public static final int status_msg = 2131100453;
    public static final int style_radiogroup = 2131100520;
    public static final int style_text = 2131100519;
    public static final int stytem_choose = 2131100573;
    public static final int submit = 2131099837;
    public static final int submit_suggestion_report = 2131099961;
    public static final int suggestion_edit = 2131099960;
    public static final int takecar_add = 2131100624;
    public static final int takecar_ph = 2131100226;
    /**
     * takecar_phone_no and takecar_ph are 2131100225 and 2131100226, right after pickplane at
     * 2131100224. imageview, transporte_hub and transporte_address fill 2131100227 to 2131100229,
     * while pickplane_ph is 2131100232.
     */
    public static final int takecar_phone_no = 2131100225;
    public static final int temperature_text = 2131099860;
    public static final int text_bottom = 2131100755;
    public static final int text_compensation = 2131100762;
    public static final int text_driver = 2131100744;
    public static final int text_driving = 2131100743;
    public static final int text_index = 2131100713;
    public static final int text_interests = 2131100761;
    public static final int text_item = 2131100712;
    public static final int text_service = 2131100738;
    public static final int textview = 2131100664;
    public static final int third_column = 2131099985;
    public static final int time = 2131099690;
    public static final int timePicker = 2131100425;
    public static final int time_btn = 2131099930;
    public static final int time_finish = 2131099943;
    public static final int time_symbol = 2131099929;
    public static final int time_textview = 2131099892;
    public static final int timeline_share_liner = 2131100391;
    public static final int title = 2131100680;
    public static final int title_history_address = 2131100276;
    public static final int title_my_address = 2131100279;
    public static final int top_lay = 2131099722;
    public static final int total_service = 2131100737;
    public static final int transporte_address = 2131100229;
    public static final int transporte_hub = 2131100228;
    public static final int tv_about_amount = 2131099887;
    public static final int tv_about_time = 2131100128;
    public static final int tv_address = 2131100100;
    public static final int tv_address_area = 2131099918;
    public static final int tv_airport = 2131100198;
    public static final int tv_all_dis = 2131099819;
    public static final int tv_all_price = 2131099818;
    public static final int tv_amount = 2131100071;
    public static final int tv_amount_behind = 2131100656;
    public static final int tv_amount_img = 2131100654;
    public static final int tv_back_amount = 2131099874;
    public static final int tv_back_car_address = 2131100113;
    public static final int tv_back_dis = 2131099875;
    public static final int tv_back_time = 2131100202;
    public static final int tv_balance = 2131100397;
    public static final int tv_base_amount = 2131099871;
    public static final int tv_beyond_price = 2131099697;
    public static final int tv_box_name = 2131099706;
    public static final int tv_btn_name = 2131100078;
    public static final int tv_button_text = 2131100588;
    public static final int tv_car_brand = 2131099794;
    public static final int tv_car_city = 2131099774;
    public static final int tv_car_date = 2131099799;
    public static final int tv_car_engines = 2131099795;
    public static final int tv_car_info = 2131099816;
    public static final int tv_car_model = 2131099796;
    public static final int tv_car_no = 2131100207;
    public static final int tv_car_num = 2131100109;
    public static final int tv_car_shop = 2131100120;
    public static final int tv_car_year = 2131099777;
    public static final int tv_check = 2131100076;
    public static final int tv_check_fee = 2131099884;
    public static final int tv_choose_addr = 2131099742;
    public static final int tv_choose_amount = 2131099969;
    public static final int tv_choose_station = 2131100221;
    public static final int tv_choose_time = 2131100222;
    public static final int tv_choose_worker = 2131099675;
    public static final int tv_clean_money = 2131100151;
    public static final int tv_comment = 2131100068;
    public static final int tv_content = 2131100764;
    public static final int tv_count = 2131100627;
    public static final int tv_coupon = 2131099687;
    public static final int tv_couponMoney = 2131100073;
    public static final int tv_coupon_amount = 2131100655;
    public static final int tv_coupon_comment = 2131100659;
    public static final int tv_coupon_name = 2131100658;
    public static final int tv_coupon_time = 2131100660;
    public static final int tv_days = 2131099872;
    public static final int tv_deep_clean = 2131100126;
    public static final int tv_detail = 2131100578;
    public static final int tv_dis = 2131100431;
    public static final int tv_discount = 2131099711;
    public static final int tv_disper = 2131100433;
    public static final int tv_disper_price = 2131100432;
    public static final int tv_distance = 2131100438;
    public static final int tv_distance_unit = 2131100657;
    public static final int tv_driverDistance = 2131099917;
    public static final int tv_driverHomeTown = 2131099922;
    public static final int tv_driverName = 2131099921;
    public static final int tv_driverNo = 2131099920;
    public static final int tv_driver_fee = 2131099882;
    public static final int tv_driver_name = 2131099680;
    public static final int tv_driver_no = 2131099679;
    public static final int tv_driver_state = 2131100699;
    public static final int tv_drivingTimes = 2131099915;
    public static final int tv_drivingType = 2131099919;
    public static final int tv_driving_year = 2131099923;
    public static final int tv_duty_mobile = 2131100212;
    public static final int tv_duty_name = 2131100211;
    public static final int tv_entry = 2131100730;
    public static final int tv_express = 2131099976;
    public static final int tv_face_dis = 2131099822;
    public static final int tv_face_name = 2131100653;
    public static final int tv_face_num = 2131099715;
    public static final int tv_face_price = 2131099821;
    public static final int tv_face_txt = 2131099714;
    public static final int tv_fast = 2131100602;
    public static final int tv_finish_address = 2131100102;
    public static final int tv_finish_time = 2131100124;
    public static final int tv_get_car_phone = 2131100104;
    public static final int tv_get_plane_phone = 2131100119;
    /**
     * tv_getcar_info (2131100215) lies in a run that starts with tv_car_no at 2131100207 and ends
     * with lv_park_list at 2131100223. btn_modify (2131100218), btn_add_info (2131100219) and
     * ll_add_info (2131100220) sit inside that run.
     */
    public static final int tv_getcar_info = 2131100215;
    public static final int tv_getcar_station = 2131100217;
    public static final int tv_gift = 2131099847;
    public static final int tv_goodRate = 2131099913;
    public static final int tv_half_price = 2131099720;
    public static final int tv_hotel_amount = 2131099877;
    public static final int tv_hotel_days = 2131099878;
    public static final int tv_intro = 2131099725;
    public static final int tv_invoice_amount = 2131099965;
    public static final int tv_invoice_history = 2131099967;
    public static final int tv_invoice_post_fee = 2131099970;
    public static final int tv_item_name = 2131100614;
    public static final int tv_join = 2131100210;
    public static final int tv_licenseNo = 2131099924;
    public static final int tv_live_area = 2131099916;
    public static final int tv_main_location = 2131099999;
    public static final int tv_main_message = 2131099908;
    public static final int tv_maintain_amount = 2131100131;
    public static final int tv_maintain_plan = 2131099803;
    public static final int tv_message_notice = 2131099997;
    public static final int tv_money = 2131100666;
    public static final int tv_my_address = 2131100280;
    public static final int tv_name = 2131100430;
    public static final int tv_near_driver = 2131099996;
    public static final int tv_no_driver = 2131100049;
    public static final int tv_notice = 2131099755;
    public static final int tv_number = 2131100700;
    public static final int tv_order_info = 2131100728;
    public static final int tv_park = 2131100672;
    public static final int tv_park_info = 2131100208;
    public static final int tv_park_planeno = 2131100671;
    public static final int tv_park_station = 2131100209;
    public static final int tv_park_time = 2131100200;
    public static final int tv_payType = 2131100070;
    public static final int tv_pay_info = 2131100074;
    public static final int tv_pay_type = 2131099684;
    public static final int tv_pickplane_perprice = 2131100434;
    public static final int tv_pickplane_time = 2131100435;
    public static final int tv_plan_detail = 2131099804;
    public static final int tv_plane_no = 2131100116;
    public static final int tv_port = 2131100676;
    public static final int tv_port_planeno = 2131100675;
    public static final int tv_port_time = 2131100674;
    /**
     * tv_price, tv_half_price and price_detail are 2131099719 to 2131099721, just after head_lay
     * and bottom_lay at 2131099717 and 2131099718. Other price names are separate constants with
     * unrelated values: price_text 2131099696, price_notice 2131099710, tv_price_notice 2131099770
     * and tv_price_detail 2131099787.
     */
    public static final int tv_price = 2131099719;
    public static final int tv_price_count_notice = 2131099694;
    public static final int tv_price_detail = 2131099787;
    public static final int tv_price_notice = 2131099770;
    public static final int tv_price_one = 2131100185;
    public static final int tv_price_order = 2131099698;
    public static final int tv_price_three = 2131100189;
    public static final int tv_price_two = 2131100187;
    public static final int tv_project = 2131100669;
    public static final int tv_proof = 2131099753;
    public static final int tv_proxy_fee = 2131099886;
    public static final int tv_proxy_notice = 2131099784;
    public static final int tv_recharge_amount = 2131100295;
    public static final int tv_route = 2131100122;
    public static final int tv_save_txt = 2131099716;
    public static final int tv_secret = 2131100214;
    public static final int tv_self = 2131100604;
    public static final int tv_send_phone = 2131100111;
    public static final int tv_sendplane_perprice = 2131100436;
    public static final int tv_sendplane_time = 2131100437;
    public static final int tv_service_rule = 2131100063;
    public static final int tv_service_type = 2131099739;
    public static final int tv_share_comment = 2131100388;
    public static final int tv_shop_address = 2131099704;
    public static final int tv_shop_name = 2131099703;
    public static final int tv_shop_txt = 2131099713;
    public static final int tv_signature = 2131099914;
    public static final int tv_special = 2131099849;
    public static final int tv_state = 2131099754;
    public static final int tv_station = 2131100106;
    public static final int tv_success = 2131100711;
    public static final int tv_terminal = 2131100677;
    public static final int tv_time = 2131099751;
    public static final int tv_time_txt = 2131100726;
    public static final int tv_title = 2131099946;
    public static final int tv_total_amount = 2131099880;
    public static final int tv_wash_area = 2131099691;
    public static final int tv_wash_range = 2131099692;
    public static final int txt_address = 2131100099;
    public static final int txt_car_num = 2131100108;
    public static final int txt_get_plane_phone = 2131100118;
    public static final int txt_time = 2131099750;
    /**
     * The umeng_common_ entries run icon_view, notification_controller,
     * rich_notification_continue, rich_notification_cancel, notification, title, progress_text and
     * progress_bar at 2131100455 to 2131100462. They come right after loading at 2131100454.
     */
    public static final int umeng_common_icon_view = 2131100455;
    public static final int umeng_common_notification = 2131100459;
    public static final int umeng_common_notification_controller = 2131100456;
    public static final int umeng_common_progress_bar = 2131100462;
    public static final int umeng_common_progress_text = 2131100461;
    public static final int umeng_common_rich_notification_cancel = 2131100458;
    public static final int umeng_common_rich_notification_continue = 2131100457;
    public static final int umeng_common_title = 2131100460;
    /**
     * The umeng_example_home_btn_ entries are analytics 2131100463, update 2131100464, fb
     * 2131100465 and plus 2131100466. umeng_example_update_btn_check_update follows at 2131100467
     * and umeng_example_tab_text at 2131100468.
     */
    public static final int umeng_example_home_btn_analytics = 2131100463;
    public static final int umeng_example_home_btn_fb = 2131100465;
    public static final int umeng_example_home_btn_plus = 2131100466;
    public static final int umeng_example_home_btn_update = 2131100464;
    public static final int umeng_example_tab_text = 2131100468;
    /**
     * The remaining umeng_example_update_ entries are spread between 2131100492 and 2131100506 and
     * interleaved with layout entries. update_custom_layout (2131100494) falls between
     * show_notification 2131100493 and is_ignore 2131100495, and update_tip_text (2131100498)
     * falls between show_ui 2131100497 and start_download 2131100499.
     */
    public static final int umeng_example_update_btn_auto_update = 2131100503;
    public static final int umeng_example_update_btn_check_update = 2131100467;
    public static final int umeng_example_update_btn_default = 2131100506;
    public static final int umeng_example_update_btn_download_file = 2131100496;
    public static final int umeng_example_update_btn_force_update = 2131100504;
    public static final int umeng_example_update_btn_ignore_update = 2131100501;
    public static final int umeng_example_update_btn_is_ignore = 2131100495;
    public static final int umeng_example_update_btn_show_dialog = 2131100492;
    public static final int umeng_example_update_btn_show_notification = 2131100493;
    public static final int umeng_example_update_btn_show_ui = 2131100497;
    public static final int umeng_example_update_btn_silent_update = 2131100505;
    public static final int umeng_example_update_btn_start_download = 2131100499;
    public static final int umeng_example_update_btn_start_install = 2131100500;
    public static final int umeng_example_update_check_update = 2131100502;
    /**
     * The umeng_update_ entries occupy 2131100527 to 2131100534 in the order frame,
     * wifi_indicator, id_close, content, id_check, id_ok, id_cancel, id_ignore. address_item
     * follows immediately at 2131100535.
     */
    public static final int umeng_update_content = 2131100530;
    public static final int umeng_update_frame = 2131100527;
    public static final int umeng_update_id_cancel = 2131100533;
    public static final int umeng_update_id_check = 2131100531;
    public static final int umeng_update_id_close = 2131100529;
    public static final int umeng_update_id_ignore = 2131100534;
    public static final int umeng_update_id_ok = 2131100532;
    public static final int umeng_update_wifi_indicator = 2131100528;
    public static final int unit = 2131100154;
    public static final int unread_num = 2131099988;
    public static final int update_custom_layout = 2131100494;
    public static final int update_default_layout = 2131100491;
    public static final int update_listener_check = 2131100475;
    public static final int update_listener_code = 2131100474;
    public static final int update_listener_layout = 2131100473;
    /**
     * update_plan_radiogroup is 2131100488, between diy_update_layout 2131100487 and btn_default
     * 2131100489. btn_custom is 2131100490 and update_default_layout 2131100491, while
     * update_custom_layout is 2131100494.
     */
    public static final int update_plan_radiogroup = 2131100488;
    public static final int update_process_code_layout = 2131100483;
    public static final int update_process_text5 = 2131100478;
    public static final int update_result_code = 2131100481;
    public static final int update_result_end_text = 2131100486;
    public static final int update_return_code1 = 2131100479;
    public static final int update_return_layout = 2131100477;
    public static final int update_show_ui_code = 2131100485;
    public static final int update_tip_text = 2131100498;
    public static final int update_toast_code = 2131100484;
    public static final int updatetime_cancle = 2131100427;
    public static final int updatetime_setting = 2131100426;
    /**
     * user_avatar (2131100016), user_mobile, ll_user_level, user_level, user_level_img,
     * user_level_text, user_balance and user_balance_text take 2131100016 to 2131100023.
     * menu_list1 follows at 2131100024.
     */
    public static final int user_avatar = 2131100016;
    public static final int user_balance = 2131100022;
    /**
     * user_balance_detail starts a run at 2131100281. It continues with my_balance_txtpre
     * 2131100282, my_balance 2131100283, recharge_info_txt 2131100284, the three
     * user_balance_recharge_item entries at 2131100285 to 2131100287, recharge_info 2131100288 and
     * my_balance_recharge_btn 2131100289.
     */
    public static final int user_balance_detail = 2131100281;
    public static final int user_balance_recharge_item = 2131100285;
    public static final int user_balance_recharge_item_1 = 2131100286;
    public static final int user_balance_recharge_item_2 = 2131100287;
    public static final int user_balance_text = 2131100023;
    public static final int user_coupon_list = 2131100329;
    public static final int user_coupon_reg_code = 2131100327;
    public static final int user_coupon_reg_cofirm = 2131100330;
    public static final int user_exchange_img = 2131100029;
    public static final int user_have_coupon = 2131100339;
    public static final int user_level = 2131100019;
    /**
     * user_level_ordinary, user_level_silver, user_level_gold and user_level_diamond rise from
     * 2131100347 to 2131100350 in that order, while the listing shows them as diamond, gold,
     * ordinary, silver. level_bar_bk 2131100345 and level_bar 2131100346 come just before them.
     */
    public static final int user_level_diamond = 2131100350;
    public static final int user_level_gold = 2131100349;
    public static final int user_level_img = 2131100020;
    public static final int user_level_info = 2131100338;
    public static final int user_level_info_txt = 2131100337;
    public static final int user_level_lin_bar = 2131100344;
    public static final int user_level_lin_leveltxt = 2131100342;
    public static final int user_level_ordinary = 2131100347;
    public static final int user_level_pre = 2131100334;
    public static final int user_level_silver = 2131100348;
    public static final int user_level_text = 2131100021;
    public static final int user_level_txt_diamond = 2131100343;
    public static final int user_level_txt_needtime = 2131100351;
    public static final int user_level_txt_nextlevel = 2131100352;
    public static final int user_level_txt_nowprogress = 2131100341;
    public static final int user_mobile = 2131100017;
    public static final int user_order_address = 2131100636;
    public static final int user_order_amount = 2131100637;
    /**
     * user_order_book_address, user_order_book_time and user_order_book_cancel are 2131100354 to
     * 2131100356. The listing puts cancel before time, the reverse of their values.
     */
    public static final int user_order_book_address = 2131100354;
    public static final int user_order_book_cancel = 2131100356;
    public static final int user_order_book_time = 2131100355;
    /**
     * The user_order_detail_ entries run driver_photo, driver_name, driver_star, msg1, msg2, msg3,
     * driver_no, driver_times, driver_home, driver_year, cancel and phone at 2131100357 to
     * 2131100368. btn_back follows at 2131100369.
     */
    public static final int user_order_detail_cancel = 2131100367;
    public static final int user_order_detail_driver_home = 2131100365;
    public static final int user_order_detail_driver_name = 2131100358;
    public static final int user_order_detail_driver_no = 2131100363;
    public static final int user_order_detail_driver_photo = 2131100357;
    public static final int user_order_detail_driver_star = 2131100359;
    public static final int user_order_detail_driver_times = 2131100364;
    public static final int user_order_detail_driver_year = 2131100366;
    public static final int user_order_detail_msg1 = 2131100360;
    public static final int user_order_detail_msg2 = 2131100361;
    public static final int user_order_detail_msg3 = 2131100362;
    public static final int user_order_detail_phone = 2131100368;
    public static final int user_order_state = 2131100727;
    public static final int user_order_time = 2131100634;
    public static final int user_order_title = 2131099895;
    /**
     * The user_regist_ entries run check_lin, check, check_txt, agreement, mobile and change at
     * 2131100375 to 2131100380. register_mobile, register_code_lin, register_code,
     * register_getcode and invitation_code come just before them, at 2131100370 to 2131100374.
     */
    public static final int user_regist_agreement = 2131100378;
    public static final int user_regist_change = 2131100380;
    public static final int user_regist_check = 2131100376;
    public static final int user_regist_check_lin = 2131100375;
    public static final int user_regist_check_txt = 2131100377;
    public static final int user_regist_mobile = 2131100379;
    public static final int user_register_coupon = 2131100340;
    public static final int user_score_detail = 2131100384;
    public static final int user_score_ex_bottom = 2131099835;
    public static final int user_score_ex_my = 2131100383;
    public static final int user_score_ex_title = 2131100027;
    public static final int user_score_exchange_btn = 2131100333;
    public static final int user_score_top = 2131100385;
    public static final int user_score_txt = 2131100332;
    /**
     * user_share_QRCode_lin and user_share_QRCode are 2131100389 and 2131100390.
     * share_menu_rule_line 2131100387 and tv_share_comment 2131100388 precede them, and
     * timeline_share_liner, wx_share_liner and share_jihuo_line follow at 2131100391 to
     * 2131100393.
     */
    public static final int user_share_QRCode = 2131100390;
    public static final int user_share_QRCode_lin = 2131100389;
    public static final int user_share_bottom = 2131100031;
    public static final int user_share_rule = 2131100325;
    public static final int version = 2131100404;
    public static final int vertical_divider = 2131100410;
    /**
     * viewPager (2131099853), viewpager (2131100733) and view_pager (2131100428) are three
     * constants that differ only in case or underscore and hold unrelated values.
     */
    public static final int viewPager = 2131099853;
    public static final int view_bottom = 2131100097;
    public static final int view_bottom_line = 2131100683;
    public static final int view_line = 2131099708;
    public static final int view_line_full = 2131100685;
    public static final int view_line_half = 2131100686;
    public static final int view_meibo_order = 2131100731;
    public static final int view_pager = 2131100428;
    public static final int view_skyline = 2131099904;
    public static final int view_time_lin = 2131100714;
    public static final int view_top_line = 2131100682;
    public static final int viewpager = 2131100733;
    public static final int wash_intro_view = 2131100403;
    public static final int wash_price = 2131099863;
    public static final int wash_text = 2131099861;
    public static final int wax_price = 2131099866;
    public static final int wb_city_price = 2131099957;
    public static final int wb_paint_intro = 2131100194;
    public static final int wb_price = 2131099888;
    public static final int wb_promotion = 2131100701;
    public static final int weather_linear = 2131099857;
    public static final int weather_logo = 2131099858;
    public static final int weather_text = 2131099859;
    public static final int webview = 2131099788;
    public static final int weixin_logo = 2131100746;
    public static final int welcome_use_btn = 2131100734;
    public static final int wifi_only_radiogroup = 2131100508;
    public static final int wifi_only_text = 2131100507;
    /**
     * wv_calendar, wv_hour and wv_minute hold 2131100565 to 2131100567. wv_data is 2131100562,
     * with the two btn_datetime_ entries between it and wv_calendar.
     */
    public static final int wv_calendar = 2131100565;
    public static final int wv_data = 2131100562;
    public static final int wv_hour = 2131100566;
    public static final int wv_minute = 2131100567;
    /**
     * wx_share_liner is the last entry listed yet holds 2131100392, between timeline_share_liner
     * (2131100391) and share_jihuo_line (2131100393). Finding a constant by its number therefore
     * means searching the whole class, not its end.
     */
    public static final int wx_share_liner = 2131100392;
}
