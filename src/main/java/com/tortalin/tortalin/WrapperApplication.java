/*
 * Process-wide holder: onCreate stores the instance and starts MMKV and CommonTools. After that,
 * the static getters serve the configs held in memory, stored values and the IM manager. Configs
 * are null until setConfigsVoBean.
 */
package com.tortalin.tortalin;

import android.app.Application;

import com.easyder.wrapper.utils.CommonTools;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.mmkv.MMKV;
import com.tortalin.tortalin.module.me.vo.ConfigsVo;
import com.tortalin.tortalin.module.me.vo.MemberVo;

import me.winds.widget.autolayout.AppThemeColor;

public class WrapperApplication extends Application {
    private static WrapperApplication wrapperApplication;
    private ConfigsVo configsVo;
    private boolean imStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        wrapperApplication = this;
        MMKV.initialize(this);
        CommonTools.init(this);
    }

    public static WrapperApplication getWrapperApplication() {
        return wrapperApplication;
    }

    public static MMKV getMmkv() {
        return MMKV.defaultMMKV();
    }

    public static V2TIMManager getV2TIMManager() {
        return V2TIMManager.getInstance();
    }

    public static ConfigsVo getConfigsVoBean() {
        return wrapperApplication.configsVo;
    }

    public static void setConfigsVoBean(ConfigsVo configsVo) {
        wrapperApplication.configsVo = configsVo;
    }

    public static void setAppThemeColor() {
        // Throws when no configs are set; a null colour keeps AppThemeColor's default.
        AppThemeColor.setColor(getConfigsVoBean().app_theme_color);
    }

    public static MemberVo getMemberVo() {
        // The member is stored as JSON under "member"; with none stored this returns null.
        return new Gson().fromJson(getMmkv().decodeString("member"), MemberVo.class);
    }

    public void openIm() {
        if (!imStarted) {
            // imStarted only becomes true on a successful init, so a failed one is tried again on
            // the next call.
            imStarted = getV2TIMManager().initSDK(this, 0);
        }
    }
}
