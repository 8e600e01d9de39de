package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.ExifInterface;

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
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaItem item = new MediaItem();
        item.setFilePath(jpeg.getPath());
        // no EXIF size tags: the image is decoded
        assertEquals("60", item.getWidthText());
        assertEquals("40", item.getHeightText());
        assertEquals("jpg", item.getFileExtension());

        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, "640");
        exif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, "480");
        exif.saveAttributes();
        MediaEntry entry = new MediaEntry();
        entry.setImagePath(jpeg.getPath());
        entry.setFilePath("clip.mp4");
        assertEquals("640", entry.getWidthText());
        assertEquals("480", entry.getHeightText());
        assertEquals("mp4", entry.getFileExtension());
    }

    @Test
    public void folderPreferencesKeepTheFolderName() {
        Application context = RuntimeEnvironment.getApplication();
        assertEquals("bichooser", new FolderPreferences(context).getFolderName());
        new FolderPreferences(context).setFolderName("Blurred");
        assertEquals("Blurred", new FolderPreferences(context).getFolderName());
    }
}
