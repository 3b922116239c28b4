/*
 * Groups message constants: type codes for system and work messages and the extra key under which
 * message data is passed.
 */
package com.renbevo.wulaoutlet.notic.field;

public class NoticeConstant {

    /**
     * 消息
     */
    public static final class MESSAGE {
        /**
         * 系统消息
         */
        public static final int TYPE_SYSTEM = 0;
        /**
         * 工作消息
         */
        public static final int TYPE_WORK = 2;
        /**
         * 数据传递用的键
         */
        public static final String EXTRA = "message";
    }

}
