// Stands in for the rendering engine's visualisation context: the state of one map being drawn.
package oracle.sdovis;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import oracle.sdovis.ds.DSManager;
import oracle.sdovis.style.Style;
import oracle.sdovis.util.UserIdentity;

/** The query window (data coordinates), the device window (pixels) and the images drawn. */
public class VisContext {
    protected Rectangle2D queryWindow;
    protected Rectangle2D deviceWindow;
    protected int masterSRID;
    /** Images drawn with this context and not yet released. */
    protected final List<BufferedImage> images = new ArrayList<>();

    public Rectangle2D getQueryWindow() {
        return queryWindow;
    }

    public void setQueryWindow(Rectangle2D queryWindow) {
        this.queryWindow = queryWindow;
    }

    public void setDeviceWindow(Rectangle2D deviceWindow) {
        this.deviceWindow = deviceWindow;
    }

    public void setMasterSRID(int srid) {
        this.masterSRID = srid;
    }

    public synchronized void addImage(BufferedImage img) {
        images.add(img);
    }

    public synchronized void cleanupImages() {
        for (BufferedImage img : images)
            img.flush();
        images.clear();
    }

    // The settings of a map run beyond its windows: data source, coordinate system, scale, user,
    // language, dynamic styles and non-spatial data providers.
    protected String masterDataSourceName;
    protected SRS srs;
    protected int queryWindowSrid;
    protected double scale = Double.NaN;
    protected double currentScale = Double.POSITIVE_INFINITY;
    protected boolean tileRequest;
    protected double rotation;
    protected String userLanguage;
    protected UserIdentity userIdentity;
    protected DataException dataException;
    protected final Vector<NsDpHandler> nsDpHandlers = new Vector<>();
    protected final Map<String, Style> dynamicStyles = new ConcurrentHashMap<>();

    /** The image type maps are drawn in (32-bit with alpha). */
    public static int getDefaultImageType() {
        return BufferedImage.TYPE_INT_ARGB;
    }

    public String getMasterDataSourceName() {
        return masterDataSourceName;
    }

    public void setMasterDataSourceName(String name) {
        this.masterDataSourceName = name;
    }

    public void setSrs(SRS srs) {
        this.srs = srs;
    }

    public int getQueryWindowSrid() {
        return queryWindowSrid;
    }

    public void setQueryWindowSrid(int srid) {
        this.queryWindowSrid = srid;
    }

    /** Sets the scale (map units per pixel) of a query window shown in a device window. */
    public void setScale(Rectangle2D queryWindow, Rectangle2D deviceWindow) {
        if (queryWindow != null && deviceWindow != null && deviceWindow.getWidth() > 0)
            scale = queryWindow.getWidth() / deviceWindow.getWidth();
    }

    public void setCurrentScale(double s) {
        this.currentScale = s;
    }

    public void setIsTileRequest(boolean b) {
        this.tileRequest = b;
    }

    public void setRotation(double degrees) {
        this.rotation = degrees;
    }

    public void setUserLanguage(String lang) {
        this.userLanguage = lang;
    }

    public void setUserIdentity(UserIdentity ids) {
        this.userIdentity = ids;
    }

    /** The error a theme met fetching its data in the last run, or null. */
    public DataException getDataException() {
        return dataException;
    }

    public void addNsDpHandler(NsDpHandler h) {
        nsDpHandlers.add(h);
    }

    public Vector<NsDpHandler> getNsDpHandlers() {
        return nsDpHandlers;
    }

    public void removeAllNsDpHandlers() {
        nsDpHandlers.clear();
    }

    /** Sets the styles defined with the request (by name), replacing those set before. */
    public void setDynamicStyles(Map<?, ?> styles) {
        dynamicStyles.clear();
        if (styles != null)
            for (Map.Entry<?, ?> e : styles.entrySet())
                if (e.getValue() instanceof Style)
                    dynamicStyles.put(e.getKey().toString().toUpperCase(), (Style) e.getValue());
    }

    /** A style defined with the request, by name (any case), or null. */
    public Style getDynamicStyle(String name) {
        return name == null ? null : dynamicStyles.get(name.toUpperCase());
    }

    /** A style by name: the request's dynamic styles, the built-in ones, then the master data source's. */
    public Style resolveStyle(String name) {
        if (name == null)
            return null;
        Style s = getDynamicStyle(name);
        if (s == null)
            s = BuiltinStyles.get(name);
        if (s == null && DSManager.getStyleCache(masterDataSourceName) != null)
            s = DSManager.getStyleCache(masterDataSourceName).getStyle(name);
        return s;
    }

    /** Releases the images and the per-run settings. */
    public void destroy() {
        cleanupImages();
        nsDpHandlers.clear();
        dynamicStyles.clear();
        dataException = null;
    }
}
