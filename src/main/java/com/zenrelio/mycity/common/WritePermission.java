/*
 * Asks the user at run time for phone-call permission when it is missing.
 */
package com.zenrelio.mycity.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class WritePermission {
    /**
     * Comes back as the requestCode in the activity's onRequestPermissionsResult.
     */
    private static final int REQUEST_CALL_PHONE = 1;

    // Asks for CALL_PHONE when it is not granted yet.
    public static void verifyCallPermissions(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        }
    }
}
