// Stands in for the rendering engine's image helpers.
package oracle.sdovis.util;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

public final class ImageUtils {
    private ImageUtils() {}

    /** The image at the URL, fully read; null if it cannot be read or is no image. */
    public static Image blockingLoad(URL url) {
        try {
            return ImageIO.read(url);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
