package com.mibenex.auto.background;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.mibenex.auto.background.fancyBlur.BlurActivity;
import com.mibenex.auto.background.tilt.TiltActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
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
        ShadowActivity.IntentForResult pick = sh.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(RequestCodes.REQUEST_CROP_GALLERY, pick.requestCode);

        File jpeg = new File(home.getFilesDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(jpeg);
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        sh.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        Intent blur = sh.getNextStartedActivity();
        assertEquals(BlurActivity.class.getName(), blur.getComponent().getClassName());
        assertEquals(jpeg.getPath(), blur.getStringExtra("image"));

        // A content:// pick has no file path: it is copied into the cache dir.
        Uri content = Uri.parse("content://com.example.photos/media/1");
        shadowOf(home.getContentResolver()).registerInputStream(content, new FileInputStream(jpeg));
        sh.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(content));
        File copy = new File(sh.getNextStartedActivity().getStringExtra("image"));
        assertEquals(home.getCacheDir(), copy.getParentFile());
        assertEquals(jpeg.length(), copy.length());
    }
}
