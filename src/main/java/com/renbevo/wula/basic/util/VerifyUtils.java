package com.renbevo.wula.basic.util;

import java.util.regex.Pattern;

public class VerifyUtils {
    /**
     * matches() needs the whole input to fit, so spaces or a country prefix fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * Eleven digits starting with 1, e.g. "13800000000"; null, "+8613800000000" and "1380000000"
     * are not mobiles.
     */
    public static boolean isMobile(CharSequence mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
