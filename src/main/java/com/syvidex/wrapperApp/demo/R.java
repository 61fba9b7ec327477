package com.syvidex.wrapperApp.demo;

public final class R {
    public static final class anim {
        public static final int ch_mw_anim_rotate_cycle=0x7f010000;
    }
    public static final class drawable {
        public static final int ch_mw_load=0x7f020000;
        public static final int color_progressbar=0x7f020001;
        public static final int gameic=0x7f020002;
        public static final int maphonereg=0x7f020003;
        public static final int maqqreg=0x7f020004;
        public static final int mawxreg=0x7f020005;
        public static final int rs_network_error=0x7f020006;
        public static final int rs_refresh_btn_bg=0x7f020007;
        public static final int rs_refresh_btn_normal=0x7f020008;
        public static final int rs_refresh_btn_selected=0x7f020009;
    }
    public static final class id {
        public static final int rs_runtime_content_fl=0x7f030000;
        public static final int rs_runtime_network_error_img=0x7f030001;
        public static final int rs_runtime_network_rl=0x7f030002;
        public static final int rs_runtime_network_tips_txt=0x7f030003;
        public static final int rs_runtime_probar=0x7f030004;
        public static final int rs_runtime_refresh_btn=0x7f030005;
    }
    public static final class layout {
        public static final int runtime_act_layout=0x7f040000;
        public static final int splash=0x7f040001;
    }
    public static final class style {
        public static final int Theme_Dialog_Custom=0x7f050000;
        public static final int ch_mw_no_bg_style=0x7f050001;
    }
    public static final class xml {
        public static final int chmw_fileprovider_paths=0x7f060000;
        public static final int network_security_config=0x7f060001;
    }
}
