// Stand-in for zxing-lite 1.x (com.king.zxing), which Maven Central does not serve (only 2.x, whose
// camera libraries are not served).
package com.king.zxing.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Writes QR codes with zxing core.
 */
public final class CodeUtils {

    private CodeUtils() {
    }

    /**
     * A square QR code of heightPix pixels for content, black on white, with logo (if any) drawn
     * over its centre at a fifth of its width; the high error correction keeps it readable.
     * Null when there is nothing to encode or it cannot be encoded.
     */
    public static Bitmap createQRCode(String content, int heightPix, Bitmap logo) {
        if (content == null || content.isEmpty() || heightPix <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, heightPix, heightPix, hints);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[heightPix * heightPix];
        for (int y = 0; y < heightPix; y++) {
            for (int x = 0; x < heightPix; x++) {
                pixels[y * heightPix + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(heightPix, heightPix, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, heightPix, 0, 0, heightPix, heightPix);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            int logoSize = heightPix / 5;
            int left = (heightPix - logoSize) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        }
        return bitmap;
    }
}
