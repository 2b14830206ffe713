/*
 * Holds one widget's layout state in public fields that measuring code reads and writes directly.
 * The two size setters clamp to the current minimum, but the minimum setters only store the value.
 * A minimum must therefore be set before the size it should limit: with minWidth 120,
 * setWidth(100) stores 120.
 */
package constraint.measure;

/**
 * A layout widget. Behaviors: 1 fixed, 3 match constraints.
 */
public class Widget {
    public int horizontalBehavior = 1;
    public int verticalBehavior = 1;
    public int width;
    public int height;
    public int minWidth;
    public int minHeight;
    // Dimension ratio, 0 for none
    public float dimensionRatio;
    // Match-constraint default per axis
    public int[] matchConstraintDefault = new int[2];
    public boolean hasBaseline;
    public int baselineDistance;

    public int getHorizontalBehavior() {
        return horizontalBehavior;
    }

    public int getVerticalBehavior() {
        return verticalBehavior;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = Math.max(width, minWidth);
    }

    public void setHeight(int height) {
        this.height = Math.max(height, minHeight);
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public void setBaselineDistance(int baseline) {
        baselineDistance = baseline;
    }
}
