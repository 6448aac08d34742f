// Stand-in for Material's SwipeDismissBehavior: the public state that app.swipe's
// SwipeDismissCallback and ActionRunnable read (the published class keeps these fields private
// and uses another drag helper type).
package com.google.android.material.behavior;

import android.view.View;

import draghelper.DragHelper;

public class SwipeDismissBehavior {
    public DragHelper viewDragHelper;
    // 0 start to end, 1 end to start, 2 either way
    public int swipeDirection = 2;
    public boolean requestingDisallowInterceptTouchEvent;
    public float alphaStartSwipeDistance = 0f;
    public float alphaEndSwipeDistance = 0.5f;
    // Told when a swiped view has settled off its start position.
    public OnDismissListener listener;

    public interface OnDismissListener {
        void onDismiss(View view);
    }

    public boolean canSwipeDismissView(View view) {
        return true;
    }
}
