/*
 * A java.util.Random subclass that passes all output to a JCA SHA1PRNG instance when jcaAvailable
 * is set at construction, and otherwise runs its own generator. That generator keeps a 20-byte
 * state per instance, fed by 20-byte chunks that fillChunk cuts from a 256-byte pool shared by all
 * instances and refilled from SeedGenerator. generate hashes the state with OHSH to make output
 * blocks and adds each block back into the state; next and short requests are served from the
 * 20-byte buffer outBuf. maybeReseed and tryShuffle decide when reseeding happens.
 */
package oracle.lbs.mapserver.core;

import java.util.Random;

public final class SecureRandom extends java.util.Random {

    private static final int DIGEST_LEN  = 20;
    private static final int POOL_LEN    = 256;
    private static final int BLOCK_LEN   = DIGEST_LEN;
    /**
     * Chunk offsets run from 0 to 235, so a 20-byte chunk taken at offset 235 ends exactly at the
     * last pool byte.
     */
    private static final int PERM_LEN    = POOL_LEN - BLOCK_LEN;
    private static final int NEG_SEGMENT_SIZE = -0x8000;
    /**
     * generate mixes in extra input when a request exceeds or crosses a 32 KiB block of output;
     * LARGE_SIZE is the matching 512 KiB limit.
     */
    private static final int     SEGMENT_SIZE =  0x8000;
    private static final int NEG_LARGE_SIZE = -0x80000;
    private static final int     LARGE_SIZE =  0x80000;

    private static boolean jcaAvailable = false;

    private static byte[] pool;
    private static byte[] permutation;
    /**
     * Number of permutation entries still unused for the current pool contents; 0 forces a pool
     * refill.
     */
    private static int permLeft;
    private static SeedGenerator seedGen;
    private static boolean permReady;
    /**
     * Passed to the SeedGenerator when fillChunk first creates it.
     */
    private static int sunLoops = 1;

    static {
        try {
            java.security.SecureRandom test =
                java.security.SecureRandom.getInstance("SHA1PRNG");

            String pname = test.getProvider().getName();
            jcaAvailable = pname.startsWith ("oracle.");
        }
        catch (Throwable e) {
            jcaAvailable = false;
        }

        // Allocated even when JCA is available, because the superclass constructor calls setSeed
        // before jca is assigned.
        {
         	pool = new byte[POOL_LEN];
         	permutation = new byte[PERM_LEN];
         	permLeft = 0;

         	// Identity order until tryShuffle mixes it.
         	for (int i = PERM_LEN; i-- > 0; ) {
                permutation[i] = (byte)i;
         	}
        }
    }


    /**
     * Sets the number of loops that the SeedGenerator will use per byte.
     * This must be done before any seed bytes are consumed.
     *
     * @return true if the value was set, false if it is negative or the
     *         seed generator already exists
     */
    public static final synchronized boolean setSunLoops(int loops){
        if(loops < 0) return false;
        if(seedGen != null) return false;
        sunLoops = loops;
        return true;
    }

    /**
     * Changes the choice for instances built afterwards; asking for true still yields false when
     * no SHA1PRNG can be obtained, and the resulting setting is returned.
     */
    public static final boolean forceJCA(boolean flag){
        jcaAvailable = flag;
        if (flag) {
            try {
                jcaAvailable =
                    (java.security.SecureRandom.getInstance("SHA1PRNG") != null);
            }
            catch (Throwable e) {
                jcaAvailable = false;
            }
        }

        return jcaAvailable;	// tell caller
    }

    /**
     * Returns an integer with a given number of pseudo-random bits.
     *
     * @param bits an <code>int</code> between 0 and 32
     *
     * @return  an int pseudo-randomly chosen from zero up to
     *          but not including 2 ** bits
     **/

    protected final int next(int bits){
        int ret = 0;

        if (bits <= 0) return ret;
        if (bits > 32) bits = 32;

        // The mask keeps the low bits: for 10 bits it is 0x3FF, and for 32 it is -1, which keeps
        // the whole int.
        if (jca != null)
            return (-1 >>> (32 - bits)) & jca.nextInt();

        if (!exhausted) {
            // (bits + 7) / 8 is the number of bytes needed; 10 bits need 2.
            maybeReseed((bits + 7) / 8);
        }

        // The whole buffer is refilled when fewer bytes remain than are needed.
        if ((bits + 7) / 8 > outBuf.length - bufPos) {
            generate(outBuf, 0, BLOCK_LEN);
        }

        // A partial byte first supplies the top bits % 8 bits; for 10 bits it gives 2 bits, then
        // the loop below shifts in one full byte, for 10 bits in all.
        switch (bits % 8) {
        case 0:
            break;

        case 1:
            ret |= 0x00000001 & outBuf[bufPos++];

            break;

        case 2:
            ret |= 0x00000003 & outBuf[bufPos++];

            break;

        case 3:
            ret |= 0x00000007 & outBuf[bufPos++];

            break;

        case 4:
            ret |= 0x0000000f & outBuf[bufPos++];

            break;

        case 5:
            ret |= 0x0000001f & outBuf[bufPos++];

            break;

        case 6:
            ret |= 0x0000003f & outBuf[bufPos++];

            break;

        case 7:
            ret |= 0x0000007f & outBuf[bufPos++];

            break;
        }

        for (int i = bits / 8; i-- > 0;) {
            ret = (ret << 8) | ((0x000000ff) & outBuf[bufPos++]);
        }

        return ret;
    }

    public final void nextBytes(byte[] bytes){
        if (jca != null) {
            jca.nextBytes (bytes);
            return;
        }

        generate(bytes, 0, bytes.length);
    }

   public final void setSeed(long seed){
       if (jca != null) {
           jca.setSeed (seed);
           return;
       }

       byte[] seedbytes = new byte[32];

       // Bytes are stored least significant first until the value runs out, so 0x1234 gives 34 12
       // followed by zeros; since >>= keeps the sign, a negative seed never reaches 0 and fills
       // all 32 bytes.
       for (int i = 0; i < seedbytes.length && seed != 0; seed >>= 8) {
           seedbytes[i++] = (byte)seed;
       }

       setSeed(seedbytes);
   }

    public final void setSeed(byte[] seed){
        if (jca != null) {
            jca.setSeed (seed);
            return;
        }

        seedWith(seed);
    }


    /**
     * The superclass constructor has already called setSeed while jca was still null, so the
     * fallback state exists either way; fields with initializers (jca, threshold, exhausted) are
     * set again after that call, while those without keep what setSeed built.
     */
    public SecureRandom(){
        // jca is guaranteed && non-null means should use it

        if (jcaAvailable) {
            try {
                jca = java.security.SecureRandom.getInstance("SHA1PRNG");
            }
            catch (Exception e) {
                jca = null;
            }
        }
    }

    /**
     * Succeeds at most once: after the SeedGenerator reports done, it swaps each index i from 1
     * upward with index seedGen.nextInt(1 + i), then zeroes permLeft so that the next fillChunk
     * refills the pool.
     */
    private static final synchronized boolean tryShuffle(){
        if (permReady) {
            return true;
        }

        if (!seedGen.isDone()) {
            return false;
        }

        for (int i = 1; i < permutation.length; i++) {
            int loc = seedGen.nextInt(1 + i);
            byte swap = permutation[loc];
            permutation[loc] = permutation[i];
            permutation[i] = swap;
        }

        permLeft = 0;
        permReady = true;

        return true;
    }

    /**
     * Byte count at which maybeReseed next calls tryShuffle; it doubles after each failed try.
     */
    private int threshold = 1;
    /**
     * Set once tryShuffle succeeds or threshold overflows; after that maybeReseed never tries
     * again.
     */
    private boolean exhausted = false;


    private static final synchronized void fillChunk(int entropy,
                                                     byte[] chunk){
        byte pos = 0;

        // No unused offsets remain, so the shared SeedGenerator is created if needed, all 256 pool
        // bytes are refilled and every offset becomes available again.
        if (permLeft == 0) {
            if(seedGen == null){
                seedGen = new SeedGenerator(sunLoops);
            }
            seedGen.nextBytes(pool);
            permLeft = permutation.length;
        }

        // Java's % keeps the sign of the dividend, so -5 with 236 left gives -5, which is
        // corrected to 231.
        entropy = entropy % permLeft;

        if (entropy < 0) {
            entropy += permLeft;
        }

        // The chosen offset is swapped to the end and permLeft shrinks, so each offset is used
        // once per pool fill; offsets above 127 are stored as negative bytes, hence 0xff & pos.
        pos = permutation[entropy];
        permutation[entropy] = permutation[--permLeft];
        permutation[permLeft] = pos;
        System.arraycopy(pool, 0xff&pos, chunk, 0, chunk.length);
    }

    private final void maybeReseed(int n){
        if (outBuf == null) {
            reseed(null);
        }

        // With threshold starting at 1 and doubling, checks happen after about 1, 2, 4, ... bytes;
        // after 31 doublings the shift gives a non-positive value and the retries stop.
        if (!exhausted && count + n >= threshold) {
            if (exhausted = tryShuffle()) { // see if it works
                reseed(null);
            }
            else if ((threshold <<= 1) <= 0) { // against the wall
                exhausted = true; // don't retry
            }
        }
    }

    private OHSH sha;
    private Random seeder;
    private int count;
    private byte[] state;
    private byte[] outBuf;
    private int reserved;
    private java.security.SecureRandom jca = null;


    private final void reseed(byte[] seed){
        if (sha == null) {
            initState();
        }

        // Marks outBuf as empty, because it is used as scratch space below and its old bytes
        // become stale.
        bufPos = BLOCK_LEN;
        // ~count ^ seeder.nextInt() picks which pool chunk is taken.
        fillChunk(((~count) ^ seeder.nextInt()), outBuf);
        sha.update(outBuf);

        if (seed != null) {
            sha.update(seed);
        }

        // The first reseed sets state to the digest; later ones add the digest into the existing
        // state instead of replacing it.
        if (state == null) {
            state = new byte[BLOCK_LEN];
            sha.digest(state, 0, state.length);
        }
        else {
            sha.digest(outBuf, 0, outBuf.length);
            addToState(state, outBuf, 0);
        }
    }


    private final void seedWith(byte[] seed){
        reseed(seed);
    }


    private final void generate(byte[] bytes, int offset, int size){
        if (!exhausted) {
            maybeReseed(size);
        }

        // Three cases: refilling outBuf itself, a short request served from outBuf, or a request
        // of 20 or more bytes written directly, which discards any buffered bytes.
        if (bytes == outBuf) {
            bufPos = 0;
        }
        else if (size < BLOCK_LEN) {
            // Too few buffered bytes: outBuf is refilled in full, which resets bufPos to 0, and
            // then the bytes are copied.
            if (size > outBuf.length - bufPos) {
                generate(outBuf, 0, outBuf.length);
            }

            System.arraycopy(outBuf, bufPos, bytes, offset, size);
            bufPos += size;

            return;
        }
        else {
            bufPos = BLOCK_LEN;
        }

        int newlen = count + size;

        // count 32760 plus 20 crosses into the next 32 KiB block, so reseed runs while the request
        // stays inside one 512 KiB block; requests over 512 KiB or crossing such a block hash
        // permutation into the pending digest instead.
        if (size > SEGMENT_SIZE ||
                ((newlen & ~0x7fff) != (count & ~0x7fff))) {
            if (size <= LARGE_SIZE &&
                    ((newlen & ~0x7ffff) == (count & ~0x7ffff))) {
                reseed(null);

                // reseed set bufPos to 20, which would make the outBuf being filled look empty.
                if (bytes == outBuf) {
                    bufPos = 0;
                }
            }
            else{
                sha.update(permutation);
            }
        }

        count += size;

        int n = 0;

        // Each round digests state into the next 20 output bytes and adds them back into state; a
        // 45-byte request yields two blocks here and 5 bytes through the short path.
        while (size >= BLOCK_LEN) {
            sha.update(state);
            n = sha.digest(bytes, offset, size);
            addToState(state, bytes, offset);
            offset += n;
            size -= n;
        }

        if (size > 0) {
            generate(bytes, offset, size);
        }
    }
    private int bufPos;


    private final void initState(){
        if (sha == null){
            sha = new OHSH();
        }
        else {
            sha.reset();
        }

        if (seeder == null) {
            seeder = new Random();
        }

        if (outBuf == null) {
            outBuf = new byte[BLOCK_LEN];
        }

        bufPos = BLOCK_LEN;
    }


    /**
     * Adds more, starting at offset, plus one into bytes, walking from the last byte to the first
     * with the carry from each signed sum; if no byte changed, bytes[0] is incremented so the
     * state always moves.
     */
    private final void addToState(byte[] bytes, byte[] more, int offset){
        int carry = 1;
        boolean changed = false;

        for (int i = BLOCK_LEN; i-- > 0;) {
            int n = bytes[i] + more[offset++] +
                carry;

            byte m = (byte)n;
            changed |= bytes[i] != m;
            bytes[i] = m;
            carry = n >> 8;
        }

        if (!changed) {
            bytes[0]++;
        }
    }

} // SecureRandom
