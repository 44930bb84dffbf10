package com.fendabex.drariria.core.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import com.fendabex.drariria.core.theme.ThemeResources;

/**
 * One entry of the offerwall screen's sub-menu: a title that shows in the theme's title colour
 * and bold while checked, and in the disabled colour otherwise.
 */
public class SubMenuItemView extends TextView {

    private boolean checked;

    public SubMenuItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setCheck(false);
    }

    public void setTitle(String title) {
        setText(title);
    }

    public void setCheck(boolean checked) {
        this.checked = checked;
        setTextColor(ThemeResources.getColor(getContext(), checked ? "_title_color" : "_title_disable_color"));
        setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
    }

    public boolean getCheck() {
        return checked;
    }
}
