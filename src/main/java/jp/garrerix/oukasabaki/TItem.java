/*
 * Builds a full-surface panel over the game layout that lists entries stored in local flags under
 * three tabs and shows a detail image for the entry last tapped. Each tab rebuilds its entry
 * buttons from a flag prefix and keeps their file names in items, so a button's tag is its index
 * in that list. When kenbun is true, tapping the entry already in detail again, or releasing on
 * the blinking highlight over the detail image, writes that file name to $tf.select_item and
 * closes the panel. The close button and cancel write "null" instead. A static reference to the
 * last panel built with a close button lets outside code call canClose and closeItem. The game
 * menu stays disabled until the panel closes.
 */
package jp.garrerix.oukasabaki;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class TItem extends FrameLayout implements TImageButton.Callback {
    /**
     * Static and shared: it holds the last panel constructed with a close button, and any panel's
     * close clears it.
     */
    static private TItem closableItem;
    static private boolean canClose;
    private final boolean kenbun;
    private final Avg avg;
    private final TImageButton buttonItem;
    private final TImageButton buttonInfo;
    private final TImageButton buttonChar;
    private final TImageButton buttonClose;
    private final ImageView imageView;
    private final ImageView imageViewDetail;
    private final FrameLayout frameLayout;
    /**
     * Entries of the current tab in display order; each entry's index is the tag given to its
     * button.
     */
    private final List<Item> items = new ArrayList<>();
    private int mode;
    private String detailFilename;
    /**
     * Index in items of the entry under the highlight, or -1 before any entry has been chosen in
     * kenbun mode.
     */
    private int selTag;
    private SelectDetailView viewSelDetail;

    private static final int ModeItem = 0;
    private static final int ModeInfo = 1;
    private static final int ModeChar = 2;

    private static final int TagItem = 100;
    private static final int TagInfo = 101;
    private static final int TagChar = 102;
    private static final int TagClose = 103;

    /**
     * Negative, so it cannot equal an item index from drawItems.
     */
    private static final int SelectDetail = -100;

    static class Item{
        private String filename;
        private TImageButton button;

        Item(String filename, TImageButton button) {
            this.filename = filename;
            this.button = button;
        }
    }

    public TItem(Context context, boolean kenbun) {
        super(context);

        avg = (Avg) context;
        this.kenbun = kenbun;
        detailFilename = null;

        // The panel adds itself to the game layout first. The inner frame is centered at surface
        // size, so design coordinates scaled by magnification line up whatever the outer size is.
        avg.frameLayout.addView(this);

        frameLayout = new FrameLayout(context);

        LayoutParams params = new LayoutParams(avg.tScreenStatus.surfaceWidth, avg.tScreenStatus.surfaceHeight);
        params.gravity = Gravity.CENTER;
        this.addView(frameLayout, params);

        imageView = new ImageView(avg);
        frameLayout.addView(imageView);

        imageViewDetail = new ImageView(avg);
        // Detail image area, 252 by 506 design units at 493,15.
        params = new LayoutParams((int)(avg.tScreenStatus.magnification * 252), (int)(avg.tScreenStatus.magnification * 506));
        params.leftMargin = (int)(avg.tScreenStatus.magnification * 493);
        params.topMargin = (int)(avg.tScreenStatus.magnification * 15);
        frameLayout.addView(imageViewDetail, params);

        viewSelDetail = null;
        selTag = -1;
        if (kenbun) {
            // Created only in kenbun mode, so viewSelDetail is null otherwise. It starts hidden,
            // nearly covering the detail image, and a hidden view gets no touches.
            viewSelDetail = new SelectDetailView(avg, this);
            params = new LayoutParams((int)(avg.tScreenStatus.magnification * 244), (int)(avg.tScreenStatus.magnification * 495));
            params.leftMargin = (int)(avg.tScreenStatus.magnification * 495);
            params.topMargin = (int)(avg.tScreenStatus.magnification * 16);
            frameLayout.addView(viewSelDetail, params);

            viewSelDetail.setBackgroundColor(Color.TRANSPARENT);
            viewSelDetail.setVisibility(View.INVISIBLE);
        }

        buttonItem = new TImageButton(avg, this, "button_item_item", null, 765, 16, 2, TagItem);
        frameLayout.addView(buttonItem);

        buttonInfo = new TImageButton(avg, this, "button_item_info", null, 765, 107, 2, TagInfo);
        frameLayout.addView(buttonInfo);

        buttonChar = new TImageButton(avg, this, "button_item_char", null, 765, 198, 2, TagChar);
        frameLayout.addView(buttonChar);

        // With kenbun set and this flag unset or the text "null", no close button is made and the
        // panel is not registered for closeItem, so only selecting an entry ends it.
        String filename = avg.localdata.flags.getLocalFlag("$f.\u63d0\u793a\u623b\u308a");
        if (kenbun && (filename == null || "null".equals(filename))) {
            buttonClose = null;
        } else {
            buttonClose = new TImageButton(avg, this, "button_item_close", null, 765, 391, 2, TagClose);
            frameLayout.addView(buttonClose);
            setCloseFlag(this);
        }

        // The panel opens on the first tab.
        showItem();

        avg.setGameMenuEnabled(false);
    }

    private static void setCloseFlag(TItem tItem) {
        closableItem = tItem;
        canClose = true;
    }
    private static void clearCloseFlag() {
        closableItem = null;
        canClose = false;
    }
    public static boolean canClose() {
        return  (closableItem != null) && canClose;
    }
    public static void closeItem() {
        if (closableItem != null) {
            closableItem.cancel();
        }
    }

    @Override
    public void buttonResult(int tag) {
        switch (tag) {
            // Sent by the highlight overlay. It selects the entry at selTag only if that entry's
            // detail is still the one shown.
            case SelectDetail:
                if (kenbun) {
                    if (selTag != -1) {
                        String filename = items.get(selTag).filename;
                        if (kenbun) {
                            if (detailFilename != null && detailFilename.equals(filename)) {
                                avg.localdata.flags.setLocalFlag("$tf.select_item", filename);
                                close();
                            }
                        }
                    }
                }
                break;

            case TagItem:
                showItem();
                break;
            case TagInfo:
                showInfo();
                break;
            case TagChar:
                showChar();
                break;
            case TagClose:
                avg.localdata.flags.setLocalFlag("$tf.select_item", "null");
                close();
                break;

            default:
                // Any other tag is an item index from drawItems. In kenbun mode, a first tap on
                // entry 2 shows its detail and locks its focus; a second tap on entry 2 matches
                // detailFilename and selects it, while a tap on entry 3 moves the detail to entry
                // 3.
                String filename = items.get(tag).filename;
                if (kenbun) {
                    if (detailFilename != null && detailFilename.equals(filename)) {
                        avg.localdata.flags.setLocalFlag("$tf.select_item", filename);
                        close();
                        return;
                    }
                }

                // The detail image is the entry's file name with an s suffix.
                imageViewDetail.setImageBitmap(avg.tstorage.loadImage("img/" + filename + "s.img"));
                // Only the tapped entry keeps its focus image locked on, and every other entry's
                // lock is released.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).button.setFocusLock(i == tag);
                }
                detailFilename = filename;
                if (kenbun) {
                    if (viewSelDetail != null) {
                        selTag = tag;
                        viewSelDetail.showCursor();
                    }
                }
                break;
        }
    }

    /**
     * Enables all tab buttons; each show method then disables its own tab, so that tab draws
     * pressed and its touch-down is not taken.
     */
    private void clearDisabled() {
        buttonItem.setDisabled(0);
        buttonInfo.setDisabled(0);
        buttonChar.setDisabled(0);
        if (buttonClose != null) {
            buttonClose.setDisabled(0);
        }
    }

    private void cancel() {
        avg.localdata.flags.setLocalFlag("$tf.select_item", "null");
        close();
    }

    private void close() {
        // close does not write $tf.select_item, so callers set it before calling close.
        avg.frameLayout.removeView(this);
        avg.tScript.showItem = false;

        avg.setGameMenuEnabled(true);

        clearCloseFlag();
    }

    private void showItem() {
        mode = ModeItem;
        clearDisabled();
        buttonItem.setDisabled(1);
        if (viewSelDetail != null) {
            viewSelDetail.hideCursor();
        }
        // Flag prefix, background, focus image, first cell at 385,16, columns 104 apart going
        // left, rows 100 apart, 5 rows per column.
        drawItems("$f.shouko", "item_shouko", "shouko_waku", 385, 16, 104, 100, 5);
    }

    private void showInfo() {
        mode = ModeInfo;
        clearDisabled();
        buttonInfo.setDisabled(1);
        if (viewSelDetail != null) {
            viewSelDetail.hideCursor();
        }
        drawItems("$f.joho", "item_jouhou", "joho_waku", 432, 15, 54, 252, 2);
    }

    private void showChar() {
        mode = ModeChar;
        clearDisabled();
        buttonChar.setDisabled(1);
        if (viewSelDetail != null) {
            viewSelDetail.hideCursor();
        }
        drawItems("$f.jinbutu", "item_jinbutsu", "jinbutu_waku", 388, 12, 101, 101, 5);
    }

    /**
     * Entries are read from flag + index for indices 0 to count-1, and the count is read from flag
     * + ".count". Column i / dDiv moves left by dx and row i % dDiv moves down by dy; for the
     * first tab, entry 7 lands in column 1, row 2, at 385 - 104 = 281 and 16 + 200 = 216 design
     * units.
     */
    private void drawItems(String flag, String imgFile, String focusFile, int x, int y, int dx, int dy, int dDiv) {
        String answer = avg.localdata.flags.getLocalFlag("$f.anser");

        // Old buttons and the detail are removed before the new tab's buttons are added, so tags
        // and list indices stay in step.
        clearItems();
        imageView.setImageBitmap(avg.tstorage.loadImage("img/" + imgFile + ".img"));

        // A count of 0 or below draws no entries.
        int max = avg.localdata.flags.getLocalFlagInt(flag + ".count");
        for (int i = 0; i < max; i++) {
            String flagName = flag + i;
            String filename = avg.localdata.flags.getLocalFlag(flagName);
            // Tag i is the position in items, which the default case of buttonResult reads back.
            // frameCount = 1 gives a single frame, and focusFile supplies the highlight.
            TImageButton button = new TImageButton(avg, this, filename, focusFile, x - i / dDiv * dx, y + i % dDiv * dy, 1, i);
            frameLayout.addView(button);
            items.add(new Item(filename, button));
            // in debug builds, dim every item that is not the answer
            if (avg.debugFlag && kenbun) {
                if (answer != null && !answer.equals(filename)) {
                    button.setAlpha(128);
                }
            }
        }
    }

    private void clearItems() {
        for (Item item : items) {
            frameLayout.removeView(item.button);
        }
        items.clear();
        // With detailFilename cleared, the next tap on any entry only shows its detail instead of
        // selecting it.
        imageViewDetail.setImageBitmap(null);
        detailFilename = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes every touch, so nothing under the panel reacts while it is open.
        return true;
    }

    /**
     * A translucent red rectangle over the detail image that blinks by chaining two one-second
     * fades. A release inside it is passed to the owner as SelectDetail.
     */
    private class SelectDetailView extends View implements AlphaAnimation.AnimationListener {
        private TItem owner;
        AlphaAnimation cursor1;
        AlphaAnimation cursor2;
        AlphaAnimation cursorAnime;

        SelectDetailView(Context context, TItem tItem) {
            super(context);
            owner = tItem;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            final int action = event.getActionMasked();
            final int id = event.getPointerId(event.getActionIndex());
            if (id != 0) {
                return true;
            }

            final int x = (int) event.getX(id);
            final int y = (int) event.getY(id);
            final int w = this.getWidth();
            final int h = this.getHeight();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The down is consumed so that the view keeps getting the rest of the gesture,
                    // including the up.
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    if (x >= 0 && x < w && y >= 0 && y < h) {
                        owner.buttonResult(SelectDetail);
                    }
                    break;

                default:
                    return super.onTouchEvent(event);
            }

            return true;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // hideCursor sets this to null, which stops the chain at the next end callback.
            if (cursorAnime == null)
                return;

            // Swaps fade-in and fade-out, each started when the other ends, which gives an endless
            // blink.
            if (cursorAnime == cursor1) {
                cursorAnime = cursor2;
            } else {
                cursorAnime = cursor1;
            }
            this.startAnimation(cursorAnime);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        public void showCursor() {
            // New animation objects are built on each call, and they fade the whole view between
            // fully transparent and half opacity.
            setBackgroundColor(0x70d00000);

            cursor1 = new AlphaAnimation(0, 0.5f);
            cursor2 = new AlphaAnimation(0.5f, 0);

            cursorAnime = cursor1;
            cursor1.setAnimationListener(this);
            // Fill before and after hold the start or end alpha between the chained runs, so the
            // blink does not flash at full opacity.
            cursor1.setFillBefore(true);
            cursor1.setFillAfter(true);
            cursor1.setRepeatMode(AlphaAnimation.RESTART);
            cursor1.setRepeatCount(0);
            cursor1.setDuration(1000);
            cursor1.setStartOffset(0);
            cursor2.setAnimationListener(this);
            cursor2.setFillBefore(true);
            cursor2.setFillAfter(true);
            cursor2.setRepeatMode(AlphaAnimation.RESTART);
            cursor2.setRepeatCount(0);
            cursor2.setDuration(1000);
            cursor2.setStartOffset(0);

            this.setVisibility(View.VISIBLE);
            this.startAnimation(cursorAnime);
        }

        public void hideCursor() {
            // Ends the blink at the next animation end and hides the view, so it no longer takes
            // touches.
            cursorAnime = cursor1 = cursor2 = null;
            setBackgroundColor(Color.TRANSPARENT);
            this.setVisibility(View.INVISIBLE);
        }
    }
}
