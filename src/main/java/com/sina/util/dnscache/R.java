package com.sina.util.dnscache;

public final class R {
    private R() {}

    public static final class Id2 {
        private Id2() {}

        public static final int action_clear = 2131361910;
        public static final int action_printf_domain = 2131361920;
        public static final int action_printf_ip = 2131361921;
        public static final int action_settings = 2131361922;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_main = 2131558440;
    }

    public static final class menu {
        private menu() {}

        public static final int menu_main = 2131689472;
    }

    public static final class string {
        private string() {}

        public static final int action_clear = 2131951645;
        public static final int action_printf_domain = 2131951646;
        public static final int action_printf_ip = 2131951647;
        public static final int action_settings = 2131951648;
        public static final int hello_world = 2131952211;
    }
}
