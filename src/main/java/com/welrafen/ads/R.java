package com.welrafen.ads;

public final class R {
    private R() {}

    public static final class anim {
        public static final int slide_down = 2130772081;
        public static final int slide_up = 2130772099;

        private anim() {}
    }

    public static final class attr {
        public static final int backgroundColor = 2130968678;
        public static final int bold = 2130968735;
        public static final int brandAlertBackgroundColor = 2130968757;
        public static final int brandAlertTextColor = 2130968758;
        public static final int defaultAdLabelBackgroundColor = 2130969095;
        public static final int defaultAdLabelTextColor = 2130969096;
        public static final int defaultBold = 2130969097;
        public static final int defaultItalicRegular = 2130969099;
        public static final int defaultRegular = 2130969103;
        public static final int defaultSemiBold = 2130969106;
        public static final int defaultTextColor = 2130969108;
        public static final int defaultTopSeparatorColor = 2130969109;
        public static final int fundedDriverAdditionalLinksTextSize = 2130969316;
        public static final int fundedDriverJobCodeLabelTextSize = 2130969317;
        public static final int fundedDriverLabelTextSize = 2130969318;
        public static final int fundedDriverSubtitleTextSize = 2130969319;
        public static final int fundedDriverTitleLabelTextSize = 2130969320;
        public static final int graphicAdBackgroundColor = 2130969327;
        public static final int graphicAdBorderColor = 2130969328;
        public static final int graphicAdBorderWidth = 2130969329;
        public static final int graphicAdButtonColor = 2130969330;
        public static final int graphicAdButtonCornerRadius = 2130969331;
        public static final int graphicAdButtonFont = 2130969332;
        public static final int graphicAdButtonTextColor = 2130969333;
        public static final int graphicAdDefaultTextColor = 2130969334;
        public static final int graphicAdJobCodeTextAlignment = 2130969335;
        public static final int graphicAdMediumGray = 2130969336;
        public static final int graphicLargeAdLabelTextSize = 2130969337;
        public static final int graphicLargeAdditionalLinkTextSize = 2130969338;
        public static final int graphicLargeBodyLabelTextAlignment = 2130969339;
        public static final int graphicLargeBodyLabelTextSize = 2130969340;
        public static final int graphicLargeButtonTextSize = 2130969341;
        public static final int graphicLargeJobCodeLabelTextAlignment = 2130969342;
        public static final int graphicLargeJobCodeLabelTextSize = 2130969343;
        public static final int graphicLargeTitleLabelTextAlignment = 2130969344;
        public static final int graphicLargeTitleLabelTextSize = 2130969345;
        public static final int graphicSmallAdLabelTextAlignment = 2130969346;
        public static final int graphicSmallAdLabelTextSize = 2130969347;
        public static final int graphicSmallBodyLabelTextSize = 2130969348;
        public static final int graphicSmallButtonTextSize = 2130969349;
        public static final int graphicSmallJobCodeLabelTextSize = 2130969350;
        public static final int graphicSmallJobCodeTextAlignment = 2130969351;
        public static final int graphicSmallTitleLabelTextSize = 2130969352;
        public static final int interScrollerAdditionalLinkColor = 2130969434;
        public static final int interScrollerAdditionalLinkFontSize = 2130969435;
        public static final int interScrollerButtonColor = 2130969436;
        public static final int interScrollerButtonFontSize = 2130969437;
        public static final int interScrollerImageTintColor = 2130969438;
        public static final int interScrollerJobCodeColor = 2130969439;
        public static final int interScrollerJobCodeFontSize = 2130969440;
        public static final int interScrollerSubTitleColor = 2130969441;
        public static final int interScrollerSubTitleFontSize = 2130969442;
        public static final int interScrollerTitleColor = 2130969443;
        public static final int interScrollerTitleFontSize = 2130969444;
        public static final int italicRegular = 2130969453;
        public static final int label = 2130969492;
        public static final int manufacturersBodyColor = 2130969618;
        public static final int manufacturersBodyLabelTextSize = 2130969619;
        public static final int manufacturersLabelColor = 2130969620;
        public static final int manufacturersLabelTextSize = 2130969621;
        public static final int manufacturersTitleColor = 2130969622;
        public static final int manufacturersTitleLabelTextSize = 2130969623;
        public static final int nativeArrowVisible = 2130969784;
        public static final int nativeTitleColor = 2130969785;
        public static final int regular = 2130969923;
        public static final int semiBold = 2130969972;
        public static final int sponsoredEpisodeAdLabelColor = 2130970081;
        public static final int sponsoredEpisodeAdLabelTextSize = 2130970082;
        public static final int sponsoredEpisodeAdTitleTextSize = 2130970083;
        public static final int sponsoredEpisodeJobCodeLabelTextSize = 2130970084;
        public static final int sponsoredEpisodeTitleColor = 2130970085;
        public static final int textAdAdditionalLinksTextSize = 2130970207;
        public static final int textAdJobCodeLabelTextSize = 2130970208;
        public static final int textAdLabelTextSize = 2130970209;
        public static final int textAdSubtitleTextSize = 2130970210;
        public static final int textAdTitleLabelTextSize = 2130970211;
        public static final int topSeparatorColor = 2130970351;
        public static final int typeLabelTextColor = 2130970391;
        public static final int value = 2130970418;
        public static final int videoAdBodyTextSize = 2130970422;
        public static final int videoAdLabelColor = 2130970423;
        public static final int videoAdLabelTextSize = 2130970424;
        public static final int videoAdTitleTextSize = 2130970425;
        public static final int videoBodyColor = 2130970426;
        public static final int videoJobCodeLabelTextSize = 2130970427;
        public static final int videoTitleColor = 2130970428;

        private attr() {}
    }

    public static final class color {
        public static final int ads_close_button = 2131099700;
        public static final int ads_divider = 2131099701;
        public static final int ads_grey_text = 2131099702;
        public static final int ads_header_background = 2131099703;
        public static final int ads_header_background2 = 2131099704;
        public static final int ads_native_header = 2131099705;
        public static final int black = 2131099769;
        public static final int button_background = 2131099797;
        public static final int button_background_stroke = 2131099798;
        public static final int colorAccent = 2131099843;
        public static final int colorPrimary = 2131099845;
        public static final int colorPrimaryDark = 2131099847;
        public static final int debug_view_blue_80_transparency = 2131099971;
        public static final int debug_view_blue_text = 2131099972;
        public static final int debug_view_green_80_transparency = 2131099973;
        public static final int debug_view_indigo_text = 2131099974;
        public static final int debug_view_red_80_transparency = 2131099975;
        public static final int debug_view_red_text = 2131099976;
        public static final int debug_view_yellow_80_transparency = 2131099977;
        public static final int default_adlabel_text_color = 2131099978;
        public static final int default_text_color = 2131099980;
        public static final int disabled = 2131100027;
        public static final int divider = 2131100028;
        public static final int gray = 2131100142;
        public static final int grey_color = 2131100157;
        public static final int greyish_brown = 2131100160;
        public static final int link_blue = 2131100225;
        public static final int medium_gray = 2131101036;
        public static final int native_ad_border_color = 2131101104;
        public static final int native_driver_divider = 2131101106;
        public static final int pip_window_color = 2131101157;
        public static final int saved_text_color = 2131101254;
        public static final int shimmer_placeholder = 2131101286;
        public static final int sponsored_episode_background_color = 2131101314;
        public static final int sponsored_episode_color_accent = 2131101315;
        public static final int text_main_group = 2131101384;
        public static final int transparent = 2131101460;
        public static final int wbmdads_labelColor = 2131101604;
        public static final int white = 2131101609;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_margin = 2131165268;
        public static final int activity_margin_half = 2131165269;
        public static final int adLabel_padding_bottom = 2131165271;
        public static final int adLabel_padding_left = 2131165272;
        public static final int adLabel_padding_right = 2131165273;
        public static final int adLabel_padding_top = 2131165274;
        public static final int ad_height_large = 2131165275;
        public static final int ad_height_small = 2131165276;
        public static final int adlabel_textsize = 2131165277;
        public static final int adview_touchable_edge_margin = 2131165278;
        public static final int debug_icon_size = 2131165349;
        public static final int graphic_ad_border_width = 2131165520;
        public static final int native_ad_padding_bottom = 2131166484;
        public static final int native_ad_padding_top = 2131166485;
        public static final int native_ad_textsize_jobcode = 2131166486;
        public static final int native_ad_textsize_label = 2131166487;
        public static final int native_ad_textsize_title = 2131166488;
        public static final int pip_video_bottom_margin = 2131166672;
        public static final int pip_video_width = 2131166673;
        public static final int video_container_padding = 2131166862;
        public static final int video_container_pip_padding = 2131166863;

        private dimen() {}
    }

    public static final class drawable {
        public static final int ad_choices_logo = 2131230875;
        public static final int ad_debug_background = 2131230876;
        public static final int blue_arrow_right = 2131230956;
        public static final int button_background = 2131231035;
        public static final int correlator_timer_bg = 2131231143;
        public static final int gray_reactangle_graphic_ad_border = 2131231341;
        public static final int grey_rectangle_border = 2131231345;
        public static final int ic_baseline_keyboard_arrow_right_24 = 2131231431;
        public static final int ic_bug_report_white_24dp = 2131231465;
        public static final int ic_close_x_white_24dp = 2131231506;
        public static final int ic_curly_brace_24dp = 2131231531;
        public static final int ic_more_vert_24dp = 2131231691;
        public static final int ic_more_vert_white_24dp = 2131231693;
        public static final int ic_photo_24dp = 2131231739;
        public static final int ic_play_podcast = 2131231750;
        public static final int ic_settings_32dp = 2131231802;
        public static final int ic_white_pause_24dp = 2131231838;
        public static final int ic_white_play_arrow_24dp = 2131231839;
        public static final int ic_white_volume_off_24dp = 2131231840;
        public static final int ic_white_volume_up_24dp = 2131231841;
        public static final int interscroller_ad_bg = 2131231925;
        public static final int shimmer_background = 2131232211;
        public static final int sponsored_episode_rounded_border = 2131232234;
        public static final int text_input_background = 2131232287;
        public static final int text_input_background_error = 2131232288;
        public static final int toggle_btn_list_code = 2131232295;

        private drawable() {}
    }

    public static final class font {
        public static final int arial_black = 2131296256;
        public static final int arial_mt_black = 2131296257;
        public static final int helvetica = 2131296263;
        public static final int helvetica_bold = 2131296264;
        public static final int helvetica_bold_italtic = 2131296265;
        public static final int helvetica_font = 2131296266;
        public static final int helvetica_italic = 2131296267;
        public static final int helvetica_light = 2131296268;
        public static final int helvetica_rounded_bold = 2131296269;
        public static final int open_sans = 2131296274;
        public static final int open_sans_bold = 2131296275;
        public static final int open_sans_italic = 2131296277;
        public static final int open_sans_regular = 2131296280;
        public static final int open_sans_semi_bold = 2131296282;
        public static final int proxima_nova = 2131296285;
        public static final int proxima_nova_black = 2131296286;
        public static final int proxima_nova_black_it = 2131296287;
        public static final int proxima_nova_bold = 2131296288;
        public static final int proxima_nova_bold_it = 2131296289;
        public static final int proxima_nova_light = 2131296290;
        public static final int proxima_nova_light_it = 2131296291;
        public static final int proxima_nova_reg = 2131296292;
        public static final int proxima_nova_reg_it = 2131296293;
        public static final int proxima_nova_sbold = 2131296294;
        public static final int proxima_nova_sbold_it = 2131296295;
        public static final int proxima_nova_thin_it = 2131296297;
        public static final int proxima_nova_xbold_it = 2131296298;
        public static final int pt_serif_web_bold = 2131296299;
        public static final int pt_serif_web_regular = 2131296300;
        public static final int source_sans_pro_black = 2131296307;
        public static final int source_sans_pro_black_it = 2131296308;
        public static final int source_sans_pro_bold = 2131296309;
        public static final int source_sans_pro_bold_it = 2131296310;
        public static final int source_sans_pro_extra_light = 2131296311;
        public static final int source_sans_pro_extra_light_it = 2131296312;
        public static final int source_sans_pro_it = 2131296313;
        public static final int source_sans_pro_light = 2131296314;
        public static final int source_sans_pro_light_it = 2131296315;
        public static final int source_sans_pro_regular = 2131296316;
        public static final int source_sans_pro_semi_bold = 2131296317;
        public static final int source_sans_pro_semi_bold_it = 2131296318;
        public static final int tahoma = 2131296319;
        public static final int tahoma_bold = 2131296320;
        public static final int tahoma_regular = 2131296321;
        public static final int trebuchet_ms = 2131296322;
        public static final int trebuchet_ms_italic = 2131296323;
        public static final int verdana_bold = 2131296324;

        private font() {}
    }

    public static final class id {
        public static final int adLabel = 2131361967;
        public static final int adParamsInput = 2131361968;
        public static final int adSizesInput = 2131361969;
        public static final int adUnitInput = 2131361970;
        public static final int adView = 2131361971;
        public static final int ad_choices_badge = 2131361972;
        public static final int ad_close_button = 2131361974;
        public static final int ad_container_ad_root_view = 2131361977;
        public static final int ad_container_layout = 2131361978;
        public static final int ad_debug_activity_clear_button = 2131361979;
        public static final int ad_debug_info_container = 2131361980;
        public static final int ad_debug_input_enable_ad_debug_button = 2131361981;
        public static final int ad_debug_input_load_banner_button = 2131361982;
        public static final int ad_debug_input_load_compose_banner_button = 2131361983;
        public static final int ad_debug_input_load_compose_list_button = 2131361984;
        public static final int ad_debug_input_load_list_button = 2131361985;
        public static final int ad_debug_input_test_button = 2131361986;
        public static final int ad_debug_recycler_view = 2131361987;
        public static final int ad_debug_text = 2131361988;
        public static final int ad_debug_text_item_label = 2131361989;
        public static final int ad_debug_total_code_served_title = 2131361990;
        public static final int ad_debug_total_code_served_value = 2131361991;
        public static final int ad_debug_total_impressions_title = 2131361992;
        public static final int ad_debug_total_impressions_value = 2131361993;
        public static final int ad_debug_total_no_fill_title = 2131361994;
        public static final int ad_debug_total_no_fill_value = 2131361995;
        public static final int ad_debug_total_param_info_banner_impressions_title = 2131361996;
        public static final int ad_debug_total_param_info_banner_impressions_value = 2131361997;
        public static final int ad_debug_total_param_info_banner_served_title = 2131361998;
        public static final int ad_debug_total_param_info_banner_served_value = 2131361999;
        public static final int ad_debug_total_param_info_native_impressions_title = 2131362000;
        public static final int ad_debug_total_param_info_native_impressions_value = 2131362001;
        public static final int ad_debug_total_param_info_native_served_title = 2131362002;
        public static final int ad_debug_total_param_info_native_served_value = 2131362003;
        public static final int ad_debug_total_param_info_requests_title = 2131362004;
        public static final int ad_debug_total_param_info_requests_value = 2131362005;
        public static final int ad_debug_total_params_info = 2131362006;
        public static final int ad_item_compose = 2131362008;
        public static final int ad_item_divider = 2131362009;
        public static final int ad_item_layout_root = 2131362010;
        public static final int ad_metadata_tag = 2131362012;
        public static final int ad_shimmer_container = 2131362014;
        public static final int ad_sub_header_label = 2131362015;
        public static final int additionalLinksContainer = 2131362020;
        public static final int additional_link1_text = 2131362021;
        public static final int additional_link2_text = 2131362022;
        public static final int additional_links_layout = 2131362023;
        public static final int background = 2131362169;
        public static final int base_ad_container_ad_root_view = 2131362211;
        public static final int base_ad_container_layout = 2131362212;
        public static final int body = 2131362226;
        public static final int bottom_label = 2131362238;
        public static final int buttonBar = 2131362301;
        public static final int buttonCopy = 2131362302;
        public static final int buttonDebug = 2131362303;
        public static final int buttonDropdown = 2131362304;
        public static final int buttonLoadJsonUI = 2131362305;
        public static final int buttonShowAsBanner = 2131362308;
        public static final int buttonShowInList = 2131362309;
        public static final int buttonToggle = 2131362310;
        public static final int buttonViewJsonUI = 2131362311;
        public static final int close_button = 2131362474;
        public static final int compose_debug_load_json_button = 2131362527;
        public static final int compose_debug_test_component_button = 2131362528;
        public static final int content = 2131362558;
        public static final int correlatorBanner = 2131362650;
        public static final int correlatorDivider = 2131362651;
        public static final int correlatorIdValue = 2131362652;
        public static final int correlatorLabel = 2131362653;
        public static final int correlatorTimer = 2131362654;
        public static final int dynamic_content_container = 2131362849;
        public static final int editText = 2131362860;
        public static final int footer = 2131363058;
        public static final int formatIdsInput = 2131363070;
        public static final int graphic_adLabel = 2131363117;
        public static final int graphic_adLabel_inline = 2131363118;
        public static final int graphic_body = 2131363119;
        public static final int graphic_button = 2131363120;
        public static final int graphic_job_code = 2131363121;
        public static final int graphic_job_code_inline = 2131363122;
        public static final int graphic_open = 2131363123;
        public static final int graphic_open_inline = 2131363124;
        public static final int graphic_text = 2131363125;
        public static final int graphic_title = 2131363126;
        public static final int graphic_title_inline = 2131363127;
        public static final int header = 2131363153;
        public static final int headerCloseButton = 2131363154;
        public static final int headerLayout = 2131363156;
        public static final int headerTextView = 2131363157;
        public static final int image_close_brandseeker = 2131363232;
        public static final int interscroller_ad_root = 2131363267;
        public static final int job_code = 2131363335;
        public static final int json_ad_container_ad_root_view = 2131363337;
        public static final int json_ad_container_layout = 2131363338;
        public static final int json_ad_item_compose = 2131363339;
        public static final int label = 2131363347;
        public static final int label_visibility_tag = 2131363355;
        public static final int layoutTickers = 2131363362;
        public static final int menu_toggle_correlator = 2131363515;
        public static final int menu_toggle_network_gate = 2131363516;
        public static final int native_flutter_view = 2131363589;
        public static final int native_root_layout = 2131363590;
        public static final int native_style_ad_layout = 2131363591;
        public static final int nestedScrollView = 2131363627;
        public static final int next_arrow = 2131363673;
        public static final int podcast_ad_play_button = 2131363915;
        public static final int progressBar = 2131364082;
        public static final int recyclerView = 2131364178;
        public static final int references = 2131364182;
        public static final int reload_ad = 2131364192;
        public static final int sampleList = 2131364440;
        public static final int sponsored_episode_ad_job_code = 2131364662;
        public static final int sponsored_episode_ad_label = 2131364663;
        public static final int sponsored_episode_ad_title = 2131364664;
        public static final int swipeRefreshLayout = 2131364712;
        public static final int textError = 2131364758;
        public static final int textLabel = 2131364760;
        public static final int textPrettified = 2131364761;
        public static final int textRaw = 2131364762;
        public static final int textRequest1 = 2131364763;
        public static final int textRequest2 = 2131364764;
        public static final int textRequest3 = 2131364765;
        public static final int textRequest4 = 2131364766;
        public static final int textSummary = 2131364770;
        public static final int textToggle = 2131364772;
        public static final int textView1 = 2131364775;
        public static final int textView2 = 2131364776;
        public static final int textView3 = 2131364777;
        public static final int textView4 = 2131364778;
        public static final int text_ad = 2131364781;
        public static final int title = 2131364840;
        public static final int toggleButton = 2131364853;
        public static final int top_label = 2131364875;
        public static final int videoFull = 2131365132;
        public static final int video_adLabel_inline = 2131365133;
        public static final int video_ad_analytics_callback_tag = 2131365134;
        public static final int video_ad_body = 2131365135;
        public static final int video_ad_container = 2131365136;
        public static final int video_ad_job_code_inline = 2131365137;
        public static final int video_ad_media = 2131365138;
        public static final int video_ad_root = 2131365139;
        public static final int video_ad_title = 2131365140;
        public static final int video_control_layout = 2131365142;
        public static final int video_control_mute_unmute = 2131365143;
        public static final int video_control_play_pause = 2131365144;
        public static final int view_divider_bottom = 2131365182;
        public static final int view_divider_top = 2131365183;
        public static final int webView = 2131365395;

        private id() {}
    }

    public static final class layout {
        public static final int activity_ad_debug = 2131558432;
        public static final int activity_ad_debug_info_flutter = 2131558433;
        public static final int activity_ad_debug_input = 2131558434;
        public static final int activity_complex_nested_scroll_with_ads = 2131558447;
        public static final int activity_compose_debug = 2131558448;
        public static final int activity_nested_scrollview_only = 2131558473;
        public static final int activity_web_view = 2131558497;
        public static final int ad_container_layout = 2131558500;
        public static final int ad_debug_activity_list_with_ads = 2131558501;
        public static final int ad_debug_activity_with_banner_ad = 2131558502;
        public static final int ad_debug_item_layout = 2131558503;
        public static final int ad_debug_list_with_correlator = 2131558504;
        public static final int ad_debug_text_item_layout = 2131558505;
        public static final int ad_dialog_fragment = 2131558506;
        public static final int ad_header_close_layout = 2131558507;
        public static final int base_ad_container_layout = 2131558528;
        public static final int dialog_ad_debug = 2131558676;
        public static final int json_ad_container_layout = 2131558911;
        public static final int layout_ad_debug_button = 2131558914;
        public static final int layout_ad_debug_ticker = 2131558915;
        public static final int native_ad_composable_layout = 2131559010;
        public static final int native_ad_funded_driver_layout = 2131559011;
        public static final int native_ad_graphic_driver_300x250 = 2131559012;
        public static final int native_ad_graphic_driver_320x50 = 2131559013;
        public static final int native_ad_interscroller_layout = 2131559014;
        public static final int native_ad_text_layout = 2131559015;
        public static final int native_custom_template_ad_in_stream_video = 2131559016;
        public static final int native_manufacturer_layout = 2131559017;
        public static final int native_sponsored_episode_ad_layout = 2131559018;
        public static final int shimmer_container_ads_layout = 2131559237;
        public static final int view_text_input = 2131559359;

        private layout() {}
    }

    public static final class menu {
        public static final int ad_debug_activity_menu = 2131689472;
        public static final int ad_debug_info_menu = 2131689473;
        public static final int compose_debug_activity_menu = 2131689483;

        private menu() {}
    }

    public static final class string {
        public static final int ad_choices = 2132017221;
        public static final int ad_debug_activity_clear_button_title = 2132017222;
        public static final int ad_debug_dialog_copied_to_clipboard = 2132017223;
        public static final int ad_debug_dialog_title = 2132017224;
        public static final int ad_debug_input_ad_unit_hint = 2132017225;
        public static final int ad_debug_input_ad_unit_title = 2132017226;
        public static final int ad_debug_input_ad_unit_toggle_off = 2132017227;
        public static final int ad_debug_input_ad_unit_toggle_on = 2132017228;
        public static final int ad_debug_input_banner_ad_size_hint = 2132017229;
        public static final int ad_debug_input_banner_ad_size_title = 2132017230;
        public static final int ad_debug_input_custom_format_hint = 2132017231;
        public static final int ad_debug_input_custom_format_title = 2132017232;
        public static final int ad_debug_input_enable_ad_debug_button_title = 2132017233;
        public static final int ad_debug_input_load_banner_button_title = 2132017234;
        public static final int ad_debug_input_load_compose_banner_button_title = 2132017235;
        public static final int ad_debug_input_load_compose_list_button_title = 2132017236;
        public static final int ad_debug_input_load_list_button_title = 2132017237;
        public static final int ad_debug_input_parameters_hint = 2132017238;
        public static final int ad_debug_input_parameters_title = 2132017239;
        public static final int ad_debug_input_test_wbmdadview_title = 2132017240;
        public static final int ad_debug_logs_title = 2132017241;
        public static final int ad_debug_no_activity_ads_message = 2132017242;
        public static final int ad_label = 2132017244;
        public static final int ad_label_ifg = 2132017245;
        public static final int ad_label_ifi = 2132017246;
        public static final int ads_close = 2132017261;
        public static final int button_copy = 2132017615;
        public static final int button_json = 2132017621;
        public static final int button_list = 2132017622;
        public static final int button_view_json_ui = 2132017625;
        public static final int compose_debug_activity_enter_json_hint = 2132017766;
        public static final int compose_debug_activity_header = 2132017767;
        public static final int compose_debug_activity_load_json_file_title = 2132017768;
        public static final int compose_debug_activity_show_as_banner_button = 2132017769;
        public static final int compose_debug_activity_show_in_list_button = 2132017770;
        public static final int compose_debug_activity_title = 2132017771;
        public static final int compose_debug_load_json_button = 2132017772;
        public static final int compose_debug_test_component_button = 2132017773;
        public static final int correlator_disabled_toast = 2132017933;
        public static final int correlator_enabled_toast = 2132017934;
        public static final int dev_tools_ad_interval_label = 2132018065;
        public static final int dev_tools_enable_ad_ticker_overlay_title = 2132018066;
        public static final int dev_tools_json_ui_test_button = 2132018067;
        public static final int dev_tools_select_preset_button_title = 2132018068;
        public static final int dev_tools_test_wbmdadview_button = 2132018069;
        public static final int footer = 2132018707;
        public static final int general_error = 2132018723;
        public static final int header = 2132018744;
        public static final int information_from_industry = 2132018804;
        public static final int man_ad_label = 2132018973;
        public static final int menu_disable_network_gate = 2132019010;
        public static final int menu_disable_same_correlator = 2132019011;
        public static final int menu_enable_network_gate = 2132019014;
        public static final int menu_enable_same_correlator = 2132019015;
        public static final int network_gate_disabled_toast = 2132019149;
        public static final int network_gate_enabled_toast = 2132019150;
        public static final int reload_ad = 2132019537;
        public static final int retry = 2132019554;
        public static final int scroll_for_more_content = 2132019604;
        public static final int test_an_ad_by_inputting_values = 2132019843;
        public static final int video_control_mute_unmute = 2132020185;
        public static final int video_control_play_pause = 2132020186;
        public static final int web_view_close = 2132020243;

        private string() {}
    }

    public static final class style {
        public static final int AdLabelTextStyle = 2132082691;
        public static final int Button = 2132083010;
        public static final int Circular = 2132083020;
        public static final int EditText = 2132083038;
        public static final int SemiBold = 2132083249;
        public static final int ShimmerAdCardStyle = 2132083341;
        public static final int SpecificCornerRounded = 2132083346;
        public static final int Switch = 2132083350;
        public static final int TextView = 2132083525;
        public static final int TextView_AdDebug = 2132083526;
        public static final int TextView_AdDebugTicker = 2132083527;
        public static final int TextView_Label = 2132083528;
        public static final int WBMDAdSDKTheme = 2132083933;
        public static final int base_theme = 2132084390;
        public static final int raltelor = 2132084511;
        public static final int univadis = 2132084578;

        private style() {}
    }

    public static final class styleable {
        public static final int[] TextInput = {16843088, 2130969492, 2130970418};
        public static final int TextInput_android_hint = 0;
        public static final int TextInput_label = 1;
        public static final int TextInput_value = 2;

        private styleable() {}
    }
}
