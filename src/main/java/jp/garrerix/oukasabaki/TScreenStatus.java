package jp.garrerix.oukasabaki;

/**
 * The game draws on a 960x540 surface, scaled by magnification to fit the display and centred on
 * it at left/top.
 */
public class TScreenStatus {
    static final int BaseWidth = 960;
    static final int BaseHeight = 540;

    final float magnification;
    final int surfaceWidth;
    final int surfaceHeight;
    final int left;
    final int top;

    TScreenStatus(int displayWidth, int displayHeight) {
        magnification = Math.min((float) displayWidth / BaseWidth, (float) displayHeight / BaseHeight);
        surfaceWidth = (int) (BaseWidth * magnification);
        surfaceHeight = (int) (BaseHeight * magnification);
        left = (displayWidth - surfaceWidth) / 2;
        top = (displayHeight - surfaceHeight) / 2;
    }
}
