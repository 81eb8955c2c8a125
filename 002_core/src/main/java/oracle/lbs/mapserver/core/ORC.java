/*
 * An RC4-style stream cipher. i fills the 256-entry table s with 0..255 and calls r to permute it
 * with the key; x then XORs keystream bytes into a buffer in place. The index pair i and j
 * persists between x calls, so consecutive calls continue one keystream, and running x over the
 * output again from the same keyed state restores the input.
 */
package oracle.lbs.mapserver.core;

final class ORC {
    private short i, j;
    private short[] s;
    private static final byte[] KEY_DATA =
    { 0, 0, 0, 0,
      0, 0, 0, 0 };

    private static final char SIZE = 0x100;


    ORC() {
        j = 0;
        i = 0;
        s = new short[SIZE];
    }

    final void i(byte[] key, int keylen) {
        for (short x=0; x < SIZE; x++) {
            s[x] = x;
        }

        // set up swap
        r(key, keylen);
    }

    // key scheduling: permutes s using the given key bytes
    final void r(byte[] bytes, int len) {
        short tmp2;
        int tmpkey = 0;
        int tmpbytes = 0;
        int pos = 0;

        j = 0;
        i = 0;

        while (pos < 256) {
            tmp2 = s[pos];
            // The key is reused cyclically; with an 8-byte key, position 8 takes key byte 0 again.
            if (tmpbytes == len) tmpbytes = 0;
            tmpkey = (tmpkey + s[pos] + bytes[tmpbytes]) & 0xFF;
            s[pos] = s[tmpkey];
            s[tmpkey] = tmp2;
            pos++;
            tmpbytes++;
        }
    }

    final void x(byte[] dataToEncrypt, int len) {
        short tmp, t;
        short tmpi = i, tmpj = j;

        for (int off = 0; off < len; off++)
        {
            tmpi = (short)((tmpi + 1) & 0xFF);
            tmp = s[tmpi];
            tmpj = (short)((tmpj + tmp) & 0xFF);
            t = s[tmpj];

            s[tmpi] = (short)(t & 0xFF);
            s[tmpj] = (short)(tmp & 0xFF);

            tmp = (short) ((tmp + t) & 0xFF);
            dataToEncrypt[off] = (byte) ((dataToEncrypt[off] ^ s[tmp]) & 0xFF);
        }
        // record the new state.
        i = tmpi;
        j = tmpj;
    }
}
