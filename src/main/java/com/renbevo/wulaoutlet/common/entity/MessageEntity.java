/*
 * One message-center entry held entirely as text, including the read flag MsgIsRead and the
 * creation date.
 */
package com.renbevo.wulaoutlet.common.entity;

/**
 * Description :消息中心
 */
public class MessageEntity {

    public String MsgContext;
    public String MsgId;
    public String MsgIsRead;
    public String MsgTitle;
    public String MsgType;
    public String CreateDate;

}
