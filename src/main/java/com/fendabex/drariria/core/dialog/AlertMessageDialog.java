package com.fendabex.drariria.core.dialog;

/**
 * A message dialog with a title and two lines of text (sponsorship error messages).
 */
public class AlertMessageDialog extends MessageDialog {

    public static MessageDialog newInstance(String title, String text1, String text2) {
        String message = android.text.TextUtils.isEmpty(text2) ? text1 : text1 + "\n" + text2;
        return withArgs(new AlertMessageDialog(), title, message, null, false);
    }
}
