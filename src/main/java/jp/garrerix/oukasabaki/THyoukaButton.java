/*
 * Puts a hidden image button on the game's root frame layout and, when the button is pressed,
 * builds a full-surface overlay with a graded background image and a two-decimal percentage read
 * from local flags. show and hide only toggle the button's visibility. The overlay lives in
 * frameLayout, and its non-null state is what isHyouka reports. While the overlay exists the game
 * menu is disabled. Touching the overlay's top layer calls clear, which removes the overlay and
 * re-enables the menu, and presses made while an overlay exists build nothing new.
 */
package jp.garrerix.oukasabaki;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class THyoukaButton implements TImageButton.Callback {
    private final TImageButton button;
    private FrameLayout frameLayout;
    private final Avg avg;

    public THyoukaButton(Context context) {
        // The context must be an Avg activity, otherwise this cast throws ClassCastException.
        avg = (Avg) context;

        // The button sheet holds two stacked frames (frameCount = 2). It is created at 0,0 and then
        // placed by the margins below.
        button = new TImageButton(avg, this, "button_hyouka", null, 0, 0, 2, 0);

        // The button constructor set margins from position 0,0, so they are replaced with the
        // screen offset plus a scaled design position; for example left 40 and magnification 1.5
        // give 40 + 37.5, truncated to 77.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        params.leftMargin = (int) (avg.tScreenStatus.left + avg.tScreenStatus.magnification * 25);
        params.topMargin = (int) (avg.tScreenStatus.top + avg.tScreenStatus.magnification * 500);
        button.setLayoutParams(params);

        button.setVisibility(View.INVISIBLE);
        avg.frameLayout.addView(button);

        frameLayout = null;
    }

    void show() {
        button.setVisibility(View.VISIBLE);
    }

    void hide() {
        button.setVisibility(View.INVISIBLE);
    }

    boolean isHyouka() {
        return frameLayout != null;
    }

    void clear() {
        // The guard makes clear a no-op when no overlay is shown, so the menu is re-enabled only
        // after buttonResult disabled it.
        if (frameLayout != null) {
            avg.frameLayout.removeView(frameLayout);
            avg.setGameMenuEnabled(true);
            frameLayout = null;
        }
    }

    @Override
    public void buttonResult(int tag) {
        if (frameLayout == null) {
            frameLayout = new FrameLayout(avg);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(avg.tScreenStatus.surfaceWidth, avg.tScreenStatus.surfaceHeight);
            params.gravity = Gravity.CENTER;
            avg.frameLayout.addView(frameLayout, params);

            ImageView imageView = new ImageView(avg);
            imageView.setImageBitmap(avg.tstorage.loadImage("img/hyouka_back2.img"));
            frameLayout.addView(imageView);

            // Maps the clamped flag value 0 to 5 to an image suffix; values 2 and 3 share one
            // image, as do 4 and 5.
            String strHyoukaIndex[] = {"4", "3", "2", "2", "1", "1"};
            int hyoukaIndex = avg.localdata.flags.getLocalFlagInt("$f.hyouka");
            // Clamping keeps out-of-range flag values inside the array, so -3 becomes 0 and 9
            // becomes 5.
            hyoukaIndex = (hyoukaIndex < 0 ? 0 : hyoukaIndex);
            hyoukaIndex = (hyoukaIndex > 5 ? 5 : hyoukaIndex);

            imageView = new ImageView(avg);
            imageView.setImageBitmap(avg.tstorage.loadImage("img/hyouka_back0" + strHyoukaIndex[hyoukaIndex] + ".img"));
            frameLayout.addView(imageView);

            String strSeitouritsu = "0.00";
            try {
                int gimikku = avg.localdata.flags.getLocalFlagInt("$f.gimikku");
                // float division by zero does not throw, so keep the default text
                if (gimikku != 0) {
                    // The cast makes the division floating-point; for example seitou 3 and gimikku
                    // 4 give 3 / 4 * 100 = 75.00 instead of an integer 0.
                    strSeitouritsu = String.format(Locale.US, "%.2f", (float) avg.localdata.flags.getLocalFlagInt("$f.seitou") / gimikku * 100.0f);
                }
            } catch (ArithmeticException e) {
            }

            // 35 * 0.75 = 26.25 design units scaled by magnification, so magnification 2 gives
            // 52.5, truncated to 52 px.
            int fontSize = (int) (avg.tScreenStatus.magnification * (35 * 0.75f));
            // eight black copies around the text form an outline, the last one is the white text itself
            final int offsetX[] = {-1, 0, 1, -1, 1, -1, 0, 1, 0};
            final int offsetY[] = {-1, -1, -1, 0, 0, 1, 1, 1, 0};

            for (int i = 0; i < offsetX.length; i++) {
                TextView textView = new TextView(avg);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                textView.setTextColor((i == (offsetX.length - 1)) ? Color.WHITE : Color.BLACK);
                textView.setText(strSeitouritsu);

                FrameLayout.LayoutParams pText = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // Every copy starts from the same scaled anchor, but the one-pixel offsets are
                // added after scaling, so the outline stays 1 px thick at any magnification.
                pText.leftMargin = (int) (avg.tScreenStatus.magnification * 672) + offsetX[i];
                pText.topMargin = (int) (avg.tScreenStatus.magnification * 207) + offsetY[i];
                frameLayout.addView(textView, pText);
            }

            // Added last so it lies above the images and text and gets the touches; FrameLayout's
            // default params make it fill the overlay.
            frameLayout.addView(new CloseOnTouchView(avg));

            // Paired with the re-enable in clear.
            avg.setGameMenuEnabled(false);
        }
    }

    /**
     * Invisible view that removes the overlay on the first finger down and returns true for every
     * event, so touches do not reach the views below it.
     */
    private class CloseOnTouchView extends View {
        CloseOnTouchView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    THyoukaButton.this.clear();
                    break;
            }
            return true;
        }
    }
}
