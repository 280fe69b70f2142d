/*
 * Tests the startup flow through SplashActivity and the screens it opens, using Launch's helpers
 * for the mock server, the permission answer and looper idling. Each test edits the served configs
 * text, stored values or network state. It then asserts on the toast, the latest dialog's views or
 * the next started intent.
 */
package com.tortalin.tortalin;

import static com.tortalin.tortalin.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.Color;
import android.net.*;
import android.text.*;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tortalin.tortalin.module.me.vo.ConfigsVo;
import com.tortalin.tortalin.module.webview.ui.WebViewActivity;
import com.tortalin.tortalin.module.webview.vo.WebParameterVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The startup screen, run through SplashActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * With "form\": 0" as the text to replace, turns that flag in the served configs from 0 to 1.
     */
    private static final String PLATFORM = "form\": 1";

    /**
     * Stores the agreement as accepted and serves configs with from replaced by to; empty strings
     * leave them unchanged. It checks the splash finished and returns the intent it started.
     */
    private static Intent opened(String from, String to) throws Exception {
        WrapperApplication.getMmkv().encode("agreement", true);
        assertTrue(start(configs().replace(from, to)).isFinishing());
        return next();
    }

    /**
     * Short class name, e.g. ".MainActivity" for this package.
     */
    private static String name(Intent intent) {
        return intent.getComponent().getShortClassName();
    }

    /**
     * Only valid once a dialog has been shown.
     */
    private static TextView view(int id) {
        return dialog().findViewById(id);
    }

    /**
     * Consumes the next started intent; "user" expects .../app_user_agreement.html.
     */
    private static void assertPage(String page) {
        WebParameterVo parameter = (WebParameterVo) next().getSerializableExtra("parameter");
        assertEquals("https://app.example/mobile/aboutus/app_" + page + "_agreement.html", parameter.loadUrl);
    }

    @Test
    public void splashImageFullScreenAtTheScreenRatio() throws Exception {
        SplashActivity activity = start(configs());
        assertNotEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        ImageView image = activity.getFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.iv_image);
        // Glide loads off the main thread, so the drawable is awaited.
        until(() -> image.getDrawable() != null);
        // Height over width of the shown drawable, within 0.01 of 470/320 = 1.47.
        assertEquals(470 / 320f, image.getDrawable().getIntrinsicHeight() / (float) image.getDrawable().getIntrinsicWidth(), 0.01);

        ActivityController<SplashActivity> second = Robolectric.buildActivity(SplashActivity.class);
        // A second splash that is not the task root asks for no permissions.
        shadowOf(second.get()).setIsTaskRoot(false);
        assertNull(shadowOf(second.setup().get()).getLastRequestedPermission());
    }

    @Test
    public void permissionsDeniedStillFetchAndCacheTheConfigs() throws Exception {
        serve(200, configs());
        // -1 denies every permission; the configs are still requested and kept.
        SplashActivity activity = start(new Intent(), -1);
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("/api/common/get_app_configs.html", server.takeRequest().getPath());
        assertEquals("Tortalin", WrapperApplication.getConfigsVoBean().default_platform_info.platform_name);
    }

    @Test
    public void offlineGoesOnWithCachedConfigsElseOnlyToasts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // No active network, so CommonTools reports offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start(configs());
        // Without cached configs only the toast appears, no dialog.
        assertEquals(app.getString(R.string.s_open_network), ShadowToast.getTextOfLatestToast());
        assertNull(dialog());
        // With configs already held, starting offline goes on to show the dialog.
        WrapperApplication.setConfigsVoBean(new ConfigsVo());
        start(new Intent(), 0);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void httpErrorErrorAnswerAndNoServerShowTheClosingDialog() throws Exception {
        // 500 is an HTTP error and 200 carries the error body code 401. 0 is never served because
        // the server is shut down, giving the presenter's -1.
        for (int status : new int[] {500, 200, 0}) {
            serve(status, "{\"code\":401}");
            if (status == 0) {
                server.shutdown();
            }
            SplashActivity activity = start(new Intent(), 0);
            // All three show the same prompt, whose confirm button closes the splash.
            assertEquals("网络异常 请稍后重新启动", view(R.id.dialog_prompt).getText());
            view(R.id.tv_determine).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void agreeingNeedsTheTickThenIsStored() throws Exception {
        SplashActivity activity = start(configs());
        // Agreeing before ticking only toasts; clicking ll_agreements ticks.
        view(R.id.tv_agree).performClick();
        assertEquals(activity.getString(R.string.s_please_agreement), ShadowToast.getTextOfLatestToast());
        dialog().findViewById(R.id.ll_agreements).performClick();
        view(R.id.tv_agree).performClick();
        assertTrue(activity.isFinishing());
        // The agreement is now stored, so the next start finishes at once.
        assertTrue(start(new Intent(), 0).isFinishing());
    }

    @Test
    public void agreementPagesOpenAndExitCloses() throws Exception {
        SplashActivity activity = start(configs());
        Spanned text = (Spanned) view(R.id.iv_agreement).getText();
        // The first span opens the user agreement, the second the privacy page.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(null);
        assertPage("user");
        links[1].onClick(null);
        assertPage("privacy");
        view(R.id.tv_privacy_policys).performClick();
        assertPage("privacy");
        view(R.id.iv_disagree_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void themeColourFromTheConfigs() throws Exception {
        // Assumes the configs text holds "#E65100"; the exit view's text colour follows the served
        // theme colour.
        start(configs().replace("#E65100", "#2E7D32"));
        assertEquals(Color.parseColor("#2E7D32"), view(R.id.iv_disagree_exit).getCurrentTextColor());
    }

    @Test
    public void imLoginWithTheStoredMemberElseGoesOn() throws Exception {
        assertEquals(".MainActivity", name(opened("", "")));
        // Writes straight into the SharedPreferences file the MMKV class here reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("mmkv", 0).edit()
                .putString("member", "{\"user_id\":\"u1\"}").putString("im_user_sig", "sig").commit();
        assertEquals(".MainActivity", name(opened("", "")));
        // allowType 1 here means the splash logged in and set its profile, since the IM manager
        // here only stores a profile after a login.
        assertEquals(1, V2TIMManager.getInstance().selfInfo.allowType);
    }

    @Test
    public void configsChooseTheNextScreen() throws Exception {
        assertEquals(".MainActivity", name(opened("", "")));
        // With the flag at 1 the next intent carries type 2.
        assertEquals(2, opened("form\": 0", PLATFORM).getIntExtra("type", 0));
        // A non-empty link list goes to AdvertisingActivity first.
        assertEquals(".AdvertisingActivity", name(opened("[]", "[\"https://app.example/ad.png\"]")));
    }

    @Test
    public void webViewShowsTheTitleAndLoadsTheUrl() throws Exception {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, opened("form\": 0", PLATFORM)).setup().get();
        // The first child of the content is the base activity's column: TitleView at 0, the web
        // layout at 1.
        ViewGroup page = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Tortalin", ((TextView) page.getChildAt(0)).getText());
        assertEquals("https://app.example/mobile/platform.html", shadowOf((WebView) page.getChildAt(1)).getLastLoadedUrl());
    }

    @Test
    public void advertisingShowsThePictureThenMain() throws Exception {
        // An android.resource link to a packaged picture, so Glide loads it without a network.
        Intent intent = opened("[]", "[\"android.resource://com.tortalin.tortalin/" + R.mipmap.qd + "\"]");
        AdvertisingActivity advertising = Robolectric.buildActivity(AdvertisingActivity.class, intent).setup().get();
        // Waits out the 3 s delay before MainActivity.
        until(advertising::isFinishing);
        assertNotNull(((ImageView) ((ViewGroup) advertising.findViewById(android.R.id.content)).getChildAt(0)).getDrawable());
        assertEquals(".MainActivity", name(next()));
    }

    @Test
    public void deepLinkLogsItsId() throws Exception {
        serve(200, configs());
        // A deep link's id query value is logged as "id" plus the value under tag zhbsc.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("tortalin://splash?id=7")), 0);
        assertEquals("id7", ShadowLog.getLogsForTag("zhbsc").get(0).msg);
    }
}
