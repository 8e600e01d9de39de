/*
 * Two buttons start the two tools. The blur button asks the system for any image and, once a pick
 * comes back, turns its Uri into a local file path and hands that path to BlurActivity under the
 * "image" extra. The tilt button opens TiltActivity directly, with nothing passed.
 */
package com.mibenex.auto.background;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.mibenex.auto.background.fancyBlur.BlurActivity;
import com.mibenex.auto.background.tilt.TiltActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.RequestCodes;

/**
 * Home screen: picks a photo for the blur editor, or opens the tilt-shift camera.
 */
public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        findViewById(R.id.btn_blur).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // The pick comes back through onActivityResult, which recognises it by this
                // request code.
                startActivityForResult(intent, RequestCodes.REQUEST_CROP_GALLERY);
            }
        });
        findViewById(R.id.btn_tilt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, TiltActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request's result falls through, and the home screen stays as
        // it is.
        if (requestCode == RequestCodes.REQUEST_CROP_GALLERY && resultCode == RESULT_OK) {
            String path = getFilePath(data.getData());
            // A failed copy gives null, so BlurActivity is not started and the failure shows only
            // in the log.
            if (path != null) {
                Intent intent = new Intent(this, BlurActivity.class);
                intent.putExtra("image", path);
                startActivity(intent);
            }
        }
    }

    /**
     * A file:// Uri gives its own path; any other Uri (a content:// pick) is copied into the cache
     * dir. Returns null if the copy fails.
     */
    String getFilePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Every pick writes this same cache file, so a path handed out earlier then holds the
        // newest picked image.
        File file = new File(getCacheDir(), "picked_image");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.w("msg", "copy of picked image failed", e);
            return null;
        }
        // Try-with-resources has already closed both streams here, so the file is fully written
        // before its path reaches BlurActivity.
        return file.getPath();
    }
}
