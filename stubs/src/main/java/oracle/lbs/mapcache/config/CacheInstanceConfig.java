// Stands in for the tile server's tile-layer definition, read from one map_tile_layer element.
package oracle.lbs.mapcache.config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.sdovis.SRS;

/**
 * One tile layer: its data source and base map (a map cache) or theme (a theme cache), its
 * coordinate system box (tiles counted from the lower-left corner), tile image size and tile
 * sizes per zoom level. An external layer ({@code internal="false"}) is drawn by a third party;
 * its adapter properties (clientID, key) come from {@code external_map_source/property}.
 */
public class CacheInstanceConfig {
    public final String name;
    public final String dataSource;
    public final String baseMap;
    public final String theme;
    public final String format;
    public final int srid;
    public final double minX, minY, maxX, maxY;
    public final int tileImageWidth, tileImageHeight;
    /** Tile width and height in data units, per zoom level. */
    public final double[][] tileSizes;
    public final boolean internal;
    public String clientSideTileAccessType;
    private final Properties extMapAdapterProp = new Properties();

    public CacheInstanceConfig(Element e) {
        name = e.getAttribute("name");
        dataSource = attr(e, "data_source");
        baseMap = attr(e, "base_map");
        theme = attr(e, "theme");
        format = attr(e, "format") == null ? "PNG" : attr(e, "format").toUpperCase(Locale.ROOT);
        internal = !"false".equalsIgnoreCase(e.getAttribute("internal"));
        clientSideTileAccessType = attr(e, "client_side_tile_access_type") == null ? "internal"
            : attr(e, "client_side_tile_access_type");
        Element cs = (Element) e.getElementsByTagName("coordinate_system").item(0);
        srid = Integer.parseInt(cs.getAttribute("srid"));
        minX = Double.parseDouble(cs.getAttribute("minX"));
        minY = Double.parseDouble(cs.getAttribute("minY"));
        maxX = Double.parseDouble(cs.getAttribute("maxX"));
        maxY = Double.parseDouble(cs.getAttribute("maxY"));
        Element img = (Element) e.getElementsByTagName("tile_image").item(0);
        tileImageWidth = img == null ? 256 : Integer.parseInt(img.getAttribute("width"));
        tileImageHeight = img == null ? 256 : Integer.parseInt(img.getAttribute("height"));
        NodeList zl = e.getElementsByTagName("zoom_level");
        List<double[]> sizes = new ArrayList<>();
        for (int i = 0; i < zl.getLength(); i++) {
            Element z = (Element) zl.item(i);
            sizes.add(new double[] {Double.parseDouble(z.getAttribute("tile_width")),
                Double.parseDouble(z.getAttribute("tile_height"))});
        }
        tileSizes = sizes.toArray(new double[0][]);
        NodeList props = e.getElementsByTagName("property");
        for (int i = 0; i < props.getLength(); i++) {
            Element p = (Element) props.item(i);
            extMapAdapterProp.setProperty(p.getAttribute("name"), p.getAttribute("value"));
        }
    }

    private static String attr(Element e, String n) {
        return e.hasAttribute(n) && e.getAttribute(n).length() > 0 ? e.getAttribute(n) : null;
    }

    public boolean isIsInternal() {
        return internal;
    }

    public Properties getExtMapAdapterProp() {
        return extMapAdapterProp;
    }

    public static SRS getSRS(int srid, String dataSource) {
        return new SRS(srid);
    }

    /**
     * A map request for this layer's whole box: its data source, SRID and base map or theme. The
     * request classes belong to the map server (oracle.lbs.mapcommon), so they are reached by name.
     */
    @SuppressWarnings("unchecked")
    public <T> T createMapRequest() {
        try {
            ClassLoader cl = CacheInstanceConfig.class.getClassLoader();
            Object req = cl.loadClass("oracle.lbs.mapcommon.MapRequest").getConstructor().newInstance();
            call(req, "setDataSource", dataSource);
            call(req, "setSRID", srid);
            call(req, "setBox", minX, minY, maxX, maxY);
            call(req, "setImageSize", tileImageWidth, tileImageHeight);
            call(req, "setFormat", format);
            Object def = call(req, "getMapDefinition");
            if (baseMap != null)
                call(def, "setBaseMap", baseMap);
            if (theme != null) {
                Object td = cl.loadClass("oracle.lbs.mapcommon.ThemeDescriptor").getConstructor().newInstance();
                td.getClass().getField("name").set(td, theme);
                td.getClass().getField("dataSource").set(td, dataSource);
                td.getClass().getField("SRID").set(td, srid);
                call(def, "addTheme", td);
            }
            return (T) req;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the map request of tile layer " + name, e);
        }
    }

    private static Object call(Object target, String method, Object... args) throws ReflectiveOperationException {
        for (Method m : target.getClass().getMethods())
            if (m.getName().equals(method) && m.getParameterCount() == args.length)
                return m.invoke(target, args);
        throw new NoSuchMethodException(method);
    }
}
