/*
 * Robolectric tests of the web offerwall activity. One builds it from an Intent with page type 2
 * and a URL, then checks that the WebView loaded that URL and that the light system bar flags
 * (dark icons) are set. The other recreates it from a saved state flagged app_restart and checks
 * that it is finishing once resumed.
 */
package com.igaworks.adpopcorn.renewal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowInsetsController;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApRewardWebOfferWallActivityTest {

    @Test
    public void intentOpensItsPageWithDarkBarIcons() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApRewardWebOfferWallActivity.class)
                .putExtra("offerwallWebPageType", 2)
                .putExtra("offerwallOpenURL", "https://offerwall.example/list");
        ApRewardWebOfferWallActivity activity =
                Robolectric.buildActivity(ApRewardWebOfferWallActivity.class, intent).setup().get();

        // The first child of the content view is taken as the offerwall layout, and the layout's
        // first child as its WebView; if that nesting changes, these casts fail.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://offerwall.example/list", shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl());
        int lightBars = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        // Masking with the two flags checks only those bits, so other appearance bits on the
        // window don't affect the result, but both flags must be on.
        assertEquals(lightBars, activity.getWindow().getInsetsController().getSystemBarsAppearance() & lightBars);
    }

    @Test
    public void restoredInstanceFinishesOnResume() {
        Bundle saved = new Bundle();
        saved.putBoolean("app_restart", true);
        ApRewardWebOfferWallActivity activity = Robolectric.buildActivity(ApRewardWebOfferWallActivity.class)
                .create(saved).start().resume().get();
        assertTrue(activity.isFinishing());
    }
}
