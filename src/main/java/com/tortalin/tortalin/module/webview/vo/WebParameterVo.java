/*
 * Serializable so it can travel as an intent extra; WebViewActivity reads title and loadUrl.
 */
package com.tortalin.tortalin.module.webview.vo;

import java.io.Serializable;

public class WebParameterVo implements Serializable {
    public int platform_num;
    public int id;
    public String title;
    public String loadUrl;
    public String imgUrl;
}
