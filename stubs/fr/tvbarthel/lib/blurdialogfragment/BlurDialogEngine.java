/*
 * Stand-in for BlurDialogFragment's BlurDialogEngine (not served here): on resume it draws the
 * activity's window into a bitmap scaled down by the down-scale factor, box-blurs it with the
 * blur radius and lays it over the window behind the dialog; dismiss and detach remove it.
 * The blur always runs in Java (RenderScript is gone from current platforms), and the whole
 * window, action bar included, is blurred.
 */
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class BlurDialogEngine {
    private static final String TAG = "BlurDialogEngine";

    private Activity activity;
    private ImageView blurredBackground;
    private ViewTreeObserver.OnGlobalLayoutListener pendingBlur;
    private int blurRadius = 8;
    private float downScaleFactor = 4f;
    private boolean debug;
    private boolean blurActionBar;
    private boolean useRenderScript;

    public BlurDialogEngine(Activity activity) {
        this.activity = activity;
    }

    public void setBlurRadius(int radius) {
        blurRadius = Math.max(0, radius);
    }

    public void setDownScaleFactor(float factor) {
        downScaleFactor = Math.max(1f, factor);
    }

    public void debug(boolean enable) {
        debug = enable;
    }

    public void setBlurActionBar(boolean blurActionBar) {
        this.blurActionBar = blurActionBar;
    }

    public void setUseRenderScript(boolean useRenderScript) {
        this.useRenderScript = useRenderScript;
    }

    public void onResume(boolean retainedInstance) {
        if (activity == null || (blurredBackground != null && retainedInstance)) {
            return;
        }
        removeBlurredBackground();
        final View decorView = activity.getWindow().getDecorView();
        if (decorView.getWidth() == 0 || decorView.getHeight() == 0) {
            // Not laid out yet: blur once it is.
            pendingBlur = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    removeBlurredBackground();
                    if (decorView.getWidth() > 0) blur(decorView);
                }
            };
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(pendingBlur);
            return;
        }
        blur(decorView);
    }

    private void blur(View decorView) {
        long start = System.currentTimeMillis();
        int width = Math.max(1, (int) (decorView.getWidth() / downScaleFactor));
        int height = Math.max(1, (int) (decorView.getHeight() / downScaleFactor));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / downScaleFactor, 1f / downScaleFactor);
        decorView.draw(canvas);
        boxBlur(bitmap, blurRadius);

        blurredBackground = new ImageView(activity);
        blurredBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        blurredBackground.setImageBitmap(bitmap);
        ((ViewGroup) decorView).addView(blurredBackground,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (debug) {
            Log.d(TAG, "blurred " + width + "x" + height + " in " + (System.currentTimeMillis() - start)
                    + " ms (radius " + blurRadius + ", action bar " + blurActionBar + ", RenderScript " + useRenderScript + ")");
        }
    }

    public void onDismiss() {
        removeBlurredBackground();
    }

    public void onDetach() {
        removeBlurredBackground();
        activity = null;
    }

    private void removeBlurredBackground() {
        if (pendingBlur != null && activity != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(pendingBlur);
        }
        pendingBlur = null;
        if (blurredBackground != null && blurredBackground.getParent() != null) {
            ((ViewGroup) blurredBackground.getParent()).removeView(blurredBackground);
        }
        blurredBackground = null;
    }

    /** One horizontal and one vertical pass of a box filter of the given radius, in place. */
    private static void boxBlur(Bitmap bitmap, int radius) {
        if (radius < 1) return;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[pixels.length];
        blurPass(pixels, out, w, h, radius, 1, w);
        blurPass(out, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Blurs each of lines lines of length n; step moves along a line, lineStep to the next. */
    private static void blurPass(int[] in, int[] out, int n, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < n; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(n - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
