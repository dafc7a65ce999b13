/*
 * Checks that integer reads of a flag fall back to 0 when the flag is unset or not a number, while
 * a signed value such as -4 still parses.
 */
package jp.garrerix.oukasabaki;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FlagsTest {
    @Test
    public void intOfUnsetOrNonNumericFlagIsZero() {
        LocalData.Flags flags = new LocalData().flags;
        assertEquals(0, flags.getLocalFlagInt("$f.gimikku"));
        flags.setLocalFlag("$f.gimikku", "many");
        assertEquals(0, flags.getLocalFlagInt("$f.gimikku"));
        flags.setLocalFlag("$f.gimikku", "-4");
        assertEquals(-4, flags.getLocalFlagInt("$f.gimikku"));
    }
}
