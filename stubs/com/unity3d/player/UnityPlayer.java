package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's player: the game's activity, and the messages that the plug-in sends to
 * the game's objects, logged under the tag "Unity".
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only logged; Unity calls that method on that object.
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
