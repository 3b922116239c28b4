/*
 * Classifies API responses by the numeric status that subclasses supply: 200 counts as success and
 * 403 as token timeout.
 */
package com.renbevo.wula.basic.net;

public abstract class BaseDataProvider {
    public abstract int getStatus();

    public abstract String getMsg();

    public boolean isApiSuccess() {
        return getStatus() == 200;
    }

    public boolean isTokenTimeout() {
        return getStatus() == 403;
    }
}
