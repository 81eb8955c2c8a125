package oracle.lbs.mapserver.core;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SecureRandomTest {

    @Test
    void builtInModeGivesValuesInRange() {
        SecureRandom r = new SecureRandom();
        for (int i = 0; i < 1000; i++) {
            int v = r.nextInt(7);
            assertTrue(v >= 0 && v < 7, "nextInt(7) gave " + v);
            int bits = r.next(5);
            assertTrue(bits >= 0 && bits < 32, "next(5) gave " + bits);
        }
        byte[] bytes = new byte[64];
        r.nextBytes(bytes);
        assertFalse(Arrays.equals(new byte[64], bytes));
    }

    @Test
    void setSeedChangesTheSequence() {
        SecureRandom r = new SecureRandom();
        r.setSeed(42L);
        long a = r.nextLong();
        r.setSeed(42L);
        assertNotEquals(a, r.nextLong());
    }
}
