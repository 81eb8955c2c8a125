/*
 * Makes short random identifiers of lowercase letters and digits, drawn by SecureRandom through
 * one shared instance.
 */
package oracle.maps.suggest.util;

import java.security.SecureRandom;
import java.util.Random;

public class RandomId {
    
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
    
    private static final String DIGITS = "0123456789";
    
    private static final String ALPHANUM = (LETTERS + DIGITS);
    
    private final Random random = new SecureRandom();

    private final char[] symbols = ALPHANUM.toCharArray();
    
    private static RandomId randomId = null;
    
    private RandomId() {
        // do nothing
    }
    
    public static String getRandomId() {
        return getRandomId(4);
    }
    
    public static String getRandomId(int length) {
        int size = length;
        
        // The instance is created on the first call and reused by every later call.
        if ( randomId == null ) {
            randomId = new RandomId();
        }
        
        // Limits the length to 1 through 20: 0 or a negative value gives 4, and 25 gives 20.
        if ( size < 1 ) {
            size = 4;
        } else if ( size > 20 ) {
            size = 20;
        }

        return randomId.nextString(size);
    }
    
    private String nextString(int length) {
        char[] buf = new char[length];
        
        for (int idx = 0; idx < buf.length; ++idx) {
            // Each character is picked evenly from the 36 symbols.
            buf[idx] = symbols[random.nextInt(symbols.length)];
        }
        
        return new String(buf);
    }
    
}
