package compat;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

import vn.wf.hoithokhoinguyen.MainActivity;

/**
 * Saved-state provider that MainActivity registers under "androidx:appcompat". It saves nothing
 * of its own: AppCompatActivity saves its delegate's state in onSaveInstanceState.
 */
public final class StateProvider implements SavedStateRegistry.SavedStateProvider {
    public final MainActivity activity;

    public StateProvider(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bundle saveState() {
        return new Bundle();
    }
}
