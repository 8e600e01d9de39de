/*
 * Exercises the blur renderers, the bitmap loader and the saver on small synthetic bitmaps whose
 * expected pixels can be worked out by hand. Flat-colour input must come out unchanged in size and
 * colour from every renderer. A hard black/white edge shows how far each blur spreads and in which
 * direction. Layered shapes must blend by their ratio. Loading must scale a photo or give null.
 * Saving must write a real JPEG into a shared folder under a new name.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import unnamed.ShapeSpec.ShapeBuilder;
import unnamed.ShapeSpec.ShapeType;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RenderersTest {
    private static final int BLUE = 0xff3366cc;

    /** 60x40, black where x < 30 (or y < 20 when horizontal), white elsewhere. */
    private static Bitmap edge(boolean horizontal) {
        // The bitmap is filled white first, so the loop only has to paint the black side.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        for (int y = 0; y < 40; y++)
            for (int x = 0; x < 60; x++)
                if (horizontal ? y < 20 : x < 30) b.setPixel(x, y, Color.BLACK);
        return b;
    }

    /** Equal up to 1 per channel, the rounding of blending a colour over itself. */
    private static void assertNear(int expected, int actual) {
        // Shifts 0, 8, 16 and 24 pick out the blue, green, red and alpha bytes of the ARGB int.
        // Each byte may differ by 1, and the message shows the whole actual pixel in hex.
        for (int shift = 0; shift < 32; shift += 8)
            assertEquals(Integer.toHexString(actual), (expected >>> shift) & 0xff, (actual >>> shift) & 0xff, 1);
    }

    @Test
    public void plainColourStaysThatColour() {
        Bitmap src = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        src.eraseColor(BLUE);
        // The three renderers share one array so that the same checks run on each. Radius 7,
        // motion level 1, and three shape layers with different sizes, offsets, spacing and ratio
        // must all leave a flat colour flat.
        Bitmap[] outs = {new BitmapBlurrer().blur(src, 7),
                BlurEffects.apply(src, BlurEffects.BlurType.MOTION_BLUR, 1),
                new ShapeBlurRenderer().render(src,
                        new ShapeBuilder(ShapeType.Square).size(12f).build(),
                        new ShapeBuilder(ShapeType.Diamond).size(12f).offset(6f).build(),
                        new ShapeBuilder(ShapeType.Circle).size(8f).spacing(6f).ratio(0.5f).build())};
        for (Bitmap out : outs) {
            assertEquals(60, out.getWidth());
            assertEquals(40, out.getHeight());
            // A step of 3 samples 14 rows by 20 columns, or 280 pixels per output.
            for (int y = 0; y < 40; y += 3)
                for (int x = 0; x < 60; x += 3)
                    assertNear(BLUE, out.getPixel(x, y));
        }
    }

    @Test
    public void edgeSpreadsAboutTheRadius() {
        // The edge sits at x = 30 and the radius is 5. Pixels 10 away at x = 20 and x = 40 keep
        // their colour, while x = 27 and x = 32, within 3 and 2 pixels of the edge, must be mixed.
        Bitmap box = new BitmapBlurrer().blur(edge(false), 5);
        assertEquals(Color.BLACK, box.getPixel(20, 10));
        assertNotEquals(Color.BLACK, box.getPixel(27, 10));
        assertNotEquals(Color.WHITE, box.getPixel(32, 10));
        assertEquals(Color.WHITE, box.getPixel(40, 10));
        // Motion blur streaks sideways only: a vertical edge smears, a horizontal one stays sharp.
        Bitmap motion = BlurEffects.apply(edge(false), BlurEffects.BlurType.MOTION_BLUR, 1);
        assertNotEquals(Color.BLACK, motion.getPixel(27, 10));
        assertNotEquals(Color.WHITE, motion.getPixel(32, 10));
        motion = BlurEffects.apply(edge(true), BlurEffects.BlurType.MOTION_BLUR, 1);
        // Rows 19 and 20 lie on each side of a horizontal edge, so exact equality shows the motion
        // blur mixes nothing vertically.
        assertEquals(Color.BLACK, motion.getPixel(30, 19));
        assertEquals(Color.WHITE, motion.getPixel(30, 20));
    }

    @Test
    public void translucentLayerMixesWithTheOneUnder() {
        // One 60 px cell samples the centre (white); the 20 px cells on top sample their own.
        Bitmap out = new ShapeBlurRenderer().render(edge(false),
                new ShapeBuilder(ShapeType.Square).size(60f).build(),
                new ShapeBuilder(ShapeType.Square).size(20f).ratio(0.5f).build());
        // (5,5) lies in the upper layer's first 20 px cell, which is all black. Blended at ratio
        // 0.5 over the white 60 px cell, this gives a red near 127, hence the 110 to 145 window,
        // and the result stays fully opaque.
        int mixed = out.getPixel(5, 5);
        assertEquals(255, Color.alpha(mixed));
        assertTrue(Color.red(mixed) > 110 && Color.red(mixed) < 145);
        // The cell spanning x 40 to 59 samples white over white, so it stays exactly white.
        assertEquals(Color.WHITE, out.getPixel(45, 5));
    }

    @Test
    public void loaderDecodesScaledOrGivesNull() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BitmapLoader loader = new BitmapLoader(context);
        assertNull(loader.load(null, 60));
        File text = new File(context.getCacheDir(), "note.jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        // The .jpg name alone does not make unreadable bytes decode, and the loader returns null
        // for them.
        assertNull(loader.load(text.getPath(), 60));
        File photo = new File(context.getCacheDir(), "wide.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A 200x100 image loaded with a target of 60 comes back as 60x30, with its aspect ratio
        // kept. It must also be mutable and ARGB_8888.
        Bitmap loaded = loader.load(photo.getPath(), 60);
        assertEquals(60, loaded.getWidth());
        assertEquals(30, loaded.getHeight());
        assertTrue(loaded.isMutable());
        assertEquals(Bitmap.Config.ARGB_8888, loaded.getConfig());
    }

    @Test
    public void saverWritesJpegIntoSharedFolder() throws Exception {
        Bitmap src = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        src.eraseColor(BLUE);
        BitmapSaver saver = new BitmapSaver();
        String path = saver.save(RuntimeEnvironment.getApplication(), FileNames.resultFileName, 90, src);
        File file = new File(path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DSLR Blur"), file.getParentFile());
        assertTrue(path.endsWith(".jpg"));
        // Decoding through Options fills outMimeType, which proves the content is JPEG and not
        // just the name.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(60, BitmapFactory.decodeStream(in, null, opts).getWidth());
        }
        assertEquals("image/jpeg", opts.outMimeType);
        // A second save with a different name must give a different path, so earlier results are
        // not overwritten.
        assertNotEquals(path, saver.save(RuntimeEnvironment.getApplication(), "x", 90, src));
    }
}
