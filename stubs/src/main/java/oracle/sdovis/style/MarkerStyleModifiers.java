// Stands in for the rendering engine's marker size in pixels, worked out for one map scale.
package oracle.sdovis.style;

public class MarkerStyleModifiers {
    private final int width;
    private final int height;

    public MarkerStyleModifiers(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
