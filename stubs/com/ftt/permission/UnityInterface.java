// Stand-in for the permission plugin's bridge to Unity.
package com.ftt.permission;

import com.unity3d.player.UnityPlayer;

public class UnityInterface {
    public static void sendUnityMessage(String methodName, String message) {
        UnityPlayer.UnitySendMessage("PermissionPlugin", methodName, message);
    }
}
