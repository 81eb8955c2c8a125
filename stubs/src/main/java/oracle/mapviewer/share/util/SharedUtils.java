// Stands in for the rendering engine's shared helpers: parsing request values.
package oracle.mapviewer.share.util;

public final class SharedUtils {
    private SharedUtils() {}

    /** A 2-D box "minX,minY,maxX,maxY" (commas, colons or spaces between); throws on any other form. */
    public static double[] parseBBox2D(String s) {
        String[] parts = s.trim().split("\\s*[,: ]\\s*");
        if (parts.length != 4)
            throw new IllegalArgumentException("A box needs 4 numbers: " + s);
        double[] box = new double[4];
        for (int i = 0; i < 4; i++)
            box[i] = Double.parseDouble(parts[i]);
        if (box[0] > box[2] || box[1] > box[3])
            throw new IllegalArgumentException("Minimum above maximum in box: " + s);
        return box;
    }
}
