// Stand-in for the compat hook that an activity registers to run once it has a context.
package compat;

import vn.wf.hoithokhoinguyen.MainActivity;

/**
 * Stand-in for the compat hook that an activity registers to run once it has a context.
 */
public final class ContextReadyListener {
    public final MainActivity activity;

    public ContextReadyListener(MainActivity activity) {
        this.activity = activity;
    }
}
