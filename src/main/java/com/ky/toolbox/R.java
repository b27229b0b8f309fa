package com.ky.toolbox;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131099681;
        public static int purple_200 = 2131100334;
        public static int purple_500 = 2131100335;
        public static int purple_700 = 2131100336;
        public static int teal_200 = 2131100361;
        public static int teal_700 = 2131100362;
        public static int white = 2131100372;

        private color() {
        }
    }

    public static final class layout {
        public static int act_app_center = 2131492892;
        public static int act_keep_live_tool = 2131492893;
        public static int act_main = 2131492894;
        public static int act_network_setting = 2131492895;
        public static int common_title_bar = 2131492898;
        public static int item_app_center = 2131492919;
        public static int item_keep_live_tool = 2131492920;
        public static int view_empty = 2131492993;

        private layout() {
        }
    }

    public static final class id {
        public static int btn = 2131296393;
        public static int btn_clear = 2131296399;
        public static int btn_save = 2131296400;
        public static int empty_view_tv = 2131296494;
        public static int ll_back = 2131296594;
        public static int ll_stateful = 2131296597;
        public static int rv = 2131296755;
        public static int switch_btn = 2131296852;
        public static int title_bar = 2131296890;
        public static int tv_ip = 2131296915;
        public static int tv_name = 2131296918;
        public static int tv_network_detection = 2131296919;
        public static int tv_title = 2131296924;
        public static int tv_ver = 2131296925;
        public static int xl1 = 2131296954;
        public static int xl2 = 2131296955;
        public static int xl3 = 2131296956;

        private id() {
        }
    }

    public static final class mipmap {
        public static int ic_app_center = 2131623936;
        public static int ic_back = 2131623937;
        public static int ic_keep_live_tool = 2131623938;
        public static int ic_launcher = 2131623939;
        public static int ic_setting_network = 2131623940;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_center = 2131820572;
        public static int app_name = 2131820573;
        public static int clear_app_cache = 2131820595;
        public static int download = 2131820599;
        public static int kepp_live_tool = 2131820612;
        public static int local_ip = 2131820613;
        public static int network_detection = 2131820709;
        public static int return_back = 2131820715;
        public static int save = 2131820716;
        public static int setting_network = 2131820721;

        private string() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        public static int file_paths = 2132017155;

        private xml() {
        }
    }

    public static final class style {
        public static int Theme_ToolBox = 2131886790;

        private style() {
        }
    }
}
