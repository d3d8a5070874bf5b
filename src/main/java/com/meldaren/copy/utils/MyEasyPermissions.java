/*
 * Checks and requests Android runtime permissions, then turns the system's parallel result arrays
 * into a single granted-or-denied callback for each listener.
 */
package com.meldaren.copy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class MyEasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Stops at the first permission not granted; with no perms at all it returns true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The answer comes back through the activity's onRequestPermissionsResult with the same
     * requestCode, which has to pass it on to the method below.
     */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        activity.requestPermissions(perms, requestCode);
    }

    // One callback on each receiver: granted when all were granted, else denied with the denied ones.
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults[i] belongs to permissions[i]: [A, B] with [GRANTED, DENIED] gives a denied
        // callback with [B]. Empty arrays leave denied empty, so receivers get
        // onPermissionsGranted with an empty list.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object receiver : receivers) {
            // Receivers that don't implement PermissionCallbacks are skipped without error.
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
                if (denied.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, granted);
                } else {
                    callbacks.onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
