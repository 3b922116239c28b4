/*
 * Pairs a numeric id with a session string as a Serializable value.
 */
package com.renbevo.wulaoutlet.common.entity;

import java.io.Serializable;

public class UserSessionEntity implements Serializable {
    public int uzId;
    public String sessionid;
}
