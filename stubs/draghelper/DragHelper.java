// Stand-in for the support library's ViewDragHelper: captures one view, drags it within the
// callback's clamps, releases it, and settles it toward a target over SETTLE_FRAMES frames
// (one continueSettling call per frame).
package draghelper;

import android.view.View;

import dragging.DragCallback;

public class DragHelper {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int SETTLE_FRAMES = 8;

    public final DragCallback callback;
    public View capturedView;
    public int activePointerId = -1;
    public int dragState = STATE_IDLE;
    private int finalLeft;
    private int finalTop;
    private int framesLeft;

    public DragHelper(DragCallback callback) {
        this.callback = callback;
    }

    /** Captures child if the callback allows it; true when child is (now) the captured view. */
    public boolean tryCaptureViewForDrag(View child, int pointerId) {
        if (child == capturedView && activePointerId == pointerId) {
            return true;
        }
        if (child != null && callback.tryCaptureView(child, pointerId)) {
            captureChildView(child, pointerId);
            return true;
        }
        return false;
    }

    public void captureChildView(View child, int pointerId) {
        capturedView = child;
        activePointerId = pointerId;
        callback.onViewCaptured(child, pointerId);
        setDragState(STATE_DRAGGING);
    }

    /** Moves the captured view toward (left, top) as far as the callback's clamps allow. */
    public void dragTo(int left, int top) {
        View view = capturedView;
        int clampedLeft = callback.clampViewPositionHorizontal(view, left);
        int clampedTop = callback.clampViewPositionVertical(view, top);
        moveTo(clampedLeft, clampedTop);
    }

    /** Ends the drag with the given velocity; the callback may start settling from here. */
    public void releaseCapturedView(float xvel, float yvel) {
        callback.onViewReleased(capturedView, xvel, yvel);
        if (dragState == STATE_DRAGGING) {
            setDragState(STATE_IDLE);
        }
    }

    /** Starts settling the captured view at (left, top); false when it is already there. */
    public boolean settleCapturedViewAt(int left, int top) {
        View view = capturedView;
        activePointerId = -1;
        if (view.getLeft() == left && view.getTop() == top) {
            setDragState(STATE_IDLE);
            return false;
        }
        finalLeft = left;
        finalTop = top;
        framesLeft = SETTLE_FRAMES;
        setDragState(STATE_SETTLING);
        return true;
    }

    /** Moves one frame's step toward the settle target; true while more frames are needed. */
    public boolean continueSettling() {
        if (dragState != STATE_SETTLING) {
            return false;
        }
        View view = capturedView;
        moveTo(view.getLeft() + (finalLeft - view.getLeft()) / framesLeft,
                view.getTop() + (finalTop - view.getTop()) / framesLeft);
        framesLeft--;
        if (framesLeft > 0) {
            return true;
        }
        setDragState(STATE_IDLE);
        return false;
    }

    private void moveTo(int left, int top) {
        View view = capturedView;
        int dx = left - view.getLeft();
        int dy = top - view.getTop();
        if (dx != 0) {
            view.offsetLeftAndRight(dx);
        }
        if (dy != 0) {
            view.offsetTopAndBottom(dy);
        }
        if (dx != 0 || dy != 0) {
            callback.onViewPositionChanged(view, left, top);
        }
    }

    private void setDragState(int state) {
        if (dragState != state) {
            dragState = state;
            callback.onViewDragStateChanged(state);
            if (state == STATE_IDLE) {
                capturedView = null;
            }
        }
    }
}
