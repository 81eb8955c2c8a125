/*
 * Tests two FOI server pieces on their own and one in the running server. FoiRequest.getAttribute
 * joins one attribute's values across child elements. FOIImageRecycleThread deletes only files
 * carrying its prefix once its image count has been raised. After FOIServletTest.waitUntilReady
 * returns, the FOI server must have started at least two recycle threads.
 */
package oracle.lbs.foi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Parts of the FOI server on their own: XML attributes, the image recycler. */
class FoiPartsTest {

    @Test
    void getAttributeReadsEveryChildElementTheFirstIncluded() {
        // no whitespace after the root tag: the first child is the first style
        String xml = "<styles><style name=\"a\" value_columns=\"POP\"/><style name=\"b\" value_columns=\"AREA\"/></styles>";
        // Values are joined with no separator, in document order: POP from the first style, then
        // AREA.
        assertEquals("POPAREA", FoiRequest.getAttribute(xml, "value_columns"));
        assertEquals("POP", FoiRequest.getAttribute("<styles><style name=\"a\" value_columns=\"POP\"/></styles>", "value_columns"));
        // A root with no children and an empty string both give the empty string, not null.
        assertEquals("", FoiRequest.getAttribute("<styles/>", "value_columns"));
        assertEquals("", FoiRequest.getAttribute("", "value_columns"));
    }

    @Test
    void theRecyclerDeletesItsOwnImagesOnceThereAreTooMany() throws Exception {
        File dir = Files.createTempDirectory("foi-recycle").toFile();
        // Only t_a.png and t_b.png start with the prefix t_ that is passed to the thread;
        // p_10_10_S0.png is the control file that must survive.
        File t1 = new File(dir, "t_a.png"), t2 = new File(dir, "t_b.png"), p = new File(dir, "p_10_10_S0.png");
        for (File f : new File[] {t1, t2, p})
            assertTrue(f.createNewFile());
        FOIImageRecycleThread r = new FOIImageRecycleThread("t_", dir.getPath(), 0, 1, 1);
        // Two calls raise the thread's count to match the two t_ files before it starts.
        r.increaseImageCount();
        r.increaseImageCount();
        r.setDaemon(true);
        r.start();
        // Polls every 20 ms for up to 10 seconds, so a recycler that never deletes makes the
        // asserts below fail rather than the test hang.
        long end = System.currentTimeMillis() + 10000;
        while ((t1.exists() || t2.exists()) && System.currentTimeMillis() < end)
            Thread.sleep(20);
        // markDead and interrupt end the thread's loop so it does not keep running during later
        // tests.
        r.markDead();
        r.interrupt();
        assertFalse(t1.exists());
        assertFalse(t2.exists());
        assertTrue(p.exists());
    }

    @Test
    void theFoiServerStartsItsRecycleThreads() throws Exception {
        FOIServletTest.waitUntilReady();
        // Counts live threads of the recycler class across the whole JVM; two or more shows the
        // server started its own.
        long n = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof FOIImageRecycleThread).count();
        assertTrue(n >= 2, "recycle threads: " + n);
    }
}
