// Stand-in for Unity's player class (com.unity3d.player.UnityPlayer), which no registry serves.
// It holds only the members this project calls: the current activity that Unity sets, and
// UnitySendMessage, which prints each message on one line so that a run shows what Unity's C#
// side would receive.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
    }
}
