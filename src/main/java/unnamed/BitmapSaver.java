package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes results as JPEGs into external storage's "DSLR Blur" folder, the one FinishedWork
 * shares from.
 */
public class BitmapSaver {

    /**
     * Writes the bitmap under name + "_" + a timestamp + ".jpg", a name no file there has yet, and
     * returns the file's path. If writing fails the path is still returned, of a file that may
     * not exist.
     */
    public String save(Context context, String name, int quality, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/DSLR Blur");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        long stamp = System.currentTimeMillis();
        File file;
        do {
            file = new File(dir, name + "_" + stamp++ + ".jpg");
        } while (file.exists());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getPath();
    }
}
