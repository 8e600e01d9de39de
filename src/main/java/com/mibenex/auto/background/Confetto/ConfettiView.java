/*
 * Draws a list of BaseTransformation pieces over the whole of its parent and, when touch is
 * enabled, sends each gesture to the piece that claims its down event. The view's life runs
 * through the finished flag: stop() sets it and asks the parent for a layout pass, and the
 * parent's layout-change callback then removes this view from the parent. The view registers
 * itself as that layout listener when attached, so stop() only removes it once it sits in a
 * ViewGroup. Attaching with no pieces set stops the view at once.
 */
package com.mibenex.auto.background.Confetto;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.mibenex.auto.background.R;

import java.util.List;

import unnamed.BaseTransformation;

public class ConfettiView extends View implements View.OnLayoutChangeListener {

    public ConfettiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds a view that fills its parent; on Lollipop and later it also takes the
     * confetti_default_elevation dimension as its elevation, so it draws above siblings with lower
     * elevation.
     */
    public static ConfettiView create(Context context) {
        ConfettiView view = new ConfettiView(context, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(context.getResources()
                    .getDimensionPixelOffset(R.dimen.confetti_default_elevation));
        }
        return view;
    }

    public void setPieces(List<BaseTransformation> pieces) {
        this.pieces = pieces;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * Only the first call after start() acts; the layout request makes the parent's layout pass
     * call onLayoutChange, which detaches this view, so getParent() must be non-null here.
     */
    public void stop() {
        if (!finished) {
            finished = true;
            getParent().requestLayout();
        }
    }

    /**
     * Only clears the flag; it neither invalidates nor registers the layout listener again.
     */
    public void start() {
        finished = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps a single registration if the view is attached more than
        // once; the cast needs a ViewGroup parent.
        ViewGroup parent = (ViewGroup) getParent();
        parent.removeOnLayoutChangeListener(this);
        parent.addOnLayoutChangeListener(this);
        // With nothing to draw the view stops itself, so the parent's next layout removes it.
        if (pieces == null) {
            stop();
        }
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // removeViewInLayout is used because this runs inside the parent's layout pass; dropping
        // the listener keeps later parent layouts from calling back into a detached view.
        if (finished) {
            ViewParent viewParent = getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                // parent is ViewGroup here
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeViewInLayout(this);
                parent.removeOnLayoutChangeListener(this);
                parent.invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!finished) {
            // save/restore keeps canvas state changed by the pieces from outlasting this draw.
            canvas.save();
            for (BaseTransformation piece : pieces) {
                piece.draw(canvas);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (touchEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // The first piece in list order that accepts the down event owns the gesture,
                    // and later pieces are not asked.
                    for (BaseTransformation piece : pieces) {
                        if (piece.onTouchDown(event)) {
                            touchedPiece = piece;
                            handled = true;
                            break;
                        }
                    }
                    break;
                }
                // Cancel is handled like up, so the owning piece is released and the gesture ends
                // either way.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    if (touchedPiece != null) {
                        touchedPiece.onTouchUp(event);
                        touchedPiece = null;
                        handled = true;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (touchedPiece != null) {
                        touchedPiece.onTouchMove(event);
                        handled = true;
                    }
                    break;
                }
            }
        }
        // Events no piece consumed fall back to View's default handling.
        if (!handled) {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    /**
     * Set by setPieces and read on every draw and touch event.
     */
    private List<BaseTransformation> pieces;
    private boolean touchEnabled;
    /**
     * The piece that claimed the current gesture's down event, or null between gestures.
     */
    private BaseTransformation touchedPiece;
    /**
     * True once stopped; it suppresses drawing and makes the parent's next layout remove this
     * view.
     */
    private boolean finished;
}
