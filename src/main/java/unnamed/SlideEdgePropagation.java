/*
 * Gives each appearing or disappearing view in a transition a start delay based on how far it sits
 * from the edge chosen by gravity, so views animate in a staggered wave. getStartDelay takes the
 * view centre from the captured values, the scene root's on-screen bounds and an epicentre. It
 * asks getEdgeDistance for a distance along gravity plus the sideways offset from the epicentre,
 * then divides by getGroupSize to get a fraction. Appearing views get positive delays and
 * disappearing ones negative, scaled by the transition duration and divided by edgeDistance.
 */
package unnamed;

import android.graphics.Rect;
import android.support.transition.Transition;
import android.support.transition.TransitionValues;
import android.support.transition.VisibilityPropagation;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 从边上滑动的进场或者退场效果
 */
public class SlideEdgePropagation extends VisibilityPropagation {
    /**
     * This divides the delay, so a view at fraction 1 waits a third of the duration.
     */
    private static final float DEFAULT_EDGE_DISTANCE = 3.0f;

    private int gravity = Gravity.BOTTOM;
    private float edgeDistance = DEFAULT_EDGE_DISTANCE;

    /**
     * LEFT, RIGHT, TOP, BOTTOM, START and END are handled; any other value gives a zero distance
     * and so a zero delay.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition,
                              TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null && endValues == null) {
            return 0;
        }
        int directionMultiplier = -1;
        Rect epicenter = transition.getEpicenter();
        TransitionValues inForEdgeDistance;
        // A view counts as leaving when it has no end values or its start visibility is 0
        // (View.VISIBLE). A leaving view's start position is used and its delay is negated.
        boolean popOut = endValues == null || getViewVisibility(startValues) == 0;
        if (popOut) {
            inForEdgeDistance = startValues;
        } else {
            directionMultiplier = 1;
            inForEdgeDistance = endValues;
        }

        int viewCentreX = getViewX(inForEdgeDistance);
        int viewCentreY = getViewY(inForEdgeDistance);

        int[] loc = new int[2];
        sceneRoot.getLocationOnScreen(loc);
        // Translation is added so the bounds follow a root that is being moved.
        int left = loc[0] + Math.round(sceneRoot.getTranslationX());
        int top = loc[1] + Math.round(sceneRoot.getTranslationY());
        int right = left + sceneRoot.getWidth();
        int bottom = top + sceneRoot.getHeight();

        // The default epicentre is the root's centre; a transition epicentre replaces it when one
        // is set.
        int epicentreX = (left + right) / 2;
        int epicentreY = (top + bottom) / 2;
        if (epicenter != null) {
            epicentreX = epicenter.centerX();
            epicentreY = epicenter.centerY();
        }

        // The distance is cast to float before dividing, so the fraction is not truncated to 0 or
        // 1.
        float distanceFraction = (float) getEdgeDistance(sceneRoot,
                viewCentreX, viewCentreY, epicentreX, epicentreY, left, top, right,
                bottom) / getGroupSize(sceneRoot);
        long duration = transition.getDuration();
        // getDuration is negative when no duration was set, so 300 ms is assumed.
        if (duration < 0) {
            duration = 300;
        }
        // Example: take duration 300 and gravity BOTTOM, with a root 900 high at top 0 and a view
        // centred 450 down and horizontally on the epicentre. The distance is 450 and the fraction
        // 0.5, so the delay is 300 / 3 × 0.5 = 50 ms when appearing and -50 when disappearing.
        return Math.round((duration * directionMultiplier / edgeDistance * distanceFraction));
    }

    private int getEdgeDistance(View view, int viewCentreX, int viewCentreY, int epicentreX,
                                int epicentreY, int left, int top, int right, int bottom) {
        final int absoluteGravity;
        int gravity = this.gravity;
        // START and END are turned into LEFT or RIGHT by the root's layout direction; in RTL,
        // START means RIGHT.
        if (gravity == GravityCompat.START) {
            boolean isRtl = ViewCompat.getLayoutDirection(view)
                    == ViewCompat.LAYOUT_DIRECTION_RTL;
            absoluteGravity = isRtl ? Gravity.RIGHT : Gravity.LEFT;
        } else if (gravity == GravityCompat.END) {
            boolean isRtl = ViewCompat.getLayoutDirection(view)
                    == ViewCompat.LAYOUT_DIRECTION_RTL;
            absoluteGravity = isRtl ? Gravity.LEFT : Gravity.RIGHT;
        } else {
            absoluteGravity = gravity;
        }

        int distance = 0;
        // Each case measures from the side opposite gravity to the view centre, then adds the
        // distance from the epicentre along the other axis.
        switch (absoluteGravity) {
            case Gravity.LEFT:
                distance = right - viewCentreX + Math.abs(epicentreY - viewCentreY);
                break;
            case Gravity.RIGHT:
                distance = viewCentreX - left + Math.abs(epicentreY - viewCentreY);
                break;
            case Gravity.TOP:
                distance = bottom - viewCentreY +
                        Math.abs(epicentreX - viewCentreX);
                break;
            case Gravity.BOTTOM:
                distance = viewCentreY - top +
                        Math.abs(epicentreX - viewCentreX);
                break;
        }
        return distance;
    }

    private int getGroupSize(ViewGroup sceneRoot) {
        // This uses the raw gravity, so START and END are matched directly and measured along the
        // width, like LEFT and RIGHT.
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.START:
            case Gravity.RIGHT:
            case Gravity.END:
                return sceneRoot.getWidth();
            default:
                return sceneRoot.getHeight();
        }
    }
}
