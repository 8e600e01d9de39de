/*
 * Opens the result screen on a saved JPEG and works through its buttons in turn. These are the
 * preview, the share chooser, the Instagram share with no such app present, and the dialogs that
 * the home button raises before it goes home. DecodingMedia replaces
 * MediaStore.Images.Media.getBitmap so a shared content uri reads back as the real image. click
 * presses a dialog's positive button, then drains the main looper so the next dialog or start is
 * recorded before the test reads it.
 */
package com.mibenex.auto.background.editor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.mibenex.auto.background.HomeActivity;
import com.mibenex.auto.background.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FinishedWorkTest.DecodingMedia.class)
public class FinishedWorkTest {

    /** Robolectric's MediaStore gives a blank 100x100 bitmap; this decodes the stream as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Opening the stream through the given resolver makes a content uri decode to the
            // bytes of the file behind it.
            return BitmapFactory.decodeStream(resolver.openInputStream(uri));
        }
    }

    private static void click(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsTheImageSharesItAndPromptsOnceBeforeHome() throws Exception {
        // FileProvider caches its external-storage root, which Robolectric moves for every test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so reflection opens it and clears it, and FileProvider
        // works out its roots again from this test's storage.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The file sits under external storage, whose root the cleared cache recomputes, so the
        // share below can turn its path into a content uri.
        File dir = new File(Environment.getExternalStorageDirectory(), "DSLR Blur");
        dir.mkdirs();
        File file = new File(dir, "result.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FinishedWork a = Robolectric.buildActivity(FinishedWork.class,
                new Intent().putExtra("imageSaveLocation", file.getPath())).setup().get();
        ImageView preview = a.findViewById(R.id.previewThumb);
        // The preview must show the decoded file at its full 60 px width.
        assertEquals(60, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

        a.findViewById(R.id.all_share_btn).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Reading a height of 40 back through the content uri shows that the uri resolves to the
        // very file that was saved.
        assertEquals(40, DecodingMedia.getBitmap(a.getContentResolver(), uri).getHeight());

        a.findViewById(R.id.instagram_share_btn).performClick();
        // With no Instagram package present, the button only shows a toast and starts nothing.
        assertEquals("Instagram App is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.homeBtn).performClick();
        // The first home press shows a dialog. Its positive button opens a second dialog, whose
        // positive button starts a view intent.
        AlertDialog love = ShadowAlertDialog.getLatestAlertDialog();
        click(love);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(love, rate);
        click(rate);
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.homeBtn).performClick();
        // A second home press shows no new dialog and goes straight to HomeActivity.
        assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
