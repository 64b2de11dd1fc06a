/*
 * Turns server image paths into URLs and prepares bitmaps for upload by scaling, recompressing and
 * Base64-encoding them. Each bitmap step returns a bitmap the next step can take.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Server image paths to loadable URLs, and the bitmap steps of the report upload.
 */
public class ImageUrlHelper {
    /**
     * Null for an empty path, so Picasso shows its placeholder; http(s) URLs stay as they are.
     */
    public static String getFullUrl(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // Any other path is treated as relative to the site root and gets this prefix.
        return "http://www.shop.example/" + path;
    }

    /**
     * Scales down so the longer side is at most maxSide; smaller bitmaps are returned unchanged.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, float maxSide) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSide) {
            return bitmap;
        }
        // For example, 2000x1000 with a maxSide of 800 gives a scale of 0.4 and an 800x400 result;
        // rounding keeps each side within one pixel.
        float scale = maxSide / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * Lowers the JPEG quality in steps of 10 until the data fits in maxKb (or quality 10 is
     * reached) and decodes the result; recycle frees the source bitmap.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxKb, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // With maxKb 100 the limit is 102400 bytes. At most nine recompressions run, and quality
        // 10 is kept even if the data is still too large.
        while (out.size() > maxKb * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (recycle) {
            bitmap.recycle();
        }
        byte[] data = out.toByteArray();
        // The decoded bitmap is new, so the caller owns both it and, when recycle is false, the
        // source.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static String encodeBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // DEFAULT inserts line breaks into the Base64 text, unlike ParamEncoder's NO_WRAP.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
