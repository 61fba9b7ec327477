/*
 * Drives Android runtime permission requests for an activity and reports completion through a
 * shared static PermissionCallback. requestPermissions builds a permission list, and
 * requestPermissionsIfNeeded asks only for the ones not yet granted. The host must forward
 * onRequestPermissionsResult and onActivityResult here. Those handlers either finish or show a
 * blocking dialog whose settings button calls requestPermissionsOrSettings, which asks again or
 * opens a settings screen with request code 4. The callback and activity are static, so a new
 * instance replaces the callback for all instances, and requestPermissions must run before the
 * handlers use the activity.
 */
package com.ixdevel.mwsdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Toast;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.ChannelInfo;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
	/**
	 * Set to false when a result arrives with no grant results; the next non-empty result then
	 * requests phone state, storage and fine location once more and sets it back to true.
	 */
	private boolean retryPending = true;
	/**
	 * Static, so the callback of the most recently constructed manager receives every
	 * permissionRequestFinish call.
	 */
	private static PermissionCallback permissionCallback;
	/**
	 * Stored by requestPermissions and read by the result handlers and the dialog; it stays null
	 * until requestPermissions runs.
	 */
	static Activity activity;

	public PermissionManager(PermissionCallback permissionCallback2) {
		PermissionManager.permissionCallback = permissionCallback2;
	}

	public void requestPermissions(Activity act) {
		ChannelInfo info = CHPlatform.getInstance().getChannelInfo();
		activity = act;
				List<String> permission_list = new ArrayList<String>();
		// With no channel info, or channel id 1050, the list stays empty, so
		// requestPermissionsIfNeeded finds nothing missing and finishes at once.
		if (info != null && info.getChannelId() != 1050){
			permission_list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			permission_list.add(Manifest.permission.READ_PHONE_STATE);
			permission_list.add(Manifest.permission.READ_CONTACTS);
			permission_list.add(Manifest.permission.ACCESS_FINE_LOCATION);
			permission_list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		String[] requestedPermissions = permission_list.toArray(new String[permission_list.size()]);
		requestPermissionsIfNeeded(act, requestedPermissions, 2);
	}

	public static boolean hasPermission(Context context, String permission) {
		// Below API 23, permissions are granted at install time, so this reports true without
		// checking.
		if (Build.VERSION.SDK_INT < 23
				|| ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}

	private void requestPermissionsIfNeeded(Activity act, String[] permission, int requestCode) {
		if (Build.VERSION.SDK_INT >= 23) {
			List<String> requestPermissions = new ArrayList<String>();
			// Keeps only permissions still denied; for example, if storage is granted and the
			// other four are not, only those four are requested.
			for (int i = 0; i < permission.length; ++i) {
				if (ActivityCompat.checkSelfPermission(act, permission[i]) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions.add(permission[i]);
				}
			}
			// Finishes synchronously when nothing is missing, because no system result callback
			// would follow.
			if (requestPermissions.isEmpty()) {
				permissionCallback.permissionRequestFinish();
			} else {
				ActivityCompat.requestPermissions(act,
						requestPermissions.toArray(new String[requestPermissions.size()]), requestCode);
			}
		} else {
			permissionCallback.permissionRequestFinish();
		}
	}

	public static boolean shouldShowRationale(Activity act, String permission) {
		return ActivityCompat.shouldShowRequestPermissionRationale(act, permission);
	}

	/**
	 * Asks again for phone state first, then storage, but only while the system would still show a
	 * rationale. Once neither qualifies, it opens a settings screen with request code 4, so
	 * onActivityResult checks the permissions again on return.
	 */
	public void requestPermissionsOrSettings(Activity act) {
		if (shouldShowRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
			ActivityCompat.requestPermissions(act, new String[] { Manifest.permission.READ_PHONE_STATE }, 2);
		} else if (shouldShowRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			ActivityCompat.requestPermissions(act, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
		} else {
			if (com.weldeno.util.MiuiUtil.isMiui()) {
				Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
				intent.putExtra("extra_pkgname", act.getPackageName());
				PackageManager packageManager = act.getPackageManager();
				List<ResolveInfo> activities = packageManager.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
				// Falls back to the standard app-details screen when no activity handles the
				// vendor permission-editor intent.
				if (activities.size() > 0) {
					act.startActivityForResult(intent, 4);
				} else {
					Intent settings = new Intent();
					settings.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
					settings.setData(Uri.fromParts("package", act.getPackageName(), null));
					act.startActivityForResult(settings, 4);
				}
			} else {
				Intent intent = new Intent();
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.fromParts("package", act.getPackageName(), null));
				act.startActivityForResult(intent, 4);
			}
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		LogUtil.debugLog("onRequestPermissionsResult is called requestCode: " + requestCode);
		// An empty result array only arms the retry flag and does not finish or show the dialog.
		if (grantResults.length == 0) {
			retryPending = false;
		} else {
			if (!retryPending) {
				String[] permission = { Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION };
				requestPermissionsIfNeeded(activity, permission, 2);
				retryPending = true;
			}
			if (requestCode == 2) {
				// Channel 1008 requires storage and phone state before finishing; other channels
				// finish whatever was granted.
				if (InternalConfig.getInstance().getChannelInfo().getChannelId() == 1008) {
					if (hasStoragePermission(activity) && hasPhoneStatePermission(activity)) {
						permissionCallback.permissionRequestFinish();
					} else {
						showPermissionDialog();
					}
				} else {
					permissionCallback.permissionRequestFinish();
				}
			}
		}
	}

	private void showPermissionDialog() {
		LogUtil.debugLog("showPermissionDialog is called");
		// Not cancelable, so the user has to pick one of the two buttons.
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
		builder.setCancelable(false);
		builder.setTitle("提醒");
		builder.setMessage("因系统设置问题导致无法进入游戏，请点击「设置」在「应用程序中」点击允许获取手机和储存权限后重进游戏。");
		builder.setPositiveButton("设置", null);
		builder.setNegativeButton("继续", null);

		final AlertDialog dialog = builder.create();
		dialog.show();
		// Listeners are attached after show() so they replace the default click handling, which
		// would dismiss the dialog. The positive button dismisses explicitly, while the negative
		// button leaves the dialog open and only shows a toast.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LogUtil.debugLog("BUTTON_POSITIVE");
				dialog.dismiss();
				requestPermissionsOrSettings(activity);
			}
		});
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Toast.makeText(activity,
						"因系统设置问题导致无法进入游戏，请" + "点击「设置」在「应用程序中」点击允许获取手机和储存权限后重进游戏。",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		LogUtil.debugLog("requestCode" + requestCode);
		if (requestCode == 4) {
			// Reads the static activity rather than the parameter of the same name, which shadows
			// it.
			if (hasStoragePermission(PermissionManager.activity) && hasPhoneStatePermission(PermissionManager.activity)) {
				LogUtil.debugLog("permissionRequestFinish");
				permissionCallback.permissionRequestFinish();
			} else {
				LogUtil.debugLog("no permission");
				showPermissionDialog();
			}
		}
	}

	public static boolean hasStoragePermission(Context context) {
		// Treats the permission as held when the app targets below API 23 or runs below it; the
		// real check happens only when both are 23 or later.
		return !PermissionManager.isTargetSdkAtLeastM(context) || !PermissionManager.isMarshmallowOrLater()
				|| ActivityCompat.checkSelfPermission(context,
						"android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean hasPhoneStatePermission(Context context) {
		return !PermissionManager.isTargetSdkAtLeastM(context) || !PermissionManager.isMarshmallowOrLater()
				|| ActivityCompat.checkSelfPermission(context,
						"android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isTargetSdkAtLeastM(Context context) {
		// A null context or null application info counts as targeting API 23, so callers go on to
		// the real permission check.
		return context == null || context.getApplicationInfo() == null
				|| context.getApplicationInfo().targetSdkVersion >= 23;
	}

	public static boolean isMarshmallowOrLater() {
		return Build.VERSION.SDK_INT >= 23;
	}

}
