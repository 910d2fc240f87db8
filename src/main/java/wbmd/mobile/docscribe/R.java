package wbmd.mobile.docscribe;

public final class R {
    private R() {}

    public static final class attr {
        public static final int stColorBackground = 0x7f0405ec;
        public static final int stFont = 0x7f0405ed;
        public static final int stGravity = 0x7f0405ee;
        public static final int stIconEnd = 0x7f0405ef;
        public static final int stIconStart = 0x7f0405f0;
        public static final int stLength = 0x7f0405f1;
        public static final int stRadius = 0x7f0405f2;
        public static final int stSolidBackground = 0x7f0405f3;
        public static final int stStrokeColor = 0x7f0405f4;
        public static final int stStrokeWidth = 0x7f0405f5;
        public static final int stTextBold = 0x7f0405f6;
        public static final int stTextColor = 0x7f0405f7;
        public static final int stTextSize = 0x7f0405f8;

        private attr() {}
    }

    public static final class color {
        public static final int default_background_color = 0x7f06014b;
        public static final int default_text_color = 0x7f06014c;

        private color() {}
    }

    public static final class dimen {
        public static final int default_corner_radius = 0x7f0700a7;
        public static final int default_text_size = 0x7f0700b1;
        public static final int drawable_padding = 0x7f070112;
        public static final int icon_size = 0x7f07015e;
        public static final int toast_horizontal_padding = 0x7f07067c;
        public static final int toast_horizontal_padding_empty_side = 0x7f07067d;
        public static final int toast_horizontal_padding_icon_side = 0x7f07067e;
        public static final int toast_vertical_padding = 0x7f07067f;

        private dimen() {}
    }

    public static final class drawable {
        public static final int angle_right = 0x7f0800a4;
        public static final int back_arrow = 0x7f0800b8;
        public static final int book_transcript = 0x7f0800f1;
        public static final int cancel = 0x7f08014a;
        public static final int circle_check = 0x7f080155;
        public static final int circle_close = 0x7f080156;
        public static final int circle_close_toast = 0x7f080157;
        public static final int circle_info = 0x7f08015d;
        public static final int clock = 0x7f080162;
        public static final int clock_red = 0x7f080163;
        public static final int copy_all = 0x7f0801a6;
        public static final int del_summary = 0x7f0801b8;
        public static final int docscribe = 0x7f0801c7;
        public static final int docscribe_close = 0x7f0801c8;
        public static final int docscribe_left_arrow = 0x7f0801c9;
        public static final int docscribe_question = 0x7f0801ca;
        public static final int docscribe_search = 0x7f0801cb;
        public static final int docscribe_settings = 0x7f0801cc;
        public static final int docscribe_welcome = 0x7f0801cd;
        public static final int dx_logo = 0x7f0801eb;
        public static final int dx_on_boarding_img = 0x7f0801ec;
        public static final int edit_pen = 0x7f0801ed;
        public static final int green_tick = 0x7f08026f;
        public static final int ic_add = 0x7f08028f;
        public static final int ic_add_section = 0x7f080292;
        public static final int ic_back = 0x7f0802be;
        public static final int ic_beta = 0x7f0802cc;
        public static final int ic_delete_section = 0x7f080332;
        public static final int ic_down = 0x7f08033e;
        public static final int ic_drag = 0x7f080343;
        public static final int ic_draggable = 0x7f080344;
        public static final int ic_dx = 0x7f080352;
        public static final int ic_dx_locomotive = 0x7f080353;
        public static final int ic_forward = 0x7f080380;
        public static final int ic_start = 0x7f080446;
        public static final int ic_up = 0x7f080454;
        public static final int icon_hippa = 0x7f080481;
        public static final int inactivity = 0x7f0804ac;
        public static final int mic = 0x7f0804e9;
        public static final int mic_mute = 0x7f0804ea;
        public static final int red_delete = 0x7f08058f;
        public static final int right_arrow = 0x7f0805a0;
        public static final int save = 0x7f0805af;
        public static final int save_disabled = 0x7f0805b0;
        public static final int scribe_dislike = 0x7f0805b4;
        public static final int scribe_dislike_filled = 0x7f0805b5;
        public static final int scribe_ic_cross = 0x7f0805b6;
        public static final int scribe_ic_edit = 0x7f0805b7;
        public static final int scribe_like = 0x7f0805b8;
        public static final int scribe_like_filled = 0x7f0805b9;
        public static final int scribe_web = 0x7f0805ba;
        public static final int shape_toast = 0x7f0805d1;
        public static final int slide_gen_sum = 0x7f0805e2;
        public static final int slide_how_it_works = 0x7f0805e3;
        public static final int slide_record_visit = 0x7f0805e4;
        public static final int slide_tranf_sum = 0x7f0805e5;
        public static final int tick = 0x7f080621;
        public static final int visit_copy = 0x7f080670;
        public static final int visit_delete = 0x7f080671;
        public static final int warning = 0x7f080672;
        public static final int wifi_off = 0x7f08067e;

        private drawable() {}
    }

    public static final class font {
        public static final int roboto_bold = 0x7f09002d;
        public static final int roboto_medium = 0x7f090030;
        public static final int roboto_regular = 0x7f090032;

        private font() {}
    }

    public static final class id {
        public static final int LONG = 0x7f0a001c;
        public static final int SHORT = 0x7f0a0023;
        public static final int center = 0x7f0a0241;
        public static final int subParent = 0x7f0a0b50;
        public static final int textview = 0x7f0a0bdf;
        public static final int top = 0x7f0a0c00;

        private id() {}
    }

    public static final class integer {
        public static final int defaultBackgroundAlpha = 0x7f0b0008;
        public static final int fullBackgroundAlpha = 0x7f0b000f;

        private integer() {}
    }

    public static final class layout {
        public static final int styleable_layout = 0x7f0d0352;

        private layout() {}
    }

    public static final class string {
        public static final int diagnostic_history_title = 0x7f140396;
        public static final int docs_assessment = 0x7f140406;
        public static final int docs_asterisk = 0x7f140407;
        public static final int docs_back_to_home = 0x7f140408;
        public static final int docs_back_to_raltelor_home = 0x7f140409;
        public static final int docs_cance_setup = 0x7f14040a;
        public static final int docs_cancel = 0x7f14040b;
        public static final int docs_cancel_editing = 0x7f14040c;
        public static final int docs_cancel_saving = 0x7f14040d;
        public static final int docs_cannot_record_anymore = 0x7f14040e;
        public static final int docs_cannot_record_silence = 0x7f14040f;
        public static final int docs_change_template = 0x7f140410;
        public static final int docs_chiefComplaint = 0x7f140411;
        public static final int docs_clear = 0x7f140412;
        public static final int docs_close = 0x7f140413;
        public static final int docs_close_editing = 0x7f140414;
        public static final int docs_close_with_out_saving = 0x7f140415;
        public static final int docs_confirm = 0x7f140416;
        public static final int docs_confirm_template_change_message = 0x7f140417;
        public static final int docs_confirm_template_change_title = 0x7f140418;
        public static final int docs_copied_all = 0x7f140419;
        public static final int docs_copied_all_summary_failed = 0x7f14041a;
        public static final int docs_copied_section = 0x7f14041b;
        public static final int docs_copied_summary = 0x7f14041c;
        public static final int docs_copied_summary_failed = 0x7f14041d;
        public static final int docs_copy_all = 0x7f14041e;
        public static final int docs_custom_instructions_hint = 0x7f14041f;
        public static final int docs_custom_instructions_page_title = 0x7f140420;
        public static final int docs_custom_instructions_title = 0x7f140421;
        public static final int docs_database = 0x7f140422;
        public static final int docs_declined_microphone_permission = 0x7f140423;
        public static final int docs_del_rec = 0x7f140424;
        public static final int docs_delete = 0x7f140425;
        public static final int docs_delete_patient = 0x7f140426;
        public static final int docs_delete_summary = 0x7f140427;
        public static final int docs_delete_visit = 0x7f140428;
        public static final int docs_deleted_transcript = 0x7f140429;
        public static final int docs_dialog = 0x7f14042a;
        public static final int docs_disclaimer_about_url = 0x7f14042b;
        public static final int docs_disclaimer_find = 0x7f14042c;
        public static final int docs_disclaimer_follow = 0x7f14042d;
        public static final int docs_disclaimer_how_to_access = 0x7f14042e;
        public static final int docs_disclaimer_login = 0x7f14042f;
        public static final int docs_disclaimer_pointer_1 = 0x7f140430;
        public static final int docs_disclaimer_pointer_2 = 0x7f140431;
        public static final int docs_disclaimer_pointer_3 = 0x7f140432;
        public static final int docs_disclaimer_pointer_4 = 0x7f140433;
        public static final int docs_disclaimer_redirect = 0x7f140434;
        public static final int docs_disclaimer_want_to_copy = 0x7f140435;
        public static final int docs_edit = 0x7f140436;
        public static final int docs_edit_custom_instructions_page_title = 0x7f140437;
        public static final int docs_editing_body = 0x7f140438;
        public static final int docs_empty_value = 0x7f140439;
        public static final int docs_err_went_wrong = 0x7f14043a;
        public static final int docs_error = 0x7f14043b;
        public static final int docs_familyHistory = 0x7f14043c;
        public static final int docs_finish = 0x7f14043d;
        public static final int docs_finish_rec = 0x7f14043e;
        public static final int docs_finish_recording = 0x7f14043f;
        public static final int docs_finish_test_rec = 0x7f140440;
        public static final int docs_generate_summary = 0x7f140441;
        public static final int docs_generating_summary = 0x7f140442;
        public static final int docs_generic_can_not_copy = 0x7f140443;
        public static final int docs_generic_can_not_delete = 0x7f140444;
        public static final int docs_generic_can_not_delete_summary = 0x7f140445;
        public static final int docs_generic_can_not_edit = 0x7f140446;
        public static final int docs_generic_can_not_save = 0x7f140447;
        public static final int docs_grant_permission = 0x7f140448;
        public static final int docs_historyOfPresentIllness = 0x7f140449;
        public static final int docs_inactivity_description_part_one = 0x7f14044a;
        public static final int docs_inactivity_description_part_two = 0x7f14044b;
        public static final int docs_inactivity_title = 0x7f14044c;
        public static final int docs_initialPlan = 0x7f14044d;
        public static final int docs_internet_can_not_copy = 0x7f14044e;
        public static final int docs_internet_can_not_delete = 0x7f14044f;
        public static final int docs_internet_can_not_delete_summary = 0x7f140450;
        public static final int docs_internet_can_not_edit = 0x7f140451;
        public static final int docs_internet_can_not_load_transcripts = 0x7f140452;
        public static final int docs_internet_can_not_save = 0x7f140453;
        public static final int docs_internet_can_not_summarize = 0x7f140454;
        public static final int docs_internet_changes_cannot_be_saved = 0x7f140455;
        public static final int docs_internet_could_not_create_transcript = 0x7f140456;
        public static final int docs_internet_could_not_generate_summary = 0x7f140457;
        public static final int docs_internet_could_not_load_summary = 0x7f140458;
        public static final int docs_internet_template_can_not_delete = 0x7f140459;
        public static final int docs_internet_template_can_not_save = 0x7f14045a;
        public static final int docs_internet_template_can_not_update = 0x7f14045b;
        public static final int docs_internet_template_delete = 0x7f14045c;
        public static final int docs_internet_template_save = 0x7f14045d;
        public static final int docs_internet_template_update = 0x7f14045e;
        public static final int docs_internet_transcript_saved = 0x7f14045f;
        public static final int docs_is_soap = 0x7f140460;
        public static final int docs_keep_editing = 0x7f140461;
        public static final int docs_local_transcript_too_short = 0x7f140462;
        public static final int docs_mic_desc = 0x7f140463;
        public static final int docs_mic_enable = 0x7f140464;
        public static final int docs_mic_open_settings = 0x7f140465;
        public static final int docs_mic_set_per_mic = 0x7f140466;
        public static final int docs_mic_title = 0x7f140467;
        public static final int docs_need_microphone_permission = 0x7f140468;
        public static final int docs_need_recording_permission = 0x7f140469;
        public static final int docs_network_forbidden = 0x7f14046a;
        public static final int docs_network_internal_server_error = 0x7f14046b;
        public static final int docs_network_no_internet = 0x7f14046c;
        public static final int docs_network_no_internet_conn = 0x7f14046d;
        public static final int docs_network_not_found = 0x7f14046e;
        public static final int docs_network_request_timeout = 0x7f14046f;
        public static final int docs_network_serialization = 0x7f140470;
        public static final int docs_network_server_error = 0x7f140471;
        public static final int docs_network_too_many_request = 0x7f140472;
        public static final int docs_network_un_authorized = 0x7f140473;
        public static final int docs_network_unknown = 0x7f140474;
        public static final int docs_new_patient_visit = 0x7f140475;
        public static final int docs_no = 0x7f140476;
        public static final int docs_not_summarized = 0x7f140477;
        public static final int docs_objective = 0x7f140478;
        public static final int docs_obtain_patient_consent = 0x7f140479;
        public static final int docs_obtain_patient_consent_test = 0x7f14047a;
        public static final int docs_ok = 0x7f14047b;
        public static final int docs_pastMedicalHistory = 0x7f14047c;
        public static final int docs_patient_deleted = 0x7f14047d;
        public static final int docs_patient_information_placeholder = 0x7f14047e;
        public static final int docs_patient_name = 0x7f14047f;
        public static final int docs_patient_name_empty = 0x7f140480;
        public static final int docs_patient_name_required = 0x7f140481;
        public static final int docs_patient_name_required_body = 0x7f140482;
        public static final int docs_permanently_del_patient_visit = 0x7f140483;
        public static final int docs_permission_required = 0x7f140484;
        public static final int docs_plan = 0x7f140485;
        public static final int docs_problemList = 0x7f140486;
        public static final int docs_progressNotes = 0x7f140487;
        public static final int docs_ques_cont_rec = 0x7f140488;
        public static final int docs_ques_del_rec = 0x7f140489;
        public static final int docs_ques_finish_rec = 0x7f14048a;
        public static final int docs_ques_short_body = 0x7f14048b;
        public static final int docs_ques_short_del = 0x7f14048c;
        public static final int docs_ques_short_rec = 0x7f14048d;
        public static final int docs_ques_sil_rec = 0x7f14048e;
        public static final int docs_reading_notes = 0x7f14048f;
        public static final int docs_rec_paused = 0x7f140490;
        public static final int docs_recent_patient_visits = 0x7f140491;
        public static final int docs_record_test_visit = 0x7f140492;
        public static final int docs_recording_finished = 0x7f140493;
        public static final int docs_resize = 0x7f140494;
        public static final int docs_retry = 0x7f140495;
        public static final int docs_reviewOfSystems = 0x7f140496;
        public static final int docs_save = 0x7f140497;
        public static final int docs_save_close = 0x7f140498;
        public static final int docs_save_editing_empty = 0x7f140499;
        public static final int docs_save_editing_empty_section = 0x7f14049a;
        public static final int docs_save_empty = 0x7f14049b;
        public static final int docs_scribe = 0x7f14049c;
        public static final int docs_search_patient = 0x7f14049d;
        public static final int docs_search_patient_visits = 0x7f14049e;
        public static final int docs_search_transcript = 0x7f14049f;
        public static final int docs_section = 0x7f1404a0;
        public static final int docs_setup_passkey_desc = 0x7f1404a1;
        public static final int docs_setup_passkey_desc_dx = 0x7f1404a2;
        public static final int docs_setup_passkey_title = 0x7f1404a3;
        public static final int docs_skip = 0x7f1404a4;
        public static final int docs_socialHistory = 0x7f1404a5;
        public static final int docs_start = 0x7f1404a6;
        public static final int docs_start_recording = 0x7f1404a7;
        public static final int docs_start_recording_consent = 0x7f1404a8;
        public static final int docs_start_recording_consent_description = 0x7f1404a9;
        public static final int docs_start_recording_consent_test_description = 0x7f1404aa;
        public static final int docs_start_test_recording = 0x7f1404ab;
        public static final int docs_subjective = 0x7f1404ac;
        public static final int docs_subjective_placeholder = 0x7f1404ad;
        public static final int docs_submit = 0x7f1404ae;
        public static final int docs_summary = 0x7f1404af;
        public static final int docs_summary_auto_del = 0x7f1404b0;
        public static final int docs_summary_error = 0x7f1404b1;
        public static final int docs_summary_error_button = 0x7f1404b2;
        public static final int docs_summary_expired = 0x7f1404b3;
        public static final int docs_summary_expired_title = 0x7f1404b4;
        public static final int docs_summary_feedback_ques_summary = 0x7f1404b5;
        public static final int docs_summary_feedback_select = 0x7f1404b6;
        public static final int docs_summary_feedback_thank_you = 0x7f1404b7;
        public static final int docs_summary_feedback_title = 0x7f1404b8;
        public static final int docs_summary_generated = 0x7f1404b9;
        public static final int docs_summary_hp_description = 0x7f1404ba;
        public static final int docs_summary_hp_title = 0x7f1404bb;
        public static final int docs_summary_pomr_description = 0x7f1404bc;
        public static final int docs_summary_pomr_title = 0x7f1404bd;
        public static final int docs_summary_soap_description = 0x7f1404be;
        public static final int docs_summary_soap_title = 0x7f1404bf;
        public static final int docs_summary_template = 0x7f1404c0;
        public static final int docs_tap_to_record = 0x7f1404c1;
        public static final int docs_template_change_confirm_message = 0x7f1404c2;
        public static final int docs_template_change_confirm_title = 0x7f1404c3;
        public static final int docs_template_change_error = 0x7f1404c4;
        public static final int docs_template_change_no_internet = 0x7f1404c5;
        public static final int docs_template_change_offline = 0x7f1404c6;
        public static final int docs_template_change_success = 0x7f1404c7;
        public static final int docs_template_name_hint = 0x7f1404c8;
        public static final int docs_template_name_title = 0x7f1404c9;
        public static final int docs_template_regeneration_failed = 0x7f1404ca;
        public static final int docs_test_finish_test_recording = 0x7f1404cb;
        public static final int docs_test_visit = 0x7f1404cc;
        public static final int docs_title = 0x7f1404cd;
        public static final int docs_transcribing_visit = 0x7f1404ce;
        public static final int docs_transcript = 0x7f1404cf;
        public static final int docs_transcript_expired = 0x7f1404d0;
        public static final int docs_transcription_auto_del = 0x7f1404d1;
        public static final int docs_transcription_saved = 0x7f1404d2;
        public static final int docs_try_again = 0x7f1404d3;
        public static final int docs_unknown_patient = 0x7f1404d4;
        public static final int docs_unknown_visit = 0x7f1404d5;
        public static final int docs_visit_auto_del = 0x7f1404d6;
        public static final int docs_visit_auto_del_sum = 0x7f1404d7;
        public static final int docs_writing_notes = 0x7f1404d8;
        public static final int docs_yes = 0x7f1404d9;
        public static final int docs_your_visits = 0x7f1404da;
        public static final int dx_age = 0x7f140536;
        public static final int dx_assessment = 0x7f140537;
        public static final int dx_back_to_dx_home = 0x7f140538;
        public static final int dx_billing_codes = 0x7f140539;
        public static final int dx_clear_all = 0x7f14053a;
        public static final int dx_clear_all_message = 0x7f14053b;
        public static final int dx_condition_disclaimer = 0x7f14053c;
        public static final int dx_continue = 0x7f14053d;
        public static final int dx_copied_evidence = 0x7f14053e;
        public static final int dx_copied_evidence_failed = 0x7f14053f;
        public static final int dx_copy = 0x7f140540;
        public static final int dx_cpt = 0x7f140541;
        public static final int dx_delete = 0x7f140542;
        public static final int dx_evidence = 0x7f140543;
        public static final int dx_female = 0x7f140544;
        public static final int dx_gathering_evidence = 0x7f140545;
        public static final int dx_generate_diagnosis = 0x7f140546;
        public static final int dx_get_started = 0x7f140547;
        public static final int dx_history = 0x7f140548;
        public static final int dx_history_no_content_subtitle = 0x7f140549;
        public static final int dx_history_no_content_title = 0x7f14054a;
        public static final int dx_home_title = 0x7f14054b;
        public static final int dx_icd_10 = 0x7f14054c;
        public static final int dx_import_from_scribe = 0x7f14054d;
        public static final int dx_internet_copied_evidence_failed = 0x7f14054e;
        public static final int dx_male = 0x7f14054f;
        public static final int dx_more_on_disease = 0x7f140550;
        public static final int dx_mostly_likely = 0x7f140551;
        public static final int dx_no_transcripts_part1 = 0x7f140552;
        public static final int dx_no_transcripts_part2 = 0x7f140553;
        public static final int dx_onboarding_disclaimer = 0x7f140554;
        public static final int dx_onboarding_subtitle = 0x7f140555;
        public static final int dx_onboarding_title = 0x7f140556;
        public static final int dx_override = 0x7f140557;
        public static final int dx_override_message = 0x7f140558;
        public static final int dx_patient_information = 0x7f140559;
        public static final int dx_plan = 0x7f14055a;
        public static final int dx_possible_conditions_title = 0x7f14055b;
        public static final int dx_sex = 0x7f14055c;
        public static final int dx_suggest_diagnosis = 0x7f14055d;
        public static final int dx_suggesting_diagnosis = 0x7f14055e;
        public static final int dx_title = 0x7f14055f;
        public static final int general_error_part_one = 0x7f140626;
        public static final int general_error_part_two = 0x7f140627;
        public static final int generating_error_part_one = 0x7f140628;
        public static final int generating_error_part_two = 0x7f140629;
        public static final int generating_error_title = 0x7f14062a;
        public static final int history = 0x7f140647;
        public static final int non_medical_part_one = 0x7f1407eb;
        public static final int non_medical_part_two = 0x7f1407ec;
        public static final int non_medical_title = 0x7f1407ed;
        public static final int settings_resend_button = 0x7f1409d7;
        public static final int settings_resend_message = 0x7f1409d8;
        public static final int settings_resend_title = 0x7f1409d9;
        public static final int settings_reset_button = 0x7f1409da;
        public static final int settings_reset_scribe_message = 0x7f1409db;
        public static final int settings_reset_scribe_title = 0x7f1409dc;

        private string() {}
    }

    public static final class styleable {
        public static final int[] StyleableToast;
        public static final int StyleableToast_stColorBackground = 0;
        public static final int StyleableToast_stFont = 1;
        public static final int StyleableToast_stGravity = 2;
        public static final int StyleableToast_stIconEnd = 3;
        public static final int StyleableToast_stIconStart = 4;
        public static final int StyleableToast_stLength = 5;
        public static final int StyleableToast_stRadius = 6;
        public static final int StyleableToast_stSolidBackground = 7;
        public static final int StyleableToast_stStrokeColor = 8;
        public static final int StyleableToast_stStrokeWidth = 9;
        public static final int StyleableToast_stTextBold = 10;
        public static final int StyleableToast_stTextColor = 11;
        public static final int StyleableToast_stTextSize = 12;

        static {
            StyleableToast = new int[] {
                    0x7f0405ec, 0x7f0405ed, 0x7f0405ee, 0x7f0405ef,
                    0x7f0405f0, 0x7f0405f1, 0x7f0405f2, 0x7f0405f3,
                    0x7f0405f4, 0x7f0405f5, 0x7f0405f6, 0x7f0405f7,
                    0x7f0405f8 };
        }

        private styleable() {}
    }
}
