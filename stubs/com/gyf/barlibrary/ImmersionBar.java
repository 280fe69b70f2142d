package com.gyf.barlibrary;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

/** Stand-in for ImmersionBar (no registry serves it): applies the options to the window. */
public class ImmersionBar {
    private final Activity activity;
    private boolean fullScreen;
    private boolean darkFont;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar fullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /**
     * Sets only these two flags and clears any others; the library's init also handles bar
     * colours.
     */
    public void init() {
        activity.getWindow().getDecorView().setSystemUiVisibility((fullScreen ? View.SYSTEM_UI_FLAG_FULLSCREEN : 0)
                | (darkFont ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0));
    }

    /** Nothing is held, so nothing is released. */
    public void destroy() {
    }
}
