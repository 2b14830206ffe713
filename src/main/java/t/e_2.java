package t;

import java.util.ArrayList;

/**
 * A container of widgets.
 */
public class e_2 extends d_2 {
    public ArrayList<d_2> l0 = new ArrayList<>();
    public boolean childrenChanged;

    // Marks the children as changed, until P lays them out.
    public void W() {
        childrenChanged = true;
    }

    // Lays the container out no smaller than its minimums, then its children in its size: a
    // match-constraint axis takes it.
    public void P() {
        M(Q);
        H(R);
        for (d_2 child : l0) {
            if (child.m() == 3) {
                child.M(Q);
            }
            if (child.q() == 3) {
                child.H(R);
            }
        }
        childrenChanged = false;
    }
}
