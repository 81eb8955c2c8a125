/*
 * Computes a 20-byte SHA-1 style digest incrementally. Bytes from engineUpdate or update are
 * packed big-endian into the first 16 words of w, and every 64th byte triggers processBlock, which
 * expands w to 80 words and mixes it into the chaining values h0..h4. count holds the total bytes
 * absorbed and sets both where the next byte goes and when a block is full. digest pads the
 * message, appends its bit length, writes h0..h4 out and then resets, so one instance can hash one
 * message after another.
 */
package oracle.lbs.mapserver.core;

final class OHSH {

    // a shortened down and "nailed down" SHA-1 style digest, suitable for
    // SecureRandom

    private int[] w = new int[80];
    /**
     * Total bytes absorbed since the last init; its low six bits are the position inside the
     * current block.
     */
    private long count = 0;
    private int h0, h1, h2, h3, h4;

    OHSH() { init(); }

    // process one byte of input

    final void engineUpdate(byte input) {

        // input is a byte, but arrives as 2's compl integer
        processByte(((int) input) & 0xff);
    }


    private final void processByte(int b) {

        // process and write into array
        int r = (((int)count) & 63) >>> 2;
        // r is the word slot and s is the shift that puts the byte in big-endian order within that
        // word; for count 5, r = 1 and s = 16, so byte 5 lands in bits 16..23 of w[1].
        int s = (~((int)count) & 0x03) << 3;

        // Only the 8 target bits are cleared and replaced, so bytes already written into this word
        // stay intact.
        w[r] = (w[r] & ~(0x00FF << s)) | (((int)(b & 0x00FF)) << s);

        // The block is processed once its 64th byte (index 63) has been stored, before count moves
        // into the next block.
        if ((((int)count) & 63) == 63)
            processBlock();

        count++;
    }

    final void update(byte[] data) {

        // optimized form of engineUpdate
        int offset = 0;
        int length = data.length;

        if ((offset < 0) ||
            (length < 0) ||
            ((offset + length) > data.length))
            throw new ArrayIndexOutOfBoundsException();

        // first, feed everything until we hit a 4-byte-word boundary
        while (length > 0 && ((((int)count) & 0x03) != 0)) {
            // Bytes go one at a time until count is a multiple of 4, because the word path below
            // overwrites whole words and must start at byte 0 of a word.
            engineUpdate(data[offset]);
            offset++;
            length--;
        }

        // as long as we have a full word, we can just jam it into w[]
        while (length >= 4) {
            // Four input bytes form one big-endian word written straight into its slot, the same
            // word four processByte calls would build.
            int r = (((int)count) & 63) >> 2;
            w[r] = ((int)(data[offset] & 0x00FF) << 24) |
            ((int)(data[offset + 1] & 0x00FF) << 16) |
            ((int)(data[offset + 2] & 0x00FF) << 8) |
                ((int)(data[offset + 3] & 0x00FF));
            count += 4;

            // count is tested after the increment here, so a multiple of 64 means a block was just
            // completed.
            if ((((int)count) & 63) == 0)
                processBlock();
            length -= 4;
            offset += 4;
        }

        // Fewer than 4 bytes remain; they take the byte path, which can leave count unaligned for
        // the next call.
        while (length > 0) {
            engineUpdate(data[offset]);
            length--;
            offset++;
        }

    }


    final void init() {

        // The standard SHA-1 starting chaining values.
        h0 = 0x67452301;
        h1 = 0xefcdab89;
        h2 = 0x98badcfe;
        h3 = 0x10325476;
        h4 = 0xc3d2e1f0;

        // Clearing w and count returns the object to the empty-message state, which digest relies
        // on through reset.
        for (int i = 0; i < 80; i++) {
            w[i] = 0;
        }
        count = 0L;
    }

    final void reset() { init(); }

    final int digest(byte[] buffer, int offset, int length) {
        // Output takes 20 bytes, so length must be at least 20 and the buffer must have 20 bytes
        // past offset.
        if (length < 20)
            throw new ArrayIndexOutOfBoundsException();

        if ((buffer.length - offset) < 20)
            throw new ArrayIndexOutOfBoundsException();

        long bit_count;

        // Message length in bits, taken before the padding bytes raise count.
        bit_count = count * 8;

        // Padding is one 0x80 byte, then zeros until 56 bytes of the block are used, which leaves
        // room for the 8-byte length; a 3-byte message gets 52 zeros.
        processByte(0x80);

        while ((count & 63L) != 56) {
            processByte(0x00);
        }

        // The length goes straight into the last two words as high and low halves, and count is
        // advanced by 8 to match.
        w[14] = (int)(bit_count >>> 32);
        w[15] = (int)(bit_count & 0xffffffffL);
        count += 8;

        processBlock();

        // Each chaining value is written most significant byte first, giving 20 bytes in total.
        buffer[0 + offset] = (byte)(h0 >>> 24);
        buffer[1 + offset] = (byte)(h0 >>> 16);
        buffer[2 + offset] = (byte)(h0 >>> 8);
        buffer[3 + offset] = (byte)(h0 >>> 0);

        buffer[4 + offset] = (byte)(h1 >>> 24);
        buffer[5 + offset] = (byte)(h1 >>> 16);
        buffer[6 + offset] = (byte)(h1 >>> 8);
        buffer[7 + offset] = (byte)(h1 >>> 0);

        buffer[8 + offset] = (byte)(h2 >>> 24);
        buffer[9 + offset] = (byte)(h2 >>> 16);
        buffer[10 + offset] = (byte)(h2 >>> 8);
        buffer[11 + offset] = (byte)(h2 >>> 0);

        buffer[12+offset] = (byte)(h3 >>> 24);
        buffer[13+offset] = (byte)(h3 >>> 16);
        buffer[14+offset] = (byte)(h3 >>> 8);
        buffer[15+offset] = (byte)(h3 >>> 0);

        buffer[16+offset] = (byte)(h4 >>> 24);
        buffer[17+offset] = (byte)(h4 >>> 16);
        buffer[18+offset] = (byte)(h4 >>> 8);
        buffer[19+offset] = (byte)(h4 >>> 0);

        // Reset so that the next update starts a fresh message.
        reset();

        return 20;
    }


    private final void processBlock() {

        // extend to w[16]..w[79]
        for (int i = 16; i <= 79; i++) {
            // Each new word is the XOR of four earlier words, rotated left by one bit.
            int val = (w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16]);
            w[i] = val << 1 | val >>> 31;
        }

        // Working copies; the four loops below each run 20 rounds with their own mixing function
        // and constant, and each round shifts a..e down one place.
        int a = h0;
        int b = h1;
        int c = h2;
        int d = h3;
        int e = h4;

        for (int i = 0; i < 20; i++) {
            // a rotated left by 5, plus the stage function of b, c and d, plus e, the schedule
            // word and the stage constant.
            int val = (a << 5 | a >>> 27) +
                (b & c | ~b & d) + e + w[i] + 0x5a827999;

            e = d;
            d = c;
            // b rotated left by 30 becomes the new c.
            c = b << 30 | b >>> 2;
            b = a;
            a = val;
        }

        for ( int i = 20; i < 40; i++) {
            int val = (a << 5 | a >>> 27) +
                (b ^ c ^ d) + e + w[i] + 0x6ed9eba1;

            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = val;
        }

        for (int i = 40; i < 60; i++) {
            int val = (a << 5 | a >>> 27) +
                ((b & c) | (b & d) | (c & d)) + e + w[i] + 0x8f1bbcdc;

            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = val;
        }

        for (int i = 60; i < 80; i++) {
            int val = (a << 5 | a >>> 27) +
                (b ^ c ^ d) + e + w[i] + 0xca62c1d6;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = val;
        }

        // The block result is added into the chaining values, so each block builds on all earlier
        // ones.
        h0 += a;
        h1 += b;
        h2 += c;
        h3 += d;
        h4 += e;
    }
}
