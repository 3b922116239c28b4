package com.renbevo.wulaoutlet.common.app;

/**
 * Values the app reads at run time; the Application sets them from its settings before any screen
 * opens.
 */
public class AppRuntimeField {

    /**
     * Sent as "appkey" in every request body.
     */
    public static String AppKey;

    /**
     * Root of the H5 pages, ending with "/"; WebConstants builds every page URL on it.
     */
    public static String BaseWeb;
}
