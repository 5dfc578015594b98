/*
 * Asks for runtime permissions and reports one overall result through a listener. checkPermissions
 * grants at once when nothing is missing; otherwise it stores the listener and requests only the
 * missing permissions. onRequestPermissionsResult matches its request code, takes and clears the
 * stored listener, and calls onAllow only when every result is granted. Fragments reach this
 * through BaseFragment.checkPermissions.
 */
package com.brirolor.code.mvp.view.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brirolor.code.mvp.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity that asks for runtime permissions for itself and for its fragments.
 */
public abstract class PermissionBaseActivity extends BaseActivity {
    /**
     * Identifies this class's own requests in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS = 0x501;

    /**
     * Only one pending listener is held; a second request before the result arrives replaces it,
     * so the first listener is never called.
     */
    private OnPermissionResultListener mPermissionListener;

    public interface OnPermissionResultListener {
        void onAllow();

        void onReject();
    }

    /**
     * Asks for the permissions not granted yet; onAllow when all are granted, onReject otherwise.
     */
    public void checkPermissions(String[] permissions, OnPermissionResultListener listener) {
        List<String> missing = new ArrayList<>();
        // An empty permissions array leaves missing empty, so onAllow is called at once.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onAllow();
            return;
        }
        mPermissionListener = listener;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || mPermissionListener == null) {
            return;
        }
        OnPermissionResultListener listener = mPermissionListener;
        // Cleared before calling back, so the callback can start a new check.
        mPermissionListener = null;
        // no results: the request was interrupted
        boolean allowed = grantResults.length > 0;
        // One denied result makes allowed false; for example, [GRANTED, DENIED] leads to onReject.
        for (int result : grantResults) {
            allowed &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (allowed) {
            listener.onAllow();
        } else {
            listener.onReject();
        }
    }
}
