package com.obrevio.obrevio;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int animation_leave = 2130837516;
        public static int left_to_right = 2130837522;
        public static int right = 2130837523;
        public static int right_leave = 2130837524;
        public static int slide_down = 2130837525;
        public static int slide_down_hold = 2130837526;
        public static int slide_up = 2130837527;
        public static int slide_up_hold = 2130837528;

        private anim() {
        }
    }

    public static final class color {
        public static int colorAccent = 2131034160;
        public static int colorPrimary = 2131034161;
        public static int colorPrimaryDark = 2131034162;
        public static int gray = 2131034197;
        public static int green = 2131034198;
        public static int progress = 2131034250;

        private color() {
        }
    }

    public static final class drawable {
        public static int ad_loader = 2131165274;
        public static int anweshanam = 2131165278;
        public static int asianet_malayalam = 2131165279;
        public static int aswamedham = 2131165280;
        public static int audio_grey_icon = 2131165281;
        public static int back_icon = 2131165284;
        public static int bignews = 2131165285;
        public static int chandrika = 2131165286;
        public static int citinews = 2131165287;
        public static int daily_indian_herald = 2131165307;
        public static int dd_malayalam = 2131165308;
        public static int deepika = 2131165309;
        public static int deshabhimani = 2131165310;
        public static int divine = 2131165317;
        public static int e_vartha = 2131165318;
        public static int east_coast_daily = 2131165319;
        public static int etv_bharath = 2131165320;
        public static int eveningkerala = 2131165321;
        public static int favourite_radio = 2131165350;
        public static int feedback_iocn = 2131165351;
        public static int fm_backword_icon = 2131165352;
        public static int fm_bookmark_icon = 2131165353;
        public static int fm_close = 2131165354;
        public static int fm_next_icon = 2131165355;
        public static int fm_pause_icon = 2131165356;
        public static int fm_play_icon = 2131165357;
        public static int fm_unbookmark_icon = 2131165358;
        public static int fourpm_news = 2131165359;
        public static int google_news_malayalam = 2131165360;
        public static int home = 2131165363;
        public static int home_news_paper = 2131165364;
        public static int ic_action_search = 2131165365;
        public static int ic_av_pause_dark = 2131165366;
        public static int ic_fullscreen_expand = 2131165367;
        public static int ic_fullscreen_skrink = 2131165368;
        public static int ic_lock = 2131165369;
        public static int ic_player_play = 2131165373;
        public static int jaihindtv = 2131165374;
        public static int janam_tv = 2131165375;
        public static int jeevan = 2131165376;
        public static int kairalinews = 2131165377;
        public static int kappa_tv = 2131165378;
        public static int kasargodvartha = 2131165379;
        public static int kaumudy = 2131165380;
        public static int kerala_bhooshanam = 2131165381;
        public static int kerala_kaumudi = 2131165382;
        public static int kerala_vision = 2131165383;
        public static int keralaonlinenews = 2131165384;
        public static int kvartha = 2131165385;
        public static int local = 2131165386;
        public static int madhyamam = 2131165387;
        public static int malayalam_express = 2131165388;
        public static int mallu_webdunia = 2131165389;
        public static int mangalam = 2131165390;
        public static int mangalam_news = 2131165391;
        public static int manorama_tv = 2131165392;
        public static int marunadan_malayali = 2131165393;
        public static int mathrubhumi_tv = 2131165394;
        public static int media_one_tv = 2131165395;
        public static int metro_vaartha = 2131165396;
        public static int mollywood = 2131165397;
        public static int nav_logo = 2131165400;
        public static int news18_live = 2131165402;
        public static int news_malayalam = 2131165403;
        public static int notification = 2131165404;
        public static int oneindia_malayalam = 2131165419;
        public static int option_icon = 2131165420;
        public static int play_icon = 2131165421;
        public static int power_vision = 2131165422;
        public static int pravasi_express = 2131165423;
        public static int publisher_contact = 2131165424;
        public static int puzha_news = 2131165425;
        public static int radio_icon = 2131165426;
        public static int radio_icon_white = 2131165427;
        public static int rajyoga = 2131165428;
        public static int rashtra_deepika = 2131165429;
        public static int rashtrabhoomi = 2131165430;
        public static int real_news = 2131165431;
        public static int rectangale_shape = 2131165432;
        public static int reporter = 2131165433;
        public static int review = 2131165434;
        public static int ripple = 2131165435;
        public static int samayam_malayalam = 2131165436;
        public static int sathyadeepam = 2131165437;
        public static int sathyam_news = 2131165438;
        public static int sayanna_kairali = 2131165439;
        public static int share_iocn = 2131165440;
        public static int shekinah = 2131165441;
        public static int sholom = 2131165442;
        public static int side_image = 2131165443;
        public static int sidemenu_timer = 2131165444;
        public static int siraj_daily = 2131165445;
        public static int splash = 2131165446;
        public static int sudinam = 2131165447;
        public static int thejas_news = 2131165448;
        public static int twentyfour_news = 2131165451;
        public static int varthamanam = 2131165452;
        public static int vismaya_news = 2131165453;
        public static int waterfall = 2131165454;
        public static int zee_malayalam = 2131165455;

        private drawable() {
        }
    }

    public static final class id {
        public static int Main_banner_container = 2131230724;
        public static int action_search = 2131230777;
        public static int ad_load = 2131230781;
        public static int address = 2131230783;
        public static int app_critical = 2131230789;
        public static int app_image = 2131230790;
        public static int app_update = 2131230791;
        public static int audio_icon = 2131230793;
        public static int audio_relative = 2131230794;
        public static int audio_text = 2131230795;
        public static int back = 2131230797;
        public static int backword = 2131230798;
        public static int bookmark = 2131230802;
        public static int cancel_time = 2131230811;
        public static int card_view = 2131230812;
        public static int card_view1 = 2131230813;
        public static int card_view_image = 2131230814;
        public static int channel_name = 2131230819;
        public static int circleView = 2131230822;
        public static int circler_text = 2131230823;
        public static int close = 2131230826;
        public static int contact_icon = 2131230828;
        public static int contact_rating_text = 2131230829;
        public static int contact_us = 2131230830;
        public static int continu = 2131230834;
        public static int date_text = 2131230839;
        public static int drawer = 2131230851;
        public static int english_back = 2131230855;
        public static int english_card_view = 2131230856;
        public static int english_imageview = 2131230857;
        public static int english_liner = 2131230858;
        public static int english_liner_adapter = 2131230859;
        public static int english_news_icon = 2131230860;
        public static int english_news_relative = 2131230861;
        public static int english_news_text = 2131230862;
        public static int english_progress = 2131230863;
        public static int english_recycler_view = 2131230864;
        public static int english_title = 2131230865;
        public static int english_txtview = 2131230866;
        public static int exo_fullscreen_button = 2131230878;
        public static int exo_fullscreen_icon = 2131230879;
        public static int favorite_fm_relative = 2131230895;
        public static int flash_img = 2131230904;
        public static int fm_circle_adView = 2131230905;
        public static int fm_home_adView = 2131230906;
        public static int fm_name = 2131230907;
        public static int fm_parent = 2131230908;
        public static int fm_radio_relative = 2131230909;
        public static int forword = 2131230911;
        public static int full_news = 2131230913;
        public static int gmail = 2131230916;
        public static int hindu_icon = 2131230920;
        public static int hindu_text = 2131230921;
        public static int holy_icon = 2131230922;
        public static int holy_relative = 2131230923;
        public static int holy_text = 2131230924;
        public static int home_icon = 2131230927;
        public static int home_live_back = 2131230928;
        public static int home_relative = 2131230929;
        public static int home_text = 2131230930;
        public static int home_title = 2131230931;
        public static int image = 2131230936;
        public static int imageview = 2131230937;
        public static int later = 2131230944;
        public static int line = 2131230948;
        public static int liner = 2131230951;
        public static int linerlayout = 2131230952;
        public static int live_news = 2131230955;
        public static int live_tv = 2131230956;
        public static int loader = 2131230957;
        public static int local_icon = 2131230958;
        public static int local_image = 2131230959;
        public static int local_relative = 2131230960;
        public static int logo = 2131230961;
        public static int logo_image = 2131230962;
        public static int lv_channel = 2131230963;
        public static int main_adView = 2131230964;
        public static int music_icon = 2131230973;
        public static int music_text = 2131230974;
        public static int navigation_view = 2131230976;
        public static int news_paper = 2131230978;
        public static int next = 2131230979;
        public static int no_favorite_item = 2131230980;
        public static int noti_icon = 2131230983;
        public static int noti_relative = 2131230984;
        public static int noti_text = 2131230985;
        public static int notyt_title = 2131230989;
        public static int pager = 2131230996;
        public static int pause = 2131231001;
        public static int play = 2131231004;
        public static int player_cntin = 2131231005;
        public static int player_cntin_push = 2131231006;
        public static int player_view = 2131231007;
        public static int policy_audio_icon = 2131231008;
        public static int policy_audio_text = 2131231009;
        public static int policy_relative = 2131231010;
        public static int progress = 2131231011;
        public static int progress1 = 2131231012;
        public static int progressBar = 2131231013;
        public static int progress_fm = 2131231015;
        public static int radio = 2131231017;
        public static int rating_icon = 2131231018;
        public static int rating_relative = 2131231019;
        public static int rating_text = 2131231020;
        public static int recent_back = 2131231021;
        public static int recent_liner = 2131231022;
        public static int recent_progress = 2131231023;
        public static int recent_recycler_view = 2131231024;
        public static int recent_title = 2131231025;
        public static int recent_web_view = 2131231026;
        public static int recycler_view = 2131231027;
        public static int rel = 2131231028;
        public static int relative = 2131231029;
        public static int root = 2131231033;
        public static int set_reamainder = 2131231055;
        public static int shorr_back = 2131231056;
        public static int side_logo = 2131231061;
        public static int sleeper_icon = 2131231062;
        public static int sleeper_relative = 2131231063;
        public static int sleeper_text = 2131231064;
        public static int station = 2131231080;
        public static int sub_title = 2131231083;
        public static int swit = 2131231087;
        public static int tab_layout = 2131231089;
        public static int text_update = 2131231109;
        public static int text_view = 2131231110;
        public static int timePicker = 2131231116;
        public static int time_liner = 2131231117;
        public static int timer_time = 2131231118;
        public static int title = 2131231119;
        public static int title_txt = 2131231122;
        public static int toolbar = 2131231123;
        public static int txt = 2131231132;
        public static int txtview = 2131231133;
        public static int unbookmark = 2131231134;
        public static int update_now = 2131231138;
        public static int view_soruce = 2131231141;
        public static int web_view = 2131231147;
        public static int website = 2131231148;
        public static int webview = 2131231149;
        public static int welcome_recent_liner = 2131231150;
        public static int youtube_back = 2131231155;
        public static int youtube_liner = 2131231156;
        public static int youtube_player_fragment = 2131231157;
        public static int youtube_player_view = 2131231158;
        public static int youtube_title = 2131231159;
        public static int youtube_view_push = 2131231160;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int channel_home = 2131427360;
        public static int contact_us = 2131427361;
        public static int english_news_paper = 2131427377;
        public static int english_news_paper_adapter = 2131427378;
        public static int exo_playback_control_view = 2131427380;
        public static int fm__circle_item = 2131427385;
        public static int fm_heater = 2131427386;
        public static int fm_home_page = 2131427387;
        public static int fm_layout = 2131427388;
        public static int fm_notification_layout = 2131427389;
        public static int header_layout = 2131427390;
        public static int home = 2131427391;
        public static int home_item = 2131427392;
        public static int home_live_news = 2131427393;
        public static int live = 2131427394;
        public static int live_activity = 2131427395;
        public static int live_news = 2131427396;
        public static int music = 2131427399;
        public static int music_tv_item = 2131427400;
        public static int notfication_firebase = 2131427401;
        public static int playlist_item = 2131427418;
        public static int push_youtube = 2131427419;
        public static int recent_videos = 2131427420;
        public static int short_news = 2131427424;
        public static int sleeper_timer = 2131427425;
        public static int splash = 2131427426;
        public static int start_live_tv = 2131427427;
        public static int vertical_menu = 2131427429;
        public static int video_web_view = 2131427430;
        public static int web_view_activity = 2131427431;
        public static int youtube_player_item = 2131427432;
        public static int youtube_webview = 2131427433;
        public static int youtubeplayer = 2131427434;

        private layout() {
        }
    }

    public static final class menu {
        public static int searchview = 2131492864;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int audio = 2131623936;

        private raw() {
        }
    }

    public static final class string {
        public static int adUnit = 2131689511;
        public static int app_name = 2131689513;
        public static int autoplay = 2131689515;
        public static int clear_reminder = 2131689519;
        public static int closeDrawer = 2131689520;
        public static int default_notification_channel_id = 2131689540;
        public static int default_web_client_id = 2131689541;
        public static int english_news = 2131689542;
        public static int english_news_paper = 2131689543;
        public static int favourite_fm_radio = 2131689581;
        public static int firebase_database_url = 2131689583;
        public static int fm_favorite = 2131689584;
        public static int fm_radio_live = 2131689585;
        public static int fm_sleeper_timer = 2131689586;
        public static int fm_sleeping_timer_stop = 2131689587;
        public static int gcm_defaultSenderId = 2131689588;
        public static int google_api_key = 2131689589;
        public static int google_app_id = 2131689590;
        public static int google_crash_reporting_api_key = 2131689591;
        public static int google_storage_bucket = 2131689592;
        public static int latest_videos = 2131689594;
        public static int live_news = 2131689595;
        public static int no_favourite_item = 2131689600;
        public static int openDrawer = 2131689612;
        public static int project_id = 2131689618;
        public static int recent_news_videos = 2131689619;
        public static int set_reminder = 2131689628;
        public static int short_news = 2131689629;
        public static int sleeper_timer = 2131689630;
        public static int station_offline = 2131689631;
        public static int view_source = 2131689633;
        public static int youtubeEmbedded = 2131689635;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131755014;
        public static int AppThemeswe = 2131755015;
        public static int MyCustomTabTextMain = 2131755215;
        public static int Theme_MyDialog = 2131755380;
        public static int TimePicker = 2131755400;

        private style() {
        }
    }

    public static final class xml {
        public static int remote_config_defaults = 2131886082;

        private xml() {
        }
    }
}
