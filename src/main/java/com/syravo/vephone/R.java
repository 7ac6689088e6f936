package com.syravo.vephone;

public final class R {
    private R() {}
    public static final class anim {
        private anim() {}

        public static final int anim_jump = 2130771980;
    }

    public static final class array {
        private array() {}

        public static final int phone_view_array = 2130903040;

        public static final int recycle_time = 2130903041;

        public static final int recycle_time_value = 2130903042;

        public static final int send_message_type = 2130903043;

        public static final int stream_quality = 2130903044;
    }

    public static final class color {
        private color() {}

        public static final int black = 2131099681;

        public static final int colorLine = 2131099695;

        public static final int colorPrimary = 2131099696;

        public static final int colorPrimaryDark = 2131099697;

        public static final int dark = 2131099702;

        public static final int defaultTextColor = 2131099703;

        public static final int device_config_bg_option1 = 2131099742;

        public static final int device_config_bg_option2 = 2131099743;

        public static final int device_config_bg_option3 = 2131099744;

        public static final int device_config_bg_option4 = 2131099745;

        public static final int device_config_bg_option5 = 2131099746;

        public static final int device_config_bg_option6 = 2131099747;

        public static final int device_config_item_option1 = 2131099748;

        public static final int device_config_item_option2 = 2131099749;

        public static final int device_config_item_option3 = 2131099750;

        public static final int device_config_item_option4 = 2131099751;

        public static final int device_config_item_option5 = 2131099752;

        public static final int device_config_item_option6 = 2131099753;

        public static final int gray = 2131099762;

        public static final int green = 2131099763;

        public static final int lightTextColor = 2131099766;

        public static final int orange = 2131099856;

        public static final int unSelectedTextColor = 2131099889;

        public static final int white = 2131099893;
    }

    public static final class dimen {
        private dimen() {}

        public static final int button_height_normal = 2131165269;

        public static final int corner_radius_phone_card = 2131165281;

        public static final int drawable_padding = 2131165336;

        public static final int input_layout_height = 2131165347;

        public static final int phone_item_content_height = 2131165596;

        public static final int text_size_extra_large = 2131165610;

        public static final int text_size_large = 2131165611;

        public static final int text_size_mini = 2131165612;

        public static final int text_size_normal = 2131165613;

        public static final int text_size_small = 2131165614;

        public static final int view_bottom_height = 2131165623;

        public static final int view_margin_extra_large = 2131165624;

        public static final int view_margin_large = 2131165625;

        public static final int view_margin_mini = 2131165626;

        public static final int view_margin_normal = 2131165627;

        public static final int view_margin_small = 2131165628;

        public static final int view_title_height = 2131165629;
    }

    public static final class drawable {
        private drawable() {}

        public static final int bg_button_orange = 2131230809;

        public static final int bg_coupon_item = 2131230810;

        public static final int bg_device_config_detail = 2131230811;

        public static final int bg_discount = 2131230812;

        public static final int bg_experience = 2131230813;

        public static final int bg_login = 2131230814;

        public static final int bg_play_slide_top = 2131230815;

        public static final int bg_progress_background = 2131230816;

        public static final int bg_progress_drawable = 2131230817;

        public static final int color_text_primary_selector = 2131230827;

        public static final int device_default = 2131230833;

        public static final int gradient_phone_view_bg = 2131230836;

        public static final int ic_add_device = 2131230837;

        public static final int ic_back = 2131230838;

        public static final int ic_buy_selected = 2131230839;

        public static final int ic_buy_unselected = 2131230840;

        public static final int ic_clear_et = 2131230841;

        public static final int ic_clear_et_gray = 2131230842;

        public static final int ic_default_app = 2131230844;

        public static final int ic_default_file = 2131230845;

        public static final int ic_default_img = 2131230846;

        public static final int ic_launcher_background = 2131230850;

        public static final int ic_my_selected = 2131230855;

        public static final int ic_my_unselected = 2131230856;

        public static final int ic_phone = 2131230857;

        public static final int ic_phone_selected = 2131230858;

        public static final int ic_phone_unselected = 2131230859;

        public static final int ic_refresh = 2131230860;

        public static final int ic_search = 2131230861;

        public static final int icn_wa_alpha = 2131230863;

        public static final int icon_account = 2131230864;

        public static final int icon_accredit = 2131230865;

        public static final int icon_change_device = 2131230866;

        public static final int icon_config_item_android = 2131230867;

        public static final int icon_config_item_cpu = 2131230868;

        public static final int icon_config_item_google = 2131230869;

        public static final int icon_config_item_memory = 2131230870;

        public static final int icon_config_item_new = 2131230871;

        public static final int icon_config_item_root = 2131230872;

        public static final int icon_config_item_storage = 2131230873;

        public static final int icon_coupon_line = 2131230874;

        public static final int icon_coupon_logo = 2131230875;

        public static final int icon_custom_qq = 2131230876;

        public static final int icon_custom_service = 2131230877;

        public static final int icon_device_config1 = 2131230878;

        public static final int icon_device_config2 = 2131230879;

        public static final int icon_device_config4 = 2131230880;

        public static final int icon_device_config_large1 = 2131230881;

        public static final int icon_device_config_large2 = 2131230882;

        public static final int icon_device_config_large3 = 2131230883;

        public static final int icon_device_config_large4 = 2131230884;

        public static final int icon_device_config_large5 = 2131230885;

        public static final int icon_device_config_large6 = 2131230886;

        public static final int icon_device_mgr = 2131230887;

        public static final int icon_down = 2131230888;

        public static final int icon_empty_circle = 2131230889;

        public static final int icon_enter_device = 2131230890;

        public static final int icon_exit = 2131230891;

        public static final int icon_green_dot = 2131230892;

        public static final int icon_menu = 2131230893;

        public static final int icon_modify = 2131230894;

        public static final int icon_more_arrow = 2131230895;

        public static final int icon_multi = 2131230896;

        public static final int icon_navigation_back = 2131230897;

        public static final int icon_navigation_home = 2131230898;

        public static final int icon_navigation_recent = 2131230899;

        public static final int icon_no_data = 2131230900;

        public static final int icon_pay_ali = 2131230901;

        public static final int icon_pay_wechat = 2131230902;

        public static final int icon_personal_accredit = 2131230903;

        public static final int icon_personal_cdk = 2131230904;

        public static final int icon_personal_copy = 2131230905;

        public static final int icon_personal_coupon = 2131230906;

        public static final int icon_personal_device_mgr = 2131230907;

        public static final int icon_personal_msg = 2131230908;

        public static final int icon_personal_order = 2131230909;

        public static final int icon_personal_phone_set = 2131230910;

        public static final int icon_personal_proxy = 2131230911;

        public static final int icon_personal_service = 2131230912;

        public static final int icon_personal_settings = 2131230913;

        public static final int icon_personal_upload_file = 2131230914;

        public static final int icon_photo_default = 2131230915;

        public static final int icon_pin = 2131230916;

        public static final int icon_power_off = 2131230917;

        public static final int icon_power_on = 2131230918;

        public static final int icon_proxy_level_logo = 2131230919;

        public static final int icon_psw = 2131230920;

        public static final int icon_reboot = 2131230921;

        public static final int icon_reboot2 = 2131230922;

        public static final int icon_reset_device = 2131230923;

        public static final int icon_sale = 2131230924;

        public static final int icon_screenshot = 2131230925;

        public static final int icon_transfer_device = 2131230926;

        public static final int icon_up = 2131230927;

        public static final int icon_update_system = 2131230928;

        public static final int icon_upgrade_config = 2131230929;

        public static final int icon_upload = 2131230930;

        public static final int icon_wa = 2131230931;

        public static final int icon_wa_circle = 2131230932;

        public static final int icon_warning = 2131230933;

        public static final int img = 2131230934;

        public static final int ripple_bg_button = 2131230971;

        public static final int selector_bg_corner_textview = 2131230972;

        public static final int selector_bg_corner_white = 2131230973;

        public static final int selector_bg_option1 = 2131230974;

        public static final int selector_bg_option2 = 2131230975;

        public static final int selector_bg_option3 = 2131230976;

        public static final int selector_bg_option4 = 2131230977;

        public static final int selector_bg_option5 = 2131230978;

        public static final int selector_bg_option6 = 2131230979;

        public static final int selector_btn_corner = 2131230980;

        public static final int selector_buy = 2131230981;

        public static final int selector_my = 2131230983;

        public static final int selector_phone = 2131230984;

        public static final int shape_accredit = 2131230985;

        public static final int shape_add_device_bg = 2131230986;

        public static final int shape_bg_corner_22_white = 2131230988;

        public static final int shape_bg_corner_blue = 2131230989;

        public static final int shape_bg_corner_gray = 2131230990;

        public static final int shape_bg_corner_orange = 2131230991;

        public static final int shape_bg_corner_transparent = 2131230992;

        public static final int shape_bg_corner_white = 2131230993;

        public static final int shape_bg_option1 = 2131230994;

        public static final int shape_bg_option1_selected = 2131230995;

        public static final int shape_bg_option2 = 2131230996;

        public static final int shape_bg_option2_selected = 2131230997;

        public static final int shape_bg_option3 = 2131230998;

        public static final int shape_bg_option3_selected = 2131230999;

        public static final int shape_bg_option4 = 2131231000;

        public static final int shape_bg_option4_selected = 2131231001;

        public static final int shape_bg_option5 = 2131231002;

        public static final int shape_bg_option5_selected = 2131231003;

        public static final int shape_bg_option6 = 2131231004;

        public static final int shape_bg_option6_selected = 2131231005;

        public static final int shape_bg_white = 2131231006;

        public static final int shape_bg_white_2 = 2131231007;

        public static final int shape_bg_white_selected = 2131231008;

        public static final int shape_bg_white_selected_2 = 2131231009;

        public static final int shape_btn_corner_normal = 2131231010;

        public static final int shape_btn_corner_pressed = 2131231011;

        public static final int shape_corner_edit = 2131231014;

        public static final int shape_num_add = 2131231015;

        public static final int shape_num_reduce = 2131231016;

        public static final int shape_stroke_blue = 2131231018;

        public static final int shape_stroke_option1 = 2131231019;

        public static final int shape_stroke_option2 = 2131231020;

        public static final int shape_stroke_option3 = 2131231021;

        public static final int shape_stroke_option4 = 2131231022;

        public static final int shape_stroke_option5 = 2131231023;

        public static final int shape_stroke_option6 = 2131231024;

        public static final int transparent = 2131231029;
    }

    public static final class id {
        private id() {}

        public static final int addDeviceView = 2131296333;

        public static final int after_coupon_layout = 2131296334;

        public static final int bt_bottom = 2131296361;

        public static final int bt_bt1 = 2131296362;

        public static final int bt_bt_qq = 2131296363;

        public static final int bt_button = 2131296364;

        public static final int bt_delete = 2131296365;

        public static final int bt_logOut = 2131296366;

        public static final int bt_msg = 2131296367;

        public static final int bt_ok = 2131296368;

        public static final int bt_operate = 2131296369;

        public static final int bt_pay = 2131296370;

        public static final int bt_renew = 2131296371;

        public static final int bt_search = 2131296372;

        public static final int bt_upload = 2131296373;

        public static final int card = 2131296378;

        public static final int cardView = 2131296379;

        public static final int cb_privacy = 2131296380;

        public static final int cb_select = 2131296381;

        public static final int column_line = 2131296401;

        public static final int config_layout = 2131296402;

        public static final int container = 2131296404;

        public static final int content = 2131296405;

        public static final int debug_et = 2131296416;

        public static final int et_bug_num = 2131296453;

        public static final int et_cdk = 2131296454;

        public static final int et_code = 2131296455;

        public static final int et_input = 2131296456;

        public static final int et_mobile = 2131296457;

        public static final int et_name = 2131296458;

        public static final int et_num = 2131296459;

        public static final int et_phone = 2131296460;

        public static final int et_psw = 2131296461;

        public static final int et_psw_repeat = 2131296462;

        public static final int et_userId = 2131296463;

        public static final int experience_view = 2131296467;

        public static final int fragment_content = 2131296479;

        public static final int iv_back = 2131296507;

        public static final int iv_clear = 2131296508;

        public static final int iv_empty_data = 2131296509;

        public static final int iv_fold = 2131296510;

        public static final int iv_icon = 2131296511;

        public static final int iv_img = 2131296512;

        public static final int iv_line = 2131296513;

        public static final int iv_logo = 2131296514;

        public static final int iv_menu = 2131296515;

        public static final int iv_more = 2131296516;

        public static final int iv_onSale = 2131296517;

        public static final int iv_phone = 2131296518;

        public static final int iv_photo = 2131296519;

        public static final int iv_preview = 2131296520;

        public static final int iv_proxy_logo = 2131296521;

        public static final int iv_settings = 2131296522;

        public static final int iv_wa = 2131296523;

        public static final int layout_a = 2131296528;

        public static final int layout_about = 2131296529;

        public static final int layout_agree = 2131296530;

        public static final int layout_ali = 2131296531;

        public static final int layout_bottom = 2131296532;

        public static final int layout_coupon = 2131296533;

        public static final int layout_cover = 2131296534;

        public static final int layout_destroyAccount = 2131296535;

        public static final int layout_deviceNum = 2131296536;

        public static final int layout_dialog_content = 2131296537;

        public static final int layout_disclaimer = 2131296538;

        public static final int layout_loginHistory = 2131296539;

        public static final int layout_modifyPsw = 2131296540;

        public static final int layout_num = 2131296541;

        public static final int layout_order = 2131296542;

        public static final int layout_peopleNum = 2131296543;

        public static final int layout_personInfo = 2131296544;

        public static final int layout_phone = 2131296545;

        public static final int layout_pinCode = 2131296546;

        public static final int layout_privacy = 2131296547;

        public static final int layout_proxy = 2131296548;

        public static final int layout_psw = 2131296549;

        public static final int layout_psw_repeat = 2131296550;

        public static final int layout_search = 2131296551;

        public static final int layout_today = 2131296552;

        public static final int layout_total = 2131296553;

        public static final int layout_wechat = 2131296554;

        public static final int layout_yesterday = 2131296555;

        public static final int line = 2131296558;

        public static final int line_bottom = 2131296561;

        public static final int list = 2131296563;

        public static final int listView = 2131296565;

        public static final int list_adapterApp = 2131296566;

        public static final int list_coupon = 2131296567;

        public static final int list_device = 2131296568;

        public static final int list_group = 2131296569;

        public static final int list_labels = 2131296571;

        public static final int list_order = 2131296572;

        public static final int list_preview = 2131296573;

        public static final int list_price = 2131296574;

        public static final int ll = 2131296575;

        public static final int ll_button = 2131296576;

        public static final int ll_changeDevice = 2131296577;

        public static final int ll_coupon = 2131296578;

        public static final int ll_device = 2131296579;

        public static final int ll_pay = 2131296580;

        public static final int ll_select = 2131296581;

        public static final int ll_time_view = 2131296582;

        public static final int ll_updateSystem = 2131296583;

        public static final int ll_upgradeConfig = 2131296584;

        public static final int message = 2131296611;

        public static final int negtive = 2131296651;

        public static final int pb_process = 2131296672;

        public static final int phoneView = 2131296677;

        public static final int phone_list = 2131296678;

        public static final int positive = 2131296681;

        public static final int rb_ali = 2131296690;

        public static final int rb_inner = 2131296691;

        public static final int rb_outside = 2131296692;

        public static final int rb_wechat = 2131296693;

        public static final int recyclerView = 2131296695;

        public static final int refreshLayout = 2131296696;

        public static final int rg_navigation = 2131296698;

        public static final int rl_bg = 2131296703;

        public static final int rl_storage = 2131296704;

        public static final int root = 2131296705;

        public static final int selected_phone_list = 2131296730;

        public static final int spinner_quality = 2131296745;

        public static final int spinner_time = 2131296746;

        public static final int sw_accel = 2131296772;

        public static final int sw_camera = 2131296773;

        public static final int sw_clipBoard = 2131296774;

        public static final int sw_fullscreen = 2131296775;

        public static final int sw_gravity = 2131296776;

        public static final int sw_gyro = 2131296777;

        public static final int sw_localInput = 2131296778;

        public static final int sw_location = 2131296779;

        public static final int sw_magnetic = 2131296780;

        public static final int sw_mic = 2131296781;

        public static final int sw_orientation = 2131296782;

        public static final int sw_vibrator = 2131296783;

        public static final int sw_voice = 2131296784;

        public static final int sw_wifi = 2131296785;

        public static final int tablelayout_config = 2131296789;

        public static final int title = 2131296825;

        public static final int title_layout = 2131296827;

        public static final int tv = 2131296841;

        public static final int tv_1 = 2131296842;

        public static final int tv_2 = 2131296843;

        public static final int tv_3 = 2131296844;

        public static final int tv_4 = 2131296845;

        public static final int tv_GroupName = 2131296846;

        public static final int tv_account = 2131296847;

        public static final int tv_accredit = 2131296848;

        public static final int tv_accreditInfo = 2131296849;

        public static final int tv_accreditPrivacy = 2131296850;

        public static final int tv_add = 2131296851;

        public static final int tv_android = 2131296854;

        public static final int tv_app = 2131296855;

        public static final int tv_available = 2131296856;

        public static final int tv_beiAn = 2131296857;

        public static final int tv_buy = 2131296858;

        public static final int tv_cdk = 2131296859;

        public static final int tv_changeDevice_second = 2131296860;

        public static final int tv_changeView = 2131296861;

        public static final int tv_choice = 2131296862;

        public static final int tv_code = 2131296863;

        public static final int tv_comment = 2131296864;

        public static final int tv_config = 2131296865;

        public static final int tv_configName = 2131296866;

        public static final int tv_coupon = 2131296867;

        public static final int tv_couponNum = 2131296868;

        public static final int tv_couponPrice = 2131296869;

        public static final int tv_cpu = 2131296870;

        public static final int tv_currentVersion = 2131296871;

        public static final int tv_custom = 2131296872;

        public static final int tv_detail = 2131296873;

        public static final int tv_device = 2131296874;

        public static final int tv_deviceId = 2131296875;

        public static final int tv_deviceMgr = 2131296876;

        public static final int tv_deviceName = 2131296877;

        public static final int tv_deviceSettings = 2131296878;

        public static final int tv_diffP = 2131296879;

        public static final int tv_discount = 2131296880;

        public static final int tv_endDate = 2131296881;

        public static final int tv_enter = 2131296882;

        public static final int tv_expire = 2131296883;

        public static final int tv_file = 2131296884;

        public static final int tv_fileList = 2131296885;

        public static final int tv_group = 2131296886;

        public static final int tv_groupTitle = 2131296887;

        public static final int tv_id = 2131296888;

        public static final int tv_manager = 2131296889;

        public static final int tv_memory = 2131296890;

        public static final int tv_method = 2131296891;

        public static final int tv_mobile = 2131296892;

        public static final int tv_model = 2131296893;

        public static final int tv_ms = 2131296894;

        public static final int tv_msg = 2131296895;

        public static final int tv_multiCtrl = 2131296896;

        public static final int tv_my = 2131296897;

        public static final int tv_name = 2131296898;

        public static final int tv_navigation = 2131296899;

        public static final int tv_newVersion = 2131296900;

        public static final int tv_next = 2131296901;

        public static final int tv_noUse = 2131296902;

        public static final int tv_num = 2131296903;

        public static final int tv_orderManager = 2131296904;

        public static final int tv_originalPrice = 2131296905;

        public static final int tv_peopleNum = 2131296906;

        public static final int tv_phone = 2131296907;

        public static final int tv_pinCode = 2131296908;

        public static final int tv_presentPrice = 2131296909;

        public static final int tv_previous = 2131296910;

        public static final int tv_price = 2131296911;

        public static final int tv_privacy = 2131296912;

        public static final int tv_proxy = 2131296914;

        public static final int tv_proxyLevel = 2131296915;

        public static final int tv_proxyNumber = 2131296916;

        public static final int tv_psw = 2131296917;

        public static final int tv_psw_repeat = 2131296918;

        public static final int tv_qq = 2131296919;

        public static final int tv_reboot = 2131296920;

        public static final int tv_reduce = 2131296921;

        public static final int tv_refund = 2131296922;

        public static final int tv_resetDevice = 2131296923;

        public static final int tv_restTime = 2131296924;

        public static final int tv_result = 2131296925;

        public static final int tv_right = 2131296926;

        public static final int tv_screenshot = 2131296927;

        public static final int tv_se = 2131296928;

        public static final int tv_secondMsg = 2131296929;

        public static final int tv_select = 2131296930;

        public static final int tv_service = 2131296931;

        public static final int tv_size = 2131296932;

        public static final int tv_sn = 2131296933;

        public static final int tv_startDate = 2131296934;

        public static final int tv_state = 2131296935;

        public static final int tv_status = 2131296936;

        public static final int tv_storage = 2131296937;

        public static final int tv_subTitle = 2131296938;

        public static final int tv_terminal = 2131296939;

        public static final int tv_time = 2131296940;

        public static final int tv_title = 2131296941;

        public static final int tv_todayMoney = 2131296942;

        public static final int tv_total = 2131296943;

        public static final int tv_totalMoney = 2131296944;

        public static final int tv_totalPrice = 2131296945;

        public static final int tv_transfer = 2131296946;

        public static final int tv_type = 2131296947;

        public static final int tv_updateSystem = 2131296948;

        public static final int tv_updateSystem_second = 2131296949;

        public static final int tv_upgrade = 2131296950;

        public static final int tv_uploadFile = 2131296951;

        public static final int tv_use = 2131296952;

        public static final int tv_useDetail = 2131296953;

        public static final int tv_use_comment = 2131296954;

        public static final int tv_used = 2131296955;

        public static final int tv_userAgreement = 2131296956;

        public static final int tv_userId = 2131296957;

        public static final int tv_value = 2131296958;

        public static final int tv_wa = 2131296959;

        public static final int tv_warn = 2131296960;

        public static final int tv_yesterdayMoney = 2131296961;

        public static final int update_dialog_rootview = 2131296978;

        public static final int viewPhonePager = 2131296991;

        public static final int view_Footer = 2131296992;

        public static final int view_Header = 2131296993;

        public static final int view_bottom = 2131296994;

        public static final int view_coupon = 2131296995;

        public static final int view_exit = 2131296996;

        public static final int view_head = 2131296997;

        public static final int webView = 2131297005;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_about = 2131492892;

        public static final int activity_account_psw = 2131492893;

        public static final int activity_accredit_transfer = 2131492894;

        public static final int activity_cdk = 2131492895;

        public static final int activity_cloud_space = 2131492896;

        public static final int activity_coupon_bottom = 2131492897;

        public static final int activity_custom_service = 2131492898;

        public static final int activity_device_setting = 2131492899;

        public static final int activity_list = 2131492900;

        public static final int activity_local_files = 2131492901;

        public static final int activity_main = 2131492902;

        public static final int activity_person_info = 2131492903;

        public static final int activity_phone_mgr = 2131492904;

        public static final int activity_phone_play = 2131492905;

        public static final int activity_proxy_center = 2131492906;

        public static final int activity_proxy_detail_head = 2131492907;

        public static final int activity_proxy_people_head = 2131492908;

        public static final int activity_purchase_detail = 2131492909;

        public static final int activity_settings = 2131492910;

        public static final int activity_splash = 2131492911;

        public static final int activity_webview = 2131492912;

        public static final int dialog_group_device_select = 2131492933;

        public static final int dialog_update_app = 2131492937;

        public static final int fragment_personal = 2131492939;

        public static final int fragment_phone_play_dialog = 2131492940;

        public static final int fragment_purchase = 2131492941;

        public static final int fragment_vephone = 2131492942;

        public static final int item_adpter_app_layout = 2131492943;

        public static final int item_config_lablel_layout = 2131492944;

        public static final int item_coupon_layout = 2131492945;

        public static final int item_device_group_mgr = 2131492946;

        public static final int item_device_mgr = 2131492947;

        public static final int item_list_preview = 2131492948;

        public static final int item_list_purchase_option = 2131492949;

        public static final int item_logcal_file = 2131492950;

        public static final int item_login_history_layout = 2131492951;

        public static final int item_order_layout = 2131492952;

        public static final int item_phone_add_view_layout = 2131492953;

        public static final int item_phone_layout = 2131492954;

        public static final int item_price_layout = 2131492955;

        public static final int item_proxy_people = 2131492956;

        public static final int item_refresh_header = 2131492957;

        public static final int item_select_device = 2131492958;

        public static final int item_select_group = 2131492959;

        public static final int item_space_file = 2131492960;

        public static final int item_spinner_single_text = 2131492961;

        public static final int item_tab_phone_config = 2131492962;

        public static final int item_upgrade_config_layout = 2131492963;

        public static final int pop_config_list_dialog = 2131493014;

        public static final int pop_coupon_list_dialog = 2131493015;

        public static final int pop_phone_bottom_menu_dialog = 2131493016;

        public static final int pop_phone_modify_name_dialog = 2131493017;

        public static final int pop_phone_view_type_menu = 2131493018;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int icon_wa_launcher = 2131558403;
    }

    public static final class string {
        private string() {}

        public static final int about_us = 2131689499;

        public static final int acc = 2131689500;

        public static final int accelerator = 2131689501;

        public static final int accredit = 2131689502;

        public static final int accredit_agreement = 2131689503;

        public static final int accredit_device = 2131689504;

        public static final int accredit_use_comment = 2131689505;

        public static final int add_local_canvas = 2131689506;

        public static final int ak = 2131689507;

        public static final int all_device = 2131689511;

        public static final int app_name = 2131689513;

        public static final int audio = 2131689515;

        public static final int audio_desc = 2131689516;

        public static final int audio_playback_device = 2131689517;

        public static final int auto = 2131689518;

        public static final int back_again_to_exit = 2131689519;

        public static final int bluetooth_headset = 2131689520;

        public static final int buy = 2131689527;

        public static final int camera = 2131689528;

        public static final int camera_desc = 2131689529;

        public static final int cancel = 2131689530;

        public static final int cdk = 2131689531;

        public static final int clarity = 2131689536;

        public static final int clarity_id = 2131689537;

        public static final int click_to_add_device = 2131689539;

        public static final int clipboard = 2131689540;

        public static final int clipboard_desc = 2131689541;

        public static final int cloud_game = 2131689542;

        public static final int cloud_phone = 2131689543;

        public static final int cloud_phone_settings = 2131689544;

        public static final int congratulations_successful_exchange = 2131689545;

        public static final int congratulations_successful_purchase = 2131689546;

        public static final int congratulations_successful_reNew = 2131689547;

        public static final int content_of_message = 2131689548;

        public static final int continue_to_use = 2131689549;

        public static final int copy_success = 2131689550;

        public static final int coupon = 2131689551;

        public static final int coupon_colon = 2131689552;

        public static final int coupon_use_comment = 2131689553;

        public static final int custom_bug = 2131689554;

        public static final int destroy_account = 2131689555;

        public static final int device_accredit = 2131689556;

        public static final int device_config = 2131689557;

        public static final int device_transfer = 2131689558;

        public static final int disclaimer = 2131689559;

        public static final int discount = 2131689560;

        public static final int dst_channel_uid = 2131689561;

        public static final int earpiece = 2131689562;

        public static final int enable_location_service = 2131689563;

        public static final int enable_send_audio = 2131689564;

        public static final int enter_device = 2131689565;

        public static final int exit = 2131689567;

        public static final int expire_time = 2131689568;

        public static final int file_channel = 2131689572;

        public static final int file_channel_desc = 2131689573;

        public static final int file_exchange = 2131689574;

        public static final int file_exchange_desc = 2131689575;

        public static final int forget_password = 2131689576;

        public static final int get_auto_recycle_time = 2131689577;

        public static final int get_pin_code = 2131689578;

        public static final int google_service = 2131689579;

        public static final int gravity = 2131689580;

        public static final int ground = 2131689581;

        public static final int gyroscope = 2131689582;

        public static final int has_no_coupon = 2131689583;

        public static final int headset = 2131689584;

        public static final int hide_game_pad = 2131689586;

        public static final int hide_or_show = 2131689587;

        public static final int hint_auto_recycle_time = 2131689588;

        public static final int hint_idle_time = 2131689589;

        public static final int init_game_pad = 2131689591;

        public static final int input_filepath = 2131689592;

        public static final int instructions_for_use = 2131689593;

        public static final int is_open_camera_mirror = 2131689594;

        public static final int latitude = 2131689596;

        public static final int loading = 2131689597;

        public static final int local_audio_capture_volume = 2131689598;

        public static final int local_audio_playback_volume = 2131689599;

        public static final int local_input = 2131689600;

        public static final int local_input_desc = 2131689601;

        public static final int location = 2131689602;

        public static final int location_desc = 2131689603;

        public static final int location_event_listener = 2131689604;

        public static final int location_service_mode = 2131689605;

        public static final int login = 2131689606;

        public static final int login_history = 2131689607;

        public static final int login_with_password = 2131689608;

        public static final int login_with_pin_code = 2131689609;

        public static final int logout = 2131689610;

        public static final int longitude = 2131689611;

        public static final int magnetic = 2131689612;

        public static final int manual = 2131689613;

        public static final int message_channel = 2131689634;

        public static final int message_channel_desc = 2131689635;

        public static final int message_pin_code = 2131689636;

        public static final int modify_name = 2131689637;

        public static final int modify_password = 2131689638;

        public static final int multi_media_stream = 2131689674;

        public static final int multi_media_stream_desc = 2131689675;

        public static final int mute = 2131689676;

        public static final int my = 2131689677;

        public static final int need_ack = 2131689678;

        public static final int new_device = 2131689679;

        public static final int no_data = 2131689680;

        public static final int official_website = 2131689681;

        public static final int official_website_url = 2131689682;

        public static final int online_service = 2131689693;

        public static final int operate_successful = 2131689694;

        public static final int order_manager = 2131689695;

        public static final int orientation = 2131689696;

        public static final int orientation_sensor = 2131689697;

        public static final int pad_console = 2131689698;

        public static final int pad_console_desc = 2131689699;

        public static final int password = 2131689700;

        public static final int password_is_inconsistent = 2131689701;

        public static final int password_length_cannot_less_six = 2131689702;

        public static final int pause = 2131689708;

        public static final int pay_alipay = 2131689709;

        public static final int pay_method = 2131689710;

        public static final int pay_now = 2131689711;

        public static final int pay_wechat = 2131689712;

        public static final int period_pressure_test = 2131689713;

        public static final int person_info = 2131689714;

        public static final int phone_mgr = 2131689715;

        public static final int phone_number = 2131689716;

        public static final int phone_settings = 2131689717;

        public static final int pin_code = 2131689718;

        public static final int pls_agree_privacy = 2131689719;

        public static final int pls_input_legal_phone_number = 2131689720;

        public static final int pls_input_password = 2131689721;

        public static final int pls_input_phone_number = 2131689722;

        public static final int pls_input_pin_code = 2131689723;

        public static final int pod_control = 2131689724;

        public static final int pod_control_desc = 2131689725;

        public static final int pod_id = 2131689726;

        public static final int power_off = 2131689727;

        public static final int power_on = 2131689728;

        public static final int privacy = 2131689729;

        public static final int probe_network = 2131689730;

        public static final int probe_network_desc = 2131689731;

        public static final int product_id = 2131689732;

        public static final int proxy_detail = 2131689733;

        public static final int push_multiple_streams = 2131689734;

        public static final int reboot = 2131689735;

        public static final int register_login = 2131689736;

        public static final int release = 2131689737;

        public static final int release_game_pad = 2131689738;

        public static final int reminder = 2131689739;

        public static final int remote_audio_playback_volume = 2131689740;

        public static final int renew = 2131689741;

        public static final int request_remote_location = 2131689742;

        public static final int reserved_id = 2131689743;

        public static final int restart = 2131689744;

        public static final int resume = 2131689745;

        public static final int return_back = 2131689746;

        public static final int roll_orientation = 2131689747;

        public static final int root_permission = 2131689748;

        public static final int rotation_mode = 2131689749;

        public static final int rotation_mode_desc = 2131689750;

        public static final int round_id = 2131689751;

        public static final int select = 2131689753;

        public static final int sendTestMessage = 2131689754;

        public static final int send_clipboard_data = 2131689755;

        public static final int send_message = 2131689756;

        public static final int send_message_not_ack = 2131689757;

        public static final int sensor = 2131689758;

        public static final int sensor_desc = 2131689759;

        public static final int sessionId = 2131689760;

        public static final int session_id = 2131689761;

        public static final int set_auto_recycle_time = 2131689762;

        public static final int set_idle_time = 2131689763;

        public static final int set_keep_alive_time = 2131689764;

        public static final int set_login_password = 2131689765;

        public static final int set_login_password_again = 2131689766;

        public static final int set_password = 2131689767;

        public static final int set_password_successful = 2131689768;

        public static final int set_remote_location = 2131689769;

        public static final int settings = 2131689770;

        public static final int show_game_pad = 2131689771;

        public static final int sk = 2131689772;

        public static final int speakerphone = 2131689773;

        public static final int startPhone = 2131689791;

        public static final int start_game = 2131689792;

        public static final int start_multi = 2131689793;

        public static final int start_phone = 2131689794;

        public static final int start_send_audio = 2131689795;

        public static final int stop = 2131689797;

        public static final int stop_send_audio = 2131689798;

        public static final int sure = 2131689799;

        public static final int switch_background = 2131689800;

        public static final int switch_front_camera = 2131689801;

        public static final int switch_rear_camera = 2131689802;

        public static final int test_exception = 2131689803;

        public static final int text_1 = 2131689804;

        public static final int timeout = 2131689805;

        public static final int title_1 = 2131689806;

        public static final int title_2 = 2131689807;

        public static final int title_3 = 2131689808;

        public static final int title_4 = 2131689809;

        public static final int title_buy_phone = 2131689810;

        public static final int total = 2131689811;

        public static final int transfer_agreement = 2131689812;

        public static final int transfer_use_comment = 2131689813;

        public static final int type_of_send_message = 2131689814;

        public static final int unclassified = 2131689816;

        public static final int unclassified_desc = 2131689817;

        public static final int unknown_error = 2131689818;

        public static final int update_system = 2131689841;

        public static final int upgrade_config = 2131689842;

        public static final int upload_file = 2131689843;

        public static final int user_agreement = 2131689844;

        public static final int user_detail = 2131689845;

        public static final int ve_phone = 2131689846;

        public static final int ve_phone_id = 2131689847;

        public static final int ve_phone_screenshot = 2131689848;

        public static final int vibrator = 2131689849;

        public static final int view_details = 2131689850;

        public static final int volume_down = 2131689851;

        public static final int volume_up = 2131689852;

        public static final int volumedown = 2131689853;

        public static final int volumeup = 2131689854;

        public static final int wa_phone = 2131689855;

        public static final int wait_1_minute = 2131689856;
    }

    public static final class style {
        private style() {}

        public static final int ButtonCorner = 2131755238;

        public static final int ButtonRenew = 2131755239;

        public static final int DividerLineStyle = 2131755245;

        public static final int SmallTextStyle = 2131755310;

        public static final int SubTitleTextStyle = 2131755312;

        public static final int TVNormal = 2131755313;

        public static final int TVNormalBold = 2131755314;

        public static final int TVNormalSmall = 2131755315;

        public static final int TVNormalSmallBold = 2131755316;

        public static final int TextViewBack = 2131755412;

        public static final int TextViewNormal = 2131755413;

        public static final int TextViewWithDrawableStyle = 2131755414;

        public static final int Theme_Base = 2131755437;

        public static final int TitleTextStyle = 2131755542;
    }

    public static final class xml {
        private xml() {}

        public static final int data_extraction_rules = 2131886080;

        public static final int network_security_config = 2131886081;
    }
}
