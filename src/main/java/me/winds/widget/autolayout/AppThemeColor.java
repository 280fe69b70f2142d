package me.winds.widget.autolayout;

/** "#RRGGBB", a default until the configs set it. */
public class AppThemeColor {
    private static String color = "#1E88E5";

    public static String getColor() {
        return color;
    }

    public static void setColor(String themeColor) {
        if (themeColor != null) {
            color = themeColor;
        }
    }
}
