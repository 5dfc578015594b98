package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Jiguang JVerification SDK, which no registry serves: click callback of a view
 * added to the authorization page with JVerifyUIConfig.Builder.addCustomView.
 */
public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
