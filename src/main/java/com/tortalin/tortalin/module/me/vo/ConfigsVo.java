/*
 * Data of the configs answer, parsed by Gson by field name, so the snake_case names must match the
 * JSON keys.
 */
package com.tortalin.tortalin.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.util.List;

public class ConfigsVo extends BaseVo {
    /** advertising pictures */
    public List<String> links;
    public int open_default_platform;
    public PlatformDataBean default_platform_info;
    /** "#RRGGBB" */
    public String app_theme_color;

    public static class PlatformDataBean {
        public int platform_num;
        public String platform_name;
        public String platform_web_url;
        public String platform_picture;
    }
}
