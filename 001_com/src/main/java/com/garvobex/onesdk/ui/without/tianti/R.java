package com.garvobex.onesdk.ui.without.tianti;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int bt_base_button_bg = 0x7f06002a;
        public static final int bt_base_button_side_line = 0x7f06002b;
        public static final int bt_base_button_text = 0x7f06002c;
        public static final int bt_base_dialog_bg = 0x7f06002d;
        public static final int bt_base_edittext_side_line = 0x7f06002e;
        public static final int bt_base_one_key_login_text = 0x7f06002f;
        public static final int bt_login_verification_code_bg = 0x7f060039;
        public static final int bt_one_key_login_btn_bg = 0x7f06003a;
        public static final int bt_permission_item_bg = 0x7f06003b;
        public static final int bt_permission_item_content = 0x7f06003c;
        public static final int bt_permission_item_title = 0x7f06003d;
    }

    public static final class dimen {
        private dimen() {}

        public static final int bt_base_button_radius = 0x7f07004e;
        public static final int bt_base_dialog_radius = 0x7f07004f;
        public static final int bt_base_edittext_radius = 0x7f070050;
        public static final int bt_one_key_login_btn_bg_radius = 0x7f07005c;
        public static final int bt_permission_recycle_item_radius = 0x7f070068;
    }

    public static final class drawable {
        private drawable() {}

        public static final int bt_one_key_login_page_white_landscape_bg = 0x7f080070;
        public static final int bt_one_key_login_page_white_portrait_bg = 0x7f080071;
        public static final int bt_permission_calendar_default = 0x7f080078;
        public static final int bt_permission_camera_default = 0x7f08007a;
        public static final int bt_permission_contacts_default = 0x7f08007b;
        public static final int bt_permission_device_default = 0x7f08007c;
        public static final int bt_permission_file_default = 0x7f08007d;
        public static final int bt_permission_location_default = 0x7f08007e;
        public static final int bt_permission_network_default = 0x7f08007f;
        public static final int bt_permission_photo_default = 0x7f080080;
        public static final int bt_permission_record_default = 0x7f080081;
        public static final int bt_permission_sms_default = 0x7f080085;
        public static final int bt_revision_back = 0x7f080088;
        public static final int bt_revision_entry_account_password = 0x7f08008a;
        public static final int bt_revision_entry_hykb = 0x7f08008b;
        public static final int bt_revision_entry_phone = 0x7f08008c;
        public static final int bt_revision_entry_qq = 0x7f08008d;
        public static final int bt_revision_entry_taptap = 0x7f08008e;
        public static final int bt_revision_entry_weibo = 0x7f08008f;
        public static final int bt_revision_entry_weixin = 0x7f080090;
        public static final int bt_revision_forget_pwd = 0x7f080091;
        public static final int bt_revision_protocol_selected = 0x7f080094;
        public static final int bt_revision_protocol_selector = 0x7f080095;
        public static final int bt_revision_protocol_unselect = 0x7f080096;
        public static final int bt_revision_pwd_hide = 0x7f080097;
        public static final int bt_revision_pwd_show = 0x7f080098;
        public static final int bt_revision_sms_login = 0x7f08009a;
        public static final int bt_revision_top_logo = 0x7f08009d;
        public static final int bt_revision_welcome_account_pwd = 0x7f0800a6;
        public static final int bt_revision_welcome_hykb = 0x7f0800a7;
        public static final int bt_revision_welcome_phone = 0x7f0800a8;
        public static final int bt_revision_welcome_qq = 0x7f0800a9;
        public static final int bt_revision_welcome_taptap = 0x7f0800aa;
        public static final int bt_revision_welcome_weibo = 0x7f0800ab;
        public static final int bt_revision_welcome_weixin = 0x7f0800ac;
    }

    public static final class integer {
        private integer() {}

        public static final int bt_one_key_login_btn_text = 0x7f0a0002;
        public static final int bt_one_key_login_page_radius = 0x7f0a0003;
    }

    public static final class string {
        private string() {}

        public static final int bt_account_cancelling_tips = 0x7f100034;
        public static final int bt_policy_channel = 0x7f10009f;
        public static final int bt_policy_children_protect = 0x7f1000a1;
        public static final int bt_policy_privacy = 0x7f1000a6;
        public static final int bt_policy_protocol = 0x7f1000ac;
        public static final int bt_revision_hint_edit_account = 0x7f1000c4;
        public static final int bt_revision_login_third_entry_account_password = 0x7f1000d1;
        public static final int bt_revision_web_bar_title = 0x7f1000ea;
    }
}
