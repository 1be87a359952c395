/*
 * Holds named int constants for strings, covering areas such as login, errors, relative time,
 * search and playback. The class has no methods and no mutable state, so callers only read these
 * fields. Every field is a compile-time constant, so javac copies its value into each class that
 * uses it, and a changed value reaches a caller only once that caller is recompiled. The values
 * run from 2131558400 to 2131558625 and no two fields share one, but the declaration order does
 * not follow the numeric order.
 */
package com.melnofen.android.core;

/**
 * Declared final, so it cannot be subclassed. No constructor is declared, so the implicit public
 * one still allows instances, and these hold nothing because every field is static.
 */
public final class StringResources {
    /**
     * Stands apart numerically from the fields declared around it: 2131558421 falls between the
     * last abs__ value, 2131558420, and loading, 2131558422.
     */
    public static final int core_app_name = 2131558421;
    /**
     * about_app through update_app_header take the four consecutive values 2131558442 to
     * 2131558445. new_in_this_version, at 2131558446, continues that run even though it is
     * declared at the very end of the class.
     */
    public static final int about_app = 2131558442;

    public static final int about_app_header = 2131558443;

    public static final int update_app = 2131558444;

    public static final int update_app_header = 2131558445;

    /**
     * The ten abs__ fields hold consecutive values from 2131558411 to 2131558420 in declaration
     * order, so each is one above the field declared before it.
     */
    public static final int abs__action_bar_home_description = 2131558411;

    public static final int abs__action_bar_up_description = 2131558412;

    public static final int abs__action_menu_overflow_description = 2131558413;

    public static final int abs__action_mode_done = 2131558414;

    public static final int abs__activity_chooser_view_see_all = 2131558415;

    public static final int abs__activity_chooser_view_dialog_title_default = 2131558416;

    public static final int abs__share_action_provider_share_with = 2131558417;

    public static final int abs__activitychooserview_choose_application = 2131558418;

    public static final int abs__shareactionprovider_share_with = 2131558419;

    public static final int abs__shareactionprovider_share_with_application = 2131558420;

    /**
     * The eleven fields starting here take the lowest values in the class, 2131558400 to
     * 2131558410. They are declared after the abs__ group, whose values are higher, so position in
     * the file says nothing about magnitude.
     */
    public static final int common_google_play_services_install_title = 2131558400;

    public static final int common_google_play_services_install_text_phone = 2131558401;

    public static final int common_google_play_services_install_text_tablet = 2131558402;

    public static final int common_google_play_services_install_button = 2131558403;

    public static final int common_google_play_services_enable_title = 2131558404;

    public static final int common_google_play_services_enable_text = 2131558405;

    public static final int common_google_play_services_enable_button = 2131558406;

    public static final int common_google_play_services_update_title = 2131558407;

    public static final int common_google_play_services_update_text = 2131558408;

    public static final int common_google_play_services_unknown_issue = 2131558409;

    public static final int common_google_play_services_update_button = 2131558410;


    /**
     * The fifteen release_notes_ fields take the consecutive values 2131558453 to 2131558467 in
     * declaration order. The next value, 2131558468, already belongs to navigation_recent, so the
     * run has no free value at either end.
     */
    public static final int release_notes_1_5_1 = 2131558453;

    public static final int release_notes_1_5_2 = 2131558454;

    public static final int release_notes_1_5_3 = 2131558455;

    public static final int release_notes_2_0 = 2131558456;

    public static final int release_notes_2_1 = 2131558457;

    public static final int release_notes_2_2 = 2131558458;

    public static final int release_notes_2_3 = 2131558459;

    public static final int release_notes_2_4 = 2131558460;

    public static final int release_notes_2_4_1 = 2131558461;

    public static final int release_notes_2_4_2 = 2131558462;

    public static final int release_notes_3_0 = 2131558463;

    public static final int release_notes_3_0_1 = 2131558464;

    public static final int release_notes_3_1 = 2131558465;

    public static final int release_notes_3_1_1 = 2131558466;

    public static final int release_notes_3_1_2 = 2131558467;

    public static final int navigation_recent = 2131558468;

    public static final int navigation_search = 2131558469;

    public static final int navigation_favorites = 2131558470;

    /**
     * The error fields from not_allowed_error through sprint_unknown_error step by one per
     * declaration, from 2131558471 to 2131558495.
     */
    public static final int not_allowed_error = 2131558471;

    public static final int api_disabled_error = 2131558472;

    public static final int list_item_error = 2131558473;

    public static final int data_load_error = 2131558474;

    public static final int create_view_error = 2131558475;

    public static final int start_view_error = 2131558476;

    public static final int app_load_error = 2131558477;

    public static final int menu_create_error = 2131558478;

    public static final int menu_click_error = 2131558479;

    public static final int unknown_host_exception_error = 2131558480;

    public static final int connection_get_timeout = 2131558481;

    public static final int connection_post_timeout = 2131558482;

    public static final int ssl_exception_error = 2131558483;

    public static final int expected_ssl_exception_error = 2131558484;

    public static final int expected_ssl_froyo_exception_error = 2131558485;

    public static final int socket_exception_error = 2131558486;

    public static final int no_connection_error = 2131558487;

    public static final int error = 2131558488;

    public static final int page_failed_to_load = 2131558489;

    public static final int unable_to_connect_to_server = 2131558490;

    public static final int carrier_access_forbidden = 2131558491;

    public static final int wifi_access_forbidden = 2131558492;

    public static final int sprint_no_error = 2131558493;

    public static final int sprint_not_sprint = 2131558494;

    public static final int sprint_unknown_error = 2131558495;

    public static final int no_description = 2131558496;

    public static final int no_results = 2131558497;

    public static final int not_available = 2131558498;

    public static final int in_the_future = 2131558499;

    public static final int moments_ago = 2131558500;

    public static final int blank_ago = 2131558501;

    public static final int yesterday = 2131558502;

    /**
     * The time-unit fields alternate singular and plural, so each plural holds its singular's
     * value plus one; for example, minute is 2131558505 and minutes is 2131558506. Code that picks
     * a form by field name does not depend on this pairing.
     */
    public static final int second = 2131558503;

    public static final int seconds = 2131558504;

    public static final int minute = 2131558505;

    public static final int minutes = 2131558506;

    public static final int hour = 2131558507;

    public static final int hours = 2131558508;

    public static final int day = 2131558509;

    public static final int days = 2131558510;

    public static final int week = 2131558511;

    public static final int weeks = 2131558512;

    public static final int month = 2131558513;

    public static final int months = 2131558514;

    public static final int year = 2131558515;

    public static final int years = 2131558516;

    public static final int view_rich_content = 2131558517;

    public static final int date_format_at_time = 2131558518;

    public static final int date_format_all_day = 2131558519;

    public static final int date_format_time_tba = 2131558520;

    public static final int date_format_date_tba = 2131558521;

    public static final int date_dayofweek_then_date = 2131558522;

    public static final int playback_ready = 2131558523;

    public static final int buffering = 2131558524;

    public static final int paused = 2131558525;

    /**
     * stopped (2131558527) is declared before playing (2131558526), so declaration order and
     * numeric order differ here. A switch over these fields still compiles and dispatches
     * correctly, because each case label is a distinct constant.
     */
    public static final int stopped = 2131558527;

    public static final int playing = 2131558526;

    /**
     * analytics_app_id is 2131558529, one above detfaul_team_name_athletics at 2131558528, which
     * is declared after it.
     */
    public static final int analytics_app_id = 2131558529;

    public static final int detfaul_team_name_athletics = 2131558528;

    public static final int reply = 2131558530;

    public static final int refresh = 2131558531;

    public static final int search = 2131558532;

    public static final int view_in_browser = 2131558533;

    public static final int request_cancelled = 2131558534;

    public static final int unauthorized_access = 2131558535;

    public static final int percentage_numeric = 2131558536;

    public static final int percentage_string = 2131558537;

    public static final int send_email = 2131558538;

    public static final int clear_recent = 2131558539;

    /**
     * The two sets of size-unit fields run in opposite directions. The abbreviations rise from
     * bytes_abbr at 2131558540 to megabytes_abbr at 2131558542. The _file_size_unit fields then go
     * from mb_file_size_unit at 2131558543 to b_file_size_unit at 2131558545.
     */
    public static final int bytes_abbr = 2131558540;

    public static final int kilobytes_abbr = 2131558541;

    public static final int megabytes_abbr = 2131558542;

    public static final int mb_file_size_unit = 2131558543;

    public static final int kb_file_size_unit = 2131558544;

    public static final int b_file_size_unit = 2131558545;

    public static final int decimal_format_grade_points = 2131558546;

    public static final int decimal_format_file_size_1 = 2131558547;

    public static final int decimal_format_file_size_downloaded_file_learn = 2131558548;

    public static final int account_type_android_account_manager = 2131558549;

    public static final int app_name_android_account_manager = 2131558550;

    /**
     * item_not_available and item_not_available_newline take 2131558552 and 2131558553.
     * account_created is declared after them but takes the skipped 2131558551.
     */
    public static final int item_not_available = 2131558552;

    public static final int item_not_available_newline = 2131558553;

    public static final int account_created = 2131558551;

    public static final int contacts = 2131558554;

    /**
     * could_not_find_in_contacts is 2131558556, and long_press_to_search_in_contacts, declared
     * after it, is 2131558555. The pair is therefore swapped relative to declaration order.
     */
    public static final int could_not_find_in_contacts = 2131558556;

    public static final int long_press_to_search_in_contacts = 2131558555;

    /**
     * The search_ fields from search_in to search_organization_map run consecutively from
     * 2131558557 to 2131558574. voice_prompt and search_all_items continue the sequence at
     * 2131558575 and 2131558576.
     */
    public static final int search_in = 2131558557;

    public static final int search_announcements = 2131558558;

    public static final int search_roster = 2131558559;

    public static final int search_courses = 2131558560;

    public static final int search_organizations = 2131558561;

    public static final int search_favorites = 2131558562;

    public static final int search_tasks = 2131558563;

    public static final int search_posts = 2131558564;

    public static final int search_threads = 2131558565;

    public static final int search_forums = 2131558566;

    public static final int search_blogs = 2131558567;

    public static final int search_blogs_entries = 2131558568;

    public static final int search_blogs_comments = 2131558569;

    public static final int search_journals = 2131558570;

    public static final int search_journals_entries = 2131558571;

    public static final int search_journals_comments = 2131558572;

    public static final int search_coursemap = 2131558573;

    public static final int search_organization_map = 2131558574;

    public static final int voice_prompt = 2131558575;

    public static final int search_all_items = 2131558576;

    public static final int file_chooser = 2131558577;

    public static final int cannot_play_video = 2131558578;

    public static final int stream_unavailable = 2131558579;

    public static final int listen_audio = 2131558580;

    public static final int watch_video = 2131558581;

    public static final int audio = 2131558582;

    public static final int error_cannot_add_event = 2131558583;

    public static final int error_cannot_delete_event = 2131558584;

    public static final int event_deleted = 2131558585;

    public static final int menu_add_event = 2131558586;

    public static final int menu_remove_event = 2131558587;

    public static final int search_results = 2131558588;

    public static final int search_too_short = 2131558589;

    public static final int no_courses = 2131558590;

    public static final int no_favorites = 2131558591;

    public static final int no_favorites_enrollments = 2131558592;

    public static final int no_bookmarks = 2131558593;

    public static final int no_recent_news = 2131558594;

    public static final int no_recents = 2131558595;

    public static final int no_categories = 2131558596;

    public static final int image = 2131558597;

    public static final int news = 2131558598;

    public static final int title = 2131558599;

    public static final int description = 2131558600;

    public static final int categories = 2131558601;

    public static final int favorites = 2131558602;

    public static final int details = 2131558603;

    public static final int subject = 2131558604;

    public static final int time = 2131558605;

    public static final int history_count = 2131558606;

    public static final int default_page_number = 2131558607;

    public static final int default_total_pages = 2131558608;

    public static final int yes = 2131558609;

    public static final int no = 2131558610;

    public static final int favorite_added = 2131558611;

    public static final int favorite_removed = 2131558612;

    public static final int recents_cleared = 2131558613;

    public static final int add_to_favorites = 2131558614;

    public static final int remove_from_favorites = 2131558615;

    public static final int add_to_bookmarks = 2131558616;

    public static final int remove_from_bookmarks = 2131558617;

    public static final int view_in_map = 2131558618;

    public static final int download_application = 2131558619;

    public static final int launch_market_download_application = 2131558620;

    public static final int unable_to_launch_browser = 2131558621;

    public static final int opt_in_message = 2131558622;

    public static final int i_accept = 2131558623;

    public static final int continue_string = 2131558624;

    /**
     * does_not_support_ext holds 2131558625, the highest value in the class, although it is not
     * the last field declared.
     */
    public static final int does_not_support_ext = 2131558625;

    /**
     * The login and account fields from here to the end are declared out of numeric order.
     * Together with about_app through update_app_header, they fill every value from 2131558422 to
     * 2131558452. For example, loading is 2131558422, loggingin is 2131558423 and ok is
     * 2131558424, even though ok is declared before loggingin.
     */
    public static final int loading = 2131558422;

    public static final int ok = 2131558424;

    public static final int loggingin = 2131558423;

    public static final int confirm_logout_message = 2131558425;

    public static final int cancelling = 2131558432;

    public static final int account_bad_password = 2131558452;

    public static final int confirm_logout = 2131558430;

    public static final int logging_out = 2131558431;

    public static final int logout = 2131558429;

    public static final int cancel_login = 2131558426;

    public static final int retry = 2131558427;

    public static final int open_network_settings = 2131558428;

    public static final int username = 2131558433;

    public static final int password = 2131558439;

    public static final int remember_credentials = 2131558438;

    public static final int please_login = 2131558437;

    public static final int add_account_message = 2131558450;

    public static final int add_account_title = 2131558449;

    public static final int add_account_add = 2131558451;

    public static final int add_account_dont_show_again = 2131558448;

    public static final int dismiss = 2131558447;

    public static final int click_here = 2131558441;

    public static final int submit_login = 2131558440;

    public static final int enter_username_pass = 2131558434;

    public static final int login_failed = 2131558435;

    public static final int login_unexpected_fail = 2131558436;

    /**
     * new_in_this_version, at 2131558446, is the last field declared. Its value sits between
     * update_app_header at 2131558445 and dismiss at 2131558447.
     */
    public static final int new_in_this_version = 2131558446;

}
