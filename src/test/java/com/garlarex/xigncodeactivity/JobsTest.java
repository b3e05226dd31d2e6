/*
 * Robolectric tests for the separate jobs of GarlaRexUnityPlayerNativeActivity. They cover
 * skipping the SDK when a manifest meta-data entry is missing, passing hack reports, SDK log lines
 * and permission results to Unity, rating permission status, and the app declaring C2D_MESSAGE.
 * Every check reads the Unity-tag log through LaunchTest.unityLog. sentTo narrows that log to one
 * game object, because the UnityPlayer stub logs each message as gameObject.method(message).
 */
package com.garlarex.xigncodeactivity;

import static android.Manifest.permission.*;
import static com.garlarex.xigncodeactivity.LaunchTest.unityLog;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.weldelio.angelsfantasy.Manifest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /**
     * With created false, onCreate never runs, so the activity has no UnityPlayer yet; this lets a
     * test call the SDK callbacks before Unity exists.
     */
    private static GarlaRexUnityPlayerNativeActivity activity(boolean created) {
        var controller = Robolectric.buildActivity(GarlaRexUnityPlayerNativeActivity.class);
        return (created ? controller.create() : controller).get();
    }

    private static List<String> sentTo(String gameObject) {
        return unityLog().stream().filter(m -> m.startsWith(gameObject + ".")).toList();
    }

    @Test
    public void withoutGarlarexUsesNothingIsInitialised() {
        // The parsed manifest meta-data is changed in place before the activity is built, so
        // anything that reads it during creation finds no garlarex_uses entry.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("garlarex_uses");
        activity(true);
        assertFalse(GarlaRexUnityPlayerNativeActivity.USES_GARLAREX);
        assertFalse(unityLog().contains("initialize"));
    }

    @Test
    public void hackDetectionSendsTheCodeAsHexOnceUnityExists() {
        // This call comes before onCreate: the text still reaches the Unity log, but the assertion
        // below expects no NSession message for it.
        activity(false).OnHackDetected(26, "early");
        var activity = activity(true);
        activity.OnHackDetected(26, "speed");
        activity.OnHackDetected(-1, "memory");
        // Codes go out as eight upper-case hex digits: 26 gives 0000001A, and -1 gives FFFFFFFF,
        // its 32-bit two's-complement form.
        assertEquals(List.of("NSession.DidOnHackDetected(0000001A)", "NSession.DidOnHackDetected(FFFFFFFF)"), sentTo("NSession"));
        assertTrue(unityLog().containsAll(List.of("early", "speed", "memory")));
    }

    @Test
    public void sdkLogGoesToUnityTagAndPacketsAnswerZero() {
        activity(false).OnLog("sdk says");
        assertTrue(unityLog().contains("sdk says"));
        assertEquals(0, activity(false).SendPacket(new byte[] {1}));
    }

    @Test
    public void permissionResultsReachUnityOnlyForRequest1000() {
        var activity = activity(true);
        activity.onRequestPermissionsResult(1000, new String[] {"a", "b"}, new int[] {0, -1});
        activity.onRequestPermissionsResult(1000, new String[0], new int[0]);
        activity.onRequestPermissionsResult(7, new String[] {"a"}, new int[] {0});
        // Each result becomes a JSON object holding the name and its raw grant value, and the
        // objects are joined by |. Empty arrays give an empty message, and request code 7 gives no
        // message at all.
        assertEquals(List.of("PermissionPlugin.AndroidPermissionCallback({\"Permission\":\"a\",\"RawStatus\":0}|"
                + "{\"Permission\":\"b\",\"RawStatus\":-1})", "PermissionPlugin.AndroidPermissionCallback()"),
                sentTo("PermissionPlugin"));
    }

    @Test
    public void permissionStatusIsGrantedRationaleOrOther() {
        var activity = activity(true);
        shadowOf(app).grantPermissions(CAMERA);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        // 0 means granted, 1 means not granted but a rationale should be shown, and 2 means
        // neither.
        assertEquals(0, activity.getPermissionStatus(CAMERA));
        assertEquals(1, activity.getPermissionStatus(RECORD_AUDIO));
        assertEquals(2, activity.getPermissionStatus(READ_CONTACTS));
    }

    @Test
    public void c2dMessagePermissionIsDeclaredByTheApp() throws Exception {
        // This passes only if the permission's owning package is the app itself, so the app must
        // declare the permission, not just request it.
        assertEquals(app.getPackageName(), app.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0).packageName);
    }
}
