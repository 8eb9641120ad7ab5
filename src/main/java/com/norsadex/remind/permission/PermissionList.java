package com.norsadex.remind.permission;

import android.Manifest;

/**
 * Runtime permissions BaseActivity asks for: location for the weather card, storage for local
 * music picked as an alarm sound.
 */
public class PermissionList {

    public static String[] getPermissions() {
        return new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }
}
