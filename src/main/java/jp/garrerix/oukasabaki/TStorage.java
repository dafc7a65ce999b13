package jp.garrerix.oukasabaki;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the game's files from the app's assets.
 */
public class TStorage {
    private final AssetManager assets;

    TStorage(AssetManager assetManager) {
        assets = assetManager;
    }

    /**
     * Returns the image at path (a PNG, for example "img/button_item.img"), or null when it cannot
     * be read.
     */
    Bitmap loadImage(String path) {
        try (InputStream in = assets.open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
