/*
 * Holds integer string-resource ids as constants in a nested StringIds class, so code can look a
 * string up through an Android Context by id rather than by name. In the code shown, only the two
 * unityads placement ids are read: UnityAdsProvider passes them to Context.getString to get the
 * Unity Ads video and rewarded-video placement names. Every field is public static final, so
 * nothing here changes at runtime. The two placement ids are the only ones whose values are set in
 * a static initializer rather than in their declarations.
 */
package com.mimetra.ad.unityads;

/**
 * Declared final, so it cannot be subclassed. Its only member is the nested StringIds class, which
 * callers reach as ResourceIds.StringIds.
 */
public final class ResourceIds {
    
    /**
     * Each field is a key to pass to Context.getString or a similar resource lookup, and the text
     * it names lives in the app's string resources. The list follows field names, not values, so a
     * field's position says nothing about its number.
     */
    public static final class StringIds {
        /**
         * Declared first although its value, 2131034178, is higher than each of the ten entries
         * after it (2131034112 to 2131034121). A capital D sorts before lowercase letters, which
         * puts it at the top of a name-ordered list.
         */
        public static final int Download_new_Game = 2131034178;
        /**
         * The ten entries from here through abc_capital_on take consecutive values 2131034112 to
         * 2131034121. The run continues at abc_search_hint with 2131034122, reaches
         * abc_toolbar_collapse_description at 2131034130, and ends with accept at 2131034131.
         */
        public static final int abc_action_bar_home_description = 2131034112;
        public static final int abc_action_bar_home_description_format = 2131034113;
        public static final int abc_action_bar_home_subtitle_description_format = 2131034114;
        public static final int abc_action_bar_up_description = 2131034115;
        public static final int abc_action_menu_overflow_description = 2131034116;
        public static final int abc_action_mode_done = 2131034117;
        public static final int abc_activity_chooser_view_see_all = 2131034118;
        public static final int abc_activitychooserview_choose_application = 2131034119;
        public static final int abc_capital_off = 2131034120;
        public static final int abc_capital_on = 2131034121;
        /**
         * The twelve abc_font_family entries break that run by name position only: they take
         * 2131034179 to 2131034190, directly after Download_new_Game at 2131034178, although they
         * sit among the lower abc_ values.
         */
        public static final int abc_font_family_body_1_material = 2131034179;
        public static final int abc_font_family_body_2_material = 2131034180;
        public static final int abc_font_family_button_material = 2131034181;
        public static final int abc_font_family_caption_material = 2131034182;
        public static final int abc_font_family_display_1_material = 2131034183;
        public static final int abc_font_family_display_2_material = 2131034184;
        public static final int abc_font_family_display_3_material = 2131034185;
        public static final int abc_font_family_display_4_material = 2131034186;
        public static final int abc_font_family_headline_material = 2131034187;
        public static final int abc_font_family_menu_material = 2131034188;
        public static final int abc_font_family_subhead_material = 2131034189;
        public static final int abc_font_family_title_material = 2131034190;
        public static final int abc_search_hint = 2131034122;
        public static final int abc_searchview_description_clear = 2131034123;
        public static final int abc_searchview_description_query = 2131034124;
        public static final int abc_searchview_description_search = 2131034125;
        public static final int abc_searchview_description_submit = 2131034126;
        public static final int abc_searchview_description_voice = 2131034127;
        public static final int abc_shareactionprovider_share_with = 2131034128;
        public static final int abc_shareactionprovider_share_with_application = 2131034129;
        public static final int abc_toolbar_collapse_description = 2131034130;
        public static final int accept = 2131034131;
        /**
         * The ad_ values run from 2131034192 to 2131034216 but do not advance one per step: no
         * field in this class holds 2131034193, 2131034197 or 2131034210.
         */
        public static final int ad_appodeal_app_key = 2131034192;
        public static final int ad_banner_admob_1_id = 2131034194;
        public static final int ad_banner_admob_2_id = 2131034195;
        public static final int ad_banner_admob_3_id = 2131034196;
        public static final int ad_banner_fan_1_id = 2131034198;
        public static final int ad_chartboost_app_id = 2131034199;
        public static final int ad_chartboost_app_signature = 2131034200;
        public static final int ad_facebook_ad_banner_id = 2131034201;
        public static final int ad_facebook_ad_interstitial_id = 2131034202;
        public static final int ad_heyzap_publisher_id = 2131034203;
        public static final int ad_interstitial_admob_1_id = 2131034204;
        public static final int ad_interstitial_admob_2_id = 2131034205;
        public static final int ad_interstitial_admob_3_id = 2131034206;
        public static final int ad_interstitial_fan_1_id = 2131034207;
        public static final int ad_interstitial_fan_2_id = 2131034208;
        public static final int ad_interstitial_fan_3_id = 2131034209;
        public static final int ad_ogury_presage_key = 2131034211;
        public static final int ad_pollfish_api_key_id = 2131034212;
        public static final int ad_rewardedvideo_admob_1_id = 2131034213;
        public static final int ad_rewardedvideo_fan_1_id = 2131034214;
        public static final int ad_unityads_game_id = 2131034215;
        public static final int ad_video_vungle_id = 2131034216;
        public static final int admob_publish_id = 2131034218;
        public static final int alert_null_intent_plus_one = 2131034219;
        public static final int android_api_low_not_match_facebook = 2131034220;
        public static final int app_id = 2131034222;
        public static final int app_name = 2131034230;
        public static final int ask_resolve_logo_content = 2131034244;
        public static final int cancel = 2131034257;
        public static final int cannot_handle_action = 2131034258;
        public static final int cannot_open_web_url = 2131034259;
        public static final int change_device_for_strange_error = 2131034267;
        public static final int close = 2131034268;
        public static final int coins_unit = 2131034269;
        /**
         * These entries, together with common_open_on_phone and the two common_signin entries,
         * fill 2131034149 to 2131034165 without a gap.
         */
        public static final int common_google_play_services_enable_button = 2131034149;
        public static final int common_google_play_services_enable_text = 2131034150;
        public static final int common_google_play_services_enable_title = 2131034151;
        public static final int common_google_play_services_install_button = 2131034152;
        public static final int common_google_play_services_install_text = 2131034153;
        public static final int common_google_play_services_install_title = 2131034154;
        public static final int common_google_play_services_notification_ticker = 2131034155;
        public static final int common_google_play_services_unknown_issue = 2131034156;
        public static final int common_google_play_services_unsupported_text = 2131034157;
        public static final int common_google_play_services_update_button = 2131034158;
        public static final int common_google_play_services_update_text = 2131034159;
        public static final int common_google_play_services_update_title = 2131034160;
        public static final int common_google_play_services_updating_text = 2131034161;
        public static final int common_google_play_services_wear_update_text = 2131034162;
        public static final int common_open_on_phone = 2131034163;
        public static final int common_signin_button_text = 2131034164;
        public static final int common_signin_button_text_long = 2131034165;
        public static final int consent = 2131034270;
        public static final int consent_content = 2131034271;
        public static final int download = 2131034274;
        public static final int download_it_to_get = 2131034277;
        public static final int download_our_new_game = 2131034278;
        public static final int error_colon = 2131034282;
        public static final int exit = 2131034283;
        public static final int exit_game = 2131034284;
        public static final int facebook_fesgames_url = 2131034288;
        public static final int fb_app_id = 2131034290;
        public static final int fb_app_namespace = 2131034291;
        public static final int feed_back_mail = 2131034292;
        public static final int feedbacok_to_us = 2131034294;
        public static final int flag_all = 2131034295;
        public static final int flag_scale = 2131034296;
        public static final int flag_scale_but_not_padding = 2131034297;
        public static final int flag_scale_left = 2131034298;
        public static final int flag_scale_top = 2131034299;
        public static final int flag_scale_unique = 2131034300;
        public static final int flurry_api_key = 2131034301;
        public static final int follow_twitter = 2131034302;
        public static final int follow_us = 2131034305;
        public static final int free_mianfei = 2131034308;
        public static final int free_new_game = 2131034309;
        public static final int gamehelper_app_misconfigured = 2131034310;
        public static final int gamehelper_license_failed = 2131034311;
        public static final int gamehelper_sign_in_failed = 2131034312;
        public static final int gamehelper_unknown_error = 2131034313;
        public static final int general = 2131034314;
        public static final int google_plus_one = 2131034319;
        public static final int gps_achievement_1 = 2131034321;
        public static final int gps_leaderboard_1 = 2131034323;
        public static final int hello = 2131034332;
        public static final int help = 2131034333;
        public static final int hint = 2131034334;
        public static final int hints = 2131034336;
        public static final int how_to_play = 2131034340;
        public static final int iap_error_message = 2131034341;
        public static final int iap_error_to_reopen = 2131034342;
        public static final int iap_item_already_own = 2131034350;
        public static final int iap_security_public_key = 2131034363;
        public static final int install__capital = 2131034372;
        public static final int install_and_earn_xx = 2131034373;
        public static final int instruction = 2131034375;
        public static final int later = 2131034376;
        public static final int leaderboard = 2131034377;
        public static final int lib_name = 2131034379;
        public static final int like_facebook_page = 2131034381;
        public static final int loading = 2131034387;
        public static final int loading_free_coins_options = 2131034389;
        public static final int more_games = 2131034391;
        public static final int need_free_coins = 2131034392;
        public static final int need_free_hints = 2131034393;
        public static final int no = 2131034395;
        public static final int no_email_client = 2131034397;
        public static final int no_internet = 2131034399;
        public static final int no_new_game_to_download = 2131034400;
        public static final int no_survey_available = 2131034401;
        public static final int no_video_ad_available = 2131034403;
        public static final int not_enough_coins = 2131034405;
        public static final int not_enough_coins_title = 2131034406;
        public static final int not_now = 2131034408;
        public static final int not_support_fb_by_api_level = 2131034409;
        public static final int not_support_google_play_service = 2131034410;
        public static final int notice = 2131034412;
        public static final int notify_msg_tap_to_award_coins = 2131034413;
        public static final int notify_msg_to_play = 2131034414;
        public static final int only_one_hints_this_game = 2131034420;
        public static final int option = 2131034422;
        public static final int others = 2131034423;
        public static final int play__capital = 2131034424;
        public static final int play_app_with_me = 2131034425;
        public static final int play_new_free_game = 2131034426;
        public static final int play_this_fun_app = 2131034427;
        public static final int plus_xx = 2131034428;
        public static final int post = 2131034430;
        public static final int privacy_policy = 2131034431;
        public static final int privacy_policy_url = 2131034432;
        public static final int promo_app_content = 2131034434;
        public static final int promo_app_content_1 = 2131034435;
        public static final int promo_app_content_3 = 2131034436;
        public static final int promo_app_content_4 = 2131034437;
        public static final int promo_app_content_5 = 2131034438;
        public static final int promo_app_title = 2131034439;
        public static final int promo_app_title_1 = 2131034440;
        public static final int promo_app_title_2 = 2131034441;
        public static final int r_u_sure_exit = 2131034446;
        public static final int r_u_sure_restart_game = 2131034447;
        public static final int rate = 2131034448;
        public static final int rate_5_stars = 2131034449;
        public static final int rate_app = 2131034450;
        public static final int rate_content = 2131034451;
        public static final int rate_content_2 = 2131034452;
        public static final int rate_later = 2131034453;
        public static final int rate_when_unlock = 2131034454;
        public static final int rate_when_unlock_1 = 2131034455;
        public static final int resolve_logo = 2131034464;
        public static final int restart = 2131034465;
        /**
         * search_menu_title and status_bar_notification_info_overflow take 2131034174 and
         * 2131034175. That puts them in the same low range as the abc_ and common_ ids, while
         * every name around them is above 2131034400.
         */
        public static final int search_menu_title = 2131034174;
        public static final int send_mail = 2131034469;
        public static final int share = 2131034470;
        public static final int share_on_facebook = 2131034474;
        public static final int sign_in = 2131034481;
        public static final int sign_out = 2131034482;
        public static final int signin_view_leaderboard = 2131034483;
        public static final int skip = 2131034484;
        public static final int sound_off = 2131034485;
        public static final int sound_on = 2131034486;
        public static final int start_game = 2131034492;
        public static final int status_bar_notification_info_overflow = 2131034175;
        public static final int stop_asking = 2131034493;
        public static final int subscribe_youtube_url = 2131034496;
        public static final int take_survey = 2131034497;
        public static final int tell_a_friend = 2131034499;
        public static final int today_offer_label2 = 2131034510;
        public static final int twitter_website_url = 2131034513;
        /**
         * These two are blank finals, so Java requires the static block below to assign each
         * exactly once while StringIds initializes. Because their values are read at runtime
         * rather than copied into UnityAdsProvider when it is compiled, changing a value here
         * takes effect without recompiling the caller.
         */
        public static final int unityads_rewarded_video_placement;
        public static final int unityads_video_placement;
        public static final int unknown_error_try_later = 2131034516;
        public static final int unlock_level_award_coins = 2131034517;
        public static final int unlock_level_content_1 = 2131034519;
        public static final int unlock_level_content_2 = 2131034520;
        public static final int unlock_level_content_old = 2131034521;
        public static final int unlock_level_title = 2131034522;
        public static final int unlock_level_title_2 = 2131034523;
        public static final int update_content = 2131034524;
        public static final int update_title = 2131034525;
        public static final int vibrate_off = 2131034528;
        public static final int vibrate_on = 2131034529;
        public static final int video_complete_no_award = 2131034530;
        public static final int watch_video_ad = 2131034531;
        public static final int xx_free_coins = 2131034532;
        public static final int xx_free_hints = 2131034533;
        public static final int xx_to_get_free_coins = 2131034534;
        public static final int yes = 2131034535;

        // Set in the static initializer, so these two are not compile-time constants.
        static {
            // 2131034514 and 2131034515 fill the gap between twitter_website_url at 2131034513 and
            // unknown_error_try_later at 2131034516, keeping this stretch consecutive.
            // UnityAdsProvider reads the string behind each id and throws if it equals FAKE_ID in
            // any letter case.
            unityads_rewarded_video_placement = 2131034514;
            unityads_video_placement = 2131034515;
        }
    }
}
