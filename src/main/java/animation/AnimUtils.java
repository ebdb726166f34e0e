/*
 * Provides shared interpolator instances and helpers that turn a progress fraction into an
 * animated value. The interpolators are created once in the static initializer and reused by any
 * caller. The lerp helpers are pure functions that share no state.
 */
package animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class AnimUtils {
   public static final TimeInterpolator LINEAR;
   public static final TimeInterpolator EASE_IN;
   public static final TimeInterpolator EASE_OUT;
   public static final TimeInterpolator EASE_IN_OUT;
   public static final TimeInterpolator DECELERATE;

   static {
      LINEAR = new LinearInterpolator();
      EASE_IN = new FastOutSlowInInterpolator();
      EASE_OUT = new FastOutLinearInInterpolator();
      EASE_IN_OUT = new LinearOutSlowInInterpolator();
      DECELERATE = new DecelerateInterpolator();
   }

   /**
    * The fraction is not clamped, so values outside 0..1 extrapolate: lerp(10, 20, 0.25) = 10 +
    * 0.25 * 10 = 12.5, and a fraction of 1.5 gives 25.
    */
   public static float lerp(float startValue, float endValue, float fraction) {
      return startValue + fraction * (endValue - startValue);
   }

   // Interpolates only while fraction lies between startFraction and endFraction, clamping outside.
   public static float clampedLerp(float startValue, float endValue, float startFraction, float endFraction, float fraction) {
      if (fraction <= startFraction) {
         return startValue;
      }

      if (fraction >= endFraction) {
         return endValue;
      }

      // Rescales the fraction into the sub-range before interpolating. For start 0, end 100, range
      // 0.2..0.6 and fraction 0.4, the call is lerp(0, 100, (0.4 - 0.2) / 0.4) = 50. Equal start
      // and end fractions never reach this division, because one of the two checks above already
      // returns.
      return lerp(startValue, endValue, (fraction - startFraction) / (endFraction - startFraction));
   }

   public static int lerpInt(int startValue, int endValue, float fraction) {
      // Only the offset is rounded, so the result is always an int between the two ends for
      // fractions in 0..1: lerpInt(0, 10, 0.25) rounds 2.5 to 3.
      return startValue + Math.round(fraction * (endValue - startValue));
   }
}
