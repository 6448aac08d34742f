package compat;

import android.app.Activity;
import android.hardware.biometrics.BiometricPrompt;

/**
 * Platform calls for newer API levels.
 */
public final class SdkCompat {

    /** Fingerprint prompt (API 28+); LoginDialog, its only caller, keeps that button hidden. */
    public static BiometricPrompt createBiometricPrompt(Activity activity) {
        return new BiometricPrompt.Builder(activity)
                .setTitle(activity.getTitle())
                .setNegativeButton(activity.getString(android.R.string.cancel), activity.getMainExecutor(), (dialog, which) -> { })
                .build();
    }
}
