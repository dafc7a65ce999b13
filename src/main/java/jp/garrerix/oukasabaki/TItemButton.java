/*
 * Places a hidden image button on the game layout at design position 817,490. Each press opens a
 * new item panel with kenbun false. show and hide toggle the button, and clear removes every item
 * panel now in the layout.
 */
package jp.garrerix.oukasabaki;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TItemButton implements TImageButton.Callback {
    private final TImageButton button;
    private final Avg avg;

    public TItemButton(Context context) {
        avg = (Avg) context;

        button = new TImageButton(avg, this, "button_item", null, 0, 0, 2, 0);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        params.leftMargin = (int) (avg.tScreenStatus.left + avg.tScreenStatus.magnification * 817);
        params.topMargin = (int) (avg.tScreenStatus.top + avg.tScreenStatus.magnification * 490);
        button.setLayoutParams(params);

        button.setVisibility(View.INVISIBLE);
        avg.frameLayout.addView(button);
    }

    void show() {
        button.setVisibility(View.VISIBLE);
    }

    void hide() {
        button.setVisibility(View.INVISIBLE);
    }

    void clear() {
        // Walks backwards so that removing a child does not shift the indexes still to be visited.
        for (int i = avg.frameLayout.getChildCount() - 1; i >= 0; i--) {
            View view = avg.frameLayout.getChildAt(i);
            if (view instanceof TItem) {
                avg.frameLayout.removeView(view);
            }
        }
    }

    @Override
    public void buttonResult(int tag) {
        // The panel attaches itself to the game layout in its constructor, so no reference is kept
        // here.
        new TItem(avg, false);
    }
}
