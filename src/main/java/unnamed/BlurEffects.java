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
        // BitmapBlurrer's horizontal pass alone: a box of STREAK_PX * strength px along each row.
        BitmapBlurrer.blurPass(in, out, width, height, STREAK_PX * strength / 2, 1, width);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }
}
