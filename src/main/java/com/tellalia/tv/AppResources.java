/*
 * Groups integer resource IDs into nested holders named after Android resource types, one holder
 * per type. Each value packs three parts as 0xPPTTEEEE: the package byte 0x7F, a type byte shared
 * by every ID in one holder, and a 16-bit entry index. For example, 2131099682 = 0x7F000000 +
 * 0x60000 + 0x22, which is color type 0x06 with entry 34. The fields are public static int but not
 * final, so javac does not inline them into callers. Every use therefore reads the field at run
 * time, and an assignment anywhere changes the ID that later readers get.
 */
package com.tellalia.tv;

/**
 * Resource IDs of the app's resources.
 */
public final class AppResources {
    /**
     * Private, like the constructor of each nested holder, so none of these classes can be
     * instantiated and every member is reached statically.
     */
    private AppResources() {}

    /**
     * Animator IDs carry type byte 0x02: focus_lift 2130837507 = 0x7F020003, entry 3.
     */
    public static final class animator {
        public static int focus_lift = 2130837507;

        private animator() {}
    }

    /**
     * Color IDs carry type byte 0x06. Among these colors, entry indexes rise with the alphabetical
     * order of the names, not with the order of these lines: brand_accent is 0x21,
     * brand_background 0x22, brand_border 0x23, and so on up to brand_surface_focused at 0x29.
     */
    public static final class color {
        public static int brand_background     = 2131099682;
        public static int brand_primary        = 2131099686;
        public static int brand_accent         = 2131099681;
        public static int brand_success        = 2131099687;
        public static int brand_danger         = 2131099684;
        public static int brand_danger_pressed = 2131099685;
        public static int brand_surface_focused = 2131099689;
        public static int brand_surface        = 2131099688;
        public static int brand_border         = 2131099683;
        /**
         * ui_bg_top is entry 0x320 (800), while ui_bg_bottom, listed after it, is 0x31F. The
         * bottom color therefore has the lower ID, and the ui_* group runs without gaps from 0x31F
         * to ui_surface_focused at 0x324.
         */
        public static int ui_bg_top            = 2131100448;
        public static int ui_bg_bottom         = 2131100447;
        public static int ui_surface           = 2131100450;
        public static int ui_surface_2         = 2131100451;
        public static int ui_surface_focused   = 2131100452;
        public static int ui_hairline          = 2131100449;
        /**
         * text_primary, text_secondary and text_tertiary are entries 0x31A to 0x31C, so
         * numerically they sit just below the ui_* group.
         */
        public static int text_primary         = 2131100442;
        public static int text_secondary       = 2131100443;
        public static int text_tertiary        = 2131100444;
        /**
         * live_red (0x71) and live_red_dark (0x72) directly follow ic_launcher_background (0x70),
         * even though that color is listed last in this holder.
         */
        public static int live_red             = 2131099761;
        public static int live_red_dark        = 2131099762;
        public static int scrim_60             = 2131100430;
        public static int star_gold            = 2131100435;
        public static int ic_launcher_background = 2131099760;

        private color() {}
    }

    /**
     * Dimension IDs carry type byte 0x07: channel_item_height 2131165269 = 0x7F070055. As with
     * colors, entries rise with the alphabetical order of the names. screen_padding at 0x344 is
     * followed without gaps by the ten text_* sizes, from text_app_title at 0x345 to
     * text_watermark at 0x34E, with touch_target last at 0x357.
     */
    public static final class dimen {
        public static int channel_item_height  = 2131165269;
        public static int content_padding      = 2131165278;
        public static int icon_button_size     = 2131165375;
        /**
         * logo_size, logo_size_settings and logo_size_watermark are the adjacent entries 0xC3,
         * 0xC4 and 0xC5, each a separate dimension.
         */
        public static int logo_size            = 2131165379;
        public static int logo_size_settings   = 2131165380;
        public static int logo_size_watermark  = 2131165381;
        public static int screen_padding       = 2131166020;
        public static int text_app_title       = 2131166021;
        public static int text_body            = 2131166022;
        public static int text_button          = 2131166023;
        public static int text_card_subtitle   = 2131166024;
        public static int text_card_title      = 2131166025;
        public static int text_label           = 2131166026;
        public static int text_screen_title    = 2131166027;
        public static int text_section_header  = 2131166028;
        public static int text_value           = 2131166029;
        public static int text_watermark       = 2131166030;
        public static int touch_target         = 2131166039;

        private dimen() {}
    }

    /**
     * Drawable IDs carry type byte 0x08: bg_app_gradient 2131230842 = 0x7F08007A. The twenty-two
     * bg_* drawables fill entries 0x7A to 0x8F without gaps. brand_logo and brand_logo_mono follow
     * at 0x90 and 0x91, while app_banner sits before them all at 0x77. The ic_* icons run from
     * ic_arrow_back at 0xEE to ic_volume_up at 0x118.
     */
    public static final class drawable {
        public static int bg_app_gradient        = 2131230842;
        public static int bg_card                = 2131230847;
        public static int bg_card_logo           = 2131230848;
        public static int bg_btn_primary         = 2131230846;
        public static int bg_btn_ghost           = 2131230845;
        public static int bg_btn_danger          = 2131230844;
        public static int bg_input               = 2131230857;
        public static int bg_keypad_tile         = 2131230858;
        public static int bg_live_badge          = 2131230860;
        public static int bg_zap                 = 2131230863;
        public static int bg_watermark_pill      = 2131230862;
        public static int bg_channel_item        = 2131230849;
        public static int bg_festival            = 2131230853;
        public static int bg_hero_scrim          = 2131230854;
        public static int bg_icon_button         = 2131230855;
        public static int bg_info_banner         = 2131230856;
        public static int brand_logo             = 2131230864;
        public static int ic_tv                  = 2131230998;
        public static int ic_lock                = 2131230976;
        public static int app_banner             = 2131230839;
        public static int bg_banner_scrim        = 2131230843;
        public static int bg_control_bar         = 2131230850;
        /**
         * bg_control_btn and bg_control_btn_focused are separate drawables at the adjacent entries
         * 0x83 and 0x84, directly after bg_control_bar at 0x82.
         */
        public static int bg_control_btn         = 2131230851;
        public static int bg_control_btn_focused = 2131230852;
        public static int bg_lcn_tile            = 2131230859;
        public static int bg_player_channel_row  = 2131230861;
        public static int brand_logo_mono        = 2131230865;
        public static int ic_arrow_back          = 2131230958;
        public static int ic_aspect_ratio        = 2131230960;
        public static int ic_audio_track         = 2131230961;
        public static int ic_back                = 2131230962;
        public static int ic_guide               = 2131230971;
        public static int ic_home                = 2131230972;
        public static int ic_list                = 2131230974;
        public static int ic_live_dot            = 2131230975;
        public static int ic_logout              = 2131230977;
        public static int ic_menu                = 2131230981;
        public static int ic_mic                 = 2131230982;
        public static int ic_pause               = 2131230987;
        public static int ic_phone               = 2131230988;
        public static int ic_play                = 2131230989;
        public static int ic_refresh             = 2131230990;
        public static int ic_search              = 2131230991;
        public static int ic_settings            = 2131230993;
        public static int ic_skip_next           = 2131230994;
        public static int ic_skip_previous       = 2131230995;
        public static int ic_star_filled         = 2131230996;
        public static int ic_star_outline        = 2131230997;
        public static int ic_volume_off          = 2131230999;
        public static int ic_volume_up           = 2131231000;

        private drawable() {}
    }

    /**
     * View IDs carry type byte 0x0A: appLogo 2131361873 = 0x7F0A0051. appTitle follows at 0x52 and
     * appVersion at 0x53, again in alphabetical order rather than in the order of these lines.
     */
    public static final class id {
        public static int appLogo                = 2131361873;
        public static int appTitle               = 2131361874;
        public static int operatorName           = 2131362268;
        public static int operatorTagline        = 2131362269;
        public static int mobile                 = 2131362186;
        public static int otp                    = 2131362270;
        public static int kClear                 = 2131362140;
        public static int kBack                  = 2131362139;
        public static int sendOtp                = 2131362336;
        public static int verify                 = 2131362438;
        /**
         * k0 to k9 are the consecutive entries 0x7F0A0151 to 0x7F0A015A, so k0 + d equals the ID
         * of digit key d for d from 0 to 9. For example, k0 + 7 = 2131362136 = k7. kBack (0x15B)
         * and kClear (0x15C) come right after, so an offset of 10 or 11 from k0 lands on those
         * keys rather than outside the key group.
         */
        public static int k0 = 2131362129;
        public static int k1 = 2131362130;
        public static int k2 = 2131362131;
        public static int k3 = 2131362132;
        public static int k4 = 2131362133;
        public static int k5 = 2131362134;
        public static int k6 = 2131362135;
        public static int k7 = 2131362136;
        public static int k8 = 2131362137;
        public static int k9 = 2131362138;
        public static int backButton             = 2131361884;
        public static int playerView             = 2131362291;
        public static int categoryContainer      = 2131361911;
        public static int header                 = 2131362104;
        public static int liveBadge              = 2131362153;
        public static int channelLcn             = 2131361923;
        public static int channelLogo            = 2131361926;
        public static int channelTitle           = 2131361929;
        public static int channelSub             = 2131361928;
        public static int channelNow             = 2131361927;
        public static int controlPanel           = 2131361949;
        public static int offAirOverlay          = 2131362249;
        public static int offAirTitle            = 2131362250;
        public static int zapOverlay             = 2131362459;
        public static int btnTracks              = 2131361902;
        public static int btnAspect              = 2131361896;
        public static int btnMute                = 2131361898;
        public static int btnChannelList         = 2131361897;
        public static int channelListRecycler    = 2131361925;
        public static int autoResumeSwitch       = 2131361883;
        public static int casDeviceId            = 2131361910;
        public static int changePinButton        = 2131361921;
        public static int subscriberId           = 2131362376;
        public static int subscriberName         = 2131362377;
        public static int drmMode                = 2131361987;
        public static int checkUpdateButton      = 2131361930;
        public static int appVersion             = 2131361875;
        public static int btnNext                = 2131361899;
        public static int btnPlayPause           = 2131361900;
        public static int btnPrev                = 2131361901;
        public static int btnVoiceSearch         = 2131361903;
        public static int categoryDropdown       = 2131361912;
        public static int channelCount           = 2131361922;
        public static int channelListPanel       = 2131361924;
        public static int drawerLayout           = 2131361986;
        public static int emptyState             = 2131361998;
        public static int epgNext                = 2131362004;
        public static int epgNow                 = 2131362005;
        public static int favStar                = 2131362060;
        public static int favoriteButton         = 2131362061;
        public static int festivalBannerCard     = 2131362062;
        public static int festivalBannerImage    = 2131362063;
        public static int festivalBannerText     = 2131362064;
        public static int festivalBannerTextWrap = 2131362065;
        public static int festivalBannerTitle    = 2131362066;
        public static int gridCount              = 2131362091;
        public static int gridRecycler           = 2131362092;
        public static int guideBack              = 2131362096;
        public static int guideEmpty             = 2131362097;
        public static int guideLcn               = 2131362098;
        public static int guideList              = 2131362099;
        public static int guideLogo              = 2131362100;
        public static int guideName              = 2131362101;
        public static int guideNext              = 2131362102;
        public static int guideNow               = 2131362103;
        public static int lcn                    = 2131362143;
        public static int list                   = 2131362150;
        public static int menuButton             = 2131362182;
        public static int navExpiry              = 2131362218;
        public static int navFavorites           = 2131362219;
        public static int navGuide               = 2131362220;
        public static int navHome                = 2131362221;
        public static int navLogo                = 2131362222;
        public static int navLogout              = 2131362223;
        public static int navName                = 2131362224;
        public static int navParental            = 2131362225;
        public static int navRefresh             = 2131362226;
        public static int navSettings            = 2131362227;
        public static int navSupport             = 2131362228;
        public static int navSupportText         = 2131362229;
        public static int pcFallback             = 2131362283;
        public static int pcLcn                  = 2131362284;
        public static int pcLogo                 = 2131362285;
        public static int pcName                 = 2131362286;
        public static int pcNow                  = 2131362287;
        public static int searchInput            = 2131362319;
        public static int sectionMore            = 2131362330;
        public static int sectionRecycler        = 2131362331;
        public static int sectionTitle           = 2131362332;
        public static int tabAll                 = 2131362380;
        public static int tabFavorites           = 2131362381;
        public static int tapCatcher             = 2131362396;
        public static int title                  = 2131362415;

        private id() {}
    }

    /**
     * Layout IDs carry type byte 0x0D. The seven activity_* layouts are consecutive, from
     * activity_category_grid 0x7F0D001C to activity_settings 0x7F0D0022. The five item_* layouts
     * run from item_channel 0x7F0D003F to item_player_channel 0x7F0D0043.
     */
    public static final class layout {
        public static int activity_login       = 2131558431;
        public static int activity_channels    = 2131558429;
        public static int activity_player      = 2131558433;
        public static int activity_settings    = 2131558434;
        public static int activity_parental    = 2131558432;
        public static int activity_category_grid = 2131558428;
        public static int activity_guide       = 2131558430;
        public static int item_channel         = 2131558463;
        public static int item_channel_card    = 2131558464;
        public static int item_genre_section   = 2131558465;
        public static int item_guide_row       = 2131558466;
        public static int item_player_channel  = 2131558467;

        private layout() {}
    }

    /**
     * Mipmap IDs carry type byte 0x0F: ic_launcher is entry 0 (2131689472 = 0x7F0F0000), with
     * ic_launcher_foreground and ic_launcher_round at entries 1 and 2.
     */
    public static final class mipmap {
        public static int ic_launcher            = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round      = 2131689474;

        private mipmap() {}
    }

    /**
     * Plural IDs carry type byte 0x10: channels_available is 0x7F100000 and favorites_count is
     * 0x7F100003. Android looks up a plural resource together with a quantity, so one of these IDs
     * is not interchangeable with a string ID.
     */
    public static final class plurals {
        public static int channels_available = 2131755008;
        public static int favorites_count    = 2131755011;

        private plurals() {}
    }

    /**
     * Raw IDs carry type byte 0x11. tellalia_ca is 0x7F110000, entry 0, and Android opens raw
     * resources as an unparsed byte stream.
     */
    public static final class raw {
        public static int tellalia_ca = 2131820544;

        private raw() {}
    }

    /**
     * XML IDs carry type byte 0x15. device_admin is 0x7F150000, file_provider_paths 0x7F150001 and
     * network_security_config 0x7F150002, so the entry order again follows the names
     * alphabetically rather than the order of these lines.
     */
    public static final class xml {
        public static int device_admin           = 2132082688;
        public static int network_security_config = 2132082690;
        public static int file_provider_paths    = 2132082689;

        private xml() {}
    }

    /**
     * String IDs carry type byte 0x12: app_name 2131886109 = 0x7F12001D. welcome_fmt is the
     * highest string ID here, at entry 0x132.
     */
    public static final class string {
        public static int app_name              = 2131886109;
        public static int welcome_fmt           = 2131886386;
        public static int hint_mobile           = 2131886208;
        public static int hint_otp              = 2131886209;
        public static int send_otp              = 2131886369;
        public static int verify_login          = 2131886382;
        public static int logout                = 2131886223;
        public static int channels              = 2131886126;
        public static int search_hint           = 2131886360;
        public static int empty_no_channels     = 2131886143;
        public static int empty_no_favorites    = 2131886144;
        public static int empty_no_match        = 2131886145;
        public static int player_channels       = 2131886357;
        public static int ctl_tracks            = 2131886142;
        public static int ctl_aspect            = 2131886136;
        public static int ctl_mute              = 2131886138;
        public static int ctl_playpause         = 2131886140;
        public static int ctl_prev              = 2131886141;
        public static int ctl_next              = 2131886139;
        public static int ctl_list              = 2131886137;
        public static int settings              = 2131886370;
        public static int pref_autoresume_title = 2131886359;
        public static int pref_autoresume_desc  = 2131886358;
        public static int label_cas_device_id   = 2131886212;
        public static int label_subscriber_id   = 2131886216;
        public static int label_subscriber_name = 2131886217;
        public static int label_sms_server      = 2131886215;
        public static int label_drm_mode        = 2131886213;
        public static int action_check_update   = 2131886107;
        public static int back                  = 2131886111;
        public static int brand_operator        = 2131886118;
        public static int content_desc_back     = 2131886131;
        public static int content_desc_favorite = 2131886132;
        public static int content_desc_logo     = 2131886133;
        public static int content_desc_search   = 2131886134;
        public static int content_desc_settings = 2131886135;
        public static int epg_empty             = 2131886146;
        public static int expiry_unlimited      = 2131886203;
        public static int label_operator        = 2131886214;
        public static int label_version         = 2131886218;
        public static int live                  = 2131886219;
        public static int login_enter_mobile    = 2131886220;
        public static int login_keypad_hint     = 2131886221;
        public static int login_subtitle        = 2131886222;
        /**
         * The four logout_confirm_* strings are entries 0x90 to 0x93 in alphabetical order, so
         * logout_confirm_title (0x92) falls between the _no (0x91) and _yes (0x93) labels.
         */
        public static int logout_confirm_message = 2131886224;
        public static int logout_confirm_no     = 2131886225;
        public static int logout_confirm_title  = 2131886226;
        public static int logout_confirm_yes    = 2131886227;
        public static int menu                  = 2131886266;
        public static int more_arrow            = 2131886267;
        public static int nav_favorites         = 2131886330;
        public static int nav_guide             = 2131886331;
        public static int nav_livetv            = 2131886332;
        public static int nav_logout            = 2131886333;
        public static int nav_parental          = 2131886334;
        public static int nav_refresh           = 2131886335;
        public static int nav_settings          = 2131886336;
        public static int nav_support           = 2131886337;
        public static int offair_helpline       = 2131886338;
        public static int offair_subtitle       = 2131886339;
        public static int offair_title          = 2131886340;
        /**
         * The eleven parental_* strings are the consecutive entries 0x105 to 0x10F, from
         * parental_change_pin to parental_wrong.
         */
        public static int parental_change_pin   = 2131886341;
        public static int parental_confirm_hint = 2131886342;
        public static int parental_create_hint  = 2131886343;
        public static int parental_enter_pin    = 2131886344;
        public static int parental_locked_msg   = 2131886345;
        public static int parental_mismatch     = 2131886346;
        public static int parental_pick         = 2131886347;
        public static int parental_set_ok       = 2131886348;
        public static int parental_set_pin      = 2131886349;
        public static int parental_title        = 2131886350;
        public static int parental_wrong        = 2131886351;
        public static int section_account       = 2131886365;
        public static int section_actions       = 2131886366;
        public static int section_app           = 2131886367;
        public static int section_preferences   = 2131886368;
        public static int tab_all               = 2131886374;
        public static int tab_favorites         = 2131886375;
        /**
         * update_check through update_uptodate_title are entries 0x128 to 0x12D, directly after
         * tab_favorites at 0x127.
         */
        public static int update_check          = 2131886376;
        public static int update_check_failed   = 2131886377;
        public static int update_checking       = 2131886378;
        public static int update_signin_required = 2131886379;
        public static int update_uptodate_msg   = 2131886380;
        public static int update_uptodate_title = 2131886381;
        public static int voice_search          = 2131886383;
        public static int voice_search_prompt   = 2131886384;
        public static int voice_unavailable     = 2131886385;

        private string() {}
    }

    /**
     * Type byte 0x13. Button is 2131951903 = 0x7F13011F, entry 287, and Theme_TellaliaTV is entry
     * 0x260.
     */
    public static final class style {
        public static int Theme_TellaliaTV       = 2131952224;
        /**
         * Text and its eight Text_* variants are consecutive entries, from 0x1BE (Text,
         * 2131952062) to 0x1C6 (Text_ValueMono, 2131952070).
         */
        public static int Text                = 2131952062;
        public static int Text_ValueMono      = 2131952070;
        public static int Text_Body           = 2131952064;
        public static int Text_ScreenTitle    = 2131952066;
        /**
         * Button_Danger, Button_Ghost and Button_Primary directly follow Button at entries 0x120,
         * 0x121 and 0x122, and Card comes next at 0x123.
         */
        public static int Button              = 2131951903;
        public static int Button_Primary      = 2131951906;
        public static int Button_Ghost        = 2131951905;
        public static int Button_Danger       = 2131951904;
        /**
         * Input, KeypadKey and KeypadKey_Tile are the adjacent entries 0x14A, 0x14B and 0x14C.
         */
        public static int Input               = 2131951946;
        public static int KeypadKey_Tile      = 2131951948;
        /**
         * DrawerIcon, DrawerRow and DrawerText are entries 0x127 to 0x129.
         */
        public static int DrawerIcon          = 2131951911;
        public static int Card                = 2131951907;
        public static int DrawerRow           = 2131951912;
        public static int DrawerText          = 2131951913;
        public static int KeypadKey           = 2131951947;
        public static int Text_AppTitle       = 2131952063;
        public static int Text_Label          = 2131952065;
        public static int Text_Secondary      = 2131952067;
        public static int Text_SectionHeader  = 2131952068;
        public static int Text_Value          = 2131952069;

        private style() {}
    }
}
