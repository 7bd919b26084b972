/*
 * Writes JPEG files and can shrink a picture first: the path version reads only the bounds, picks
 * a power-of-two sample size, decodes, scales the rest of the way and hands the bitmap to the
 * writer at quality 80.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes pictures as JPEG files. compress(File, File) also scales a picture down so that its longer
 * side is at most MAX_SIDE pixels.
 */
public class ImageCompressor {
    private static final int MAX_SIDE = 1024;
    private static final int QUALITY = 80;

    public static void compress(File src, File dst) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), options);
        int longerSide = Math.max(options.outWidth, options.outHeight);
        // A file the decoder cannot read yields no positive size, so zero or less means it is not
        // a picture.
        if (longerSide <= 0) {
            throw new IOException("Not a picture: " + src);
        }
        options.inJustDecodeBounds = false;
        // Halving while decoding keeps the full-size picture out of memory.
        options.inSampleSize = 1;
        // Doubles while the halved side would still be at least MAX_SIDE: a 4000-pixel side gives
        // 2 (2000), then stops since 1000 is below 1024.
        while (longerSide / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + src);
        }
        // For that 2000-pixel decode the scale is 0.512, which brings the side to 1024; a picture
        // at most 1024 keeps its size.
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        compress(bitmap, dst, QUALITY);
    }

    public static void compress(Bitmap bitmap, File dst, int quality) throws IOException {
        try (FileOutputStream out = new FileOutputStream(dst)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("Cannot write " + dst);
            }
        }
    }
}
