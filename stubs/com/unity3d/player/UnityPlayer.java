// Stand-in for the Unity host's com.unity3d.player.UnityPlayer (Unity is not rebuilt): the static
// field and method that app.bridge.UnityAuthCallback looks up by reflection. Each message is
// recorded in sentMessages as {gameObject, method, message}.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<>());

    private UnityPlayer() {
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[]{gameObject, method, message});
    }
}
