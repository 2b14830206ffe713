/*
 * Holds child widgets and a childrenChanged flag that markChildrenChanged raises and layout
 * clears. Layout sizes the container before its children, so match-constraint children get the
 * already clamped size.
 */
package constraint.measure;

import java.util.ArrayList;

/**
 * A container of widgets.
 */
public class WidgetContainer extends Widget {
    public ArrayList<Widget> children = new ArrayList<>();
    public boolean childrenChanged;

    // Marks the children as changed, until layout lays them out.
    public void markChildrenChanged() {
        childrenChanged = true;
    }

    // Lays the container out no smaller than its minimums, then its children in its size: a
    // match-constraint axis takes it.
    public void layout() {
        // Storing the current size again applies the minimums: width 100 with minWidth 120 becomes
        // 120.
        setWidth(width);
        setHeight(height);
        for (Widget child : children) {
            if (child.getHorizontalBehavior() == 3) {
                child.setWidth(width);
            }
            if (child.getVerticalBehavior() == 3) {
                child.setHeight(height);
            }
        }
        childrenChanged = false;
    }
}
