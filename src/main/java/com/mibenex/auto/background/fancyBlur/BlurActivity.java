/*
 * Lets the user brush blur onto a photo. The loaded picture is drawn on top of a blurred copy, and
 * each stroke erases the top layer so the blur beneath shows through. Touches on the top view are
 * mapped into bitmap pixels and drawn twice: once onto resultBitmap, and once onto a white mask
 * (workingBitmap) that records where the user brushed. On release the mask is multiplied with the
 * original into mergedBitmap. Choosing another preset rebuilds blurredBitmap, restores the top
 * layer from mergedBitmap and flattens both layers, so earlier strokes take on the new effect.
 * Erase mode puts the original under the top layer so strokes restore it, and the save button
 * composites both layers and hands the saved path to the next screen.
 */
package com.mibenex.auto.background.fancyBlur;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mibenex.auto.background.R;
import com.mibenex.auto.background.mApp;
import com.mibenex.auto.background.editor.FinishedWork;
import com.mibenex.auto.background.fancyBlur.imagemode.android.ImageViewTouch;
import com.mibenex.auto.background.fancyBlur.imagemode.android.ImageViewTouchAndDraw;
import com.google.android.gms.ads.AdListener;

import java.io.File;

import unnamed.AppDataStore;
import unnamed.BitmapBlurrer;
import unnamed.BitmapLoader;
import unnamed.BitmapSaver;
import unnamed.BlurEffects;
import unnamed.FileNames;
import unnamed.ShapeBlurRenderer;
import unnamed.ShapeSpec;

public class BlurActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static, so the brush width is shared by every instance and kept while the process lives. It
     * starts at 30, and each new stroke reads it in startStroke, so a change takes effect from the
     * next touch-down.
     */
    private static int strokeWidth = 30;
    private ImageView zoomIcon, blurIcon, eraseIcon;
    private TextView zoomText, blurText, eraseText;
    private RelativeLayout doneButton, exitLayout, infoButton;
    /**
     * Text colours for the selected and unselected tool labels, read from resources in onCreate.
     */
    private int activeColor, inactiveColor;
    HorizontalScrollView scrollView;
    private LinearLayout blurBottomLayout1, blurBottomLayout2, zoomLayout, blurLayout, eraseLayout;
    LinearLayout slideLayout;
    RelativeLayout editView, mainLayout, brushSizeLayout;
    /**
     * maskCanvas draws on workingBitmap, drawCanvas on the current resultBitmap and mergeCanvas on
     * mergeBitmap. drawCanvas is replaced every time mergeLayers builds a new resultBitmap.
     */
    private Canvas maskCanvas, drawCanvas, mergeCanvas;
    /**
     * resultBitmap is the top layer shown in resultView, which strokes erase. mergeBitmap is the
     * scratch flatten of both layers. motionBlurCache keeps the first motion-blur result so later
     * selections copy it instead of recomputing. mergedCache holds the last composite built for
     * saving.
     */
    private Bitmap originalBitmap, resultBitmap, mergeBitmap, motionBlurCache, mergedCache;
    /**
     * Mask the size of the original. It starts all white; brushing clears pixels and erasing
     * paints them white again. buildMultipliedBitmap turns it into mergedBitmap.
     */
    Bitmap workingBitmap = null;
    /**
     * unitSize is one thirtieth of the screen height and sizes most controls; for a 1920 px tall
     * screen it is 64 px.
     */
    int actionBarHeight, unitSize;
    /**
     * Lower layer shown in blurView while brushing; every preset replaces it.
     */
    private Bitmap blurredBitmap = null;
    /**
     * The original with the brushed areas transparent, rebuilt on each touch release. While it is
     * null, presets restore the top layer from the original instead.
     */
    Bitmap mergedBitmap = null;
    private String imagePath, savedPath;
    String resultPath;
    /**
     * brushPaint draws on the mask and maskPaint erases the top layer. strokePath and maskPath
     * carry the same segment for the two canvases.
     */
    private Paint brushPaint, maskPaint;
    private Path strokePath, maskPath;
    private ImageViewTouch originalView, resultView, blurView;
    /**
     * Last accepted touch point in view coordinates, used as the control point of the next curve
     * segment.
     */
    private float lastX, lastY;
    private BitmapSaver imageSaver;
    private BitmapBlurrer blurHelper;
    ShapeBlurRenderer shapeRenderer;
    private Context appContext;
    CheckBox mainBlurCheck, preset2Check, preset3Check,
            preset4Check, preset5Check, preset6Check,
            preset7Check, preset8Check, preset9Check;
    /**
     * brushMode is passed as the view option of the first updateImageViews call, so 1 means the
     * blurred image sits under the top layer.
     */
    private int progressValue = 0, screenWidth, screenHeight, brushMode = 1, imageHeight = 0, imageWidth = 0;
    /**
     * seekActive gates the activity's own seek handler. pendingReset makes the next
     * updateImageViews only install bitmaps. zoomMode routes touches to pan and zoom instead of
     * drawing.
     */
    private boolean seekActive = false, pendingReset = false, zoomMode = false;
    private SeekBar brushSeekBar;
    Button resetButton, previewButton;
    /**
     * Kept so the No button and onDestroy can dismiss the dialog.
     */
    AlertDialog exitDialog;
    SharedPreferences prefs;
    Animation pulseAnimation;
    BitmapLoader imageLoader;
    TypedValue typedValue;
    AlphaAnimation fadeInAnimation;
    /**
     * Stores a string in the named preference file AppDataStore.prefsName, not in the default
     * preferences held in prefs; apply() writes asynchronously.
     */
    public void savePreference(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(AppDataStore.prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Reads from the same named preference file as savePreference, returning defaultValue when the
     * key is absent.
     */
    public String getPreference(String key, String defaultValue) {
        return getSharedPreferences(AppDataStore.prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    RelativeLayout infoLayout;
    ImageView closeButton;

    /**
     * The setup order matters. unitSize must exist before bindCheckBoxes sizes the tiles,
     * blurredBitmap must exist before initBlurPaint shows it, and resetBrush needs the paths that
     * initBlurPaint creates.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluractivity);

        appContext = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        initViews();
        String bannerAdUnitId = getString(R.string.fb_netive4);

        loadAd(bannerAdUnitId);
        brushPaint = new Paint();
        shapeRenderer = new ShapeBlurRenderer();
        typedValue = new TypedValue();
        // Looks up the theme's action bar height in pixels; it stays 0 if the attribute cannot be
        // resolved.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // For example, a 1080 x 1920 screen gives unitSize 64, so the slide layout becomes 576 px
        // tall and each tool icon 64 px square.
        unitSize = screenHeight / 30;
        bindCheckBoxes();
        // Fades from transparent to opaque over one second; when it ends, AnimationEndListener
        // makes the preset scroll view visible.
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(1000);
        fadeInAnimation.setAnimationListener(new AnimationEndListener());
        imagePath = getIntent().getStringExtra("image");
        infoLayout = findViewById(R.id.infoLay);
        // The info overlay appears only while the stored flag is "1", which is also the default
        // when the key is unset. The flag is then set to "0" so later launches hide the overlay.
        // matches requires the whole string to equal "1".
        if (getPreference("isFrist", "1").matches("1")) {
            infoLayout.setVisibility(View.VISIBLE);
            savePreference("isFrist", "0");
        } else {
            infoLayout.setVisibility(View.GONE);
        }
        closeButton = findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                infoLayout.setVisibility(View.GONE);
            }
        });

        // A missing "image" extra shows a toast and closes the screen.
        if (imagePath == null) {
            Toast.makeText(this, "Please select valid image !", Toast.LENGTH_LONG).show();
            finish();
        }

        slideLayout = findViewById(R.id.slidelayout);
        slideLayout.getLayoutParams().height = (9 * unitSize);
        scrollView = findViewById(R.id.blurscroll);
        imageLoader = new BitmapLoader(getApplicationContext());
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        // BitmapLoader receives the screen width as its second argument. A null result means the
        // file could not be decoded, and the screen closes.
        originalBitmap = imageLoader.load(imagePath, screenWidth);
        if (originalBitmap == null) {
            Toast.makeText(appContext, "Photo Format Not Supported", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Mask bitmap sized like the loaded image and filled white, meaning no area has been
            // brushed yet.
            workingBitmap = Bitmap.createBitmap(originalBitmap.getWidth(),
                    originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(workingBitmap);
            maskCanvas.drawColor(Color.WHITE);
            // imageWidth and imageHeight size every bitmap built later by mergeLayers and
            // initBlurPaint.
            imageWidth = originalBitmap.getWidth();
            imageHeight = originalBitmap.getHeight();
            mainLayout = findViewById(R.id.maainlayout);
            brushSizeLayout = findViewById(R.id.brushsize_linearlayout);
            brushSizeLayout.getLayoutParams().height = (3 * unitSize);
            brushSizeLayout.setBackgroundColor(getResources().getColor(R.color.black));
            pulseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
            // The scale animation repeats without end once it is started.
            pulseAnimation.setRepeatCount(Animation.INFINITE);
            zoomLayout = findViewById(R.id.zoomLayout);
            blurLayout = findViewById(R.id.blurLayout);
            eraseLayout = findViewById(R.id.eraselayout);
            eraseIcon = findViewById(R.id.eraseImage);
            resetButton = findViewById(R.id.resetbutton);
            resetButton.getLayoutParams().width = (unitSize);
            resetButton.getLayoutParams().height = (unitSize);
            // The reset button opens the same exit dialog as the back key.
            resetButton.setOnClickListener(new ExitClickListener());
            previewButton = findViewById(R.id.preview);
            previewButton.getLayoutParams().width = (unitSize);
            previewButton.getLayoutParams().height = (unitSize);
            // Holding and moving on the preview button reveals originalView; releasing hides it
            // again.
            previewButton.setOnTouchListener(new PreviewTouchListener());
            eraseIcon.getLayoutParams().height = (unitSize);
            eraseIcon.getLayoutParams().width = (unitSize);
            originalView = (ImageViewTouchAndDraw) findViewById(R.id.originalView);
            originalView.setImageBitmap(originalBitmap);
            blurView = (ImageViewTouchAndDraw) findViewById(R.id.blur_image);
            resultView = (ImageViewTouchAndDraw) findViewById(R.id.blur_image1);
            // Only resultView receives drawing touches; onTouch forwards zoom gestures to blurView
            // so both views stay aligned.
            resultView.setOnTouchListener(this);
            activeColor = getResources().getColor(R.color.green);
            inactiveColor = getResources().getColor(R.color.colorSecondaryText);
            zoomIcon = findViewById(R.id.zoomimage);
            zoomIcon.getLayoutParams().height = (unitSize);
            zoomIcon.getLayoutParams().width = (unitSize);
            blurIcon = findViewById(R.id.blurimage);
            blurIcon.getLayoutParams().height = (unitSize);
            blurIcon.getLayoutParams().width = (unitSize);
            zoomText = findViewById(R.id.zoomtext);
            blurText = findViewById(R.id.blurtext);
            eraseText = findViewById(R.id.erasetext);
            RelativeLayout layout = findViewById(R.id.editimagelayout);
            layout.getLayoutParams().width = screenWidth;
            // For example, a 1920 px tall screen gives the editing area int(1920 / 1.3) = 1476 px;
            // the edit view itself is a square with side screenWidth.
            layout.getLayoutParams().height = (int) (screenHeight / 1.3);
            editView = findViewById(R.id.edit_view);
            editView.getLayoutParams().width = screenWidth;
            editView.getLayoutParams().height = screenWidth;
            blurBottomLayout1 = findViewById(R.id.blurbottomlayout1);
            blurBottomLayout1.getLayoutParams().height = (3 * unitSize);
            blurBottomLayout2 = findViewById(R.id.blurbottomlayout2);
            blurBottomLayout2.getLayoutParams().height = (3 * unitSize);
            RelativeLayout footerLayout = findViewById(R.id.sliderlayout);
            footerLayout.getLayoutParams().height = (screenHeight / 3);
            exitLayout = findViewById(R.id.exit);
            blurHelper = new BitmapBlurrer();
            imageSaver = new BitmapSaver();
            setClickListeners();
            doneButton = findViewById(R.id.donebutton);
            infoButton = findViewById(R.id.infobutton);
            doneButton.setOnClickListener(new SaveClickListener());
            infoButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    infoLayout.setVisibility(View.VISIBLE);
                }
            });
            brushSeekBar = findViewById(R.id.brushsize_seekbar);
            // For example, a 1080 px wide screen gives a 771 px bar. The progress is set while the
            // default maximum of 100 still allows 30, and before the listener is attached. So
            // strokeWidth stays 30 until the bar first moves, even though 30 on the bar maps to
            // width 50.
            brushSeekBar.getLayoutParams().width = (int) (screenWidth / 1.4);
            brushSeekBar.setProgress(30);
            brushSeekBar.setMax(70);
            brushSeekBar.setOnSeekBarChangeListener(new BrushSizeListener());
            if (blurredBitmap != null) {
                blurredBitmap.recycle();
                blurredBitmap = null;
            }
            // Default blur of the original with argument 70, shown under the top layer once
            // initBlurPaint runs.
            blurredBitmap = blurHelper.blur(originalBitmap, 70);
            initBlurPaint();
            // Starts in blur mode, where the mask brush clears pixels.
            resetBrush(1);
        }
        setupLayoutUnused();
    }

    /**
     * Rebuilds mergedBitmap from the mask. A copy of workingBitmap is filled with the original
     * through MULTIPLY, which multiplies both colour and alpha. White mask pixels therefore take
     * the original's colour, and cleared pixels stay transparent. The result is the original with
     * every brushed area cut out; presets copy it into resultBitmap so earlier strokes survive a
     * change of effect. Each call replaces mergedBitmap with a new bitmap.
     */
    public Bitmap buildMultipliedBitmap() {
        mergedBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint multiplyPaint = new Paint();
        PorterDuffXfermode multiplyMode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        multiplyPaint.setXfermode(multiplyMode);
        // The shader and the filled rectangle are the same size, because the mask was created from
        // the original's dimensions.
        BitmapShader shader = new BitmapShader(originalBitmap,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        multiplyPaint.setShader(shader);
        Canvas canvas = new Canvas();
        canvas.setBitmap(mergedBitmap);
        canvas.drawBitmap(mergedBitmap, 0, 0, null);
        canvas.drawRect(0, 0, mergedBitmap.getWidth(), mergedBitmap.getHeight(), multiplyPaint);
        return mergedBitmap;
    }

    /**
     * Restores the default blur at argument 70 and rebuilds the top layer from mergedBitmap, or
     * from the original before any stroke. updateImageViews(1, 1) then flattens the new blur into
     * the brushed holes and gives drawCanvas the new resultBitmap.
     */
    public void applyMainBlur() {
        blurredBitmap = blurHelper.blur(originalBitmap, 70);
        if (mergedBitmap != null) {
            resultBitmap = mergedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        blurView.setImageBitmap(blurredBitmap);
        resultView.setImageBitmap(resultBitmap);
        // Exactly one preset checkbox is left checked: the one for this effect.
        mainBlurCheck.setChecked(true);
        preset2Check.setChecked(false);
        preset3Check.setChecked(false);
        preset4Check.setChecked(false);
        preset5Check.setChecked(false);
        preset6Check.setChecked(false);
        preset7Check.setChecked(false);
        preset8Check.setChecked(false);
        preset9Check.setChecked(false);
        setBlurIcons();
        zoomMode = false;
        updateImageViews(1, 1);
        resetBrush(1);
    }

    /**
     * The motion blur runs in MotionBlurTask. The checkboxes change at once, while the views and
     * the brush update only when the task finishes.
     */
    public void applyMotionBlur() {
        new MotionBlurTask(2).execute();
        mainBlurCheck.setChecked(false);
        preset2Check.setChecked(true);
        preset3Check.setChecked(false);
        preset4Check.setChecked(false);
        preset5Check.setChecked(false);
        preset6Check.setChecked(false);
        preset7Check.setChecked(false);
        preset8Check.setChecked(false);
        preset9Check.setChecked(false);
    }

    /**
     * Renders the original through a list of ShapeSpec layers built with ShapeSpec.ShapeBuilder
     * and uses the result as the lower layer. The rest follows applyMainBlur: restore the top
     * layer from mergedBitmap, flatten it over the new effect with updateImageViews(1, 1), clear
     * maskPath and return to the clearing brush.
     */
    public void applyDiamondBlur() {
        blurredBitmap = shapeRenderer.render(originalBitmap,
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Diamond).size(48f).spacing(50f).build(),
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Diamond).size(48f).offset(24f).build(),
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Circle).size(8f).spacing(6f).build()
        );
        // resultBitmap is reassigned here without a canvas; the updateImageViews call below is
        // what points drawCanvas at a bitmap again.
        if (mergedBitmap != null) {
            resultBitmap = mergedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        blurView.setImageBitmap(blurredBitmap);
        resultView.setImageBitmap(resultBitmap);
        mainBlurCheck.setChecked(false);
        preset2Check.setChecked(false);
        preset3Check.setChecked(true);
        preset4Check.setChecked(false);
        preset5Check.setChecked(false);
        preset6Check.setChecked(false);
        preset7Check.setChecked(false);
        preset8Check.setChecked(false);
        preset9Check.setChecked(false);
        setBlurIcons();
        zoomMode = false;
        updateImageViews(1, 1);
        maskPath.reset();
        resetBrush(1);
    }

    /**
     * Same steps as applyDiamondBlur with a different set of ShapeSpec layers, ticking the fourth
     * preset checkbox.
     */
    public void applySquareBlur() {
        blurredBitmap = shapeRenderer.render(originalBitmap,
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Diamond).size(24f).spacing(25f).build(),
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Diamond).size(24f).offset(12f).build(),
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Square).size(24f).ratio(0.6f).build()
        );
        if (mergedBitmap != null) {
            resultBitmap = mergedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        blurView.setImageBitmap(blurredBitmap);
        resultView.setImageBitmap(resultBitmap);
        mainBlurCheck.setChecked(false);
        preset2Check.setChecked(false);
        preset3Check.setChecked(false);
        preset4Check.setChecked(true);
        preset5Check.setChecked(false);
        preset6Check.setChecked(false);
        preset7Check.setChecked(false);
        preset8Check.setChecked(false);
        preset9Check.setChecked(false);
        setBlurIcons();
        zoomMode = false;
        updateImageViews(1, 1);
        maskPath.reset();
        resetBrush(1);
    }

    /**
     * Same steps as applyDiamondBlur with four ShapeSpec layers, ticking the fifth preset
     * checkbox.
     */
    public void applyMixedBlur() {
        blurredBitmap = shapeRenderer.render(originalBitmap,
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Square).size(48f).build(),
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Diamond).size(48f).offset(12f).ratio(0.5f).build(),
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Diamond).size(48f).offset(36f).ratio(0.5f).build(),
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Circle).size(16f).spacing(8f).offset(4f).build()
        );
        if (mergedBitmap != null) {
            resultBitmap = mergedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        blurView.setImageBitmap(blurredBitmap);
        resultView.setImageBitmap(resultBitmap);
        mainBlurCheck.setChecked(false);
        preset2Check.setChecked(false);
        preset3Check.setChecked(false);
        preset4Check.setChecked(false);
        preset5Check.setChecked(true);
        preset6Check.setChecked(false);
        preset7Check.setChecked(false);
        preset8Check.setChecked(false);
        preset9Check.setChecked(false);
        setBlurIcons();
        zoomMode = false;
        updateImageViews(1, 1);
        maskPath.reset();
        resetBrush(1);
    }

    /**
     * Same steps as applyDiamondBlur with four ShapeSpec layers, ticking the sixth preset
     * checkbox.
     */
    public void applyPixelBlur() {
        blurredBitmap = shapeRenderer.render(originalBitmap,
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Square).size(48f).offset(24f).build(),
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Circle).size(48f).offset(0f).build(),
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Diamond).size(16f).spacing(15f).offset(0f).ratio(0.6f).build(),
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Diamond).size(16f).spacing(15f).offset(8f).ratio(0.6f).build()
        );
        if (mergedBitmap != null) {
            resultBitmap = mergedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        blurView.setImageBitmap(blurredBitmap);
        resultView.setImageBitmap(resultBitmap);
        mainBlurCheck.setChecked(false);
        preset2Check.setChecked(false);
        preset3Check.setChecked(false);
        preset4Check.setChecked(false);
        preset5Check.setChecked(false);
        preset6Check.setChecked(true);
        preset7Check.setChecked(false);
        preset8Check.setChecked(false);
        preset9Check.setChecked(false);
        setBlurIcons();
        zoomMode = false;
        updateImageViews(1, 1);
        maskPath.reset();
        resetBrush(1);
    }

    /**
     * Same steps as applyDiamondBlur with four ShapeSpec layers, ticking the seventh preset
     * checkbox.
     */
    public void applyCircleBlur() {
        blurredBitmap = shapeRenderer.render(originalBitmap,
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Square).size(32f).build(),
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Circle).size(32f).offset(16f).build(),
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Circle).size(32f).offset(0f).ratio(0.5f).build(),
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Circle).size(16f).spacing(9f).offset(0f).ratio(0.5f).build()
        );
        if (mergedBitmap != null) {
            resultBitmap = mergedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        blurView.setImageBitmap(blurredBitmap);
        resultView.setImageBitmap(resultBitmap);
        mainBlurCheck.setChecked(false);
        preset2Check.setChecked(false);
        preset3Check.setChecked(false);
        preset4Check.setChecked(false);
        preset5Check.setChecked(false);
        preset6Check.setChecked(false);
        preset7Check.setChecked(true);
        preset8Check.setChecked(false);
        preset9Check.setChecked(false);
        setBlurIcons();
        zoomMode = false;
        updateImageViews(1, 1);
        maskPath.reset();
        resetBrush(1);
    }

    /**
     * The mode reset and updateImageViews run once before rendering, flattening against the
     * previous effect, and again after the new lower layer is set. The second call is what blends
     * the new effect into the brushed areas. The checkbox for the eighth preset is ticked.
     */
    public void applyCircleMultiBlur() {
        setBlurIcons();
        zoomMode = false;
        updateImageViews(1, 1);
        maskPath.reset();
        resetBrush(1);
        blurredBitmap = shapeRenderer.render(originalBitmap,
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Square).size(32f).build(),
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Circle).size(32f).offset(15f).build(),
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Circle).size(32f).spacing(26f).offset(13f).build(),
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Circle).size(32f).spacing(18f).offset(10f).build(),
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Circle).size(32f).spacing(12f).offset(8f).build()
        );
        if (mergedBitmap != null) {
            resultBitmap = mergedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        blurView.setImageBitmap(blurredBitmap);
        resultView.setImageBitmap(resultBitmap);
        mainBlurCheck.setChecked(false);
        preset2Check.setChecked(false);
        preset3Check.setChecked(false);
        preset4Check.setChecked(false);
        preset5Check.setChecked(false);
        preset6Check.setChecked(false);
        preset7Check.setChecked(false);
        preset8Check.setChecked(true);
        preset9Check.setChecked(false);
        setBlurIcons();
        zoomMode = false;
        updateImageViews(1, 1);
        maskPath.reset();
        resetBrush(1);
    }

    /**
     * Same steps as applyDiamondBlur with three ShapeSpec layers, ticking the ninth preset
     * checkbox.
     */
    public void applyDiamondCircleBlur() {
        blurredBitmap = shapeRenderer.render(originalBitmap,
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Square).size(48f).build(),
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Diamond).size(12f).spacing(8f).build(),
                new ShapeSpec.ShapeBuilder(ShapeSpec.ShapeType.Diamond).size(12f).spacing(8f).offset(6f).build()
        );
        if (mergedBitmap != null) {
            resultBitmap = mergedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        blurView.setImageBitmap(blurredBitmap);
        resultView.setImageBitmap(resultBitmap);
        mainBlurCheck.setChecked(false);
        preset2Check.setChecked(false);
        preset3Check.setChecked(false);
        preset4Check.setChecked(false);
        preset5Check.setChecked(false);
        preset6Check.setChecked(false);
        preset7Check.setChecked(false);
        preset8Check.setChecked(false);
        preset9Check.setChecked(true);
        setBlurIcons();
        zoomMode = false;
        updateImageViews(1, 1);
        maskPath.reset();
        resetBrush(1);
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Shows the preset scroll view when fadeInAnimation finishes; start and repeat events are
     * ignored.
     */
    private class AnimationEndListener implements Animation.AnimationListener {
        public void onAnimationEnd(Animation animation) {
            scrollView.setVisibility(View.VISIBLE);
        }

        public void onAnimationRepeat(Animation animation) {

        }

        public void onAnimationStart(Animation animation) {

        }
    }

    /**
     * The activity handles these tool clicks itself in onClick, switching on the view id.
     */
    private void setClickListeners() {
        zoomLayout.setOnClickListener(this);
        blurLayout.setOnClickListener(this);
        eraseLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
    }

    /**
     * Saves the bitmap through BitmapSaver under cacheKey, with 100 as the third argument, then
     * resolves the written file to a path through getRealPath. If the returned file does not
     * exist, a toast is shown and the previous savedPath is returned, which is null if nothing was
     * saved before.
     */
    private String saveBitmapAndGetPath(String cacheKey, Bitmap bitmap) {
        File preResultFile = new File(imageSaver.save(appContext, cacheKey, 100, bitmap));
        Uri finalUri = null;
        if (preResultFile.exists()) {
            finalUri = Uri.fromFile(preResultFile);
        }
        if (finalUri != null) {
            savedPath = getRealPath(finalUri);
        } else {
            Toast.makeText(getApplicationContext(), "Problem ... While Loading Photo", Toast.LENGTH_SHORT).show();
        }
        return savedPath;
    }

    /**
     * Flattens bitmapA with bitmapB on top into a new mergeBitmap, then copies it into a new
     * resultBitmap and points drawCanvas at it. Both old bitmaps are recycled first. Any view
     * still showing the old resultBitmap must therefore be given the new one, which
     * updateImageViews does straight after.
     */
    protected void mergeLayers(Bitmap bitmapA, Bitmap bitmapB) {
        if (mergeBitmap != null) {
            mergeBitmap.recycle();
            mergeBitmap = null;
        }
        mergeBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        mergeCanvas = new Canvas();
        mergeCanvas.setBitmap(mergeBitmap);
        mergeCanvas.drawBitmap(bitmapA, 0, 0, null);
        mergeCanvas.drawBitmap(bitmapB, 0, 0, null);
        if (resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
        resultBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas();
        drawCanvas.setBitmap(resultBitmap);
        drawCanvas.drawBitmap(mergeBitmap, 0, 0, null);
    }

    /**
     * Returns the 3 x 3 matrix in row-major order: indices 0 and 4 hold the x and y scale, and 2
     * and 5 the x and y translation.
     */
    public static float[] getMatrixValues(Matrix matrix) {
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        return matrixValues;
    }

    /**
     * Handles touches on resultView. In zoom mode the event goes to both image views so they pan
     * and zoom together, and an IllegalArgumentException from them is reported as unhandled.
     * Otherwise the touch is drawn as a stroke, and true is returned so the view keeps receiving
     * the rest of the gesture.
     */
    public boolean onTouch(View currentView, MotionEvent touchSignal) {
        ImageViewTouchAndDraw v = (ImageViewTouchAndDraw) currentView;
        v.setScaleType(ImageView.ScaleType.MATRIX);
        blurView.setScaleType(ImageView.ScaleType.MATRIX);
        if (zoomMode) {
            try {
                ((ImageViewTouchAndDraw) blurView).setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE);
                ((ImageViewTouchAndDraw) resultView).setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE);
                blurView.onTouchEvent(touchSignal);
                return v.onTouchEvent(touchSignal);
            } catch (IllegalArgumentException illegalArgumentException) {
                return false;
            }
        } else {
            // map view touch coordinates into bitmap coordinates
            Matrix m = new Matrix();
            // The mapping is built from the view's translation and the inverse matrix's diagonal.
            // With scale 2 and offset (10, 20), a touch at (110, 220) becomes (100, 200), then is
            // scaled by 0.5 to bitmap pixel (50, 100). Rotation and skew are not taken into
            // account.
            Matrix imageMatrix = new Matrix(v.getImageMatrix());
            m.reset();
            float[] values = getMatrixValues(imageMatrix);
            float translateX = values[2];
            float translateY = values[5];
            imageMatrix.invert(imageMatrix);
            values = getMatrixValues(imageMatrix);
            float inverseScaleX = values[0];
            float inverseScaleY = values[4];
            m.postTranslate(-translateX, -translateY);
            m.postScale(inverseScaleX, inverseScaleY);
            // Both canvases get the same matrix, so a stroke lands on the same pixels in the top
            // layer and in the mask. drawCanvas needs it again on each event because mergeLayers
            // may have created a new canvas.
            drawCanvas.setMatrix(m);
            maskCanvas.setMatrix(m);
            float x = touchSignal.getX();
            float y = touchSignal.getY();
            switch (touchSignal.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    startStroke(x, y);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    continueStroke(x, y);
                    break;
                }
                // On release the mask is final for this stroke, so mergedBitmap is rebuilt from it
                // for the next preset change.
                case MotionEvent.ACTION_UP: {
                    finishStroke();
                    buildMultipliedBitmap();
                    break;
                }
            }
            // Sets the view's bitmap again so the pixels just cleared are shown.
            v.setImageBitmap(resultBitmap);
        }
        return true;
    }

    /**
     * A nonzero storeState first flattens what blurView and resultView currently display into a
     * new resultBitmap. viewOption 1 then puts the blurred image underneath, so brushing reveals
     * blur; 2 puts the original underneath, so brushing restores it. Other option values only do
     * the flatten. While pendingReset is set, only the first setup happens: both views get their
     * bitmaps through setBitmap, nothing is merged, and the flag is cleared.
     */
    public void updateImageViews(int storeState, int viewOption) {
        if (pendingReset) {
            pendingReset = false;
            switch (viewOption) {
                case 1:
                    blurView.setBitmap(blurredBitmap, true, null);
                    resultView.setBitmap(resultBitmap, true, null);
                    break;
                case 2:
                    blurView.setBitmap(originalBitmap, true, null);
                    resultView.setBitmap(resultBitmap, true, null);
                    break;
            }
            return;
        }
        // For example, after strokes in blur mode, the holes in resultBitmap are filled with the
        // blur below. The next lower layer then shows through only where the user brushes again.
        if (storeState != 0) {
            Bitmap bitmapA = ((BitmapDrawable) blurView.getDrawable()).getBitmap();
            Bitmap bitmapB = ((BitmapDrawable) resultView.getDrawable()).getBitmap();
            mergeLayers(bitmapA, bitmapB);
        }
        switch (viewOption) {
            case 1:
                blurView.setImageBitmap(blurredBitmap);
                resultView.setImageBitmap(resultBitmap);
                resultView.setOnTouchListener(this);
                break;
            case 2:
                blurView.setImageBitmap(originalBitmap);
                resultView.setImageBitmap(resultBitmap);
                resultView.setOnTouchListener(this);
                break;
        }
    }

    /**
     * Style 1 gives a brush that clears mask pixels, marking an area as blurred. Any other value
     * gives a plain white brush that restores the mask. reset() drops any earlier xfermode, which
     * is why the white brush paints normally. strokePath must already exist, so this cannot run
     * before initBlurPaint.
     */
    public void resetBrush(int brushStyle) {
        brushPaint.reset();
        strokePath.reset();
        brushPaint.setDither(true);
        brushPaint.setAntiAlias(true);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeWidth(strokeWidth);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        if (brushStyle == 1) {
            brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            brushPaint.setColor(Color.WHITE);
        }
    }

    /**
     * maskPaint uses DST_IN with alpha 0, which keeps destination pixels scaled by the paint's
     * alpha, so every stroke clears the top layer; the blur mask filter of radius 15 feathers the
     * edge. This method also creates both paths and the first resultBitmap as a copy of the
     * original. It sets pendingReset so the following updateImageViews only installs the bitmaps.
     */
    public void initBlurPaint() {
        maskPaint = new Paint();
        maskPaint.setAlpha(0);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeWidth(strokeWidth);
        maskPaint.setStrokeJoin(Paint.Join.ROUND);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);
        maskPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
        maskPaint.setFilterBitmap(false);
        strokePath = new Path();
        maskPath = new Path();
        resultBitmap = Bitmap.createBitmap(imageWidth,
                imageHeight, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas();
        drawCanvas.setBitmap(resultBitmap);
        drawCanvas.drawBitmap(originalBitmap, 0, 0, null);
        pendingReset = true;
        updateImageViews(0, brushMode);
    }

    /**
     * Starts both paths at the touch point and applies the current strokeWidth to both paints, so
     * a width change made between strokes takes effect here.
     */
    private void startStroke(float x, float y) {
        strokePath.reset();
        strokePath.moveTo(x, y);
        maskPath.reset();
        maskPath.moveTo(x, y);
        lastX = x;
        lastY = y;
        maskPaint.setStrokeWidth(strokeWidth);
        brushPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Moves of less than one pixel on both axes are ignored. Each accepted move draws a quadratic
     * curve from the previous midpoint, through the last point, to the new midpoint, then restarts
     * the paths at that midpoint so only the new piece is drawn. For example, last (10, 10) and
     * touch (20, 14) draw a curve ending at (15, 12), where the next segment begins.
     */
    private void continueStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= 1 || dy >= 1) {
            strokePath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
            maskPath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
            drawCanvas.drawPath(strokePath, maskPaint);
            maskCanvas.drawPath(maskPath, brushPaint);
            strokePath.reset();
            strokePath.moveTo((lastX + x) / 2, (lastY + y) / 2);
            maskPath.reset();
            maskPath.moveTo((lastX + x) / 2, (lastY + y) / 2);
            lastX = x;
            lastY = y;
        }
    }

    /**
     * Segments are already drawn during the move, so the end of a stroke only clears the paths.
     */
    private void finishStroke() {
        strokePath.reset();
        maskPath.reset();
    }

    /**
     * Builds the motion blur off the main thread behind a "Please Wait" dialog, then applies it
     * the same way the other presets do.
     */
    private class MotionBlurTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog = new ProgressDialog(BlurActivity.this);
        int taskPosition = 0;

        public MotionBlurTask(int position) {
            taskPosition = position;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (motionBlurCache == null) {
                blurredBitmap = BlurEffects.apply(originalBitmap, BlurEffects.BlurType.MOTION_BLUR, 1);
                motionBlurCache = blurredBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } else {
                blurredBitmap = motionBlurCache.copy(Bitmap.Config.ARGB_8888, true);
            }
            if (mergedBitmap != null) {
                resultBitmap = mergedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } else {
                resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            blurView.setImageBitmap(blurredBitmap);
            resultView.setImageBitmap(resultBitmap);
            progressDialog.dismiss();
            setBlurIcons();
            zoomMode = false;
            updateImageViews(1, 1);
            maskPath.reset();
            resetBrush(1);
        }
    }

    @Override
    public void onDestroy() {
        if (exitDialog != null) exitDialog.dismiss();
        super.onDestroy();
        recycleBitmap(mergedCache);
        recycleBitmap(resultBitmap);
        recycleBitmap(mergeBitmap);
        recycleBitmap(blurredBitmap);
        recycleBitmap(originalBitmap);
    }

    /**
     * Skips null and already recycled bitmaps, so passing the same bitmap twice does no harm.
     */
    private void recycleBitmap(Bitmap candidate) {
        if (candidate != null && !candidate.isRecycled()) {
            candidate.recycle();
        }
    }

    @Override
    public void onBackPressed() {
        if (infoLayout.getVisibility() == View.VISIBLE) {
            infoLayout.setVisibility(View.GONE);
        } else {
            confirmExit();
        }
    }

    /**
     * Builds a dialog from the dailog_exit layout. Yes closes the activity and No dismisses the
     * dialog; each dismissal of the built dialog also calls loadAd.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BlurActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dailog_exit, null);
        loadNativeAd((LinearLayout) dialogView.findViewById(R.id.native_ad_container), getString(R.string.fb_netive4));
        TextView txtYes = (TextView) dialogView.findViewById(R.id.txtYes);
        TextView txtNo = (TextView) dialogView.findViewById(R.id.txtNo);

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(exitDialog != null){
                    exitDialog.dismiss();
                    loadAd(getString(R.string.fb_netive4));
                }
            }
        });
        builder.setView(dialogView);
        exitDialog = builder.create();
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.w("msg", "setOnDismissListener onDismiss");
                loadAd(getString(R.string.fb_netive4));
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.w("msg", "setOnDismissListener onDismiss");
                loadAd(getString(R.string.fb_netive4));
            }
        });
        exitDialog.show();
    }

    public void confirmExit() {
        showExitDialog();
    }

    /**
     * Activity-level seek handler. While seekActive is set, the width becomes progress plus 10;
     * the progress is recorded in every case for onStopTrackingTouch.
     */
    public void onProgressChanged(SeekBar seekBar, int seekValue, boolean fromUser) {
        if (seekActive) strokeWidth = seekValue + 10;
        progressValue = seekValue;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Re-blurs the original with the recorded progress, raising 0 to 1, and flattens the views
     * over the new lower layer.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (progressValue == 0) progressValue = 1;
        blurredBitmap = blurHelper.blur(originalBitmap, progressValue).copy(Bitmap.Config.ARGB_8888, true);
        updateImageViews(1, 1);
    }

    @SuppressLint("ResourceType")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9:
                if (data != null) {
                    resultPath = data.getStringExtra("imagepath");
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().getBackStackEntryAt(
                                getFragmentManager().getBackStackEntryCount() - 1).getName();
                    }
                }
            default:
                break;
        }
    }

    /**
     * Platform AlertDialog with a fixed title and message: YES closes the activity and NO cancels
     * the dialog.
     */
    public void showExitConfirm(String message) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Are You Sure ?");
        alertDialogBuilder.setMessage("You Want To Exit From The Screen ?")
                .setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        })
                .setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Dispatches tool and preset clicks by view id. Each preset has two ids, its checkbox and its
     * tile, which run the same method.
     */
    public void onClick(View buttonClicked) {
        switch (buttonClicked.getId()) {
            // Zoom mode keeps the current layers; touches on resultView then pan and zoom both
            // views instead of drawing.
            case R.id.zoomLayout:
                setZoomActiveIcons();
                seekActive = false;
                if (!zoomMode) {
                    zoomMode = true;
                }
                break;
            // Returns to blur brushing: flattens the layers over the blurred image and switches to
            // the clearing brush.
            case R.id.blurLayout:
                setBlurIcons();
                zoomMode = false;
                updateImageViews(1, 1);
                maskPath.reset();
                resetBrush(1);
                break;
            case R.id.exit:
                setZoomIcons();
                // The icons show zoom, so a declined exit leaves the editor zooming, not drawing
                // with a brush that no longer matches the lower layer.
                zoomMode = true;
                showExitConfirm("You Will Loose All Of Your Changes ?");
                // The views are flattened while the dialog is open; this step does not wait for
                // the user's answer.
                updateImageViews(1, 1);
                break;
            // Undo mode. The flatten puts the original under the top layer, so strokes clear the
            // top layer back to the original, while the white brush restores the same pixels in
            // the mask.
            case R.id.eraselayout:
                Toast.makeText(this, "Drag Your Finger On Photo To Do Undo", Toast.LENGTH_SHORT).show();
                setEraseIcons();
                seekActive = false;
                zoomMode = false;
                updateImageViews(1, 2);
                maskPath.reset();
                resetBrush(2);
                break;
            case R.id.mainblurcheck:
            case R.id.mainblurlayout:
                applyMainBlur();
                break;
            case R.id.check2:
            case R.id.pixcelblurlayout2:
                applyMotionBlur();
                break;
            case R.id.check3:
            case R.id.pixcelblurlayout3:
                applyDiamondBlur();
                break;
            case R.id.check4:
            case R.id.pixcelblurlayout4:
                applySquareBlur();
                break;
            case R.id.check5:
            case R.id.pixcelblurlayout5:
                applyMixedBlur();
                break;
            case R.id.check6:
            case R.id.pixcelblurlayout6:
                applyPixelBlur();
                break;
            case R.id.check7:
            case R.id.pixcelblurlayout7:
                applyCircleBlur();
                break;
            case R.id.check8:
            case R.id.pixcelblurlayout8:
                applyCircleMultiBlur();
                break;
            case R.id.check9:
            case R.id.pixcelblurlayout9:
                applyDiamondCircleBlur();
                break;
        }
    }

    /**
     * For example, unitSize 64 makes each preset tile 3 x 64 - 10 = 182 px square. The main blur
     * checkbox starts checked because blurredBitmap starts as the default blur.
     */
    private void bindCheckBoxes() {
        int tileSize = (3 * unitSize) - 10;
        mainBlurCheck = findViewById(R.id.mainblurcheck);
        preset2Check = findViewById(R.id.check2);
        preset3Check = findViewById(R.id.check3);
        preset4Check = findViewById(R.id.check4);
        preset5Check = findViewById(R.id.check5);
        preset6Check = findViewById(R.id.check6);
        preset7Check = findViewById(R.id.check7);
        preset8Check = findViewById(R.id.check8);
        preset9Check = findViewById(R.id.check9);
        mainBlurCheck.setOnClickListener(this);
        mainBlurCheck.setChecked(true);
        preset2Check.setOnClickListener(this);
        preset3Check.setOnClickListener(this);
        preset4Check.setOnClickListener(this);
        preset5Check.setOnClickListener(this);
        preset6Check.setOnClickListener(this);
        preset7Check.setOnClickListener(this);
        preset8Check.setOnClickListener(this);
        preset9Check.setOnClickListener(this);
        RelativeLayout mainBlurLayout = findViewById(R.id.mainblurlayout);
        RelativeLayout presetLayout2 = findViewById(R.id.pixcelblurlayout2);
        RelativeLayout presetLayout3 = findViewById(R.id.pixcelblurlayout3);
        RelativeLayout presetLayout4 = findViewById(R.id.pixcelblurlayout4);
        RelativeLayout presetLayout5 = findViewById(R.id.pixcelblurlayout5);
        RelativeLayout presetLayout6 = findViewById(R.id.pixcelblurlayout6);
        RelativeLayout presetLayout7 = findViewById(R.id.pixcelblurlayout7);
        RelativeLayout presetLayout8 = findViewById(R.id.pixcelblurlayout8);
        RelativeLayout presetLayout9 = findViewById(R.id.pixcelblurlayout9);
        mainBlurLayout.setOnClickListener(this);
        presetLayout2.setOnClickListener(this);
        presetLayout3.setOnClickListener(this);
        presetLayout4.setOnClickListener(this);
        presetLayout5.setOnClickListener(this);
        presetLayout6.setOnClickListener(this);
        presetLayout7.setOnClickListener(this);
        presetLayout8.setOnClickListener(this);
        presetLayout9.setOnClickListener(this);
        mainBlurLayout.getLayoutParams().height = tileSize;
        mainBlurLayout.getLayoutParams().width = tileSize;
        presetLayout2.getLayoutParams().height = tileSize;
        presetLayout2.getLayoutParams().width = tileSize;
        presetLayout3.getLayoutParams().height = tileSize;
        presetLayout3.getLayoutParams().width = tileSize;
        presetLayout4.getLayoutParams().height = tileSize;
        presetLayout4.getLayoutParams().width = tileSize;
        presetLayout5.getLayoutParams().height = tileSize;
        presetLayout5.getLayoutParams().width = tileSize;
        presetLayout6.getLayoutParams().height = tileSize;
        presetLayout6.getLayoutParams().width = tileSize;
        presetLayout7.getLayoutParams().height = tileSize;
        presetLayout7.getLayoutParams().width = tileSize;
        presetLayout8.getLayoutParams().height = tileSize;
        presetLayout8.getLayoutParams().width = tileSize;
        presetLayout9.getLayoutParams().height = tileSize;
        presetLayout9.getLayoutParams().width = tileSize;
    }

    /**
     * Highlights zoom with the active zoom drawable; setZoomIcons differs only in using the plain
     * zoom drawable.
     */
    private void setZoomActiveIcons() {
        zoomIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_zoom_active));
        blurIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pencil));
        eraseIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_eraser));
        zoomText.setTextColor(activeColor);
        blurText.setTextColor(inactiveColor);
        eraseText.setTextColor(inactiveColor);
    }

    /**
     * Used when exit is pressed: the zoom label is highlighted while its icon stays plain.
     */
    private void setZoomIcons() {
        zoomIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_zoom));
        blurIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pencil));
        eraseIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_eraser));
        zoomText.setTextColor(activeColor);
        blurText.setTextColor(inactiveColor);
        eraseText.setTextColor(inactiveColor);
    }

    /**
     * Highlights the erase tool and greys the other two.
     */
    private void setEraseIcons() {
        zoomIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_zoom));
        blurIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pencil));
        eraseIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_eraser_active));
        zoomText.setTextColor(inactiveColor);
        blurText.setTextColor(inactiveColor);
        eraseText.setTextColor(activeColor);
    }

    /**
     * Highlights the blur brush tool and greys the other two.
     */
    private void setBlurIcons() {
        zoomIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_zoom));
        blurIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pencil_active));
        eraseIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_eraser));
        zoomText.setTextColor(inactiveColor);
        blurText.setTextColor(activeColor);
        eraseText.setTextColor(inactiveColor);
    }

    /**
     * Sets the brush width to progress plus 20, so the bar's range of 0 to 70 gives widths 20 to
     * 90.
     */
    private class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int seekValue, boolean fromUser) {
            strokeWidth = seekValue + 20;
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Builds what the user sees, for saving: the bitmap currently in blurView with resultBitmap on
     * top, in a bitmap the size of the original. The previous composite is recycled first, so a
     * caller must not keep it across calls.
     */
    public Bitmap getMergedBitmap() {
        if (mergedCache != null && !mergedCache.isRecycled()) {
            mergedCache.recycle();
            mergedCache = null;
        }
        mergedCache = Bitmap.createBitmap(originalBitmap.getWidth(),
                originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap tempBlurredBitmap = ((BitmapDrawable) blurView.getDrawable()).getBitmap();
        Canvas canvas = new Canvas();
        canvas.setBitmap(mergedCache);
        canvas.drawBitmap(tempBlurredBitmap, 0, 0, null);
        canvas.drawBitmap(resultBitmap, 0, 0, null);
        return mergedCache;
    }

    /**
     * Saves the composite and opens FinishedWork with the path in the "imageSaveLocation" extra;
     * after a failed save it passes whatever savedPath held.
     */
    class SaveClickListener implements View.OnClickListener {
        @SuppressLint("ResourceType")
        public void onClick(View v) {
            Bitmap tempBlurredBitmap = getMergedBitmap();
            resultPath = saveBitmapAndGetPath(FileNames.resultFileName, tempBlurredBitmap);
            startActivity(new Intent(BlurActivity.this, FinishedWork.class).putExtra("imageSaveLocation", resultPath));
        }
    }

    /**
     * After an ad closes, it reinitialises ads through mApp and saves the composite, without
     * opening FinishedWork.
     */
    class SaveAdListener extends AdListener {
        final SaveClickListener listener;

        SaveAdListener(SaveClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            mApp.initAds(BlurActivity.this);
            Bitmap tempBlurredBitmap = getMergedBitmap();
            resultPath = saveBitmapAndGetPath(FileNames.resultFileName, tempBlurredBitmap);
        }
    }

    /**
     * ACTION_DOWN is ignored, so the original appears only once the finger moves, and it hides on
     * release. Returning true keeps the move and up events coming.
     */
    private class PreviewTouchListener implements View.OnTouchListener {
        public boolean onTouch(View currentView, MotionEvent touchSignal) {
            switch (touchSignal.getAction()) {
                case MotionEvent.ACTION_UP:
                    originalView.setVisibility(View.GONE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    originalView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Opens the same exit dialog as the back key.
     */
    private class ExitClickListener implements View.OnClickListener {
        public void onClick(View v) {
            showExitDialog();
        }
    }

    /**
     * Asks the content resolver about the Uri. With no cursor, the Uri's own path is used;
     * otherwise the DATA column of the first row is read.
     */
    private String getRealPath(Uri incomingUri) {
        String filePath;
        Cursor cursor = getContentResolver().query(incomingUri, null, null, null, null);
        if (cursor == null) {
            filePath = incomingUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            filePath = cursor.getString(index);
            cursor.close();
        }
        return filePath;
    }

    public void loadAd(String unitId) {
    }

    public void loadNativeAd(LinearLayout container, String unitId) {
    }

    private void setupLayoutUnused() {
    }

    public void initViews() {
    }
}
