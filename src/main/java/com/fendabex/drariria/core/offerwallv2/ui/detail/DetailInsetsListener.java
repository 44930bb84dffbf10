/*
 * One object serves the detail activity both as a window-insets listener and as a plain callback.
 * Insets go to the activity's top-inset handler, and that handler's result is returned; a callback
 * runs the join-button handler.
 */
package com.fendabex.drariria.core.offerwallv2.ui.detail;

import android.view.View;

import com.fendabex.drariria.core.session.DraririaCallback;

import p1.OnApplyWindowInsetsListener;
import p1.WindowInsetsCompat;

public final class DetailInsetsListener implements OnApplyWindowInsetsListener, DraririaCallback {
    public final DraririaOfferwallDetailActivity activity;

    public DetailInsetsListener(DraririaOfferwallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback() {
        // Takes no argument, so the handler can only act on state held by the activity.
        DraririaOfferwallDetailActivity.joinButtonCallbackY(activity);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return DraririaOfferwallDetailActivity.applyTopInset(activity, view, insets);
    }
}
