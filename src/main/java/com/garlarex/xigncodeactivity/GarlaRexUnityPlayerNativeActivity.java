/*
 * Hosts the Unity player and, when the manifest flag enables it, runs the GarlarexClient singleton
 * alongside the activity lifecycle. onCreate initializes the client, onPause and onResume forward
 * to it, and onDestroy cleans it up. The client reports back through the Callback methods, and
 * detections reach Unity as hex codes. Permission results for request code 1000 are turned into
 * JSON and sent to Unity.
 */
package com.garlarex.xigncodeactivity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.ftt.permission.UnityInterface;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;
import com.wellbia.garlarex.GarlarexClient;
import com.wellbia.garlarex.GarlarexClientSystem;

import org.json.JSONException;
import org.json.JSONObject;

public class GarlaRexUnityPlayerNativeActivity extends UnityPlayerNativeActivity implements GarlarexClientSystem.Callback {
	/**
	 * Starts true but is overwritten in onCreate from the manifest flag; every lifecycle method
	 * checks it before touching the client.
	 */
	public static boolean USES_GARLAREX = true;
	public static GarlaRexUnityPlayerNativeActivity activity;

	private boolean mAskedPermission = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		
		// activity must be assigned first, because GarlaRexUSES_GetApiKeyFromManifest reads the
		// package through it.
		USES_GARLAREX = GarlaRexUSES_GetApiKeyFromManifest();
		if (USES_GARLAREX) {
			Log.v("Unity", "USES_GARLAREX = true");
			// A nonzero result counts as an initialization failure and is reported through the
			// same path as a detection.
			int initresult = GarlarexClient.getInstance().initialize(this, "VE_cypNctNtf", "", this);
			Log.v("Unity", "GarlaRexUnityPlayerNativeActivity onCreate");
			if ( initresult != 0 )
			{
				Log.v("Unity", "InitFail");
				OnHackDetected(initresult, "InitFail");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (USES_GARLAREX) {
				GarlarexClient.getInstance().cleanup();
			}
	}
	
	
		@Override
		protected void onPause() {
			super.onPause();
			if (USES_GARLAREX) {
				GarlarexClient.getInstance().onPause();
			}
		}
	
		@Override
		protected void onResume() {
			super.onResume();
			if (USES_GARLAREX) {
				GarlarexClient.getInstance().onResume();
			}
		}
	
		/**
		 * Returns false if the "garlarex_uses" meta-data is absent or the lookup throws. Call it
		 * only after activity is set.
		 */
		public static boolean GarlaRexUSES_GetApiKeyFromManifest() {
			boolean result = false;
			try {
				String packageName = activity.getPackageName();
				PackageManager packageManager = activity.getPackageManager();
				ApplicationInfo applicationInfo =  packageManager.getApplicationInfo(packageName,
						PackageManager.GET_META_DATA);
				Bundle bundle = applicationInfo.metaData;
				if (bundle != null) {
					// getBoolean yields false when the key is absent, so a bundle without the flag
					// disables the client.
					result = bundle.getBoolean("garlarex_uses");
				}
			} catch(Exception exception) {
				Log.d("Unity", "Caught non-fatal exception while retrieving apiKey: "
						+ exception);
			}
			return result;
		}

	@Override
	public void OnHackDetected(int errorCode, String message) {
		if (mUnityPlayer != null) {
			// Formats the code as eight uppercase hex digits, so 255 becomes 000000FF and -1
			// becomes FFFFFFFF; nothing is sent to Unity until the player exists.
			UnityPlayer.UnitySendMessage("NSession", "DidOnHackDetected", String.format("%08X", errorCode));		
		}
        Log.v("Unity", message);
	}

	@Override
	public void OnLog(String message) {
        Log.v("Unity", message);
	}

	@Override
	public int SendPacket(byte[] bytes) {
		// Returns 0 without transmitting the bytes anywhere.
		return 0;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 1000 is the request code used for permission requests made from Unity
		if (requestCode == 1000) {
			Log.d(getClass().getName(), "Permission request result callback...");
			StringBuilder res = new StringBuilder();
			int i = 0;
			// Entries are joined with a bar, e.g. two permissions give {...}|{...}, and i keeps
			// each grantResults value paired with its permission by position.
			for (String eachP : permissions) {
				if (res.length() > 0) {
					res.append("|");
				}

				JSONObject obj = new JSONObject();
				try {
					obj.put("Permission", eachP);
					obj.put("RawStatus", grantResults[i]);
					res.append(obj.toString());
				} catch (JSONException e) {
					Log.w(getClass().getName(), e.getMessage());
				}

				i++;
			}

			UnityInterface.sendUnityMessage("AndroidPermissionCallback", res.toString());
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Returns 0 if granted, 1 if denied with rationale to show, 2 if restricted
	 * or not yet determined, -1 if runtime permissions are not supported.
	 */
	public int getPermissionStatus(String androidPermissionName) {
		// Runtime permissions exist only from API 23 (M), so older devices get -1 without any
		// check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, androidPermissionName) == PackageManager.PERMISSION_GRANTED) {
				return 0;
			} else if (this.shouldShowRequestPermissionRationale(androidPermissionName)) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return -1;
		}
	}
}
