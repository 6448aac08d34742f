// Stand-in for the compat activity base (over the real AppCompatActivity).
package compat;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import state.StateRegistry;

/**
 * Stand-in for the compat activity base that the app's activity extends: the real
 * AppCompatActivity plus the saved-state registry holder and context-ready hook its constructor
 * uses.
 */
public class CompatActivity extends AppCompatActivity {

    /** Holder of the saved-state registry. */
    public static final class StateController {
        public final Object registry = new StateRegistry();
    }

    public final StateController stateController = new StateController();
    public final List<ContextReadyListener> contextReadyListeners = new ArrayList<>();

    public void addContextReadyListener(ContextReadyListener listener) {
        contextReadyListeners.add(listener);
    }
}
