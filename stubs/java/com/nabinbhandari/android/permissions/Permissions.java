// Stand-in for the nabinbhandari Permissions library: a synchronous check of what is already
// granted, with no request or dialogs.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;

public class Permissions {

    /**
     * The rationale and options are ignored, and nothing is requested, unlike the library, which
     * asks the user for any missing permissions.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (context.checkPermission(p, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) handler.onGranted();
        else handler.onDenied(context, denied);
    }

    public static class Options {
        String rationaleDialogTitle, settingsDialogTitle;

        public Options setRationaleDialogTitle(String title) { rationaleDialogTitle = title; return this; }

        public Options setSettingsDialogTitle(String title) { settingsDialogTitle = title; return this; }
    }
}
