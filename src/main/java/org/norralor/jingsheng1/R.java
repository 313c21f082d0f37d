package org.norralor.jingsheng1;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int enter = 2130837532;
        public static int exit = 2130837533;
        public static int l2r = 2130837535;
        public static int pop_enter = 2130837543;
        public static int pop_exit = 2130837544;
        public static int r2l = 2130837545;

        private anim() {
        }
    }

    public static final class array {
        public static int com_google_android_gms_fonts_certs = 2130903041;
        public static int com_google_android_gms_fonts_certs_dev = 2130903042;
        public static int com_google_android_gms_fonts_certs_prod = 2130903043;
        public static int preloaded_fonts = 2130903048;

        private array() {
        }
    }

    public static final class color {
        public static int colorAccent = 2131099700;
        public static int colorAccentLight = 2131099701;
        public static int colorImageFrame = 2131099702;
        public static int colorLive = 2131099703;
        public static int colorPrimary = 2131099704;
        public static int colorPrimaryDark = 2131099705;
        public static int colorPrimary_old = 2131099706;
        public static int colorProgress = 2131099707;
        public static int colorProgressBg = 2131099708;
        public static int colorStopped = 2131099709;
        public static int communityPrimary = 2131099721;
        public static int fellowshipPrimary = 2131099766;
        public static int ic_launcher_background = 2131099771;
        public static int kalamPrimary = 2131099772;

        private color() {
        }
    }

    public static final class dimen {
        public static int fab_margin = 2131165335;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int announce = 2131230805;
        public static int announce_after = 2131230806;
        public static int app_logo_1024 = 2131230807;
        public static int app_logo_512 = 2131230808;
        public static int arrow_up_left_light_medium = 2131230809;
        public static int badge_view = 2131230812;
        public static int bg = 2131230813;
        public static int bg1 = 2131230814;
        public static int bg10 = 2131230815;
        public static int bg2 = 2131230816;
        public static int bg3 = 2131230817;
        public static int bg4 = 2131230818;
        public static int bg5 = 2131230819;
        public static int bg6 = 2131230820;
        public static int bg7 = 2131230821;
        public static int bg8 = 2131230822;
        public static int bg9 = 2131230823;
        public static int bible = 2131230824;
        public static int bible_after = 2131230825;
        public static int bordertop = 2131230826;
        public static int com_account = 2131230836;
        public static int com_account_after = 2131230837;
        public static int com_fellowship = 2131230838;
        public static int com_fellowship_after = 2131230839;
        public static int com_home = 2131230840;
        public static int com_home_after = 2131230841;
        public static int com_kalamtalk = 2131230842;
        public static int com_kalamtalk_after = 2131230843;
        public static int com_members = 2131230844;
        public static int com_members_after = 2131230845;
        public static int community = 2131230865;
        public static int community_after = 2131230866;
        public static int fell_activity = 2131230873;
        public static int fell_activity_after = 2131230874;
        public static int fell_home = 2131230875;
        public static int fell_home_after = 2131230876;
        public static int fell_included = 2131230877;
        public static int fell_included_after = 2131230878;
        public static int fell_kalamtalk = 2131230879;
        public static int fell_kalamtalk_after = 2131230880;
        public static int fell_prayer = 2131230881;
        public static int fell_prayer_after = 2131230882;
        public static int find = 2131230883;
        public static int find_after = 2131230884;
        public static int home1 = 2131230889;
        public static int home1_after = 2131230890;
        public static int ic_dashboard_black_24dp = 2131230892;
        public static int ic_launcher = 2131230894;
        public static int ic_launcher_background = 2131230895;
        public static int ic_launcher_foreground = 2131230896;
        public static int ic_launcher_playstore = 2131230897;
        public static int ic_missing = 2131230901;
        public static int ic_notifications_black_24dp = 2131230906;
        public static int ic_search_black_24dp = 2131230907;
        public static int kalam_logo_text = 2131230908;
        public static int kalam_red_bg = 2131230909;
        public static int logo_new = 2131230911;
        public static int logo_white = 2131230912;
        public static int progressbar_horizontal = 2131230956;
        public static int selected_account = 2131230958;
        public static int selected_announce = 2131230959;
        public static int selected_com_account = 2131230960;
        public static int selected_com_contact = 2131230961;
        public static int selected_com_fellowship = 2131230962;
        public static int selected_com_fl = 2131230963;
        public static int selected_com_home = 2131230964;
        public static int selected_com_media = 2131230965;
        public static int selected_com_message = 2131230966;
        public static int selected_com_play = 2131230967;
        public static int selected_com_touch = 2131230968;
        public static int selected_fell_account = 2131230969;
        public static int selected_fell_home = 2131230970;
        public static int selected_fell_included = 2131230971;
        public static int selected_fell_message = 2131230972;
        public static int selected_fell_play = 2131230973;
        public static int selected_fell_touch = 2131230974;
        public static int selected_find = 2131230975;
        public static int selected_home = 2131230976;
        public static int selected_home_community = 2131230977;
        public static int selected_media = 2131230978;
        public static int selected_signin = 2131230979;
        public static int selected_subscribe = 2131230980;
        public static int selected_timetable = 2131230982;
        public static int selector_account = 2131230983;
        public static int selector_announce = 2131230984;
        public static int selector_com_account = 2131230985;
        public static int selector_com_home = 2131230986;
        public static int selector_com_media = 2131230987;
        public static int selector_com_message = 2131230988;
        public static int selector_com_touch = 2131230989;
        public static int selector_community = 2131230990;
        public static int selector_fell_account = 2131230991;
        public static int selector_fell_home = 2131230992;
        public static int selector_fell_media = 2131230993;
        public static int selector_fell_message = 2131230994;
        public static int selector_fell_touch = 2131230995;
        public static int selector_find = 2131230996;
        public static int selector_home = 2131230997;
        public static int selector_media = 2131230998;
        public static int selector_signin = 2131230999;
        public static int selector_subscribe = 2131231000;
        public static int selector_timetable = 2131231001;
        public static int signin1 = 2131231002;
        public static int signin1_after = 2131231003;
        public static int subscription = 2131231004;
        public static int subscription_after = 2131231005;
        public static int tab_account = 2131231006;
        public static int tab_account_unselected = 2131231007;
        public static int tab_signin = 2131231008;
        public static int tab_signin_unselected = 2131231009;
        public static int unselect_play = 2131231015;
        public static int unselected_account = 2131231016;
        public static int unselected_announce = 2131231017;
        public static int unselected_com_contact = 2131231018;
        public static int unselected_com_fellowship = 2131231019;
        public static int unselected_com_fl = 2131231020;
        public static int unselected_com_media = 2131231021;
        public static int unselected_com_message = 2131231022;
        public static int unselected_com_touch = 2131231023;
        public static int unselected_fell_home = 2131231024;
        public static int unselected_fell_included = 2131231025;
        public static int unselected_find = 2131231026;
        public static int unselected_home = 2131231027;
        public static int unselected_home_community = 2131231028;
        public static int unselected_media = 2131231029;
        public static int unselected_signin = 2131231030;
        public static int unselected_subscribe = 2131231031;
        public static int unselected_timetable = 2131231032;

        private drawable() {
        }
    }

    public static final class font {
        public static int hammersmith_one = 2131296256;

        private font() {
        }
    }

    public static final class id {
        public static int Browser = 2131361795;
        public static int action_global_browser = 2131361852;
        public static int action_global_tabview = 2131361853;
        public static int action_settings = 2131361860;
        public static int app_bar_search = 2131361873;
        public static int browser = 2131361891;
        public static int browserLayout = 2131361892;
        public static int comLayoutBar = 2131362288;
        public static int comTabLayout = 2131362289;
        public static int containerView = 2131361927;
        public static int fellLayoutBar = 2131362286;
        public static int fellTabLayout = 2131362287;
        public static int mainContantLayout = 2131362045;
        public static int mainLayoutBar = 2131362046;
        public static int mainTabLayout = 2131362047;
        public static int nav_graph = 2131362106;
        public static int nav_host_fragment = 2131362107;
        public static int splashLogo = 2131362192;
        public static int tabView = 2131362214;
        public static int tabViewBackground = 2131362215;
        public static int tabViewLayout = 2131362216;
        public static int webLoadBar = 2131362282;
        public static int webviewComFristPage = 2131362283;
        public static int webviewComSecondPage = 2131362284;
        public static int webviewKalamFristPage = 2131362285;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_community = 2131558433;
        public static int activity_fellowship = 2131558432;
        public static int activity_frist_com_page = 2131558428;
        public static int activity_frist_page = 2131558429;
        public static int activity_main = 2131558430;
        public static int activity_second_com_page = 2131558431;
        public static int browser = 2131558434;
        public static int content_main = 2131558437;
        public static int switch_item = 2131558525;
        public static int tabview = 2131558526;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_main = 2131623937;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;
        public static int ic_miss = 2131689475;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int nav_graph = 2131755008;

        private navigation() {
        }
    }

    public static final class raw {
        public static int kalam = 2131886081;
        public static int sound = 2131886082;

        private raw() {
        }
    }

    public static final class string {
        public static int account = 2131951643;
        public static int action_settings = 2131951644;
        public static int activity = 2131951645;
        public static int anim_speed = 2131951647;
        public static int annouce = 2131951648;
        public static int app_name = 2131951649;
        public static int app_title = 2131951650;
        public static int bible = 2131951652;
        public static int default_notification_channel_id = 2131951682;
        public static int default_notification_channel_name = 2131951683;
        public static int default_web_client_id = 2131951684;
        public static int fellowship = 2131951702;
        public static int firebase_database_url = 2131951710;
        public static int gcm_defaultSenderId = 2131951711;
        public static int google_api_key = 2131951715;
        public static int google_app_id = 2131951716;
        public static int google_crash_reporting_api_key = 2131951717;
        public static int google_storage_bucket = 2131951718;
        public static int home = 2131951720;
        public static int included = 2131951722;
        public static int member = 2131951760;
        public static int message = 2131951764;
        public static int next = 2131951803;
        public static int previous = 2131951809;
        public static int project_id = 2131951810;
        public static int share_text = 2131951812;
        public static int sub = 2131951814;
        public static int touch = 2131951815;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2132017160;
        public static int AppTheme_AppBarOverlay = 2132017161;
        public static int AppTheme_NoActionBar = 2132017162;
        public static int AppTheme_PopupOverlay = 2132017163;
        public static int BaseAppTheme = 2132017425;
        public static int BaseAppTheme19 = 2132017426;
        public static int BaseAppTheme21 = 2132017427;
        public static int BaseAppTheme23 = 2132017428;
        public static int BaseAppTheme27 = 2132017429;
        public static int BaseAppTheme29 = 2132017430;
        public static int MyStatusbar = 2132017454;
        public static int MyTabLayoutTextAppearance = 2132017455;
        public static int Theme_MyApp = 2132017774;
        public static int progressBarStyle = 2132018224;

        private style() {
        }
    }

    public static final class xml {
        public static int file_paths = 2132148225;

        private xml() {
        }
    }
}
