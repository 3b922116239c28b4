package com.renbevo.wulaoutlet.common.entity;

public class VerifyCodeEntity {

    /**
     * sessionmsg : Noops (No operation available)
     * ExecName : SendSessionMsg
     */

    public String sessionmsg;
    public String ExecName;
}
