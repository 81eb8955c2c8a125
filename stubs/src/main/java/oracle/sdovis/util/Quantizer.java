// Stands in for the rendering engine's colour quantizer (24-bit to 8-bit palette images).
package oracle.sdovis.util;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;

public final class Quantizer {
    private Quantizer() {}

    /**
     * An 8-bit palette image of a 24/32-bit image: palette index 0 is the background colour
     * (transparent when asked), the others a 6x6x6 colour cube and 39 greys; each pixel takes the
     * nearest palette colour, pixels with alpha below 128 the background.
     */
    public static Image rgb24to8(BufferedImage img, Color background, boolean transparentBackground) {
        byte[] r = new byte[256], g = new byte[256], b = new byte[256], a = new byte[256];
        Color bg = background == null ? Color.WHITE : background;
        r[0] = (byte) bg.getRed();
        g[0] = (byte) bg.getGreen();
        b[0] = (byte) bg.getBlue();
        a[0] = (byte) (transparentBackground ? 0 : 255);
        int n = 1;
        for (int i = 0; i < 6; i++)
            for (int j = 0; j < 6; j++)
                for (int k = 0; k < 6; k++, n++) {
                    r[n] = (byte) (i * 51);
                    g[n] = (byte) (j * 51);
                    b[n] = (byte) (k * 51);
                    a[n] = (byte) 255;
                }
        for (; n < 256; n++) {
            int v = (n - 217) * 255 / 38;
            r[n] = g[n] = b[n] = (byte) v;
            a[n] = (byte) 255;
        }
        IndexColorModel cm = new IndexColorModel(8, 256, r, g, b, a);
        BufferedImage out = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_BYTE_INDEXED, cm);
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++) {
                int argb = img.getRGB(x, y);
                int idx = (argb >>> 24) < 128 ? 0 : nearest(cm, argb);
                out.getRaster().setSample(x, y, 0, idx);
            }
        return out;
    }

    private static int nearest(IndexColorModel cm, int argb) {
        int pr = (argb >> 16) & 255, pg = (argb >> 8) & 255, pb = argb & 255;
        int best = 1;
        long bestD = Long.MAX_VALUE;
        for (int i = 1; i < 256; i++) {
            long dr = cm.getRed(i) - pr, dg = cm.getGreen(i) - pg, db = cm.getBlue(i) - pb;
            long d = dr * dr + dg * dg + db * db;
            if (d < bestD) {
                bestD = d;
                best = i;
            }
        }
        return best;
    }
}
