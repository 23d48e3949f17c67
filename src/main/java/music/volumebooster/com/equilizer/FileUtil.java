/*
 * Opens a content URI and decodes it as a bitmap with the given options.
 */
package music.volumebooster.com.equilizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Decodes images behind content URIs.
 */
public class FileUtil {

    /**
     * Returns null when the resolver gives no stream, when decoding fails, or when any exception
     * occurs; the stream is closed in every case once it has been opened.
     */
    public static Bitmap loadBitmapFromUri(Context context, Uri uri, BitmapFactory.Options options) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
