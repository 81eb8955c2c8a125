package oracle.lbs.foi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import oracle.spatial.geometry.JGeometry;

/** Parts of the FOI server on their own: XML attributes, the image recycler, geometry text, JSONP. */
class FoiPartsTest {

    @Test
    void getAttributeReadsEveryChildElementTheFirstIncluded() {
        // no whitespace after the root tag: the first child is the first style
        String xml = "<styles><style name=\"a\" value_columns=\"POP\"/><style name=\"b\" value_columns=\"AREA\"/></styles>";
        assertEquals("POPAREA", FoiRequest.getAttribute(xml, "value_columns"));
        assertEquals("POP", FoiRequest.getAttribute("<styles><style name=\"a\" value_columns=\"POP\"/></styles>", "value_columns"));
        assertEquals("", FoiRequest.getAttribute("<styles/>", "value_columns"));
        assertEquals("", FoiRequest.getAttribute("", "value_columns"));
    }

    @Test
    void theRecyclerDeletesItsOwnImagesOnceThereAreTooMany() throws Exception {
        File dir = Files.createTempDirectory("foi-recycle").toFile();
        File t1 = new File(dir, "t_a.png"), t2 = new File(dir, "t_b.png"), p = new File(dir, "p_10_10_S0.png");
        for (File f : new File[] {t1, t2, p})
            assertTrue(f.createNewFile());
        FOIImageRecycleThread r = new FOIImageRecycleThread("t_", dir.getPath(), 0, 1, 1);
        r.increaseImageCount();
        r.increaseImageCount();
        r.setDaemon(true);
        r.start();
        long end = System.currentTimeMillis() + 10000;
        while ((t1.exists() || t2.exists()) && System.currentTimeMillis() < end)
            Thread.sleep(20);
        r.markDead();
        r.interrupt();
        assertFalse(t1.exists());
        assertFalse(t2.exists());
        assertTrue(p.exists());
    }

    @Test
    void theFoiServerStartsItsRecycleThreads() throws Exception {
        FOIServletTest.waitUntilReady();
        long n = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof FOIImageRecycleThread).count();
        assertTrue(n >= 2, "recycle threads: " + n);
    }

    @Test
    void geometryTextBothWays() throws Exception {
        JGeometry g = foiUtil.stringToGeometry("2003,8307,0,0,1,0,1,1");
        assertEquals(2003, g.getType() + 2000);
        assertEquals(8307, g.getSRID());
        assertEquals("2003,8307,0,0,1,0,1,1,0,0", foiUtil.geometryToString(g)); // closed
        JGeometry m = foiUtil.stringToGeometry("2007;0;1,1003,1,9,1003,1;0,0,1,0,1,1,0,0,5,5,6,5,6,6,5,5");
        assertEquals(7, m.getType());
        assertEquals("2007;0;1,1003,1,9,1003,1;0,0,1,0,1,1,0,0,5,5,6,5,6,6,5,5", foiUtil.geometryToString(m));
        assertEquals("2001,0,7.1,46.9", foiUtil.geometryToString(foiUtil.stringToGeometry("2001,,7.1,46.9")));
    }

    @Test
    void jsonpWrapping() {
        assertEquals("cb({\"a\":1}, 2)", foiUtil.getJSWrapper("{\"a\":1}", "cb", 2));
        assertEquals("cb(12.5, 0)", foiUtil.getJSWrapper("12.5", "cb", 0));
        assertEquals("cb(\"7_123\", 0)", foiUtil.getJSWrapper("7_123", "cb", 0));
    }
}
