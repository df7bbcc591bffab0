package org.pjsip.pjsua2.app;

public final class R {
    public static final class color {
        public static final int blue = 2131099682;
        public static final int default_color = 2131099712;
        public static final int green = 2131099738;
        public static final int login_gray = 2131099748;
        public static final int pressed_color = 2131099797;
        public static final int white = 2131099893;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165258;
        public static final int activity_vertical_margin = 2131165259;
    }

    public static final class drawable {
        public static final int back = 2131230818;
        public static final int bkg = 2131230819;
        public static final int blue_circle = 2131230821;
        public static final int green_circle = 2131230859;
        public static final int ic_launcher = 2131230867;
        public static final int video_call = 2131230990;
        public static final int video_open = 2131230991;
    }

    public static final class id {
        public static final int action_acc_config = 2131296275;
        public static final int action_quit = 2131296292;
        public static final int action_settings = 2131296293;
        public static final int back_rl = 2131296321;
        public static final int buttonHangup = 2131296362;
        public static final int checkBoxSubscribe = 2131296387;
        public static final int editTextId = 2131296465;
        public static final int editTextPassword = 2131296466;
        public static final int editTextProxy = 2131296467;
        public static final int editTextRegistrar = 2131296468;
        public static final int editTextUri = 2131296469;
        public static final int editTextUsername = 2131296470;
        public static final int left_ll = 2131296611;
        public static final int left_tv = 2131296613;
        public static final int main = 2131296646;
        public static final int right_ll = 2131296812;
        public static final int surfaceIncomingVideo = 2131296918;
        public static final int textViewCallState = 2131296935;
        public static final int textViewInfo = 2131296945;
        public static final int textViewPeer = 2131296952;
        public static final int title_tv = 2131296993;
    }

    public static final class layout {
        public static final int activity_call = 2131427361;
        public static final int activity_main = 2131427382;
        public static final int dlg_account_config = 2131427453;
        public static final int dlg_add_buddy = 2131427454;
    }

    public static final class menu {
        public static final int call = 2131492864;
        public static final int main = 2131492865;
    }

    public static final class string {
        public static final int action_settings = 2131689508;
        public static final int app_name = 2131689511;
        public static final int hello_world = 2131689629;
        public static final int hide_preview = 2131689630;
        public static final int show_preview = 2131689929;
        public static final int title_activity_call = 2131689940;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131755018;
        public static final int AppTheme = 2131755024;
    }
}
