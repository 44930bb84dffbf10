package com.fendabex.drariria.core.ui;

import android.view.View;

/**
 * Click listener of the offerwall detail screens.
 */
public abstract class SimpleClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        onClicked(view);
    }

    public abstract void onClicked(View view);
}
