/*
 * Drives the home screen under Robolectric and follows each button to the screen it starts. The
 * tilt button must start TiltActivity directly. The blur button must instead open an image picker
 * with the gallery request code. That picker's result is then replayed twice on the same picker
 * intent: a file uri, whose path must reach BlurActivity unchanged in the "image" extra, and a
 * content uri served by an in-test provider, which must arrive as a same-length copy in the cache
 * directory.
 */
package com.mibenex.auto.background;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.mibenex.auto.background.fancyBlur.BlurActivity;
import com.mibenex.auto.background.tilt.TiltActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import unnamed.RequestCodes;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void opensTiltAndBlurWithPickedPhotoPath() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowActivity sh = shadowOf(home);
        home.findViewById(R.id.btn_tilt).performClick();
        assertEquals(TiltActivity.class.getName(), sh.getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.btn_blur).performClick();
        // The blur button's picker is read from the for-result queue, which also carries the
        // request code checked below.
        ShadowActivity.IntentForResult pick = sh.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(RequestCodes.REQUEST_CROP_GALLERY, pick.requestCode);

        // A real 60x40 JPEG gives the file uri decodable bytes, and its length is the reference
        // for the copy check at the end.
        File jpeg = new File(home.getFilesDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(jpeg);
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // receiveResult calls onActivityResult for the picker's intent, so the activity sees the
        // gallery request code with RESULT_OK and this data uri.
        sh.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        Intent blur = sh.getNextStartedActivity();
        assertEquals(BlurActivity.class.getName(), blur.getComponent().getClassName());
        assertEquals(jpeg.getPath(), blur.getStringExtra("image"));

        // A content:// pick, served by a provider, has no file path: it is copied into the cache dir.
        Uri content = Uri.parse("content://com.example.photos/media/1");
        // The provider hands out the JPEG written above for any uri it is asked for, so the copy
        // must match that file's byte length.
        final File served = jpeg;
        ContentProvider provider = new ContentProvider() {
            public boolean onCreate() { return true; }
            public ParcelFileDescriptor openFile(Uri u, String mode) throws FileNotFoundException {
                return ParcelFileDescriptor.open(served, ParcelFileDescriptor.MODE_READ_ONLY);
            }
            public Cursor query(Uri u, String[] p, String s, String[] args, String o) { return null; }
            public String getType(Uri u) { return "image/jpeg"; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] args) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] args) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.example.photos";
        provider.attachInfo(home, info);
        ShadowContentResolver.registerProviderInternal(info.authority, provider);
        sh.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(content));
        File copy = new File(sh.getNextStartedActivity().getStringExtra("image"));
        // The copy's parent must be the cache directory itself, not a subfolder of it, and its
        // length must equal the served file's.
        assertEquals(home.getCacheDir(), copy.getParentFile());
        assertEquals(jpeg.length(), copy.length());
    }
}
