package constraint.measure;

import java.util.ArrayList;

public class Measurer
{
    public t.e_2 container;

    public final ArrayList<t.d_2> widgets = new ArrayList<>();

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

    public MeasureState state = new MeasureState();

    /**
     * Rebuilds widgets from scratch, so after the call it holds only entries from this layout
     * whose horizontal or vertical behavior is 3, the value measure treats as match-constraints.
     */
    public void collectMatchWidgets(t.e_2 layout)
    {
        widgets.clear();

        final int chainCount = layout.l0.size();
        for (int i = 0; i < chainCount; i++)
        {
            t.d_2 widget = layout.l0.get(i);

            int hBehavior = widget.m();
            int vBehavior = widget.q();

            if (hBehavior == 3 || vBehavior == 3)
            {
                widgets.add(widget);
            }
        }

        layout.W();
    }


    public Measurer(t.e_2 container)
    {
        this.container = container;
    }

    public interface WidgetMeasurer
    {
        void b(t.d_2 widget, MeasureState state);
    }

    /**
     * state is one shared instance that every call overwrites. The return value comes only from
     * this call, because measureNeeded is reset before the measurer runs.
     */
    public final boolean measure(WidgetMeasurer widgetMeasurer, t.d_2 widget, int pass)
    {
        state.horizontalBehavior = widget.m();
        state.verticalBehavior = widget.q();
        state.horizontalDimension = widget.r();
        state.verticalDimension = widget.l();
        state.measureNeeded = false;

        state.layoutPass = pass;

        boolean horizontalMatchConstraints = (state.horizontalBehavior
                == 3);
        boolean verticalMatchConstraints = (state.verticalBehavior
                == 3);

        boolean horizontalUseRatio = horizontalMatchConstraints
                && widget.S > 0;
        boolean verticalUseRatio = verticalMatchConstraints
                && widget.S > 0;

        // Each axis is downgraded to behavior 1 on its own terms, and both can change in a single
        // call.
        if (horizontalUseRatio && widget.n[0] == 4)
        {
            state.horizontalBehavior = 1;
        }
        if (verticalUseRatio && widget.n[1] == 4)
        {
            state.verticalBehavior = 1;
        }

        widgetMeasurer.b(widget, state);

        widget.M(state.measuredWidth);
        widget.H(state.measuredHeight);
        widget.y = state.hasBaseline;
        widget.E(state.baseline);

        // Reset so the pass number does not carry over to the next call.
        state.layoutPass = 0;

        return state.measureNeeded;
    }


    /**
     * Q and R become the larger of the requested size and X or Y as read after the reset. For
     * example, widthSize 100 with X at 120 gives Q = 120. The saved preferred sizes are restored
     * afterwards.
     */
    public final void measureWithBounds(t.e_2 container, int widthSize, int heightSize)
    {
        final int prefWidth = container.X;
        final int prefHeight = container.Y;

        container.K(0);
        container.J(0);

        // compared against the values in effect after the reset above
        container.Q = widthSize;
        if (widthSize < container.X)
        {
            container.Q = container.X;
        }
        container.R = heightSize;
        if (heightSize < container.Y)
        {
            container.R = container.Y;
        }
        container.K(prefWidth);
        container.J(prefHeight);
        // Runs on the field container, which need not be the parameter.
        this.container.P();
    }

}
