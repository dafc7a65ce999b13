/*
 * Checks the start-up layout on the 1280x600 test display: how the 960x540 surface is scaled and
 * centred, and where the two buttons sit.
 */
package jp.garrerix.oukasabaki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class StartTest extends GameTest {
    @Test
    public void startFitsSurfaceAndShowsBothButtons() {
        assertEquals(1280, avg.frameLayout.getWidth());
        assertEquals(600, avg.frameLayout.getHeight());
        // The height limits the scale; the surface is centred across the width.
        assertEquals(MAG, avg.tScreenStatus.magnification, 1e-6);
        // 600 / 540 is smaller than 1280 / 960, so the width is 960 * 1.111 = 1066 after
        // truncation and left is (1280 - 1066) / 2 = 107.
        assertEquals(1066, avg.tScreenStatus.surfaceWidth);
        assertEquals(600, avg.tScreenStatus.surfaceHeight);
        assertEquals(107, avg.tScreenStatus.left);
        assertEquals(0, avg.tScreenStatus.top);

        assertEquals(2, avg.frameLayout.getChildCount());
        View hyouka = avg.frameLayout.getChildAt(0);
        View item = avg.frameLayout.getChildAt(1);
        assertEquals(View.VISIBLE, hyouka.getVisibility());
        assertEquals(View.VISIBLE, item.getVisibility());
        // Bottom left and bottom right of the surface, inside the display.
        assertEquals(107 + (int) (25 * MAG), hyouka.getLeft());
        assertEquals((int) (500 * MAG), hyouka.getTop());
        assertEquals(107 + (int) (817 * MAG), item.getLeft());
        assertEquals((int) (490 * MAG), item.getTop());
        assertTrue(item.getRight() <= 107 + 1066 && item.getBottom() <= 600);
    }
}
