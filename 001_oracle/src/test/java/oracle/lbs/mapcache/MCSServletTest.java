package oracle.lbs.mapcache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import oracle.lbs.testsupport.WebApp;

/** The tile-server stand-in over HTTP: tile-layer configuration and tiles. */
class MCSServletTest {

    @Test
    void configAndTilesAreServed() throws Exception {
        WebApp.Reply cfg = WebApp.get("/mcserver?request=getconfig&format=XML&mapcache=DEMO_TILES");
        assertTrue(cfg.text().startsWith("<map_tile_layer_config><map_tile_layer name=\"DEMO_TILES\""), cfg.text());
        assertTrue(cfg.text().contains("<zoom_level level=\"1\" tile_width=\"0.2\" tile_height=\"0.2\"/>"));

        WebApp.Reply tile = WebApp.get("/mcserver?request=gettile&mapcache=DEMO_TILES&zoomlevel=1&tx=0&ty=0");
        assertEquals("image/png", tile.contentType);
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(tile.body));
        assertEquals(256, img.getWidth());
        // Alderby (7.10, 46.90) lies at the middle of tile 0,0 of zoom level 1
        assertEquals(0xff3050d0, img.getRGB(128, 128));

        assertEquals(404, WebApp.get("/mcserver?request=gettile&mapcache=DEMO_TILES&zoomlevel=1&tx=5&ty=0").status);
        assertEquals(404, WebApp.get("/mcserver?request=getconfig&mapcache=NONE").status);
    }
}
