package com.belmevik.library.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission requests of the library screens. The context must be the Activity whose
 * onRequestPermissionsResult receives the answer.
 */
public class PermissonHelper {
    private static final int REQUEST_MEDIA_PERMISSIONS = 101;
    private static final int REQUEST_ACCOUNT_PERMISSIONS = 102;

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] MEDIA_PERMISSIONS_13 = {
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};

    private final Context context;

    public PermissonHelper(Context context) {
        this.context = context;
    }

    // the storage permissions this Android version grants (the media set from API 33)
    private String[] mediaPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? MEDIA_PERMISSIONS_13 : STORAGE_PERMISSIONS;
    }

    public boolean isPermissionGranted() {
        return isGranted(mediaPermissions());
    }

    /**
     * Read access to stored files: READ_EXTERNAL_STORAGE, or READ_MEDIA_IMAGES from API 33.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return isGranted(new String[]{Manifest.permission.READ_MEDIA_IMAGES});
        }
        return isGranted(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    public void getRuntimeMediaPermissions() {
        ActivityCompat.requestPermissions((Activity) context, STORAGE_PERMISSIONS, REQUEST_MEDIA_PERMISSIONS);
    }

    public void getRuntimeMediaPermissions13() {
        ActivityCompat.requestPermissions((Activity) context, MEDIA_PERMISSIONS_13, REQUEST_MEDIA_PERMISSIONS);
    }

    /**
     * Asks for the accounts permission together with the storage set, since the login screens are
     * gated on storage.
     */
    public void getRuntimeAccountPermissions() {
        String[] media = mediaPermissions();
        String[] permissions = new String[media.length + 1];
        permissions[0] = Manifest.permission.GET_ACCOUNTS;
        System.arraycopy(media, 0, permissions, 1, media.length);
        ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_ACCOUNT_PERMISSIONS);
    }

    /**
     * True when the answer is for one of these requests and every permission was granted.
     */
    public boolean permissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_MEDIA_PERMISSIONS && requestCode != REQUEST_ACCOUNT_PERMISSIONS) {
            return false;
        }
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private boolean isGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
