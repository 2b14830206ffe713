/*
 * Exercises Measurer on a container holding one fixed child and one horizontal match-constraint
 * child. JUnit builds a new instance for each test, so every test starts from the fresh widgets
 * the constructor sets up.
 */
package constraint.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class MeasurerTest {
    final WidgetContainer container = new WidgetContainer();
    final Widget fixed = new Widget();
    final Widget match = new Widget();
    final Measurer measurer = new Measurer(container);

    public MeasurerTest() {
        match.horizontalBehavior = 3;
        container.children.add(fixed);
        container.children.add(match);
    }

    @Test
    public void collectsOnlyMatchConstraintWidgets() {
        // The fixed widget added first must be gone afterwards, so collecting replaces the list's
        // old contents instead of adding to them.
        measurer.widgets.add(fixed);
        measurer.collectMatchWidgets(container);
        assertEquals(List.of(match), measurer.widgets);
        assertTrue(container.childrenChanged);
    }

    @Test
    public void measureAppliesTheMeasurersResultWithTheRatioDowngrade() {
        match.dimensionRatio = 1.5f;
        match.matchConstraintDefault[0] = 4;
        int[] behaviors = new int[2];
        // A ratio of 1.5 with match-constraint default 4 on the horizontal axis makes the measurer
        // report that axis as 1 instead of 3. The layout pass is passed through, and the
        // callback's results are copied back onto the widget. measureNeeded becomes the return
        // value, and layoutPass is reset to 0 afterwards.
        boolean needed = measurer.measure((widget, state) -> {
            behaviors[0] = state.horizontalBehavior;
            behaviors[1] = state.layoutPass;
            state.measuredWidth = 40;
            state.measuredHeight = 20;
            state.hasBaseline = true;
            state.baseline = 15;
            state.measureNeeded = true;
        }, match, 2);
        assertEquals(1, behaviors[0]);
        assertEquals(2, behaviors[1]);
        assertEquals(40, match.getWidth());
        assertEquals(20, match.getHeight());
        assertTrue(match.hasBaseline);
        assertEquals(15, match.baselineDistance);
        assertTrue(needed);
        assertEquals(0, measurer.state.layoutPass);

        match.matchConstraintDefault[0] = 0;
        measurer.measure((widget, state) -> behaviors[0] = state.horizontalBehavior, match, 1);
        // With the default back at 0, the ratio alone does not downgrade the axis, so it is still
        // 3.
        assertEquals(3, behaviors[0]);
    }

    @Test
    public void measureWithBoundsKeepsTheMinimumsAndLaysOutTheChildren() {
        container.setMinWidth(120);
        container.setMinHeight(10);
        measurer.collectMatchWidgets(container);
        // The 100 asked for loses to minWidth 120, while height 80 beats minHeight 10, and the
        // minimums themselves stay put. The match child takes the container's 120, the fixed child
        // keeps 0, and the flag is cleared.
        measurer.measureWithBounds(container, 100, 80);
        assertEquals(120, container.getWidth());
        assertEquals(80, container.getHeight());
        assertEquals(120, container.minWidth);
        assertEquals(10, container.minHeight);
        assertEquals(120, match.getWidth());
        assertEquals(0, fixed.getWidth());
        assertFalse(container.childrenChanged);
    }
}
