/*
 * Measures a container's widgets one at a time. Each call copies a widget's behaviors and sizes
 * into a shared MeasureState, hands it to a caller-supplied WidgetMeasurer, and writes the
 * measured size and baseline back onto the widget. collectMatchWidgets gathers the children whose
 * horizontal or vertical behavior is 3. measureWithBounds sizes a container against its minimums
 * and then lays out the container given to the constructor.
 */
package constraint.measure;

import java.util.ArrayList;

public class Measurer
{
    public WidgetContainer container;

    public final ArrayList<Widget> widgets = new ArrayList<>();

    public static class MeasureState
    {
        public int horizontalBehavior;
        public int verticalBehavior;
        public int horizontalDimension;
        public int verticalDimension;
        public int measuredWidth;
        public int measuredHeight;
        public int baseline;
        public boolean hasBaseline;
        public boolean measureNeeded;
        public int layoutPass;
    }

    /**
     * Every measure call reuses this one state object and overwrites it, so its contents hold only
     * during a call and until the next one.
     */
    public MeasureState state = new MeasureState();

    public void collectMatchWidgets(WidgetContainer layout)
    {
        // The list is rebuilt from scratch on each call, and markChildrenChanged runs even when no
        // child matched.
        widgets.clear();

        final int childCount = layout.children.size();
        for (int i = 0; i < childCount; i++)
        {
            Widget widget = layout.children.get(i);

            int hBehavior = widget.getHorizontalBehavior();
            int vBehavior = widget.getVerticalBehavior();

            if (hBehavior == 3 || vBehavior == 3)
            {
                widgets.add(widget);
            }
        }

        layout.markChildrenChanged();
    }


    public Measurer(WidgetContainer container)
    {
        this.container = container;
    }

    public interface WidgetMeasurer
    {
        void measure(Widget widget, MeasureState state);
    }

    public final boolean measure(WidgetMeasurer widgetMeasurer, Widget widget, int pass)
    {
        state.horizontalBehavior = widget.getHorizontalBehavior();
        state.verticalBehavior = widget.getVerticalBehavior();
        state.horizontalDimension = widget.getWidth();
        state.verticalDimension = widget.getHeight();
        // Cleared first, so a measurer that never sets it makes measure return false.
        state.measureNeeded = false;

        state.layoutPass = pass;

        boolean horizontalMatchConstraints = (state.horizontalBehavior
                == 3);
        boolean verticalMatchConstraints = (state.verticalBehavior
                == 3);

        boolean horizontalUseRatio = horizontalMatchConstraints
                && widget.dimensionRatio > 0;
        boolean verticalUseRatio = verticalMatchConstraints
                && widget.dimensionRatio > 0;

        // Only the copy in state changes: with behavior 3, dimensionRatio 1.5 and
        // matchConstraintDefault[0] at 4, the measurer sees horizontal behavior 1 while the widget
        // keeps 3.
        if (horizontalUseRatio && widget.matchConstraintDefault[0] == 4)
        {
            state.horizontalBehavior = 1;
        }
        if (verticalUseRatio && widget.matchConstraintDefault[1] == 4)
        {
            state.verticalBehavior = 1;
        }

        // The measurer has to fill measuredWidth, measuredHeight, baseline and hasBaseline,
        // because all four are copied onto the widget right after.
        widgetMeasurer.measure(widget, state);

        widget.setWidth(state.measuredWidth);
        widget.setHeight(state.measuredHeight);
        widget.hasBaseline = state.hasBaseline;
        widget.setBaselineDistance(state.baseline);

        // Reset so that the state shows pass 0 outside a call.
        state.layoutPass = 0;

        return state.measureNeeded;
    }


    /**
     * width and height become the larger of the requested size and minWidth or minHeight as
     * read after the reset. For example, widthSize 100 with minWidth at 120 gives width 120. The
     * saved preferred sizes are restored afterwards.
     */
    public final void measureWithBounds(WidgetContainer container, int widthSize, int heightSize)
    {
        final int prefWidth = container.minWidth;
        final int prefHeight = container.minHeight;

        container.setMinWidth(0);
        container.setMinHeight(0);

        // compared against the values in effect after the reset above
        container.width = widthSize;
        if (widthSize < container.minWidth)
        {
            container.width = container.minWidth;
        }
        container.height = heightSize;
        if (heightSize < container.minHeight)
        {
            container.height = container.minHeight;
        }
        container.setMinWidth(prefWidth);
        container.setMinHeight(prefHeight);
        // Lays out the container held in the field, which need not be the one passed in.
        this.container.layout();
    }

}
