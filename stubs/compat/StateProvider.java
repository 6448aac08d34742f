// Stand-in for the compat saved-state provider.
package compat;

import vn.wf.hoithokhoinguyen.MainActivity;

/**
 * Stand-in for the compat saved-state provider registered under "androidx:appcompat".
 */
public final class StateProvider {
    public final MainActivity activity;

    public StateProvider(MainActivity activity) {
        this.activity = activity;
    }
}
