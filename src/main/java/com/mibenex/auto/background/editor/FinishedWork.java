/*
 * Shows the finished image whose file path comes in the "imageSaveLocation" extra, and lets the
 * user share it to one chosen app or through the system chooser. Each share writes a new JPEG copy
 * of the loaded bitmap into saveDirectory and passes it on as a FileProvider URI. Leaving by back
 * or home goes through a two-step prompt kept in default shared preferences: a love question whose
 * yes stores BlurEffectLove and opens a rate prompt, whose accept stores BlurEffectRate and opens
 * the store page. Once BlurEffectRate is stored, back simply finishes and home returns to
 * HomeActivity.
 */
package com.mibenex.auto.background.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.mibenex.auto.background.HomeActivity;
import com.mibenex.auto.background.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FinishedWork extends Activity implements View.OnClickListener, Animation.AnimationListener {
    ImageView previewImage;
    Button facebookShareBtn, twitterShareBtn, instagramShareBtn, allShareBtn;
    Animation zoomInAnimation;
    Bitmap bitmap;
    String imagePath;
    ProgressDialog loadingDialog;
    Context context;
    ImageButton backButton, homeButton, saveButton;
    /**
     * FileOutputStream in shareImage needs this directory to exist; if it does not, the write
     * throws and shareImage's catch deletes the file.
     */
    String saveDirectory = Environment.getExternalStorageDirectory().getPath() + "/DSLR Blur";
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finished_work);
        context = this;

        // The image path is the only input this screen takes from its caller.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imagePath = extras.getString("imageSaveLocation");
        }

        // Tries a plain file URI first and falls back to a FileProvider URI. If both fail, bitmap
        // stays null, the preview is empty and a toast says so.
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(new File(imagePath)));
        } catch (Exception e) {
            Uri fileUri = FileProvider.getUriForFile(this, "com.mibenex.auto.background.provider", new File(imagePath));
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), fileUri);
            } catch (IOException e1) {
                e1.printStackTrace();
                Toast.makeText(this, "Saved photo could not be loaded", Toast.LENGTH_LONG).show();
            }
        }
        previewImage = (ImageView) findViewById(R.id.previewThumb);
        facebookShareBtn = (Button) findViewById(R.id.fb_share_btn);
        twitterShareBtn = (Button) findViewById(R.id.twitter_share_btn);
        instagramShareBtn = (Button) findViewById(R.id.instagram_share_btn);
        allShareBtn = (Button) findViewById(R.id.all_share_btn);
        backButton = (ImageButton) findViewById(R.id.backBtn);
        homeButton = (ImageButton) findViewById(R.id.homeBtn);
        saveButton = (ImageButton) findViewById(R.id.saveBtn);

        // The zoom animation is played on the preview image by PreviewClickListener.
        zoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);

        // Add listens for Animation start and end
        zoomInAnimation.setAnimationListener(this);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setMessage("Loading...");

        previewImage.setImageBitmap(bitmap);

        facebookShareBtn.setOnClickListener(this);
        twitterShareBtn.setOnClickListener(this);
        instagramShareBtn.setOnClickListener(this);
        allShareBtn.setOnClickListener(this);

        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The three app-specific buttons share only when isAppEnabled finds the package installed
        // and enabled, and otherwise show a toast; the all button leaves the package unset so the
        // chooser lists every app that takes image/jpeg sends.
        switch (v.getId()) {
            case R.id.fb_share_btn:

                if (isAppEnabled("com.facebook.katana")) {
                    shareImage("com.facebook.katana");
                } else {
                    Toast.makeText(context, "Facebook App is not installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.twitter_share_btn:
                if (isAppEnabled("com.twitter.android")) {
                    shareImage("com.twitter.android");
                } else {
                    Toast.makeText(context, "Twitter App is not installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.instagram_share_btn:
                if (isAppEnabled("com.instagram.android")) {
                    shareImage("com.instagram.android");
                } else {
                    Toast.makeText(context, "Instagram App is not installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.all_share_btn:
                shareImage("all");
                break;
            case R.id.backBtn:
                finish();
                break;
            case R.id.homeBtn:
                // Both keys default to "no", so a fresh install takes the prompt path instead of
                // going straight home.
                String love = PreferenceManager.getDefaultSharedPreferences(this).getString("BlurEffectLove", "no");
                if (PreferenceManager.getDefaultSharedPreferences(this).getString("BlurEffectRate", "no") != "no") {

                    // CLEAR_TOP removes the activities above an existing HomeActivity in the task
                    // instead of stacking a new one on top.
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else {
                    if (love == "no")
                        showLoveDialog();
                    else showRateDialog();
                }
                break;
        }
    }

    /**
     * Returns true only if the package is installed and its ApplicationInfo is enabled; a missing
     * package raises NameNotFoundException, which gives false.
     */
    private boolean isAppEnabled(String packageName) {
        boolean appStatus = false;

        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            appStatus = ai.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            appStatus = false;
        }
        return appStatus;
    }

    /**
     * Same lookup as isAppEnabled but without the enabled check.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Each call writes a new timestamp-named JPEG at quality 90 and passes it on. A failure is
     * logged and the file deleted, so nothing opens and no empty file stays.
     */
    void shareImage(String packageName) {
        // The millisecond timestamp gives each share its own file name, so repeated shares do not
        // overwrite each other.
        File f = new File(saveDirectory, System.currentTimeMillis() + ".jpg");
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");

            // A set package sends the intent to that app alone, while "all" leaves it open to any
            // matching app.
            if (packageName != "all")
                share.setPackage(packageName);

            // The com.twitter.android target gets its own caption; every other target gets the
            // general one.
            if (packageName.equals("com.twitter.android"))
                share.putExtra(Intent.EXTRA_TEXT, "Using 𝗗𝗦𝗟𝗥 𝗖𝗮𝗺𝗲𝗿𝗮 𝗕𝗹𝘂𝗿 𝗕𝗮𝗰𝗸𝗴𝗿𝗼𝘂𝗻𝗱 App.\n Android App Link: https://share.example/app \n #BlurEffect #DslrBlur #blurBackground");
            else
                share.putExtra(Intent.EXTRA_TEXT, "Using DSLR Blur photo edit App.\n Android App Link: https://share.example/app \n #BlurEffect #DslrBlur #blurBackground");
            // try-with-resources closes the stream even if compress throws; a null bitmap throws
            // here, and the catch deletes the half-made file.
            try (FileOutputStream fOut = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                fOut.flush();
            }
            // The authority has to match the provider declared for the app, or getUriForFile
            // throws IllegalArgumentException and the file is deleted.
            Uri photoURI = FileProvider.getUriForFile(this, "com.mibenex.auto.background.provider", f);
            share.putExtra(Intent.EXTRA_STREAM, photoURI);

            startActivity(Intent.createChooser(share, "Share Image"));
        } catch (Exception e) {
            e.printStackTrace();
            f.delete();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == this.zoomInAnimation) {

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_finished_work, menu);
        return true;
    }

    /**
     * The settings item is consumed without doing anything; other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onIdle() {

    }

    /**
     * Back is held back until the rate prompt has been accepted: before that it shows the love
     * prompt, or the rate prompt if love was already answered yes.
     */
    @Override
    public void onBackPressed() {

        String love = PreferenceManager.getDefaultSharedPreferences(this).getString("BlurEffectLove", "no");
        if (PreferenceManager.getDefaultSharedPreferences(this).getString("BlurEffectRate", "no") != "no")
            finish();
        else {
            if (love == "no") {
                showLoveDialog();
            } else
                showRateDialog();
        }
    }

    /**
     * Yes stores love and moves on to the rate prompt; No goes home without storing anything, so
     * the prompt comes back on the next exit.
     */
    void showLoveDialog() {
        AlertDialog loveDialog = new AlertDialog.Builder(FinishedWork.this).create();

        loveDialog.setTitle("Love");
        loveDialog.setMessage("Do you love this app");

        loveDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new YesLoveClickListener());
        loveDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new NoLoveClickListener());

        loveDialog.show();
    }

    /**
     * Accepting stores BlurEffectRate before opening the store, so later exits skip the prompts
     * even when no app handles the market URI; Later goes home without storing anything.
     */
    public void showRateDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FinishedWork.this);

        alertDialogBuilder.setTitle("WOW!");
        alertDialogBuilder.setMessage("You love this app.Rate me 5 stars.");

        alertDialogBuilder.setPositiveButton("Let's go!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // commit() writes the preference synchronously before the store page is opened.
                PreferenceManager.getDefaultSharedPreferences(FinishedWork.this).edit().putString("BlurEffectRate", "yes").commit();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton("Later", new LaterClickListener());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    public void onReset() {
    }

    class YesLoveClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            PreferenceManager.getDefaultSharedPreferences(FinishedWork.this).edit().putString("BlurEffectLove", "yes").commit();
            showRateDialog();
        }
    }

    class NoLoveClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Intent intent = new Intent(context, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);

        }

    }

    class LaterClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Intent intent = new Intent(context, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Plays the zoom-in animation on the preview image; the animation callbacks in this class do
     * nothing when it ends.
     */
    class PreviewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            previewImage.startAnimation(zoomInAnimation);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
