/*
 * Drives the launch from the manifest alone. It finds the launcher activity, and the service for
 * the token-refresh action, by resolving intents rather than naming classes. It then runs each one
 * through its lifecycle and checks the Unity log.
 */
package com.garlarex.xigncodeactivity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import com.weldelio.angelsfantasy.FKFirebaseInstanceIDService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start: Android launches the game, then its INSTANCE_ID_EVENT service. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Returns the text of every message logged under the Unity tag, oldest first; JobsTest uses
     * this as well.
     */
    static List<String> unityLog() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).toList();
    }

    @Test
    public void launchesGameAndHandsUnityThePushToken() throws Exception {
        var app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        var activity = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The full lifecycle lets the SDK stub log initialize, onResume, onPause and cleanup
        // through the activity's OnLog.
        Robolectric.buildActivity(activity, launch).create().start().resume().pause().stop().destroy();
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        var service = Class.forName(app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        Robolectric.buildService(service.asSubclass(Service.class), event).create().startCommand(0, 1);

        assertTrue(GarlaRexUnityPlayerNativeActivity.USES_GARLAREX);
        var calls = List.of("initialize", "onResume", "onPause", "cleanup");
        // Filtering keeps only the four SDK calls, so their order is checked while other Unity
        // messages are ignored.
        assertEquals(calls, unityLog().stream().filter(calls::contains).toList());
        // The FirebaseInstanceId stub makes its random token once and keeps it, so reads within
        // one run give the same string.
        assertTrue(unityLog().contains("NNotification.OnFCMToken(" + FKFirebaseInstanceIDService.GetPushToken() + ")"));
    }
}
