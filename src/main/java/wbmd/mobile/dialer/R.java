package wbmd.mobile.dialer;

public final class R {

    private R() {
    }

    public static final class color {

        private color() {
        }

        public static final int card_background = 2131099811;
        public static final int card_text = 2131099812;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int circle_close = 2131231062;
        public static final int dialer_bth_active = 2131231166;
        public static final int dialer_decline = 2131231167;
        public static final int dialer_headphone_active = 2131231168;
        public static final int dialer_keypad = 2131231169;
        public static final int dialer_muted = 2131231170;
        public static final int dialer_speaker_active = 2131231171;
        public static final int dialer_speaker_inactive = 2131231172;
        public static final int dialer_unmuted = 2131231173;
        public static final int docscribe_search = 2131231179;
        public static final int ic_back = 2131231422;
        public static final int ic_caller = 2131231474;
        public static final int ic_close = 2131231498;
        public static final int ic_delete_num = 2131231537;
        public static final int ic_dropdown = 2131231562;
        public static final int ic_edit = 2131231572;
        public static final int ic_hippa = 2131231632;
        public static final int ic_plus = 2131231751;
        public static final int icon_contact_empty = 2131231857;
        public static final int icon_contacts = 2131231858;
        public static final int icon_hippa = 2131231873;
        public static final int icon_view_contact = 2131231901;
        public static final int img_ringer = 2131231914;
        public static final int raltelor_icon = 2131231964;
        public static final int round_button_background = 2131232164;
        public static final int round_button_background_red = 2131232165;
    }

    public static final class id {

        private id() {
        }

        public static final int notification_end_call = 2131363703;
        public static final int notification_mute = 2131363708;
        public static final int notification_phone = 2131363709;
        public static final int notification_speaker = 2131363710;
        public static final int notification_time = 2131363711;
        public static final int notification_title = 2131363712;
        public static final int notification_title_logo = 2131363713;
    }

    public static final class layout {

        private layout() {
        }

        public static final int notification_banner = 2131559026;
        public static final int notification_header = 2131559027;
    }

    public static final class raw {

        private raw() {
        }

        public static final int disconnect = 2131951617;
        public static final int incoming = 2131951623;
        public static final int outgoing = 2131951628;
        public static final int ring = 2131951635;
    }

    public static final class string {

        private string() {
        }

        public static final int confirmation_title = 2132017781;
        public static final int dialer_add_another_office_number = 2132018071;
        public static final int dialer_add_new_contact_desc = 2132018072;
        public static final int dialer_add_office_number = 2132018073;
        public static final int dialer_add_page_office_number = 2132018074;
        public static final int dialer_call_ended = 2132018075;
        public static final int dialer_call_on_hold = 2132018076;
        public static final int dialer_calling = 2132018077;
        public static final int dialer_cancel = 2132018078;
        public static final int dialer_close = 2132018079;
        public static final int dialer_connected = 2132018080;
        public static final int dialer_connecting = 2132018081;
        public static final int dialer_continue = 2132018082;
        public static final int dialer_create_contact = 2132018083;
        public static final int dialer_delete = 2132018084;
        public static final int dialer_delete_office_number = 2132018085;
        public static final int dialer_delete_phone_office_title = 2132018086;
        public static final int dialer_dial_number = 2132018087;
        public static final int dialer_e_clinic = 2132018088;
        public static final int dialer_edit_dialog_edit = 2132018089;
        public static final int dialer_edit_dialog_title = 2132018090;
        public static final int dialer_edit_office_number = 2132018091;
        public static final int dialer_end = 2132018092;
        public static final int dialer_failed_to_connect = 2132018094;
        public static final int dialer_hide = 2132018095;
        public static final int dialer_no_saved_contacts = 2132018096;
        public static final int dialer_office_name = 2132018097;
        public static final int dialer_office_number = 2132018098;
        public static final int dialer_phone_number = 2132018099;
        public static final int dialer_phone_number_descriptiom = 2132018100;
        public static final int dialer_reconnecting = 2132018101;
        public static final int dialer_ringing = 2132018102;
        public static final int dialer_save = 2132018103;
        public static final int dialer_save_changes = 2132018104;
        public static final int dialer_select_office = 2132018105;
        public static final int dialer_setup_no_number_description = 2132018106;
        public static final int dialer_setup_passkey = 2132018107;
        public static final int dialer_setup_use_dialer_for_free = 2132018108;
        public static final int dialer_you_cam_add_another_number = 2132018109;
        public static final int dialer_your_office_number = 2132018110;
        public static final int foreground_service_permission_declined = 2132018709;
        public static final int foreground_service_permission_request = 2132018710;
        public static final int phone_call_permission_declined = 2132019308;
        public static final int phone_call_permission_request = 2132019309;
        public static final int record_audio_permission_declined = 2132019488;
        public static final int record_audio_permission_request = 2132019489;
    }
}
