/*
 * Shows the full-screen splash image and asks for the app's runtime permissions. When a permission
 * result reaches the fragment, it calls SplashActivity.enterHome() one second later. The host
 * activity also handles the same result on its own, with a 10 ms delay.
 */
package com.tortalin.tortalin;

import android.Manifest;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.easyder.wrapper.base.view.WrapperFragment;
import com.tortalin.tortalin.widget.GlideScaleBottomTransform;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.permissions.PermissionChecker;

import me.winds.widget.autolayout.utils.AutoUtils;

public class SplashFragment extends WrapperFragment {
    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .fullScreen(true)
                .statusBarDarkFont(true)
                .init();
        // Scales the splash image with a transform that takes the screen's height-to-width ratio,
        // for example 1920/1080 ≈ 1.78. The float cast keeps that division from being integer
        // division.
        Glide.with(this)
                .load(R.mipmap.qd).apply(RequestOptions.bitmapTransform(new GlideScaleBottomTransform((float) AutoUtils.getScreenHeight() /AutoUtils.getScreenWidth())))
                .into((ImageView) getView().findViewById(R.id.iv_image));
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        requestPermission();
    }

    /**
     * 请求权限
     *
     */
    private void requestPermission() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,          // 读写SD卡
                Manifest.permission.ACCESS_FINE_LOCATION,       // 授权使用定位
                Manifest.permission.CALL_PHONE,                   // 拨打电话
                Manifest.permission.READ_LOGS,                   // 读取日志
                Manifest.permission.READ_PHONE_STATE,            // 读取电话状态
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.SET_DEBUG_APP,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_APN_SETTINGS,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO,
        };
        // Requests the permissions through the host activity with request code 100. Neither result
        // handler checks this code.
        PermissionChecker .requestPermissions(_mActivity, permissions,100);

    }

    @Override
    public void onDestroyView() {
        // Releases the fullscreen bar settings before the view is torn down.
        ImmersionBar.with(this).destroy();
        super.onDestroyView();
    }

    /**
     * 权限请求结果
     *
     * @param requestCode  请求标示
     * @param permissions  请求的权限集合
     * @param grantResults 授权结果集
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        onPermissionGain();
    }

    private void onPermissionGain() {
        // Posts on the fragment's view, so the call is made only after 1000 ms. The type check
        // keeps the callback from running if the fragment is hosted by another activity or has
        // already been detached.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity()!=null && getActivity() instanceof SplashActivity){
                    ((SplashActivity) getActivity()).enterHome();
                }

            }
        },1000);

    }

}
