package com.fendabex.drariria.core.theme;

import android.content.Context;
import android.text.TextUtils;

import com.fendabex.drariria.util.ResId;

import java.util.Locale;

/**
 * Offerwall theme resources: a theme type from the unit info picks the resource prefix
 * ("nps_" + type), and a name the theme does not define falls back to the default theme's.
 */
public final class ThemeResources {

    private static final String DEFAULT_PREFIX = "nps_default";
    private static String themeType;

    private ThemeResources() {
    }

    public static void setThemeType(String type) {
        themeType = type;
    }

    private static String prefix() {
        return TextUtils.isEmpty(themeType) ? DEFAULT_PREFIX : "nps_" + themeType.toLowerCase(Locale.US);
    }

    public static int getDrawableId(Context context, String suffix) {
        int id = ResId.getDrawableId(context, prefix() + suffix);
        return id != 0 ? id : ResId.getDrawableId(context, DEFAULT_PREFIX + suffix);
    }

    public static int getColor(Context context, String suffix) {
        int id = ResId.getColorId(context, prefix() + suffix);
        return context.getResources().getColor(id != 0 ? id : ResId.getColorId(context, DEFAULT_PREFIX + suffix));
    }

    public static int getPrimaryColor(Context context) {
        return getColor(context, "_primary_color");
    }

    public static int getButtonBackgroundId(Context context) {
        return getDrawableId(context, "_btn_bg");
    }
}
