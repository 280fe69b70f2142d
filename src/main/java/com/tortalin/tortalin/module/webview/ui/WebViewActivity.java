/*
 * Shows one web page: the intent's WebParameterVo gives the title set on the base class's
 * TitleView and the URL loaded into the layout's WebView.
 */
package com.tortalin.tortalin.module.webview.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.easyder.wrapper.base.presenter.MvpBasePresenter;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.tortalin.tortalin.R;
import com.tortalin.tortalin.module.webview.vo.WebParameterVo;

import me.winds.widget.usage.TitleView;

public class WebViewActivity extends WrapperMvpActivity<MvpBasePresenter> {

    public static Intent getIntent(Context context, WebParameterVo webParameterVo, int type) {
        return new Intent(context, WebViewActivity.class).putExtra("parameter", webParameterVo).putExtra("type", type);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView mTitle, Intent bundle) {
        // Without the parameter extra this throws; mTitle is non-null since isUseTitle keeps its
        // default true.
        WebParameterVo webParameterVo = (WebParameterVo) bundle.getSerializableExtra("parameter");
        mTitle.setText(webParameterVo.title);
        WebView webView = findViewById(R.id.web_view);
        // With a WebViewClient set, links open inside this WebView rather than handing off to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(webParameterVo.loadUrl);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent bundle) {
    }
}
