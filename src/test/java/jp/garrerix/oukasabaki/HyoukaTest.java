/*
 * Opens the evaluation overlay from the first button with preset flags, reads the rate text it
 * shows, then dismisses it by touch.
 */
package jp.garrerix.oukasabaki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

public class HyoukaTest extends GameTest {
    private String shownRate() {
        // The overlay is the third child, added after the two buttons.
        ViewGroup overlay = (ViewGroup) avg.frameLayout.getChildAt(2);
        // The back, the rank art, eight outline copies, then the white text.
        return ((TextView) overlay.getChildAt(10)).getText().toString();
    }

    @Test
    public void evaluationShowsClampedRankAndRateUntilTouched() {
        setFlags("$f.seitou", "3", "$f.gimikku", "4", "$f.hyouka", "7");
        tap(avg.frameLayout.getChildAt(0));
        assertTrue(avg.tHyoukaButton.isHyouka());
        assertFalse(avg.gameMenuEnabled);
        ViewGroup overlay = (ViewGroup) avg.frameLayout.getChildAt(2);
        // hyouka_back01's gold disc
        assertEquals(0xffffd700, centreColour((ImageView) overlay.getChildAt(1)));
        // With seitou 3 and gimikku 4 the rate reads 75.00, to two decimals.
        assertEquals("75.00", shownRate());

        tap(overlay);
        assertFalse(avg.tHyoukaButton.isHyouka());
        // Touching anywhere on the overlay removes it, leaving just the two buttons, and
        // re-enables the game menu.
        assertEquals(2, avg.frameLayout.getChildCount());
        assertTrue(avg.gameMenuEnabled);

        setFlags("$f.gimikku", "0");
        tap(avg.frameLayout.getChildAt(0));
        // With gimikku at 0 the shown rate is 0.00 rather than a failure.
        assertEquals("0.00", shownRate());
    }
}
