package com.fendabex.drariria.core.dialog;

/**
 * The server's message (client title and message) with OK and cancel buttons.
 */
public class AppDialogFragment extends MessageDialog {

    public static AppDialogFragment newInstance(String title, String message) {
        return withArgs(new AppDialogFragment(), title, message, null, true);
    }
}
