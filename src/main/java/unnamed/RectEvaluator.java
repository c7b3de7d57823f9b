/*
 * Animates a Rect by moving each edge linearly from start to end by the given fraction. With a
 * reused Rect passed in, every call writes into and returns that one object, so a caller keeping a
 * result must copy it; otherwise each call returns a new Rect.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

public class RectEvaluator implements TypeEvaluator {

   public RectEvaluator() { }
   private Rect reusedRect;
   public RectEvaluator(Rect reusedRect) {
       this.reusedRect = reusedRect;
   }

   public Object evaluate(float fraction,
                          Object startValue, Object endValue) {
      Rect start = (Rect) startValue;
      Rect end = (Rect) endValue;
      return interpolate(fraction, start, end);
   }

   /**
    * Each edge truncates toward zero: left 0 to -10 at t 0.25 gives -2, and 0 to 100 gives 25.
    */
   public Rect interpolate(float t, Rect startValue, Rect endValue) {
       int left = startValue.left + (int)((endValue.left - startValue.left) * t);
       int top = startValue.top + (int)((endValue.top - startValue.top) * t);
       int right = startValue.right + (int)((endValue.right - startValue.right) * t);
       int bottom = startValue.bottom + (int)((endValue.bottom - startValue.bottom) * t);
       if (reusedRect == null) {
           return new Rect(left, top, right, bottom);
       } else {
           reusedRect.set(left, top, right, bottom);
           return reusedRect;
       }
     
   }
}
