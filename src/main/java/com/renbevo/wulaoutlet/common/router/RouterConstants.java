/*
 * Holds the ARouter path strings that modules use to open each other's screens, grouped by module
 * in nested classes. Each path is the module's root followed by a screen segment; for example,
 * CUSTOMER + "/pool" gives "/customer/pool". ARouter treats the first segment as the group, so all
 * paths in one class share that class's group. A string here must equal the path on the target
 * page's route annotation, or navigation finds no route.
 */
package com.renbevo.wulaoutlet.common.router;

public class RouterConstants {

    public static final class APP {
        /**
         * The APP, CUSTOMER, NOTICE and USER roots are public, while the ORDER and MAIN roots are
         * private and serve only to build their own class's paths.
         */
        public static final String APP = "/app";

        public static final String PATH_SCAN = APP + "/scan";
        /**
         * This is "/app/main", in the app group; it is a different route from the paths in MAIN,
         * which start with "/main".
         */
        public static final String PATH_MAIN = APP + "/main";
    }

    /**
     * 客户模块
     */
    public static final class CUSTOMER {
        public static final String CUSTOMER = "/customer";

        /**
         * The tab entry paths use a capitalized segment: "/customer/CustomerBiz" here, and
         * likewise "/main/Main", "/notice/Notice" and "/user/User".
         */
        public static final String PATH_TAB_CUSTOMER = CUSTOMER + "/CustomerBiz";
        public static final String PATH_POOL = CUSTOMER + "/pool";
        public static final String PATH_POOL_INVALID = CUSTOMER + "/invalidPool";
        public static final String PATH_ADVISER = CUSTOMER + "/adviser";
        public static final String PATH_REPORT = CUSTOMER + "/report";
        public static final String PATH_SELECT = CUSTOMER + "/select";
        public static final String PATH_SEARCH = CUSTOMER + "/search";
    }

    /**
     * 订单模块
     */
    public static final class ORDER {
        /**
         * Private, so code outside ORDER sees only the full paths such as "/order/detail".
         */
        private static final String ORDER = "/order";

        public static final String PATH_MAIN = ORDER + "/main";
        public static final String PATH_DETAIL = ORDER + "/detail";
        public static final String PATH_SEARCH = ORDER + "/search";
    }

    /**
     * 动态Main模块
     */
    public static final class MAIN {
        private static final String MAIN = "/main";

        public static final String PATH_SELECT_DISTRICT = MAIN + "/district";
        /**
         * PATH_SELECT_INTENT is "/main/garden/intent" and PATH_SELECT_HOUSE is
         * "/main/house/intent", while PATH_HOUSE_DETAIL below sits under "/main/garden/house".
         */
        public static final String PATH_SELECT_INTENT = MAIN + "/garden/intent";
        public static final String PATH_SELECT_HOUSE = MAIN + "/house/intent";
        public static final String PATH_TAB_MAIN = MAIN + "/Main";
        public static final String PATH_GARDEN = MAIN + "/garden";
        public static final String PATH_PUSH = MAIN + "/garden/push";
        public static final String PATH_GARDEN_DETAIL = MAIN + "/garden/detail";
        public static final String PATH_HOUSE_DETAIL = MAIN + "/garden/house";
        public static final String PATH_COMMENT_LIST = MAIN + "/comment/list";
        public static final String PATH_COMMENT_SELF_LIST = MAIN + "/comment/selflist";
        public static final String PATH_WEB = MAIN + "/web";

        public static final String PATH_QUESTION = MAIN + "/question";//我要提问
        public static final String PATH_ANSWER_PRIVATE = MAIN + "/answer/private";//私信
        public static final String PATH_CONTENT_SUBMIT = MAIN + "/content/submit";//提交内容
    }

    /**
     * 通知模块
     */
    public static final class NOTICE {
        public static final String NOTICE = "/notice";
        /**
         * PATH_FRIEND_SEARCH nests under the friend path, giving "/notice/friend/search".
         */
        public static final String PATH_GROUP = NOTICE + "/group";
        public static final String PATH_CHAT = NOTICE + "/chat";
        public static final String PATH_FRIEND = NOTICE + "/friend";
        public static final String PATH_FRIEND_SEARCH = NOTICE + "/friend/search";
        public static final String PATH_TAB_NOTICE = NOTICE + "/Notice";
    }

    /**
     * 用户模块
     */
    public static final class USER {
        public static final String USER = "/user";
        public static final String PATH_TAB_USER = USER + "/User";
        public static final String PATH_LOGIN = USER + "/login";
        public static final String PATH_SETTING = USER + "/setting";
        public static final String PATH_QRCODE = USER + "/qrcode";
        public static final String PATH_SCHEDULE= USER + "/schedule";
        /**
         * Nested under the schedule path: "/user/schedule/add".
         */
        public static final String PATH_SCHEDULE_ADD= USER + "/schedule/add";
        /**
         * The segment is spelled "selectlable" and must stay identical to the target page's route.
         */
        public static final String PATH_SELECT_LABEL = USER + "/selectlable";
        public static final String PATH_USER_INFO = USER + "/info";
    }
}
