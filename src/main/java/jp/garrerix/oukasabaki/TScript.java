package jp.garrerix.oukasabaki;

/**
 * The part of the scenario interpreter that this code holds: the scenario (story script) and the
 * rest of its interpreter are not part of it. Only the item command and its showItem flag are here.
 */
public class TScript {
    private final Avg avg;
    /**
     * True while the item command's window is up; TItem clears it when it closes.
     */
    boolean showItem;

    TScript(Avg avg) {
        this.avg = avg;
    }

    /**
     * The scenario's item command: opens the item window for the player to pick an item, whose
     * name lands in $tf.select_item.
     */
    void selectItem() {
        showItem = true;
        new TItem(avg, true);
    }
}
