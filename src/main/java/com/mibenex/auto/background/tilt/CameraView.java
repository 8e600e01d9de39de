package com.mibenex.auto.background.tilt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import unnamed.BitmapBlurrer;

/**
 * The surface view: shows the loaded photo, else the camera's latest preview frame, through a
 * tilt-shift filter rendered on the CPU. Rows inside a horizontal band centred at focusY with
 * half-height focusRadius stay sharp; outside it they blend into a blurred copy the farther they
 * lie. focusY and focusRadius are in normalised units, -1 at the top of the image and 1 at the
 * bottom. Then saturation (an added amount, 0 leaves colours as they are) and contrast (a factor,
 * 1 leaves them) are applied.
 */
public class CameraView extends View implements Camera.PreviewCallback {

    // Longest side a photo is shown and saved at unless fullSize is set.
    public static int maxImageSize = 1024;

    // The photo as shown (scaled down unless fullSize) and as it was given.
    public Bitmap loadedImage;
    public Bitmap sourceBitmap;
    // The video whose frame is shown, in video mode.
    public Uri loadedMedia;

    public float focusY = 0;
    public float focusRadius = 0.125f;
    public float saturation = 0;
    public float contrast = 1;
    // Rotation of the camera's preview frames; back cameras are mounted a quarter turn from a
    // portrait screen.
    public int rotationDegrees = 90;
    // Which camera to open, counted modulo the number of cameras.
    public int cameraIndex = 0;
    // True while the band's overlay is shown.
    public boolean overlayActive = false;
    public boolean fullSize = false;

    Camera camera;
    Camera.Size previewSize;
    SurfaceTexture previewTexture;
    Bitmap previewFrame;
    Bitmap renderedBitmap;
    final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the bitmap as sourceBitmap and shows it as loadedImage, scaled down so its longest
     * side is maxImageSize unless fullSize is set. A null bitmap (a pick that is no picture)
     * leaves the view as it was.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        sourceBitmap = bitmap;
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (!fullSize && longest > maxImageSize) {
            float scale = (float) maxImageSize / longest;
            loadedImage = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        } else {
            loadedImage = bitmap;
        }
        requestRender();
    }

    /**
     * Shows the first frame of the video at the uri.
     */
    public void loadMedia(Uri uri) {
        loadedMedia = uri;
        reloadMedia();
    }

    public void reloadMedia() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), loadedMedia);
            Bitmap frame = retriever.getFrameAtTime();
            // A video with no frame to decode leaves the view as it was.
            if (frame != null) {
                setBitmap(frame);
            }
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens camera cameraIndex (modulo the number of cameras) and starts its preview; each frame
     * is rendered through the filter. With no camera, or one that cannot be opened, it does
     * nothing.
     */
    public void startCamera() {
        int count = Camera.getNumberOfCameras();
        if (count == 0 || camera != null) {
            return;
        }
        try {
            camera = Camera.open(cameraIndex % count);
            // The preview needs a target to run; frames are read through the callback.
            previewTexture = new SurfaceTexture(0);
            camera.setPreviewTexture(previewTexture);
            previewSize = camera.getParameters().getPreviewSize();
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.e("CameraView", "cannot start camera", e);
            stopCamera();
        }
    }

    public void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (loadedImage != null) {
            return;
        }
        Bitmap frame = nv21ToBitmap(data, previewSize.width, previewSize.height);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);
        previewFrame = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, false);
        requestRender();
    }

    /**
     * Converts a preview frame in the camera's default NV21 format: a full-size Y plane, then
     * interleaved V and U samples for each 2x2 block.
     */
    static Bitmap nv21ToBitmap(byte[] data, int width, int height) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = data[y * width + x] & 0xff;
                int chroma = width * height + (y / 2) * width + (x / 2) * 2;
                int v = (data[chroma] & 0xff) - 128;
                int u = (data[chroma + 1] & 0xff) - 128;
                int r = clamp(Math.round(luma + 1.402f * v));
                int g = clamp(Math.round(luma - 0.344f * u - 0.714f * v));
                int b = clamp(Math.round(luma + 1.772f * u));
                pixels[y * width + x] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /**
     * Renders the source (the loaded photo, else the latest camera frame) again and redraws.
     */
    public void requestRender() {
        renderedBitmap = filteredImage();
        invalidate();
    }

    /**
     * The filtered image of the current source at its own size: the loaded photo, else the
     * latest camera frame; null when there is neither.
     */
    public Bitmap filteredImage() {
        Bitmap source = loadedImage != null ? loadedImage : previewFrame;
        return source == null ? null : filter(source);
    }

    /**
     * Applies the tilt-shift filter to a bitmap and returns a new one. A row is taken wholly from
     * the blurred copy once it lies half an image height (1 unit) or more outside the band.
     */
    Bitmap filter(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap sharpBitmap = source.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap blurredBitmap = new BitmapBlurrer().blur(sharpBitmap, Math.max(2, Math.max(width, height) / 50));
        int[] sharp = new int[width * height];
        int[] blurred = new int[width * height];
        sharpBitmap.getPixels(sharp, 0, width, 0, 0, width, height);
        blurredBitmap.getPixels(blurred, 0, width, 0, 0, width, height);
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(1 + saturation);
        // Contrast scales each channel around the middle grey.
        float offset = 128 * (1 - contrast);
        colorMatrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0}));
        float[] m = colorMatrix.getArray();
        for (int y = 0; y < height; y++) {
            float v = (y + 0.5f) / height * 2 - 1;
            float t = Math.min(1, Math.max(0, Math.abs(v - focusY) - focusRadius));
            for (int i = y * width; i < (y + 1) * width; i++) {
                int p = t == 0 ? sharp[i] : mix(sharp[i], blurred[i], t);
                int a = p >>> 24, r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                sharp[i] = a << 24 | channel(m, 0, r, g, b, a) << 16 | channel(m, 5, r, g, b, a) << 8 | channel(m, 10, r, g, b, a);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(sharp, 0, width, 0, 0, width, height);
        return result;
    }

    // One row of the 4x5 colour matrix applied to a pixel, rounded and clamped to 0..255.
    private static int channel(float[] m, int row, int r, int g, int b, int a) {
        int value = Math.round(m[row] * r + m[row + 1] * g + m[row + 2] * b + m[row + 3] * a + m[row + 4]);
        return clamp(value);
    }

    private static int mix(int a, int b, float t) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 0xff;
            int cb = (b >>> shift) & 0xff;
            result |= Math.round(ca + (cb - ca) * t) << shift;
        }
        return result;
    }

    /**
     * Where the rendered bitmap is drawn: fitted in the view and centred, or the whole view when
     * nothing is rendered.
     */
    RectF imageRect() {
        if (renderedBitmap == null) {
            return new RectF(0, 0, getWidth(), getHeight());
        }
        float scale = Math.min((float) getWidth() / renderedBitmap.getWidth(), (float) getHeight() / renderedBitmap.getHeight());
        float w = renderedBitmap.getWidth() * scale;
        float h = renderedBitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderedBitmap != null) {
            canvas.drawBitmap(renderedBitmap, null, imageRect(), bitmapPaint);
        }
    }
}
