/*
 * Fetches one path from the server on a background thread, parses the JSON answer and reports back
 * on the main thread to the attached activity through showContentView or onError. attachView must
 * run before getData. When needDialog is set, getData must be called on the UI thread, since it
 * shows a progress dialog there and dismisses it in the posted callback.
 */
package com.easyder.wrapper.base.presenter;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.core.network.ResponseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/** Asks the server set in app.server; it answers {"code":200,"msg":"...","data":{...}} or another code. */
public class MvpBasePresenter {
    public static final String SERVER = "app.server";
    private WrapperMvpActivity<?> view;
    private boolean needDialog;

    public void attachView(WrapperMvpActivity<?> view) {
        this.view = view;
    }

    public void setNeedDialog(boolean needDialog) {
        this.needDialog = needDialog;
    }

    public void getData(final String url, final Class<? extends BaseVo> voClass) {
        final ProgressDialog loading = needDialog ? ProgressDialog.show(view, null, null) : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseVo data = null;
                ResponseInfo info;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(SERVER, "https://app.example/") + url).openConnection();
                    info = new ResponseInfo(connection.getResponseCode(), connection.getResponseMessage());
                    if (info.code == HttpURLConnection.HTTP_OK) {
                        Gson gson = new Gson();
                        JsonObject answer = gson.fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), JsonObject.class);
                        // From here the body's own code and msg replace the HTTP ones, so an HTTP
                        // 200 with body code 401 goes to onError.
                        info = gson.fromJson(answer, ResponseInfo.class);
                        // A missing data field leaves the result null.
                        data = gson.fromJson(answer.get("data"), voClass);
                    }
                } catch (Exception e) {
                    // Any failure, a refused connection or bad JSON included, becomes code -1 with
                    // the exception text.
                    info = new ResponseInfo(-1, e.toString());
                }
                final BaseVo result = data;
                final ResponseInfo response = info;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        if (response.code == HttpURLConnection.HTTP_OK) {
                            view.showContentView(url, result);
                        } else {
                            view.onError(response);
                        }
                    }
                });
            }
        }).start();
    }
}
