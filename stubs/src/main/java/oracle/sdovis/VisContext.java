// Stands in for the rendering engine's visualisation context: the state of one map being drawn.
package oracle.sdovis;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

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

    public Rectangle2D getDeviceWindow() {
        return deviceWindow;
    }

    public void setDeviceWindow(Rectangle2D deviceWindow) {
        this.deviceWindow = deviceWindow;
    }

    public int getMasterSRID() {
        return masterSRID;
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
}
