/*
 * Centred white title on the theme colour, 88 design units high.
 */
package me.winds.widget.usage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import me.winds.widget.autolayout.AppThemeColor;
import me.winds.widget.autolayout.utils.AutoUtils;

public class TitleView extends TextView {
    public TitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // The colour is read once here, so configs must set it before the title is built.
        setBackgroundColor(Color.parseColor(AppThemeColor.getColor()));
        setHeight(AutoUtils.getPercentWidthSize(88));
    }
}
