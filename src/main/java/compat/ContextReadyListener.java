package compat;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import vn.wf.hoithokhoinguyen.MainActivity;

/**
 * Hook that MainActivity registers to run once it has a context. It has nothing to do:
 * AppCompatActivity sets up its delegate in onCreate.
 */
public final class ContextReadyListener implements OnContextAvailableListener {
    public final MainActivity activity;

    public ContextReadyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
    }
}
