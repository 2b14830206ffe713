package constraint.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class MeasurerTest {
    final t.e_2 container = new t.e_2();
    final t.d_2 fixed = new t.d_2();
    final t.d_2 match = new t.d_2();
    final Measurer measurer = new Measurer(container);

    public MeasurerTest() {
        match.horizontalBehavior = 3;
        container.l0.add(fixed);
        container.l0.add(match);
    }

    @Test
    public void collectsOnlyMatchConstraintWidgets() {
        measurer.widgets.add(fixed);
        measurer.collectMatchWidgets(container);
        assertEquals(List.of(match), measurer.widgets);
        assertTrue(container.childrenChanged);
    }

    @Test
    public void measureAppliesTheMeasurersResultWithTheRatioDowngrade() {
        match.S = 1.5f;
        match.n[0] = 4;
        int[] behaviors = new int[2];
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
        assertEquals(40, match.r());
        assertEquals(20, match.l());
        assertTrue(match.y);
        assertEquals(15, match.baselineDistance);
        assertTrue(needed);
        assertEquals(0, measurer.state.layoutPass);

        match.n[0] = 0;
        measurer.measure((widget, state) -> behaviors[0] = state.horizontalBehavior, match, 1);
        assertEquals(3, behaviors[0]);
    }

    @Test
    public void measureWithBoundsKeepsTheMinimumsAndLaysOutTheChildren() {
        container.K(120);
        container.J(10);
        measurer.collectMatchWidgets(container);
        measurer.measureWithBounds(container, 100, 80);
        assertEquals(120, container.r());
        assertEquals(80, container.l());
        assertEquals(120, container.X);
        assertEquals(10, container.Y);
        assertEquals(120, match.r());
        assertEquals(0, fixed.r());
        assertFalse(container.childrenChanged);
    }
}
