/*
 * Runs the launch gate: once permissions are handled, it fetches the app configs (or uses cached
 * ones when offline), then routes through an agreement dialog and an IM login before opening the
 * next screen. The config response arrives in showContentView, which calls the private
 * startActivity() that does the routing. startActivity() runs several times: after configs load,
 * after the agreement is accepted, and from each IM login callback. The imLoginFailed field and
 * the stored agreement flag stop it from looping.
 */
package com.tortalin.tortalin;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.presenter.MvpBasePresenter;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.core.network.ResponseInfo;
import com.easyder.wrapper.utils.CommonTools;
import com.tortalin.tortalin.module.me.vo.ConfigsVo;
import com.tortalin.tortalin.module.webview.ui.WebViewActivity;
import com.tortalin.tortalin.module.webview.vo.WebParameterVo;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import me.winds.widget.autolayout.AppThemeColor;
import me.winds.widget.autolayout.utils.AutoUtils;
import me.winds.widget.usage.TitleView;

public class SplashActivity extends WrapperMvpActivity<MvpBasePresenter> {
    /**
     * Set to 1 only when IM login fails, so the next startActivity() pass skips login instead of
     * retrying without end.
     */
    int imLoginFailed;

    @Override
    protected boolean isUseTitle() {
        return false;
    }


    @Override
    public int getViewLayout() {
        return R.layout.fragment_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView mTitle, Intent bundle) {
        ImmersionBar.with(this).init();
        // When this instance is not the root of its task (for example, relaunched onto an existing
        // task), it closes at once and none of the splash flow runs.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        loadView();
        setScheme();
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent bundle) {

    }


    @Override
    public void showContentView(String methodName, BaseVo data) {
        // Only the config request leads on. A null body ends here with no navigation.
        if (methodName.contains("api/common/get_app_configs.html") && data != null) {
            WrapperApplication.setConfigsVoBean((ConfigsVo)data);
	    startActivity();
        }
    }

    @Override
    public void onError(ResponseInfo error) {
        super.onError(error);
        // Any request error shows the server-error dialog, and its only button closes the
        // activity.
        showServerException();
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
        // Continues the flow whatever the grant results are. Denied permissions do not block
        // entry.
        onPermissionGain();
    }

    /**
     * 获取初始化数据
     */
    private void getConfigs(boolean isNeedDialog) {
        // With no presenter, no request is sent and the flow stops here.
        if (presenter != null) {
            presenter.setNeedDialog(isNeedDialog);
            presenter.getData("api/common/get_app_configs.html", ConfigsVo.class);
        }
    }

    private void loadView() {
        loadSplashPage();
    }

    public void loadSplashPage(){
        loadRootFragment(R.id.container, SplashFragment.newInstance(), false, false);
    }

    private void onPermissionGain() {
        // Posts enterHome() 10 ms later on a new Handler instead of calling it inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                enterHome();
            }
        },10);

    }

    public void enterHome() {
        // Online, it always fetches fresh configs without a loading dialog. Offline, it goes on
        // only if configs were cached earlier; otherwise it only shows a toast.
        if (CommonTools.isNetworkConnected()) {
            getConfigs(false);
        } else {
            if(WrapperApplication.getConfigsVoBean()!=null){
                startActivity();
            } else {
                showToast(getString(R.string.s_open_network));
            }
        }
    }

    private void startActivity() {
        WrapperApplication.getWrapperApplication().openIm();
        WrapperApplication.setAppThemeColor();
        // Until the "agreement" flag is stored as true, every pass stops at the dialog. Accepting
        // it stores the flag and calls this method again.
        if (!WrapperApplication.getMmkv().decodeBool("agreement",false)) {
            showAgreement();
        } else {
            // 未登录IM时先登录
            if (imLoginFailed==0 && WrapperApplication.getV2TIMManager().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGOUT) {
                // On success the status is no longer logout, and on failure imLoginFailed becomes
                // 1, so the recursive startActivity() from either callback reaches the navigation
                // branch.
                imLogin();
            } else {
                // Needs configs to be set: every caller reaches this only after configs were
                // stored by showContentView or found cached by enterHome.
                ConfigsVo configsVo = WrapperApplication.getConfigsVoBean();
                // A non-empty links list sends the user to the advertising screen. Otherwise the
                // main screen opens.
                if (configsVo.links != null && configsVo.links.size() != 0) {
                    startActivity(AdvertisingActivity.getIntent(mActivity));
                } else {
                    startActivity(MainActivity.getIntent(mActivity));
		    // When a default platform is enabled, its web page opens on top of the main screen,
		    // with the platform number used as both platform_num and id. The last argument is 2.
		    if (WrapperApplication.getConfigsVoBean().open_default_platform == 1) {
                        ConfigsVo.PlatformDataBean platformBaseVo = WrapperApplication.getConfigsVoBean().default_platform_info;
                        WebParameterVo webParameterVo = new WebParameterVo();
                        webParameterVo.platform_num = platformBaseVo.platform_num;
			webParameterVo.id = platformBaseVo.platform_num;
                        webParameterVo.title = platformBaseVo.platform_name;
                        webParameterVo.loadUrl = platformBaseVo.platform_web_url;
                        webParameterVo.imgUrl = platformBaseVo.platform_picture;
                        startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 2));
                    }
                }
                // Leaves the splash once the next screen has started.
                onBackPressedSupport();
            }
        }
    }

    //设置Scheme
    public void setScheme(){
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        // Only logged. The id is not passed on to any later screen.
        String id = uri.getQueryParameter("id"); //解析参数
        Log.i("zhbsc","id"+id);
    }

    private void imLogin(){
        // Without a member record the user id stays empty. The signature comes from the
        // "im_user_sig" key in MMKV.
        String userId = "";
        if (WrapperApplication.getMemberVo() != null) {
            userId = WrapperApplication.getMemberVo().user_id;
        }
        String userSig = WrapperApplication.getMmkv().decodeString("im_user_sig");
        //登录
        V2TIMManager v2TIMManager = WrapperApplication.getV2TIMManager();
        v2TIMManager.login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                //登录失败
                Log.i("zhbim", "登录失败, errCode = " + code + ", errInfo = " + desc);
                imLoginFailed=1;
                startActivity();
                // startActivity() above may already have called onBackPressedSupport, so this is a
                // second call on the same path.
                onBackPressedSupport();
                Log.i("zhbim", "登录失败, errCode = " + code + ", errInfo = " + desc);
            }

            @Override
            public void onSuccess() {
                //登录成功
                startActivity();
                // Runs after startActivity(), so the profile update finishes after the next screen
                // has opened. Both of its callbacks end with onBackPressedSupport.
                setAddFriendConfirm();
                Log.i("zhbim", "登录成功, ");
            }
        });
    }

    private void setAddFriendConfirm(){
        V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
        // 加好友需要验证
        v2TIMUserFullInfo.setAllowType(1);
        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i("zhbim", "modifySelfProfile success");
                onBackPressedSupport();
            }

            @Override
            public void onError(int code, String desc) {
                Log.i("zhbim", "modifySelfProfile err code = " + code + ", desc = " + desc);
                onBackPressedSupport();
            }
        });
    }

    /**
     * 服务器异常提示对话框
     */
    private void showServerException() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v2;
            }

            @Override
            protected void setDialogParams(Dialog dialog) {
                // Taps outside do not close it. The width is 620 units scaled by AutoUtils to the
                // screen.
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, AutoUtils.getPercentWidthSize(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.dialog_prompt, "网络异常 请稍后重新启动");
                helper.setText(R.id.tv_determine,getString(R.string.s_i_know));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is attached only to tv_determine. That tap closes the
                        // activity and then dismisses the dialog.
                        if (v.getId() == R.id.tv_determine) {
                            finish();
                            dismiss();
                        }
                    }
                }, R.id.tv_determine);
            }
        }.show();
    }

    private void showAgreement() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_agreement;
            }

            @Override
            protected void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // Neither back nor outside taps dismiss it, so the user must agree or exit.
                dialog.setCancelable(false);
                setDialogParams(dialog, AutoUtils.getPercentWidthSize(580), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                String s="我们将通过<a href=\"http://www.baidu.com.2\">" +
                        "《用户协议》"+
                        "</a>" +
                        "<a href=\"http://www.baidu.com.1\">" +
                        "《隐私政策》"+
                        "</a>" +
                        "和帮助你了解我们收集、使用、存储和共享个人信息的情况，" +
                        "特别是我们所采集的个人信息类型与用途的对应关系。" +
                        "此外，你还能了解到你所享有的权利及实现途径，以及我们为保护你的个人信息所采用的安全技术。" +
                        "你需充分阅读并理解本政策的内容，若你同意，请点击下方按钮开始接受我们的服务。";
                // The exit label is tinted with the current theme color, which startActivity() set
                // just before.
                helper.setTextColor(R.id.iv_disagree_exit,Color.parseColor(AppThemeColor.getColor()));
                TextView iv_agreement=helper.getView(R.id.iv_agreement);
                iv_agreement.setText(getClickableHtml(s));
                // LinkMovementMethod is needed for the ClickableSpans built by getClickableHtml to
                // receive taps.
                iv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
                ImageView iv_t_agreements=helper.getView(R.id.iv_t_agreements);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.iv_disagree_exit:
                                finish();
                                break;
                            case R.id.tv_user_agreemens:
                                startWebView(getString(R.string.s_user_agreement),  "mobile/aboutus/app_user_agreement.html");
                                break;
                            case R.id.tv_privacy_policys:
                                startWebView(getString(R.string.s_privacy_policy),  "mobile/aboutus/app_privacy_agreement.html");
                                break;
                            case R.id.tv_agree:
                                // Agreeing needs the ll_agreements checkbox to be selected first.
                                // Otherwise only a toast is shown and the flag stays unset.
                                if (!iv_t_agreements.isSelected()) {
                                    showToast(getString(R.string.s_please_agreement));
                                } else {
                                    WrapperApplication.getMmkv().encode("agreement",true);
                                    startActivity();
                                    dismiss();
                                }
                                break;
                            case R.id.ll_agreements:
                                // The selected state of the image is the only record of the
                                // checkbox, so it is toggled in place.
                                iv_t_agreements.setSelected(!iv_t_agreements.isSelected());
                                break;
                        }

                    }
                },R.id.ll_agreements,R.id.iv_disagree_exit,R.id.tv_agree,R.id.tv_privacy_policys,R.id.tv_user_agreemens);


            }
        }.show();
    }


    /**
     * Parses the HTML and puts a ClickableSpan in place of each link, which opens the in-app
     * pages. Text without links is returned with no click handling.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Scans the whole parsed text. When there are no anchors the array is empty, and the
        // builder is returned unchanged.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        // Keeps the original span flags so the replacement span behaves the same at its edges when
        // the text is edited.
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                // 链接中含"1"为隐私政策，否则为用户协议
                if (urlSpan.getURL().contains("1")) {
                    startWebView(getString(R.string.s_privacy_policy),  "mobile/aboutus/app_privacy_agreement.html");
                } else {
                    startWebView(getString(R.string.s_user_agreement),  "mobile/aboutus/app_user_agreement.html");
                }
            }

            public void updateDrawState(TextPaint ds) {
                // Link text gets the theme color with no underline, which overrides the default
                // link style.
                ds.setColor(Color.parseColor(AppThemeColor.getColor()));
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        // The URLSpan is removed so that only the in-app handler reacts to the tap, not the link's
        // own URL.
        clickableHtmlBuilder.removeSpan(urlSpan);
    }

    private void startWebView(String title, String url) {
        WebParameterVo webParameterVo = new WebParameterVo();
        webParameterVo.title = title;
        // Prefixes the fixed base address to the relative path, so
        // "mobile/aboutus/app_user_agreement.html" is appended directly after the base's trailing
        // slash. The page opens with the last argument set to 3.
        webParameterVo.loadUrl = String.format("%1$s%2$s", "https://app.example/", url);
        startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 3));
    }

}
