// Stand-in for Matisse (com.zhihu.matisse), which Maven Central does not serve.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * The image types a pick may be limited to.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png");

    private final String mMimeTypeName;

    MimeType(String mimeTypeName) {
        mMimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }
}
