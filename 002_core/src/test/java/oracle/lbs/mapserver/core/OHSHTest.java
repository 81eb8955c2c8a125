package oracle.lbs.mapserver.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.jupiter.api.Test;

class OHSHTest {

    @Test
    void digestOfAbcIsSha1() throws Exception {
        byte[] abc = "abc".getBytes(StandardCharsets.US_ASCII);
        OHSH h = new OHSH();
        h.update(abc);
        byte[] out = new byte[20];
        h.digest(out, 0, out.length);
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(abc), out);
    }
}
