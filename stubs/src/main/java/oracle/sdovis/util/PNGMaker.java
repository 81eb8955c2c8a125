// Stands in for the rendering engine's PNG encoder.
package oracle.sdovis.util;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class PNGMaker {
    private final OutputStream out;

    public PNGMaker(OutputStream out) {
        this.out = out;
    }

    /** Writes the image as PNG (8-bit images with their palette). */
    public void encode(BufferedImage img) throws IOException {
        if (!ImageIO.write(img, "png", out))
            throw new IOException("No PNG writer for image type " + img.getType());
    }
}
