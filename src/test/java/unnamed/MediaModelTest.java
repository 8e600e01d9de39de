/*
 * Checks, under Robolectric, that media models read an image's width, height and file extension
 * from disk, and that folder preferences persist a folder name. The size test writes 60x40 images
 * into the app cache directory through write, then points a MediaItem and a MediaEntry at them.
 * The sizes are expected as decimal strings, and the extension is expected without its dot.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MediaModelTest {

    @Test
    public void sizesComeFromExifOrFromTheDecodedImage() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        MediaItem jpeg = new MediaItem();
        // The JPEG's 60x40 size, set by write, is what the two size asserts expect back as text.
        jpeg.setFilePath(write(new File(dir, "photo.jpg"), Bitmap.CompressFormat.JPEG));
        assertEquals("60", jpeg.getWidthText());
        assertEquals("40", jpeg.getHeightText());
        assertEquals("jpg", jpeg.getFileExtension());

        // a PNG carries no EXIF sizes: the image is decoded instead
        MediaEntry entry = new MediaEntry();
        entry.setImagePath(write(new File(dir, "photo.png"), Bitmap.CompressFormat.PNG));
        // On an entry, the image path and the file path are separate. The sizes come from the PNG,
        // while the extension comes from "clip.mp4", giving "mp4".
        entry.setFilePath("clip.mp4");
        assertEquals("60", entry.getWidthText());
        assertEquals("40", entry.getHeightText());
        assertEquals("mp4", entry.getFileExtension());

        // no EXIF sizes and nothing the decoder can read: empty sizes, no crash
        File text = new File(dir, "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        // The same entry is reused, so its sizes must follow the new path rather than stay at the
        // PNG's 60 and 40.
        entry.setImagePath(text.getPath());
        assertEquals("", entry.getWidthText());
        assertEquals("", entry.getHeightText());
    }

    /**
     * Makes a blank 60x40 ARGB_8888 bitmap, compresses it at quality 90 into the given format, and
     * returns the path.
     */
    private static String write(File file, Bitmap.CompressFormat format) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        return file.getPath();
    }

    @Test
    public void folderPreferencesKeepTheFolderName() {
        Application context = RuntimeEnvironment.getApplication();
        // "bichooser" is the name before any set. Each call builds a fresh instance, so the later
        // read shows the value outlives the object that stored it.
        assertEquals("bichooser", new FolderPreferences(context).getFolderName());
        new FolderPreferences(context).setFolderName("Blurred");
        assertEquals("Blurred", new FolderPreferences(context).getFolderName());
    }
}
