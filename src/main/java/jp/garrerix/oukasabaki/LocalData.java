package jp.garrerix.oukasabaki;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's state for the current play, kept in memory.
 */
public class LocalData {
    final Flags flags = new Flags();

    /**
     * Named flags: "$f." ones are the game's, "$tf." ones temporary.
     */
    static class Flags {
        private final Map<String, String> values = new HashMap<>();

        String getLocalFlag(String name) {
            return values.get(name);
        }

        void setLocalFlag(String name, String value) {
            values.put(name, value);
        }

        /**
         * Returns 0 when the flag is unset or not a number.
         */
        int getLocalFlagInt(String name) {
            try {
                return Integer.parseInt(values.get(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
