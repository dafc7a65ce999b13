/*
 * Drives the back key through each branch of the activity's chain, sending DOWN then UP as a
 * hardware key would, and checks which window closes and when the activity finishes.
 */
package jp.garrerix.oukasabaki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

public class BackKeyTest extends GameTest {
    private void back() {
        avg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        avg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backClosesOverlayOrClosableWindowElseLeavesOnlyWithMenu() {
        setFlags("$f.shouko.count", "1", "$f.shouko0", "shouko01");
        tap(avg.frameLayout.getChildAt(1));
        back();
        assertNull(itemWindow());
        // Backing out of the item button's window stores the string "null", not a Java null.
        assertEquals("null", flag("$tf.select_item"));

        tap(avg.frameLayout.getChildAt(0));
        back();
        assertFalse(avg.tHyoukaButton.isHyouka());

        // A kenbun pick with no close button cannot be backed out of.
        avg.tScript.selectItem();
        back();
        assertNotNull(itemWindow());
        assertFalse(avg.isFinishing());

        // With no close button, index 3 is the first item; the second tap picks it and closes the
        // window, so back now finishes the activity.
        tap(buttons().get(3));
        tap(buttons().get(3));
        back();
        assertTrue(avg.isFinishing());
    }
}
