/*
 * Exercises the item window in its two modes. Opened from the item button it is for browsing, and
 * tapping an item only shows its detail. Opened by the scenario's item command, a pick stores the
 * item's name in $tf.select_item and closes the window. Buttons are read by index, so the order
 * (tabs, optional close button, items) underlies every assertion.
 */
package jp.garrerix.oukasabaki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;

import java.util.List;

public class ItemTest extends GameTest {
    /**
     * Two evidence entries: a count flag, then one name flag per index from 0.
     */
    private void twoEvidenceItems() {
        setFlags("$f.shouko.count", "2", "$f.shouko0", "shouko01", "$f.shouko1", "shouko02");
    }

    /** How many bitmaps a button draws: two when its focus frame is on. */
    private static int drawnBitmaps(View button) {
        Canvas canvas = new Canvas();
        button.draw(canvas);
        // Robolectric's canvas visualisation writes one line per drawing call, so the line count
        // gives the number of bitmaps drawn.
        return ShadowCanvas.visualize(canvas).split("\n").length;
    }

    @Test
    public void itemButtonBrowsesTabsShowsDetailAndCloses() {
        twoEvidenceItems();
        setFlags("$f.joho.count", "2", "$f.joho0", "joho01", "$f.joho1", "joho02");
        tap(avg.frameLayout.getChildAt(1));
        TItem window = itemWindow();
        assertNotNull(window);
        assertFalse(avg.gameMenuEnabled);

        // Three tabs, the close button, then the items; the second evidence item is a row down.
        List<TImageButton> buttons = buttons();
        // Three tabs, the close button and two items; positions are surface coordinates times MAG,
        // truncated, so 385 * 600 / 540 gives 427.
        assertEquals(6, buttons.size());
        layout();
        assertEquals((int) (385 * MAG), buttons.get(5).getLeft());
        assertEquals((int) (116 * MAG), buttons.get(5).getTop());

        // The second tab holds its own two items, laid out elsewhere, so index 5 moves to (432,
        // 267) scaled.
        tap(buttons.get(1));
        buttons = buttons();
        assertEquals(6, buttons.size());
        layout();
        assertEquals((int) (432 * MAG), buttons.get(5).getLeft());
        assertEquals((int) (267 * MAG), buttons.get(5).getTop());

        tap(buttons.get(5));
        ImageView detail = (ImageView) ((ViewGroup) window.getChildAt(0)).getChildAt(1);
        assertEquals(0xff50e0a0, centreColour(detail));
        // Only the tapped item gets the focus frame, and browsing never writes $tf.select_item.
        assertEquals(2, drawnBitmaps(buttons.get(5)));
        assertEquals(1, drawnBitmaps(buttons.get(4)));
        assertNull(flag("$tf.select_item"));

        tap(buttons.get(3));
        assertEquals("null", flag("$tf.select_item"));
        assertNull(itemWindow());
        assertTrue(avg.gameMenuEnabled);
    }

    @Test
    public void kenbunSecondTapPicksButNotFirstTapAfterTabSwitch() {
        twoEvidenceItems();
        avg.tScript.selectItem();
        assertTrue(avg.tScript.showItem);
        // No close button while $f.提示戻り is unset.
        assertEquals(5, buttons().size());

        // Tap shouko01, switch tabs away and back, then tap it again: the tap after returning only
        // focuses it and picks nothing.
        tap(buttons().get(3));
        tap(buttons().get(1));
        tap(buttons().get(0));
        tap(buttons().get(3));
        assertNotNull(itemWindow());
        assertNull(flag("$tf.select_item"));

        // A second tap on the same item picks it, closes the window and clears showItem.
        tap(buttons().get(3));
        assertEquals("shouko01", flag("$tf.select_item"));
        assertNull(itemWindow());
        assertFalse(avg.tScript.showItem);
    }

    @Test
    public void kenbunDetailAreaPicksShownItemAndReturnFlagGivesClose() {
        twoEvidenceItems();
        setFlags("$f.\u63d0\u793a\u623b\u308a", "scene1");
        avg.tScript.selectItem();
        List<TImageButton> buttons = buttons();
        assertEquals(6, buttons.size());

        // The surface's third child is the detail area, hidden until an item is tapped; tapping it
        // picks whichever item it shows.
        View detailArea = ((ViewGroup) itemWindow().getChildAt(0)).getChildAt(2);
        assertEquals(View.INVISIBLE, detailArea.getVisibility());
        tap(buttons.get(5));
        assertEquals(View.VISIBLE, detailArea.getVisibility());
        tap(detailArea);
        assertEquals("shouko02", flag("$tf.select_item"));
        assertNull(itemWindow());
        assertFalse(avg.tScript.showItem);
    }

    @Test
    public void scenarioClearsItemWindowsAndHidesButtons() {
        // The item button's window and the item command's sit side by side; clear removes both.
        tap(avg.frameLayout.getChildAt(1));
        avg.tScript.selectItem();
        // One clear call removes both the browsing window and the command's window.
        avg.tItemButton.clear();
        assertNull(itemWindow());

        // Hidden buttons ignore taps: no window opens and no evaluation starts.
        avg.tItemButton.hide();
        tap(avg.frameLayout.getChildAt(1));
        assertNull(itemWindow());

        avg.tHyoukaButton.hide();
        tap(avg.frameLayout.getChildAt(0));
        assertFalse(avg.tHyoukaButton.isHyouka());
    }
}
