/*
 * Records the look of the one-tap login authorization page: each setter only stores its arguments,
 * so, unlike the JVerification SDK, where these settings shape the page it draws, no value set
 * here changes anything on screen.
 */
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Jiguang JVerification SDK, which no registry serves: the look of the
 * authorization page. The Builder keeps every setting under its name (the setter's name without
 * "set"), several arguments as a list, and the custom views with their callbacks.
 */
public class JVerifyUIConfig {
    final Map<String, Object> settings;
    final List<CustomView> customViews;

    private JVerifyUIConfig(Builder builder) {
        settings = Collections.unmodifiableMap(new LinkedHashMap<>(builder.settings));
        customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
    }

    /** A view added to the page, whether a click on it closes the page, and its callback. */
    static class CustomView {
        final View view;
        final boolean finishPage;
        final JVerifyUIClickCallback callback;

        CustomView(View view, boolean finishPage, JVerifyUIClickCallback callback) {
            this.view = view;
            this.finishPage = finishPage;
            this.callback = callback;
        }
    }

    public static class Builder {
        private final Map<String, Object> settings = new LinkedHashMap<>();
        private final List<CustomView> customViews = new ArrayList<>();

        private Builder put(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public Builder setNavColor(int value) {
            return put("navColor", value);
        }

        public Builder setNavTextColor(int value) {
            return put("navTextColor", value);
        }

        public Builder setNavReturnBtnOffsetX(int value) {
            return put("navReturnBtnOffsetX", value);
        }

        public Builder setLogoWidth(int value) {
            return put("logoWidth", value);
        }

        public Builder setLogoHeight(int value) {
            return put("logoHeight", value);
        }

        public Builder setLogoOffsetY(int value) {
            return put("logoOffsetY", value);
        }

        public Builder setLogBtnTextColor(int value) {
            return put("logBtnTextColor", value);
        }

        public Builder setLogBtnOffsetY(int value) {
            return put("logBtnOffsetY", value);
        }

        public Builder setLogBtnWidth(int value) {
            return put("logBtnWidth", value);
        }

        public Builder setNumberColor(int value) {
            return put("numberColor", value);
        }

        public Builder setNumberSize(int value) {
            return put("numberSize", value);
        }

        public Builder setNumFieldOffsetY(int value) {
            return put("numFieldOffsetY", value);
        }

        public Builder setSloganTextColor(int value) {
            return put("sloganTextColor", value);
        }

        public Builder setSloganOffsetY(int value) {
            return put("sloganOffsetY", value);
        }

        public Builder setPrivacyTopOffsetY(int value) {
            return put("privacyTopOffsetY", value);
        }

        public Builder setPrivacyOffsetY(int value) {
            return put("privacyOffsetY", value);
        }

        public Builder setPrivacyOffsetX(int value) {
            return put("privacyOffsetX", value);
        }

        public Builder setPrivacyTextSize(int value) {
            return put("privacyTextSize", value);
        }

        public Builder setPrivacyCheckboxSize(int value) {
            return put("privacyCheckboxSize", value);
        }

        public Builder setPrivacyNavColor(int value) {
            return put("privacyNavColor", value);
        }

        public Builder setPrivacyNavTitleTextColor(int value) {
            return put("privacyNavTitleTextColor", value);
        }

        public Builder setNavText(String value) {
            return put("navText", value);
        }

        public Builder setNavReturnImgPath(String value) {
            return put("navReturnImgPath", value);
        }

        public Builder setPrivacyNavReturnBtnPath(String value) {
            return put("privacyNavReturnBtnPath", value);
        }

        public Builder setLogoImgPath(String value) {
            return put("logoImgPath", value);
        }

        public Builder setLogBtnText(String value) {
            return put("logBtnText", value);
        }

        public Builder setLogBtnImgPath(String value) {
            return put("logBtnImgPath", value);
        }

        public Builder setUncheckedImgPath(String value) {
            return put("uncheckedImgPath", value);
        }

        public Builder setCheckedImgPath(String value) {
            return put("checkedImgPath", value);
        }

        public Builder setNeedCloseAnim(boolean value) {
            return put("needCloseAnim", value);
        }

        public Builder setNeedStartAnim(boolean value) {
            return put("needStartAnim", value);
        }

        public Builder setLogoHidden(boolean value) {
            return put("logoHidden", value);
        }

        public Builder setPrivacyState(boolean value) {
            return put("privacyState", value);
        }

        public Builder setNavTransparent(boolean value) {
            return put("navTransparent", value);
        }

        public Builder setStatusBarHidden(boolean value) {
            return put("statusBarHidden", value);
        }

        public Builder setStatusBarTransparent(boolean value) {
            return put("statusBarTransparent", value);
        }

        public Builder setStatusBarDarkMode(boolean value) {
            return put("statusBarDarkMode", value);
        }

        public Builder setPrivacyCheckboxHidden(boolean value) {
            return put("privacyCheckboxHidden", value);
        }

        public Builder setPrivacyWithBookTitleMark(boolean value) {
            return put("privacyWithBookTitleMark", value);
        }

        public Builder setPrivacyCheckboxInCenter(boolean value) {
            return put("privacyCheckboxInCenter", value);
        }

        public Builder setSloganHidden(boolean value) {
            return put("sloganHidden", value);
        }
        public Builder setAppPrivacyOne(String name, String url) {
            return put("appPrivacyOne", Arrays.asList(name, url));
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return put("appPrivacyTwo", Arrays.asList(name, url));
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return put("appPrivacyColor", Arrays.asList(baseColor, linkColor));
        }

        public Builder setPrivacyNavReturnBtn(View view) {
            return put("privacyNavReturnBtn", view);
        }

        public Builder overridePendingTransition(int enterAnim, int exitAnim) {
            return put("pendingTransition", Arrays.asList(enterAnim, exitAnim));
        }

        public Builder enableHintToast(boolean enable, Toast toast) {
            return put("hintToast", Arrays.asList(enable, toast));
        }

        public Builder setDialogTheme(int width, int height, int offsetX, int offsetY, boolean bottom) {
            return put("dialogTheme", Arrays.asList(width, height, offsetX, offsetY, bottom));
        }

        public Builder setLoadingView(View view, Animation animation) {
            return put("loadingView", Arrays.asList(view, animation));
        }

        /**
         * The view and callback are only kept: the SDK places such a view on its authorization
         * page and calls the callback on a click, while here no page shows the view and nothing
         * calls the callback.
         */
        public Builder addCustomView(View view, boolean finishPage, JVerifyUIClickCallback callback) {
            customViews.add(new CustomView(view, finishPage, callback));
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
