// Stand-in for Matisse (com.zhihu.matisse), which Maven Central does not serve.
package com.zhihu.matisse.internal.entity;

/**
 * Where a photo taken from the picker would be stored: publicly or not, through the FileProvider
 * authority. The device's gallery takes its own photos, so nothing reads it.
 */
public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
