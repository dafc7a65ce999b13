/*
 * Draws one frame of a vertically stacked sprite sheet as a touchable button and passes a release
 * inside its bounds to a Callback with a fixed tag. With no separate focus image, the source
 * rectangle moves to the frame numbered by mode. With a focus image, the base image stays on the
 * first frame and the focus image is drawn over it while pressed, disabled or focus-locked. Size
 * and margins are the frame size and position scaled by the screen magnification and are set as
 * FrameLayout params, so the view must be placed in a FrameLayout.
 */
package jp.garrerix.oukasabaki;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

@SuppressLint("ViewConstructor")
public class TImageButton extends View {
    private final Bitmap imageBitmap;
    private final Bitmap focusBitmap;
    private final int imageWidth;
    private final int imageHeight;
    private final Rect srcRect;
    private final Rect destRect;
    private final Avg avg;
    private final Callback callback;
    private final int tag;
    /**
     * Frame index now shown: 0 normal, 1 pressed or disabled; -1 marks it stale so the next
     * changeImage always repaints.
     */
    private int mode;
    /**
     * setDisabled also passes this value to changeImage as a frame index, so it must stay below
     * the frame count when no focus image is used.
     */
    private int disabled;
    private boolean focusLock;
    private Paint paint = new Paint();

    interface Callback {
        void buttonResult(int tag);
    }

    public TImageButton(Context context, Callback callback, String imageName, String focusName, int x, int y, int frameCount, int tag) {
        super(context);

        avg = (Avg) context;
        this.callback = callback;
        this.tag = tag;

        imageBitmap = avg.tstorage.loadImage("img/" + imageName + ".img");
        focusBitmap = (focusName != null) ? avg.tstorage.loadImage("img/" + focusName + ".img") : null;

        imageWidth = imageBitmap.getWidth();
        // For example, a 200 px tall sheet with frameCount = 2 gives 100 px frames. frameCount must
        // not be 0.
        imageHeight = imageBitmap.getHeight() / frameCount;

        srcRect = new Rect(0, 0, imageWidth, imageHeight);
        destRect = new Rect(0, 0, (int) (imageWidth * avg.tScreenStatus.magnification), (int) (imageHeight * avg.tScreenStatus.magnification));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(destRect.right, destRect.bottom);
        params.leftMargin = (int) (x * avg.tScreenStatus.magnification);
        params.topMargin = (int) (y * avg.tScreenStatus.magnification);
        this.setLayoutParams(params);

        mode = 0;
        disabled = 0;
        focusLock = false;
    }

    void setDisabled(int disable) {
        if (disabled != disable) {
            disabled = disable;
            changeImage(disabled);
        }
    }

    void setFocusLock(boolean lock) {
        if (focusLock != lock) {
            focusLock = lock;
            // Setting mode to -1 makes changeImage(0) invalidate even when frame 0 is already
            // shown, so the focus overlay is added or removed at once.
            mode = -1;
            changeImage(0);
        }
    }

    void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidate();
    }

    private void changeImage(int mode_) {
        if (mode != mode_) {
            if (focusBitmap == null) {
                // For example, frame 1 of 100 px frames reads source rows 100 up to 200.
                srcRect.top = imageHeight * mode_;
                srcRect.bottom = imageHeight * (mode_ + 1);
            }
            mode = mode_;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();

        // Any pointer other than id 0 is consumed and ignored, so only the first finger drives the
        // button.
        final int id = event.getPointerId(event.getActionIndex());
        if (id != 0) {
            return true;
        }

        final int x = (int) event.getX(id);
        final int y = (int) event.getY(id);

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Dragging off the button shows frame 0, and dragging back on shows frame 1.
                changeImage(isEnterDest(x, y) ? 1 : 0);
                return true;
            case MotionEvent.ACTION_DOWN:
                if (disabled == 0) {
                    changeImage(1);
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Only a release inside the bounds fires the callback, with the frame reset to
                // normal first; a release outside does nothing more.
                if (isEnterDest(x, y)) {
                    changeImage(0);
                    if (callback != null) {
                        callback.buttonResult(tag);
                    }
                }
                return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(imageBitmap, srcRect, destRect, paint);
        // The focus image uses the same source rectangle, which stays on the first frame when a
        // focus image exists, and it is drawn with no Paint, so setAlpha dims only the base image.
        if (focusBitmap != null && (mode == 1 || disabled != 0 || focusLock)) {
            canvas.drawBitmap(focusBitmap, srcRect, destRect, null);
        }
    }

    private boolean isEnterDest(int x, int y) {
        // The left and top edges are inclusive, the right and bottom edges exclusive.
        return (x >= destRect.left) && (x < destRect.right) && (y  >= destRect.top) && (y  < destRect.bottom);
    }
}
