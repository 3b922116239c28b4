package com.umeng;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int umeng_socialize_back_icon = 0x7f08015f;
        public static final int umeng_socialize_btn_bg = 0x7f080160;
        public static final int umeng_socialize_copy = 0x7f080161;
        public static final int umeng_socialize_copyurl = 0x7f080162;
        public static final int umeng_socialize_delete = 0x7f080163;
        public static final int umeng_socialize_edit_bg = 0x7f080165;
        public static final int umeng_socialize_menu_default = 0x7f080167;
        public static final int umeng_socialize_more = 0x7f080168;
        public static final int umeng_socialize_share_music = 0x7f080169;
        public static final int umeng_socialize_share_video = 0x7f08016a;
        public static final int umeng_socialize_share_web = 0x7f08016b;
        private drawable() {
        }
    }

    public static final class id {
        public static final int progress_bar_parent = 0x7f090238;
        public static final int root = 0x7f0902c3;
        public static final int socialize_image_view = 0x7f0902f4;
        public static final int socialize_text_view = 0x7f0902f5;
        public static final int umeng_back = 0x7f090418;
        public static final int umeng_del = 0x7f090419;
        public static final int umeng_image_edge = 0x7f09041a;
        public static final int umeng_share_btn = 0x7f09041b;
        public static final int umeng_share_icon = 0x7f09041c;
        public static final int umeng_socialize_follow = 0x7f09041d;
        public static final int umeng_socialize_follow_check = 0x7f09041e;
        public static final int umeng_socialize_share_bottom_area = 0x7f09041f;
        public static final int umeng_socialize_share_edittext = 0x7f090420;
        public static final int umeng_socialize_share_titlebar = 0x7f090421;
        public static final int umeng_socialize_share_word_num = 0x7f090422;
        public static final int umeng_socialize_titlebar = 0x7f090423;
        public static final int umeng_title = 0x7f090424;
        public static final int umeng_web_title = 0x7f090425;
        public static final int webView = 0x7f09044b;
        private id() {
        }
    }

    public static final class layout {
        public static final int socialize_share_menu_item = 0x7f0c00fe;
        public static final int umeng_socialize_oauth_dialog = 0x7f0c0115;
        public static final int umeng_socialize_share = 0x7f0c0116;
        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f11001c;
        public static final int umeng_socialize_sharetodouban = 0x7f11012b;
        public static final int umeng_socialize_sharetolinkin = 0x7f11012c;
        public static final int umeng_socialize_sharetorenren = 0x7f11012d;
        public static final int umeng_socialize_sharetosina = 0x7f11012e;
        public static final int umeng_socialize_sharetotencent = 0x7f11012f;
        public static final int umeng_socialize_sharetotwitter = 0x7f110130;
        private string() {
        }
    }

    public static final class style {
        public static final int Theme_UMDefault = 0x7f120238;
        public static final int umeng_socialize_popup_dialog = 0x7f120325;
        private style() {
        }
    }

}
