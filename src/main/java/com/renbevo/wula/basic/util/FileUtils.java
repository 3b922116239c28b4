package com.renbevo.wula.basic.util;

import java.util.UUID;

public class FileUtils {

    /**
     * A new unique file name without extension, e.g. "3f2b0c…" (32 hex digits).
     */
    public static String generateName() {
        // UUID's 36 characters less its 4 dashes leave the 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
