package com.weldelio.angelsfantasy;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.unity3d.player.UnityPlayer;

/**
 * Refresh Firebase InstanceID service class.
 */
public class FKFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * Firebase: getToken may return null before the first token exists. onTokenRefresh then
     * delivers the real one.
     */
    private static final String TAG = "FKFirebaseIIDService";

    public static String GetPushToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("WeldelioPlayerActivity", "Get PushToken : " + token);

        return token;
    }

    private static String TV_SERVICE_LISTNER_NAME = "TVAppController";

    /**
     * Called if InstanceID token is updated, including when the token is
     * initially generated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token : " + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Forwards the token to the Unity side.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // Unity looks up the GameObject "NNotification" and calls its OnFCMToken method with the
        // token string.
        UnityPlayer.UnitySendMessage("NNotification", "OnFCMToken", token);
    }

}
