// Stands in for the tile server's cache of one tile layer: tiles drawn by the engine and kept.
package oracle.lbs.mapcache.cache;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.mapviewer.share.OMSException;
import oracle.sdovis.DBMapMaker;
import oracle.sdovis.VisContext;

public class MapCache {
    private static final int MAX_TILES = 1000;
    public final CacheInstanceConfig config;
    private final Map<String, byte[]> tiles = new ConcurrentHashMap<>();

    public MapCache(CacheInstanceConfig config) {
        this.config = config;
    }

    public CacheInstanceConfig getConfig() {
        return config;
    }

    /** Data box of tile (tx, ty) at a zoom level, counted from the lower-left corner of the coordinate system. */
    public Rectangle2D getTileBox(int zoomLevel, long tx, long ty) throws OMSException {
        if (zoomLevel < 0 || zoomLevel >= config.tileSizes.length)
            throw new OMSException("Invalid zoom level " + zoomLevel);
        double w = config.tileSizes[zoomLevel][0], h = config.tileSizes[zoomLevel][1];
        double x = config.minX + tx * w, y = config.minY + ty * h;
        if (tx < 0 || ty < 0 || x + w * 1e-9 >= config.maxX || y + h * 1e-9 >= config.maxY)
            throw new OMSException("Tile " + tx + "," + ty + " lies outside tile layer " + config.name);
        return new Rectangle2D.Double(x, y, w, h);
    }

    /** The encoded image of a tile: its base map (white ground) or theme (transparent), drawn once and kept. */
    public byte[] getTile(int zoomLevel, long tx, long ty) throws OMSException {
        if (!config.internal)
            throw new OMSException("Tile layer " + config.name + " is drawn by an external server");
        String key = zoomLevel + "/" + tx + "/" + ty;
        byte[] tile = tiles.get(key);
        if (tile != null)
            return tile;
        DBMapMaker mm = new DBMapMaker(config.dataSource);
        if (config.baseMap != null)
            mm.addBaseMap(config.baseMap);
        if (config.theme != null)
            mm.addPredefinedTheme(config.theme);
        VisContext vc = mm.getVisContext();
        vc.setQueryWindow(getTileBox(zoomLevel, tx, ty));
        mm.prepareThemes(vc);
        BufferedImage img = mm.renderMap(vc, config.tileImageWidth, config.tileImageHeight,
                                         config.baseMap != null ? Color.WHITE : null);
        if (config.format.equals("JPEG")) {
            BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
            rgb.createGraphics().drawImage(img, 0, 0, null);
            img = rgb;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, config.format.equals("JPEG") ? "jpeg" : "png", out);
        } catch (IOException e) {
            throw new OMSException("Cannot encode tile " + key, e);
        }
        mm.destroy();
        if (tiles.size() >= MAX_TILES)
            tiles.clear();
        tiles.put(key, out.toByteArray());
        return out.toByteArray();
    }

    public void clear() {
        tiles.clear();
    }
}
