package com.beltenex.raltelor.live.explorelivevents;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int anim_slide_bottom = 2130771988;
        public static final int anim_slide_left = 2130771989;
        public static final int anim_slide_right = 2130771990;
        public static final int anim_slide_top = 2130771991;

        private anim() {
        }
    }

    public static final class array {
        public static final int quick_filters = 2130903074;

        private array() {
        }
    }

    public static final class attr {
        public static final int text = 2130970206;

        private attr() {
        }
    }

    public static final class color {
        public static final int accredited_title_event_details_background_color = 2131099676;
        public static final int accredited_title_event_details_text_color = 2131099677;
        public static final int bandicoot = 2131099752;
        public static final int beige = 2131099754;
        public static final int black = 2131099769;
        public static final int black_1 = 2131099771;
        public static final int black_2 = 2131099772;
        public static final int black_haze = 2131099774;
        public static final int colorAccent = 2131099843;
        public static final int colorPrimary = 2131099845;
        public static final int colorPrimaryDark = 2131099847;
        public static final int dark_grey = 2131099967;
        public static final int error_label_color = 2131100076;
        public static final int error_view_label_text_color = 2131100077;
        public static final int event_details_close_icon_color = 2131100078;
        public static final int explore_calendar_text_color = 2131100086;
        public static final int explore_datepicker_buttons_text_color = 2131100087;
        public static final int explore_datepicker_calendar_background_color = 2131100088;
        public static final int explore_datepicker_text_color_neutral = 2131100089;
        public static final int explore_drop_down_filters_border_color = 2131100090;
        public static final int explore_event_item_background_color = 2131100091;
        public static final int explore_show_all_events_border_color = 2131100092;
        public static final int faculty_card_background_color = 2131100094;
        public static final int faculty_card_border_color = 2131100095;
        public static final int faculty_name_decorator_background = 2131100096;
        public static final int faculty_panelist_background_color = 2131100097;
        public static final int faculty_panelist_text_color = 2131100098;
        public static final int filters_tint_color = 2131100137;
        public static final int grey_4 = 2131100155;
        public static final int link_blue = 2131100225;
        public static final int raltelor_mobile_blue = 2131101038;
        public static final int mine_shaft = 2131101045;
        public static final int orient = 2131101140;
        public static final int radio_button_default_color = 2131101211;
        public static final int seashell = 2131101270;
        public static final int shades = 2131101283;
        public static final int silver = 2131101301;
        public static final int white = 2131101609;

        private color() {
        }
    }

    public static final class dimen {
        public static final int dimen_0dp = 2131165412;
        public static final int dimen_10dp = 2131165413;
        public static final int dimen_113dp = 2131165414;
        public static final int dimen_120dp = 2131165415;
        public static final int dimen_12dp = 2131165417;
        public static final int dimen_13dp = 2131165418;
        public static final int dimen_13sp = 2131165419;
        public static final int dimen_14sp = 2131165420;
        public static final int dimen_150dp = 2131165421;
        public static final int dimen_15dp = 2131165422;
        public static final int dimen_15sp = 2131165423;
        public static final int dimen_16dp = 2131165424;
        public static final int dimen_16sp = 2131165425;
        public static final int dimen_17sp = 2131165426;
        public static final int dimen_18sp = 2131165427;
        public static final int dimen_19sp = 2131165428;
        public static final int dimen_1dp = 2131165429;
        public static final int dimen_1pt5dp = 2131165430;
        public static final int dimen_20dp = 2131165432;
        public static final int dimen_20sp = 2131165433;
        public static final int dimen_21sp = 2131165434;
        public static final int dimen_22sp = 2131165435;
        public static final int dimen_24dp = 2131165436;
        public static final int dimen_24sp = 2131165437;
        public static final int dimen_250dp = 2131165438;
        public static final int dimen_25dp = 2131165439;
        public static final int dimen_2dp = 2131165440;
        public static final int dimen_2pt5dp = 2131165441;
        public static final int dimen_300dp = 2131165442;
        public static final int dimen_30dp = 2131165443;
        public static final int dimen_36dp = 2131165444;
        public static final int dimen_3dp = 2131165445;
        public static final int dimen_3sp = 2131165446;
        public static final int dimen_40dp = 2131165447;
        public static final int dimen_4dp = 2131165448;
        public static final int dimen_50dp = 2131165449;
        public static final int dimen_5dp = 2131165450;
        public static final int dimen_60dp = 2131165451;
        public static final int dimen_68dp = 2131165452;
        public static final int dimen_80dp = 2131165453;
        public static final int dimen_8dp = 2131165454;
        public static final int dimen_90dp = 2131165455;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int background_animator = 2131230907;
        public static final int button_background = 2131231035;
        public static final int button_join_now_background = 2131231038;
        public static final int chevron_left = 2131231059;
        public static final int dropdown_filter_neutral = 2131231199;
        public static final int dropdown_filter_selected = 2131231200;
        public static final int dropdown_filter_selector = 2131231201;
        public static final int event_button_background = 2131231221;
        public static final int event_button_disabled_background = 2131231222;
        public static final int event_button_selector = 2131231223;
        public static final int event_card_accreditation_background = 2131231224;
        public static final int event_item_decoration = 2131231225;
        public static final int event_live_now_background = 2131231226;
        public static final int explore_bg = 2131231308;
        public static final int faculty_background = 2131231310;
        public static final int faculty_decorator = 2131231311;
        public static final int faculty_panelist_background = 2131231312;
        public static final int filters_background = 2131231327;
        public static final int ic_arrow_down_neutral = 2131231411;
        public static final int ic_arrow_down_selected = 2131231412;
        public static final int ic_arrow_up = 2131231418;
        public static final int ic_back_home = 2131231423;
        public static final int ic_camera = 2131231475;
        public static final int ic_clock = 2131231495;
        public static final int ic_clock_outline = 2131231497;
        public static final int ic_close = 2131231498;
        public static final int ic_done = 2131231547;
        public static final int ic_explore = 2131231588;
        public static final int ic_favorite = 2131231596;
        public static final int ic_favorite_filled = 2131231597;
        public static final int ic_group_search = 2131231626;
        public static final int ic_letter = 2131231654;
        public static final int ic_location = 2131231657;
        public static final int ic_location_explore = 2131231658;
        public static final int ic_location_outline = 2131231659;
        public static final int ic_location_outlined = 2131231660;
        public static final int ic_medicine = 2131231667;
        public static final int ic_search = 2131231793;
        public static final int ic_specialty = 2131231809;
        public static final int icon_clock = 2131231852;
        public static final int icon_pin = 2131231880;
        public static final int icon_registered = 2131231883;
        public static final int in_person = 2131231915;
        public static final int learn_more_icon = 2131231928;
        public static final int logo_color = 2131231933;
        public static final int presentation_speaker = 2131232117;
        public static final int registration_unavailable = 2131232154;
        public static final int shutterstock_1125475676_converted = 2131232212;
        public static final int shutterstock_1711190344 = 2131232213;
        public static final int virtual = 2131232367;

        private drawable() {
        }
    }

    public static final class font {
        public static final int proxima_nova_semibold = 2131296296;

        private font() {
        }
    }

    public static final class id {
        public static final int actionBar = 2131361903;
        public static final int action_done = 2131361926;
        public static final int action_events_to_explore = 2131361928;
        public static final int action_events_to_filter_selection = 2131361929;
        public static final int action_explore_to_events = 2131361930;
        public static final int action_explore_to_filter_selection = 2131361931;
        public static final int action_navigation_explore_to_navigation_event = 2131361944;
        public static final int action_search = 2131361952;
        public static final int action_select_all = 2131361953;
        public static final int action_settings = 2131361954;
        public static final int action_specialty_selection_to_results = 2131361958;
        public static final int addToCalendarLabel = 2131362017;
        public static final int bottom_divider = 2131362237;
        public static final int bt_show_all = 2131362268;
        public static final int bt_specific_date = 2131362269;
        public static final int button = 2131362300;
        public static final int clock_icon = 2131362465;
        public static final int closeIcon = 2131362469;
        public static final int composeView = 2131362526;
        public static final int constraintView = 2131362553;
        public static final int content = 2131362558;
        public static final int coordinatorLayout = 2131362647;
        public static final int date1 = 2131362680;
        public static final int date2 = 2131362681;
        public static final int dateIcon = 2131362682;
        public static final int divider = 2131362762;
        public static final int divider1 = 2131362763;
        public static final int divider2 = 2131362764;
        public static final int error = 2131362904;
        public static final int eventDate = 2131362918;
        public static final int eventDateContainer = 2131362919;
        public static final int eventLocation = 2131362920;
        public static final int eventLocationContainer = 2131362921;
        public static final int eventOverview = 2131362922;
        public static final int eventOverviewTitle = 2131362923;
        public static final int eventSpecialty = 2131362924;
        public static final int eventTitle = 2131362925;
        public static final int eventView = 2131362926;
        public static final int facultyName = 2131362988;
        public static final int facultyTitle = 2131362989;
        public static final int filters = 2131363023;
        public static final int footer = 2131363058;
        public static final int header = 2131363153;
        public static final int icon = 2131363215;
        public static final int id_logo = 2131363222;
        public static final int iv_shutterstock = 2131363333;
        public static final int joinEventButton = 2131363336;
        public static final int label1 = 2131363348;
        public static final int label2 = 2131363349;
        public static final int learn_more = 2131363372;
        public static final int loader = 2131363430;
        public static final int loaderView = 2131363431;
        public static final int locationIcon = 2131363444;
        public static final int location_icon = 2131363445;
        public static final int lyt_anim = 2131363448;
        public static final int lyt_date = 2131363449;
        public static final int lyt_events_happening = 2131363450;
        public static final int lyt_filters = 2131363451;
        public static final int lyt_intro = 2131363452;
        public static final int lyt_loader = 2131363453;
        public static final int lyt_location = 2131363454;
        public static final int main = 2131363456;
        public static final int mainLayout = 2131363457;
        public static final int md = 2131363497;
        public static final int message = 2131363517;
        public static final int nav_graph_explore = 2131363602;
        public static final int navigation_events = 2131363616;
        public static final int navigation_explore = 2131363617;
        public static final int navigation_filter_selection = 2131363618;
        public static final int not_found_lyt = 2131363691;
        public static final int panelist = 2131363867;
        public static final int pb_loader = 2131363888;
        public static final int progress_bar = 2131364085;
        public static final int registeredIcon = 2131364188;
        public static final int registeredLabel = 2131364189;
        public static final int rvFaculty = 2131364428;
        public static final int rv_buttons = 2131364430;
        public static final int rv_dropdown_filters = 2131364431;
        public static final int rv_events = 2131364432;
        public static final int rv_filters = 2131364433;
        public static final int rv_items = 2131364434;
        public static final int scroll_view = 2131364466;
        public static final int specialtyContainer = 2131364650;
        public static final int specialtyIcon = 2131364651;
        public static final int tb_filter = 2131364748;
        public static final int title_background = 2131364843;
        public static final int toolbar = 2131364856;
        public static final int tv_accreditation = 2131364941;
        public static final int tv_button = 2131364959;
        public static final int tv_description = 2131364975;
        public static final int tv_event_date = 2131364982;
        public static final int tv_event_speakers = 2131364983;
        public static final int tv_event_specialty = 2131364984;
        public static final int tv_event_title = 2131364985;
        public static final int tv_events_happening = 2131364986;
        public static final int tv_heading = 2131364993;
        public static final int tv_location = 2131365001;
        public static final int tv_no_data = 2131365004;
        public static final int vertical_events_view = 2131365130;
        public static final int webView = 2131365395;
        public static final int wv_events = 2131365411;

        private id() {
        }
    }

    public static final class layout {
        public static final int button_item = 2131558532;
        public static final int content_events = 2131558589;
        public static final int dropdown_filter_item = 2131558689;
        public static final int dropdown_filters_view = 2131558690;
        public static final int event_item = 2131558716;
        public static final int event_view = 2131558717;
        public static final int fragment_events = 2131558761;
        public static final int fragment_explore = 2131558762;
        public static final int fragment_filter_selection = 2131558765;
        public static final int fragment_live_event = 2131558773;
        public static final int fragment_live_event1 = 2131558774;
        public static final int fragment_registered = 2131558819;
        public static final int fragment_registration = 2131558820;
        public static final int fragment_registration_info = 2131558821;
        public static final int item_faculty = 2131558881;
        public static final int loader_view = 2131558944;
        public static final int location_item = 2131558946;
        public static final int quick_filter_item_view2 = 2131559136;
        public static final int quick_filters_view = 2131559137;
        public static final int quick_filters_view2 = 2131559138;
        public static final int specialty_item = 2131559247;
        public static final int view_error = 2131559308;
        public static final int view_event_footer = 2131559310;
        public static final int view_event_header = 2131559311;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_events = 2131689510;
        public static final int menu_explore = 2131689511;
        public static final int menu_filters = 2131689512;

        private menu() {
        }
    }

    public static final class navigation {
        public static final int nav_graph_explore = 2131820545;

        private navigation() {
        }
    }

    public static final class string {
        public static final int accredited_label = 2132017209;
        public static final int action_select_all = 2132017212;
        public static final int action_unselect_all = 2132017214;
        public static final int add_to_calendar = 2132017257;
        public static final int all_events_title = 2132017418;
        public static final int all_upcoming_filter = 2132017422;
        public static final int anywhere_virtual = 2132017429;
        public static final int app_name = 2132017433;
        public static final int change = 2132017673;
        public static final int check_email_prior_join = 2132017682;
        public static final int custom_date_title = 2132017975;
        public static final int date_filter_title = 2132017986;
        public static final int date_range_filter_title = 2132017987;
        public static final int default_filter_date = 2132018050;
        public static final int default_filter_location = 2132018051;
        public static final int default_filter_specialty = 2132018052;
        public static final int default_specialty = 2132018059;
        public static final int denied_location_permission = 2132018061;
        public static final int event_duration = 2132018584;
        public static final int event_not_available_in_your_region = 2132018585;
        public static final int event_not_live_msg = 2132018586;
        public static final int event_overview = 2132018587;
        public static final int event_speakers = 2132018588;
        public static final int events_happening = 2132018589;
        public static final int explore_bg = 2132018644;
        public static final int faculty = 2132018656;
        public static final int filter_by = 2132018686;
        public static final int find_events_by_specialty = 2132018688;
        public static final int find_events_near = 2132018689;
        public static final int find_events_near_txt = 2132018690;
        public static final int hour = 2132018780;
        public static final int hour_mins = 2132018781;
        public static final int hours = 2132018782;
        public static final int hours_mins = 2132018783;
        public static final int in_person = 2132018799;
        public static final int information_from_industry = 2132018804;
        public static final int introducing_label = 2132018820;
        public static final int join_event = 2132018827;
        public static final int join_now = 2132018828;
        public static final int learn_more = 2132018844;
        public static final int live_now = 2132018857;
        public static final int loading_website = 2132018865;
        public static final int location_filter_title = 2132018868;
        public static final int location_online = 2132018869;
        public static final int locations_filter_title = 2132018870;
        public static final int lorem_ipsum = 2132018898;
        public static final int medscapelive_desc = 2132019007;
        public static final int medscapelive_title = 2132019008;
        public static final int minutes = 2132019040;
        public static final int next_week_filter = 2132019158;
        public static final int no_events_msg = 2132019163;
        public static final int online_only = 2132019234;
        public static final int panelist = 2132019295;
        public static final int pick_date_title = 2132019310;
        public static final int register = 2132019512;
        public static final int select_location_title = 2132019648;
        public static final int select_specialty_title = 2132019650;
        public static final int show_all_events = 2132019687;
        public static final int something_went_wrong = 2132019739;
        public static final int sorry_we_weren_t_able_to_register_you_for_this_event = 2132019740;
        public static final int specialties_filter_title = 2132019745;
        public static final int specialty_filter_title = 2132019748;
        public static final int specific_filter_date = 2132019750;
        public static final int support_msg = 2132019796;
        public static final int this_week_filter = 2132019905;
        public static final int this_weekend_filter = 2132019906;
        public static final int title_activity_example1 = 2132019939;
        public static final int title_for_date_range = 2132019984;
        public static final int today_filter = 2132019999;
        public static final int tomorrow_filter = 2132020000;
        public static final int try_again_in_few_minutes = 2132020019;
        public static final int upcoming_events_title = 2132020148;
        public static final int virtually = 2132020194;
        public static final int you_are_now_registered = 2132020250;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2132082713;
        public static final int AppTheme_AppBarOverlay = 2132082714;
        public static final int AppTheme_NoActionBar = 2132082716;
        public static final int AppTheme_PopupOverlay = 2132082717;
        public static final int DaterangePickerTheme = 2132083029;
        public static final int MaterialCalendarTheme = 2132083124;
        public static final int MaterialCalendar_HeaderLayout1 = 2132083123;
        public static final int RaltelorActionBar = 2132083125;
        public static final int TextAppearance_App_DatePicker_TypedText = 2132083360;
        public static final int TextButton_Dialog1 = 2132083524;
        public static final int ThemeOverlay_App_MaterialAlertDialog = 2132083664;
        public static final int Widget_App_DatePicker_EditText = 2132083939;
        public static final int Widget_App_DatePicker_TextInputLayout = 2132083940;
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Today = 2132084292;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderToggleButton = 2132084304;

        private style() {
        }
    }

    public static final class styleable {
        public static final int VerticalEventsView_text = 0;
        public static final int[] VerticalEventsView = {R.attr.text};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2132279308;
        public static final int searchable = 2132279312;

        private xml() {
        }
    }
}
