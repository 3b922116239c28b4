// Stand-in for Luban (top.zibin.luban), which Maven Central does not serve.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses images synchronously: each is decoded at a power-of-two scale that keeps its longer
 * side within 1280 pixels and written as a JPEG into the context's cache directory.
 */
public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<Uri> mSources = new ArrayList<>();

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(Uri uri) {
            mSources.add(uri);
            return this;
        }

        public Builder load(String path) {
            mSources.add(Uri.fromFile(new File(path)));
            return this;
        }

        /**
         * Compresses every image loaded, in order.
         */
        public List<File> get() throws IOException {
            List<File> files = new ArrayList<>();
            for (Uri source : mSources) {
                files.add(compress(source));
            }
            return files;
        }

        /**
         * Compresses the image at path.
         */
        public File get(String path) throws IOException {
            return compress(Uri.fromFile(new File(path)));
        }

        /**
         * This stub recompresses every image, however small, and keeps the pixels as stored. The
         * library, by default, returns files of 100 KB or less unchanged and turns JPEGs upright
         * by their EXIF orientation.
         */
        private File compress(Uri source) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(source, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not an image: " + source);
            }
            int longSide = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            // The sample size doubles until the long side fits. For a 4000×3000 photo it goes 1 →
            // 2 → 4, since 4000 and 2000 exceed 1280, giving a long side of 1000. The library
            // scales by its own rules, so its output sizes differ.
            while (longSide / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(source, options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + source);
            }
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File target = File.createTempFile("luban_", ".jpg", dir);
            OutputStream out = new FileOutputStream(target);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            return target;
        }

        private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
            InputStream in = context.getContentResolver().openInputStream(source);
            if (in == null) {
                throw new FileNotFoundException(source.toString());
            }
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        }
    }
}
