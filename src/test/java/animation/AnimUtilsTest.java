/*
 * Robolectric test that pins AnimUtils' interpolator constants to their classes and checks the
 * arithmetic of its lerp helpers.
 */
package animation;

import static org.junit.Assert.*;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimUtilsTest {

    @Test
    public void interpolatorsAreTheMaterialCurves() {
        assertTrue(AnimUtils.EASE_IN instanceof FastOutSlowInInterpolator);
        assertTrue(AnimUtils.EASE_OUT instanceof FastOutLinearInInterpolator);
        assertTrue(AnimUtils.EASE_IN_OUT instanceof LinearOutSlowInInterpolator);
        assertEquals(0.5f, AnimUtils.LINEAR.getInterpolation(0.5f), 0f);
    }

    @Test
    public void lerpsExtrapolateClampOrRound() {
        assertEquals(15f, AnimUtils.lerp(10f, 20f, 0.5f), 0f);
        // A fraction outside 0..1 is not clamped: 10 + (20 - 10) * 2 = 30.
        assertEquals(30f, AnimUtils.lerp(10f, 20f, 2f), 0f);
        assertEquals(1f, AnimUtils.clampedLerp(1f, 3f, 0.2f, 0.6f, 0.1f), 0f);
        assertEquals(3f, AnimUtils.clampedLerp(1f, 3f, 0.2f, 0.6f, 0.9f), 0f);
        // 0.4 lies halfway through the 0.2 to 0.6 window, so 1 + (3 - 1) * 0.5 = 2; before or
        // after the window the result stays at 1 or 3.
        assertEquals(2f, AnimUtils.clampedLerp(1f, 3f, 0.2f, 0.6f, 0.4f), 1e-6f);
        // 0 + 10 * 0.25 = 2.5 comes back as 3, so lerpInt rounds rather than truncates.
        assertEquals(3, AnimUtils.lerpInt(0, 10, 0.25f));
    }
}
