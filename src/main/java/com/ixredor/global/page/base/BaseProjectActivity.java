package com.ixredor.global.page.base;

import com.brirolor.code.mvp.view.permission.PermissionBaseActivity;

/**
 * Base of the app's activities; it can ask for permissions for its fragments.
 */
public abstract class BaseProjectActivity extends PermissionBaseActivity {
}
