package com.tencent.imsdk.v2;

import android.content.Context;
import android.text.TextUtils;

/** Plain stand-in for the Tencent IM SDK, a sign-in service: login state and own profile in memory. */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private boolean started;
    private int loginStatus = V2TIM_STATUS_LOGOUT;
    public V2TIMUserFullInfo selfInfo;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean initSDK(Context context, int sdkAppID) {
        started = true;
        loginStatus = V2TIM_STATUS_LOGOUT;
        return true;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    /**
     * Answers at once on the caller's thread, accepting any non-empty sig; the real SDK checks it
     * with its servers asynchronously.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!started || TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            callback.onError(-1, "not started, or no userID or userSig");
        } else {
            loginStatus = V2TIM_STATUS_LOGINED;
            callback.onSuccess();
        }
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginStatus != V2TIM_STATUS_LOGINED) {
            callback.onError(-1, "not logged in");
        } else {
            selfInfo = info;
            callback.onSuccess();
        }
    }
}
