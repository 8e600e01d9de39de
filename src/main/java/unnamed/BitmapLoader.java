package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Decodes an image file into a mutable ARGB_8888 bitmap at most maxWidth wide: sampled down by
 * powers of two while decoding, then scaled to fit. Gives null when the file can't be decoded.
 */
public class BitmapLoader {
    public BitmapLoader(Context context) {
    }

    public Bitmap load(String path, int maxWidth) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxWidth) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inMutable = true;
        Bitmap decoded = decode(path, options);
        if (decoded == null) {
            return null;
        }
        if (decoded.getWidth() > maxWidth) {
            int height = Math.max(1, Math.round(decoded.getHeight() * (float) maxWidth / decoded.getWidth()));
            Bitmap scaled = Bitmap.createScaledBitmap(decoded, maxWidth, height, true);
            if (scaled != decoded) {
                decoded.recycle();
            }
            decoded = scaled;
        }
        if (!decoded.isMutable() || decoded.getConfig() != Bitmap.Config.ARGB_8888) {
            Bitmap copy = decoded.copy(Bitmap.Config.ARGB_8888, true);
            decoded.recycle();
            decoded = copy;
        }
        return decoded;
    }

    /**
     * Reads through a stream of our own; null when the file can't be opened or read.
     */
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
