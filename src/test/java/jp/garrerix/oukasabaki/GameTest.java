package jp.garrerix.oukasabaki;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game as the launcher does, on a 1280x600 display (magnification 600 / 540), and
 * taps views the way a player does: DOWN and UP dispatched to the activity at the view's centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h600dp-land-mdpi")
public abstract class GameTest {
    static final float MAG = 600f / TScreenStatus.BaseHeight;
    Avg avg;

    @Before
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("jp.garrerix.oukasabaki");
        Class<? extends Avg> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Avg.class);
        avg = Robolectric.buildActivity(activity, intent).setup().get();
    }

    void setFlags(String... nameValues) {
        for (int i = 0; i < nameValues.length; i += 2) {
            avg.localdata.flags.setLocalFlag(nameValues[i], nameValues[i + 1]);
        }
    }

    String flag(String name) {
        return avg.localdata.flags.getLocalFlag(name);
    }

    /**
     * Lays the window out rather than idling the looper: the detail cursor's animations never let
     * an idle end.
     */
    void layout() {
        View root = avg.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    void tap(View view) {
        layout();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        touch(MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        avg.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The open item window, or null. */
    TItem itemWindow() {
        for (int i = 0; i < avg.frameLayout.getChildCount(); i++) {
            if (avg.frameLayout.getChildAt(i) instanceof TItem) {
                return (TItem) avg.frameLayout.getChildAt(i);
            }
        }
        return null;
    }

    /** The buttons on the item window's surface: the tabs, the close button if any, the items. */
    List<TImageButton> buttons() {
        List<TImageButton> buttons = new ArrayList<>();
        ViewGroup surface = (ViewGroup) itemWindow().getChildAt(0);
        for (int i = 0; i < surface.getChildCount(); i++) {
            if (surface.getChildAt(i) instanceof TImageButton) {
                buttons.add((TImageButton) surface.getChildAt(i));
            }
        }
        return buttons;
    }

    /** The colour at the centre of an image view's bitmap: each placeholder has its own. */
    static int centreColour(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
