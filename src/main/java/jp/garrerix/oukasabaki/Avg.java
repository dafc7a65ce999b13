/*
 * Starts the game: the content view is a bare FrameLayout, the display's pixel size becomes a
 * TScreenStatus, and storage, flags and the script are built before the evaluation and item
 * buttons are created and shown. The back key then walks a fixed chain. It closes the evaluation
 * overlay first, else a closable item window, else it leaves the activity only while the game menu
 * is enabled.
 */
package jp.garrerix.oukasabaki;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

/**
 * The launcher activity. It lays out the full-screen game layout, fits the 960x540 surface to the
 * display and puts up the evaluation and item buttons.
 */
public class Avg extends Activity {
    FrameLayout frameLayout;
    TScreenStatus tScreenStatus;
    TStorage tstorage;
    LocalData localdata;
    TScript tScript;
    boolean debugFlag;
    THyoukaButton tHyoukaButton;
    TItemButton tItemButton;
    boolean gameMenuEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        debugFlag = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        frameLayout = new FrameLayout(this);
        setContentView(frameLayout);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        tScreenStatus = new TScreenStatus(metrics.widthPixels, metrics.heightPixels);
        tstorage = new TStorage(getAssets());
        localdata = new LocalData();
        tScript = new TScript(this);

        tHyoukaButton = new THyoukaButton(this);
        tHyoukaButton.show();
        tItemButton = new TItemButton(this);
        tItemButton.show();
    }

    void setGameMenuEnabled(boolean enabled) {
        gameMenuEnabled = enabled;
    }

    @Override
    public void onBackPressed() {
        // Each press does at most one thing; when nothing can close and the menu is disabled the
        // key is swallowed, which is how an item pick with no close button keeps the player in it.
        if (tHyoukaButton.isHyouka()) {
            tHyoukaButton.clear();
        } else if (TItem.canClose()) {
            TItem.closeItem();
        } else if (gameMenuEnabled) {
            super.onBackPressed();
        }
    }
}
