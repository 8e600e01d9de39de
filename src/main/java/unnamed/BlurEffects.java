package unnamed;

import android.graphics.Bitmap;

/**
 * Whole-image effects that return a new bitmap and leave the source as it is.
 */
public class BlurEffects {
    /** Length in px of the motion streak for strength 1; the streak grows linearly with it. */
    private static final int STREAK_PX = 25;

    public enum BlurType {
        MOTION_BLUR
    }

    /**
     * MOTION_BLUR averages each pixel with its neighbours along a horizontal line of
     * STREAK_PX * strength px (edges clamped), so the image streaks sideways.
     */
    public static Bitmap apply(Bitmap source, BlurType type, int strength) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = new int[width * height];
        source.getPixels(in, 0, width, 0, 0, width, height);
        int[] out = new int[width * height];
        int radius = STREAK_PX * strength / 2;
        int window = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int start = y * width;
            long a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, width)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[start + x] = (int) (a / window) << 24 | (int) (r / window) << 16
                        | (int) (g / window) << 8 | (int) (b / window);
                int leaving = in[start + clamp(x - radius, width)];
                int entering = in[start + clamp(x + radius + 1, width)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
