/*
 * Drives a swipe-to-dismiss drag for SwipeDismissBehavior. On capture it records the view's
 * starting left edge, clamps horizontal movement to one view width in the allowed direction, and
 * fades the view as it moves. On release it decides whether to dismiss from fling velocity or drag
 * distance, then settles the view one width off to the side or back to its start. A started settle
 * is driven frame by frame by a kind-0 ActionRunnable, which calls the listener when a dismissed
 * view stops. activePointerId ties capture to a single pointer until release resets it.
 */
package app.swipe;

import dragging.DragCallback;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class SwipeDismissCallback extends DragCallback {
    /**
     * -1 means no pointer holds the view; while one does, only that pointer can capture it.
     */
    public int activePointerId;
    public final SwipeDismissBehavior behavior;
    /**
     * The view's left at capture; clamping, fading and the release decision are all measured from
     * it.
     */
    public int startLeft;

    public SwipeDismissCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
        this.activePointerId = -1;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int left) {
        int minLeft;
        int maxLeft;
        boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int direction = this.behavior.swipeDirection;
        // Direction 0 allows movement toward the end side (right in LTR, left in RTL), 1 toward
        // the start side, and any other value both ways. Example: startLeft 0, width 300,
        // direction 0 in LTR gives the range 0 to 300, so left -50 clamps to 0.
        if (direction != 0) {
            if (direction != 1) {
                minLeft = this.startLeft - view.getWidth();
                maxLeft = view.getWidth() + this.startLeft;
            } else if (isRtl) {
                minLeft = this.startLeft;
                maxLeft = view.getWidth() + minLeft;
            } else {
                minLeft = this.startLeft - view.getWidth();
                maxLeft = this.startLeft;
            }
        } else if (isRtl) {
            minLeft = this.startLeft - view.getWidth();
            maxLeft = this.startLeft;
        } else {
            minLeft = this.startLeft;
            maxLeft = view.getWidth() + minLeft;
        }
        return Math.min(Math.max(minLeft, left), maxLeft);
    }

    @Override
    public final int clampViewPositionVertical(View view, int top) {
        // Returning the current top blocks all vertical movement.
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override
    public final void onViewCaptured(View view, int pointerId) {
        this.activePointerId = pointerId;
        this.startLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            // The behavior's flag is true only while the parent is asked to stop intercepting
            // touches.
            behavior.requestingDisallowInterceptTouchEvent = true;
            parent.requestDisallowInterceptTouchEvent(true);
            behavior.requestingDisallowInterceptTouchEvent = false;
        }
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        return (this.activePointerId == -1 || this.activePointerId == pointerId) && this.behavior.canSwipeDismissView(view);
    }

    @Override
    public final void onViewDragStateChanged(int state) {
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top) {
        float width = view.getWidth();
        // Fade limits are fractions of the width. Example: width 200, fractions 0.1 and 0.6 give
        // 20 and 120; a distance of 70 gives alpha 1 - 50/100 = 0.5.
        float fadeStart = width * behavior.alphaStartSwipeDistance;
        float fadeEnd = view.getWidth() * behavior.alphaEndSwipeDistance;
        float distance = Math.abs(left - this.startLeft);
        if (distance <= fadeStart) {
            view.setAlpha(1.0f);
        } else if (distance >= fadeEnd) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((distance - fadeStart) / (fadeEnd - fadeStart))), 1.0f));
        }
    }

    @Override
    public final void onViewReleased(View view, float xvel, float yvel) {
        int left;
        boolean dismissed;
        this.activePointerId = -1;
        int width = view.getWidth();
        // A fling decides by its sign: direction 2 dismisses on any nonzero velocity, directions 0
        // and 1 only when moving toward their allowed side, and other values never dismiss on a
        // fling.
        if (xvel != 0.0f) {
            boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int direction = this.behavior.swipeDirection;
            if (direction == 2) {
                dismissed = true;
            } else if (direction == 0) {
                dismissed = isRtl ? xvel < 0.0f : xvel > 0.0f;
            } else if (direction == 1) {
                dismissed = isRtl ? xvel > 0.0f : xvel < 0.0f;
            } else {
                dismissed = false;
            }
        } else {
            // Without velocity, the view is dismissed once dragged at least half its width; width
            // 300 gives a threshold of 150.
            int dragged = view.getLeft() - this.startLeft;
            int threshold = Math.round(view.getWidth() * 0.5f);
            dismissed = Math.abs(dragged) >= threshold;
        }
        if (dismissed) {
            // A leftward fling leaves to the left; otherwise the view leaves toward the side it
            // has been dragged to.
            if (xvel < 0.0f) {
                left = this.startLeft - width;
            } else if (view.getLeft() >= this.startLeft) {
                left = this.startLeft + width;
            } else {
                left = this.startLeft - width;
            }
        } else {
            left = this.startLeft;
        }
        // settleCapturedViewAt returns false when nothing is left to animate, so a dismissed view
        // then goes straight to the listener.
        if (behavior.viewDragHelper.settleCapturedViewAt(left, view.getTop())) {
            ActionRunnable actionRunnable = new ActionRunnable(behavior, view, dismissed);
            view.postOnAnimation(actionRunnable);
        } else if (dismissed && behavior.listener != null) {
            behavior.listener.onDismiss(view);
        }
    }
}
