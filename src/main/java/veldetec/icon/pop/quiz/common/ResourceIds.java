/*
 * Collects the app's aapt-generated resource ids into nested holder classes, one for each kind of
 * resource: view ids, strings, layouts, drawables, animations, colors and styles. Callers read a
 * constant such as ResourceIds.ViewIds.btnRate and pass it to the Android call that takes that
 * kind of id. Each field copies its R field, so this class has to follow the resource XML.
 * Removing a resource breaks the compile at the line that copies it. A new resource can't be
 * reached through these classes until a field is added for it.
 */
package veldetec.icon.pop.quiz.common;

/**
 * The package's names for its resources: each field is the aapt-generated R id of the same name.
 */
public final class ResourceIds {

    /**
     * Values for findViewById and the calls like it, taken from R.id. Several layouts can reuse
     * the same id, so which view comes back depends on the layout that was inflated into the tree
     * being searched, and the result is null when that layout lacks the id.
     */
    public static final class ViewIds {
        /**
         * Every field is a plain int, so the compiler never checks that an id of one kind goes
         * where that kind belongs. A view id passed to getString, for example, compiles and then
         * fails at run time with a resource lookup error. These fields are compile-time constants
         * only when the R fields they copy are constants, and only then can they serve as switch
         * case labels.
         */
        public static final int adsBottom = R.id.adsBottom;
        public static final int ask_to_rate_text = R.id.ask_to_rate_text;
        public static final int ask_to_share_text = R.id.ask_to_share_text;
        public static final int btnRate = R.id.btnRate;
        public static final int btn_10_dollar = R.id.btn_10_dollar;
        public static final int btn_1_dollar = R.id.btn_1_dollar;
        public static final int btn_20_dollar = R.id.btn_20_dollar;
        public static final int btn_2_dollar = R.id.btn_2_dollar;
        public static final int btn_5_dollar = R.id.btn_5_dollar;
        public static final int btn_close = R.id.btn_close;
        public static final int btn_download_promo_app = R.id.btn_download_promo_app;
        public static final int btn_earn_coins = R.id.btn_earn_coins;
        public static final int btn_remove_ad = R.id.btn_remove_ad;
        public static final int btn_show_hints_in_panel = R.id.btn_show_hints_in_panel;
        public static final int btn_take_survey = R.id.btn_take_survey;
        public static final int btn_to_rate = R.id.btn_to_rate;
        public static final int btn_to_share_on_fb = R.id.btn_to_share_on_fb;
        public static final int btn_to_share_on_others = R.id.btn_to_share_on_others;
        public static final int coins_icon_0 = R.id.coins_icon_0;
        public static final int coins_rate = R.id.coins_rate;
        public static final int coins_text = R.id.coins_text;
        public static final int container_ask_to_rate = R.id.container_ask_to_rate;
        public static final int container_ask_to_share = R.id.container_ask_to_share;
        public static final int container_words = R.id.container_words;
        public static final int container_words_4pics1song = R.id.container_words_4pics1song;
        public static final int disabled_line = R.id.disabled_line;
        public static final int earn_coins_btn_awesome_font = R.id.earn_coins_btn_awesome_font;
        public static final int earn_coins_btn_text = R.id.earn_coins_btn_text;
        public static final int free_award_coins_number = R.id.free_award_coins_number;
        public static final int free_award_icon = R.id.free_award_icon;
        public static final int free_award_name_text = R.id.free_award_name_text;
        public static final int free_award_text = R.id.free_award_text;
        public static final int hint_content = R.id.hint_content;
        public static final int houseAdImgView = R.id.houseAdImgView;
        public static final int image_promo_app_icon = R.id.image_promo_app_icon;
        public static final int layout_download_game_coins = R.id.layout_download_game_coins;
        public static final int layout_fb_2_coins = R.id.layout_fb_2_coins;
        public static final int layout_fb_coins = R.id.layout_fb_coins;
        public static final int layout_fb_share_coins = R.id.layout_fb_share_coins;
        public static final int layout_get_free_coins = R.id.layout_get_free_coins;
        public static final int layout_googleplus_coins = R.id.layout_googleplus_coins;
        public static final int layout_leaderboard = R.id.layout_leaderboard;
        public static final int layout_leaderboard_line = R.id.layout_leaderboard_line;
        public static final int layout_menu_earn_coins = R.id.layout_menu_earn_coins;
        public static final int layout_privacypolicy = R.id.layout_privacypolicy;
        public static final int layout_rate_coins = R.id.layout_rate_coins;
        public static final int layout_reset = R.id.layout_reset;
        public static final int layout_send_feedback = R.id.layout_send_feedback;
        public static final int layout_sound_setting = R.id.layout_sound_setting;
        public static final int layout_subscribe_youtube_coins = R.id.layout_subscribe_youtube_coins;
        public static final int layout_survey_coins = R.id.layout_survey_coins;
        public static final int layout_to_rate_app = R.id.layout_to_rate_app;
        public static final int layout_twitter_coins = R.id.layout_twitter_coins;
        public static final int layout_twitter_share_coins = R.id.layout_twitter_share_coins;
        public static final int layout_watch_video_coins = R.id.layout_watch_video_coins;
        public static final int ldb_btn = R.id.ldb_btn;
        public static final int ldb_btn_layout = R.id.ldb_btn_layout;
        public static final int little_bar = R.id.little_bar;
        public static final int logo_list_grid = R.id.logo_list_grid;
        public static final int lyt_remove_letters = R.id.lyt_remove_letters;
        public static final int lyt_reveal_letter = R.id.lyt_reveal_letter;
        public static final int more_games_btn = R.id.more_games_btn;
        public static final int play_btn_awesome_font = R.id.play_btn_awesome_font;
        public static final int promo_popup_title = R.id.promo_popup_title;
        public static final int rate_btn_layout = R.id.rate_btn_layout;
        public static final int rate_btn_text = R.id.rate_btn_text;
        public static final int settings_btn_text = R.id.settings_btn_text;
        public static final int shop_btn_layout = R.id.shop_btn_layout;
        public static final int shop_btn_text = R.id.shop_btn_text;
        public static final int sound_squre = R.id.sound_squre;
        public static final int sound_tick = R.id.sound_tick;
        public static final int text_answer_words = R.id.text_answer_words;
        public static final int text_count_award_coins = R.id.text_count_award_coins;
        public static final int text_level = R.id.text_level;
        public static final int text_level_no = R.id.text_level_no;
        public static final int text_start_game_fa = R.id.text_start_game_fa;
        public static final int tv_coins_to_show_hint = R.id.tv_coins_to_show_hint;
        public static final int tv_get_free_coins = R.id.tv_get_free_coins;
        public static final int tv_good_work = R.id.tv_good_work;
        public static final int tv_guess_right_artist = R.id.tv_guess_right_artist;
        public static final int tv_guess_right_song = R.id.tv_guess_right_song;
        public static final int tv_promo_app_name = R.id.tv_promo_app_name;
        public static final int tv_rate_when_unlock_level = R.id.tv_rate_when_unlock_level;
        public static final int tv_remove_letters_coins = R.id.tv_remove_letters_coins;
        public static final int tv_reveal_letters_coins = R.id.tv_reveal_letters_coins;
        public static final int unlock_level_content = R.id.unlock_level_content;
        public static final int unlock_level_title = R.id.unlock_level_title;
        public static final int unlock_word_text = R.id.unlock_word_text;
        public static final int view_btn_to_rate = R.id.view_btn_to_rate;
    }

    /**
     * Ids for Resources.getString and the text setters that take a resource id. The text is chosen
     * from the resources for the device's current configuration, such as its locale, so the same
     * id can give different text at run time.
     */
    public static final class StringIds {
        public static final int android_api_low_not_match_facebook = R.string.android_api_low_not_match_facebook;
        public static final int app_icon_url = R.string.app_icon_url;
        public static final int app_in_store_url = R.string.app_in_store_url;
        public static final int app_in_store_url_amazon = R.string.app_in_store_url_amazon;
        public static final int app_in_store_url_ask_fb = R.string.app_in_store_url_ask_fb;
        public static final int app_in_store_url_ask_others = R.string.app_in_store_url_ask_others;
        public static final int app_in_store_url_share_fb = R.string.app_in_store_url_share_fb;
        public static final int app_in_store_url_share_others = R.string.app_in_store_url_share_others;
        public static final int app_name = R.string.app_name;
        public static final int app_share_icon_url = R.string.app_share_icon_url;
        public static final int app_share_string = R.string.app_share_string;
        public static final int app_short_desc = R.string.app_short_desc;
        public static final int ask_if_like_to_rate = R.string.ask_if_like_to_rate;
        public static final int award_coins = R.string.award_coins;
        public static final int award_coins_everyday = R.string.award_coins_everyday;
        public static final int award_free_coins = R.string.award_free_coins;
        public static final int award_hint_day_logon = R.string.award_hint_day_logon;
        public static final int buy_new_coins = R.string.buy_new_coins;
        public static final int close = R.string.close;
        public static final int coins_unit = R.string.coins_unit;
        public static final int follow_twitter_1 = R.string.follow_twitter_1;
        public static final int follow_twitter_url = R.string.follow_twitter_url;
        public static final int free_coins_already_awarded = R.string.free_coins_already_awarded;
        public static final int gplus_add_1 = R.string.gplus_add_1;
        public static final int gps_leaderboard_1 = R.string.gps_leaderboard_1;
        /**
         * The numbered guess_right_ok entries are four separate resources, and nothing in this
         * class links them, so code that picks among them has to list each id itself.
         */
        public static final int guess_right_ok_1 = R.string.guess_right_ok_1;
        public static final int guess_right_ok_2 = R.string.guess_right_ok_2;
        public static final int guess_right_ok_3 = R.string.guess_right_ok_3;
        public static final int guess_right_ok_4 = R.string.guess_right_ok_4;
        public static final int hint = R.string.hint;
        /**
         * Like every field in this class, the iap tags hold the id of a string and not the text.
         * Code that needs the tag text has to resolve it with getString first.
         */
        public static final int iap_l10_tag = R.string.iap_l10_tag;
        public static final int iap_l1_tag = R.string.iap_l1_tag;
        public static final int iap_l20_tag = R.string.iap_l20_tag;
        public static final int iap_l2_tag = R.string.iap_l2_tag;
        public static final int iap_l5_tag = R.string.iap_l5_tag;
        public static final int iap_remove_ad_tag = R.string.iap_remove_ad_tag;
        public static final int image_in_server_url = R.string.image_in_server_url;
        public static final int info_content = R.string.info_content;
        public static final int install_open_app_2_lines = R.string.install_open_app_2_lines;
        public static final int like_facebook_url = R.string.like_facebook_url;
        public static final int like_on_facebook_page_1 = R.string.like_on_facebook_page_1;
        public static final int like_on_facebook_page_2 = R.string.like_on_facebook_page_2;
        public static final int no_internet = R.string.no_internet;
        public static final int no_survey_available = R.string.no_survey_available;
        public static final int no_video_ad_available = R.string.no_video_ad_available;
        public static final int not_enough_coins = R.string.not_enough_coins;
        public static final int not_enough_coins_title = R.string.not_enough_coins_title;
        public static final int not_support_google_play_service = R.string.not_support_google_play_service;
        public static final int only_one_hints_this_game = R.string.only_one_hints_this_game;
        public static final int play_this_fun_app = R.string.play_this_fun_app;
        public static final int reset_dialog_content = R.string.reset_dialog_content;
        public static final int reset_dialog_title = R.string.reset_dialog_title;
        public static final int share_on_facebook_1 = R.string.share_on_facebook_1;
        public static final int share_twitter_1 = R.string.share_twitter_1;
        public static final int subscribe_youtube = R.string.subscribe_youtube;
        public static final int subscribe_youtube_url = R.string.subscribe_youtube_url;
        public static final int take_survey = R.string.take_survey;
        public static final int to_rate_app = R.string.to_rate_app;
        public static final int to_rate_game = R.string.to_rate_game;
        public static final int twitter_web_intent_ask_icon = R.string.twitter_web_intent_ask_icon;
        public static final int twitter_web_intent_ask_logo = R.string.twitter_web_intent_ask_logo;
        public static final int unlock_level_award_coins = R.string.unlock_level_award_coins;
        public static final int unlock_level_content_2 = R.string.unlock_level_content_2;
        public static final int unlock_level_title = R.string.unlock_level_title;
        public static final int unlock_level_title_2 = R.string.unlock_level_title_2;
        public static final int video_complete_no_award = R.string.video_complete_no_award;
        public static final int watch_video_ad = R.string.watch_video_ad;
    }

    /**
     * Each value is an R.layout id, for setContentView, LayoutInflater.inflate or a dialog's
     * content view. The ViewIds a screen looks up must exist in the layout it inflated, otherwise
     * findViewById returns null for them.
     */
    public static final class ResIds {
        public static final int activity_guess_over = R.layout.activity_guess_over;
        public static final int dialog_free_coins = R.layout.dialog_free_coins;
        public static final int dialog_free_coins_2 = R.layout.dialog_free_coins_2;
        public static final int dialog_helper = R.layout.dialog_helper;
        public static final int dialog_helper_2 = R.layout.dialog_helper_2;
        public static final int dialog_option = R.layout.dialog_option;
        public static final int dialog_option_2 = R.layout.dialog_option_2;
        public static final int dialog_show_hint = R.layout.dialog_show_hint;
        public static final int dialog_show_hints_panel = R.layout.dialog_show_hints_panel;
        public static final int dialog_store_word = R.layout.dialog_store_word;
        public static final int dialog_store_word_2 = R.layout.dialog_store_word_2;
        public static final int dialog_unlock_level = R.layout.dialog_unlock_level;
        public static final int dialog_unlock_level_2 = R.layout.dialog_unlock_level_2;
        public static final int emojiq_1_main = R.layout.emojiq_1_main;
        public static final int emojiq_1_quiz_layout = R.layout.emojiq_1_quiz_layout;
        public static final int f4pics1song_word_quiz_layout = R.layout.f4pics1song_word_quiz_layout;
        public static final int f4pics_main = R.layout.f4pics_main;
        public static final int f4pics_word_quiz_layout = R.layout.f4pics_word_quiz_layout;
        public static final int fblq_3_main = R.layout.fblq_3_main;
        public static final int gtb_1_word_quiz_layout = R.layout.gtb_1_word_quiz_layout;
        public static final int gtb_2_main = R.layout.gtb_2_main;
        public static final int gtb_3_main = R.layout.gtb_3_main;
        public static final int gtb_4_main = R.layout.gtb_4_main;
        public static final int gtb_5_main = R.layout.gtb_5_main;
        public static final int gtb_5_word_quiz_layout = R.layout.gtb_5_word_quiz_layout;
        public static final int icom_4_main = R.layout.icom_4_main;
        public static final int icom_5_main = R.layout.icom_5_main;
        public static final int icom_5_quiz_layout = R.layout.icom_5_quiz_layout;
        public static final int icon_list_layout = R.layout.icon_list_layout;
        public static final int loqz_quiz_layout = R.layout.loqz_quiz_layout;
        public static final int main = R.layout.main;
        public static final int movq_1_main = R.layout.movq_1_main;
        public static final int riddle_1_word_quiz_layout = R.layout.riddle_1_word_quiz_layout;
        public static final int riddle_2_word_quiz_layout = R.layout.riddle_2_word_quiz_layout;
        public static final int riddle_main = R.layout.riddle_main;
        public static final int widget_icon_list_item_style_1 = R.layout.widget_icon_list_item_style_1;
        public static final int widget_icon_list_item_style_2 = R.layout.widget_icon_list_item_style_2;
        public static final int widget_icon_list_item_style_emoji_3 = R.layout.widget_icon_list_item_style_emoji_3;
        public static final int word_quiz_layout = R.layout.word_quiz_layout;
    }

    /**
     * Drawable ids for setImageResource, setBackgroundResource and similar calls. The system picks
     * the file that fits the device's screen density when it resolves the id.
     */
    public static final class DrawableIds {
        public static final int btn_leaderboard = R.drawable.btn_leaderboard;
        public static final int btn_rate_2 = R.drawable.btn_rate_2;
        public static final int facebook_icon = R.drawable.facebook_icon;
        public static final int gplus_2 = R.drawable.gplus_2;
        public static final int icon_fb_like_1 = R.drawable.icon_fb_like_1;
        public static final int icon_fb_like_2 = R.drawable.icon_fb_like_2;
        public static final int icon_form = R.drawable.icon_form;
        public static final int icon_rate_star = R.drawable.icon_rate_star;
        public static final int icon_twitter_2 = R.drawable.icon_twitter_2;
        public static final int icon_watch_video = R.drawable.icon_watch_video;
        public static final int icon_youtube = R.drawable.icon_youtube;
        public static final int twitter_icon = R.drawable.twitter_icon;
    }

    /**
     * An animation id for AnimationUtils.loadAnimation. The value names the animation XML and is
     * not an Animation object, so each load builds a new Animation from the file.
     */
    public static final class AnimIds {
        public static final int zoom_in = R.anim.zoom_in;
    }

    /**
     * These are color resource ids, not ARGB values. Passing one straight to setTextColor or
     * setBackgroundColor paints a color made from the id's bits, so resolve it first with getColor
     * on Resources or a context.
     */
    public static final class ColorIds {
        public static final int brown = R.color.brown;
        public static final int brown_2 = R.color.brown_2;
        public static final int brown_3 = R.color.brown_3;
        public static final int gray_2 = R.color.gray_2;
        public static final int green_3 = R.color.green_3;
        public static final int quiz_top_bar_text_color = R.color.quiz_top_bar_text_color;
        public static final int white = R.color.white;
    }

    /**
     * Every value in this class is an R.style id and none is a color. They go where a style or
     * theme id is taken, such as a dialog's theme argument or setTextAppearance.
     */
    public static final class ButtonColorIds {
        public static final int Dialog = R.style.Dialog;
        public static final int candButtonBoldText2 = R.style.candButtonBoldText2;
        public static final int candButtonText = R.style.candButtonText;
        public static final int candButtonTextNoShadow = R.style.candButtonTextNoShadow;
        public static final int normalButtonBoldText = R.style.normalButtonBoldText;
        public static final int normalButtonBoldTextNoShadow = R.style.normalButtonBoldTextNoShadow;
        public static final int normalButtonText = R.style.normalButtonText;
        public static final int normalButtonTextNoShadow = R.style.normalButtonTextNoShadow;
    }
}
