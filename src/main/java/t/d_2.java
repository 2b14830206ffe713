package t;

/**
 * A layout widget. Behaviors: 1 fixed, 3 match constraints.
 */
public class d_2 {
    public int horizontalBehavior = 1;
    public int verticalBehavior = 1;
    // Width and height
    public int Q;
    public int R;
    // Minimum width and height
    public int X;
    public int Y;
    // Dimension ratio, 0 for none
    public float S;
    // Match-constraint default per axis
    public int[] n = new int[2];
    // Has a baseline
    public boolean y;
    public int baselineDistance;

    public int m() {
        return horizontalBehavior;
    }

    public int q() {
        return verticalBehavior;
    }

    public int r() {
        return Q;
    }

    public int l() {
        return R;
    }

    public void M(int width) {
        Q = Math.max(width, X);
    }

    public void H(int height) {
        R = Math.max(height, Y);
    }

    public void K(int minWidth) {
        X = minWidth;
    }

    public void J(int minHeight) {
        Y = minHeight;
    }

    public void E(int baseline) {
        baselineDistance = baseline;
    }
}
