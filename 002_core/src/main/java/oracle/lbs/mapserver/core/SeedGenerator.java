package oracle.lbs.mapserver.core;

/**
 * Makes seed bytes from the timing jitter of a counting loop: a counter runs until the
 * nanosecond clock moves on, and the low bits of the count are folded into the byte.
 * A background thread does the first seeding; isDone() turns true once it has finished.
 */
final class SeedGenerator {

    private static final int SEED_LEN = 20;

    private final int loopsPerByte;
    private final byte[] seed = new byte[SEED_LEN];
    private volatile boolean done;
    private int next;

    SeedGenerator(int loopsPerByte) {
        this.loopsPerByte = Math.max(1, loopsPerByte);
        Thread t = new Thread(() -> {
            nextBytes(seed);
            done = true;
        }, "SeedGenerator");
        t.setDaemon(true);
        t.start();
    }

    boolean isDone() {
        return done;
    }

    synchronized void nextBytes(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = nextByte();
        }
    }

    /** Returns a value in 0..bound-1 from four jitter bytes mixed with the first seeding. */
    synchronized int nextInt(int bound) {
        int v = 0;
        for (int i = 0; i < 4; i++) {
            v = (v << 8) | ((nextByte() ^ seed[next++ % SEED_LEN]) & 0xff);
        }
        return (v & 0x7fffffff) % bound;
    }

    private byte nextByte() {
        int b = 0;
        for (int loop = 0; loop < loopsPerByte * 8; loop++) {
            long start = System.nanoTime();
            int count = 0;
            while (System.nanoTime() - start < 1000) {
                count++;
            }
            b = (b << 1 | b >>> 7) ^ count;
        }
        return (byte) b;
    }
}
