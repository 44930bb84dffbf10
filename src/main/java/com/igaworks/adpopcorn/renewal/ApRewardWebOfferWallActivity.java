/*
 * Hosts the web offerwall. onCreate reads a page type and its parameter from the launching intent,
 * registers with the shared OfferwallSessionManager, builds an ApRewardWebOfferWallLayout and
 * styles the system bars. On VANILLA_ICE_CREAM and later, the window draws behind the bars, the
 * decor view is padded by the bar insets, and icon appearance is reapplied after resume and when
 * focus returns. An instance recreated from saved state is recognised by the "app_restart" flag
 * written in onSaveInstanceState and finishes itself in onResume. Lifecycle events are forwarded
 * to the session manager, and most steps swallow their exceptions.
 */
package com.igaworks.adpopcorn.renewal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import com.igaworks.adpopcorn.OfferwallSessionManager;
import com.igaworks.adpopcorn.SdkLogger;
import com.igaworks.adpopcorn.SdkPreferences;
import com.igaworks.adpopcorn.renewal.layout.web.ApRewardWebOfferWallLayout;

import java.util.ArrayList;

public class ApRewardWebOfferWallActivity extends Activity{
    private final String TAG = "ApRewardWebOfferWallActivity";

    private Context context;
    private ApRewardWebOfferWallLayout offerwallLayout;
    private OfferwallSessionManager offerwallManager;

    /**
     * True only for an instance recreated from a bundle saved by onSaveInstanceState; such an
     * instance skips intent parsing and manager setup.
     */
    private boolean appRestarted = false;

    /**
     * Page kind from the intent; 2, 3 and 5 each load a different string extra into pageParam,
     * while any other value leaves it empty.
     */
    private int pageType = 0;
    private String pageParam = "";

    /**
     * These static wrappers let code that holds the activity reapply icon appearance, or pad a
     * view for insets, without reaching the private members.
     */
    public static void updateSystemBarAppearance(ApRewardWebOfferWallActivity offerwallIntent) {
        offerwallIntent.applyInsetsController();
    }

    public static void refreshSystemBarAppearance(ApRewardWebOfferWallActivity offerwallIntent) {
        offerwallIntent.refreshInsetsController();
    }

    public static WindowInsets applyWindowInsetsPadding(View v, WindowInsets insets) {
        return padViewForInsets(v, insets);
    }

    @Override
    public void onBackPressed() {
        try{
            // The layout decides whether the back press closes the screen; when it returns false,
            // the press is consumed and nothing else happens here.
            if(offerwallLayout != null && offerwallLayout.onBackPressed()) {
                super.onBackPressed();
                if (offerwallManager != null) {
                    offerwallManager.onOfferwallClosed();
                }
                // Passing 0 for both resources disables the closing animation.
                overridePendingTransition(0,0); // 트랜지션 애니메이션 제거
            }
        }catch (Exception e){
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appRestarted = false;
        context = ApRewardWebOfferWallActivity.this;
        pageParam = "";

        try{
            Intent i = getIntent();

            boolean landscape = false;

            // On a restored instance, pageType stays 0, pageParam stays empty, landscape stays
            // false and offerwallManager is not fetched, but the layout is still built with these
            // defaults.
            if(savedInstanceState != null) {
                appRestarted = savedInstanceState.getBoolean("app_restart", false);
                SdkLogger.log(context, TAG, "savedInstanceState >> app_restart : "+appRestarted, 3);
            }
            if(!appRestarted){
                pageType = i.getIntExtra("offerwallWebPageType", 0);
                if(pageType == 2){
                    // getStringExtra returns null when the extra is absent, so pageParam can
                    // become null here; onDestroy checks for that before using it.
                    pageParam = i.getStringExtra("offerwallOpenURL");
                } else if(pageType == 3){
                    pageParam = i.getStringExtra("bridgePlacementId");
                } else if(pageType == 5) {
                    pageParam = i.getStringExtra("cKey");
                }

                // A color value of 0 is fully transparent ARGB; on VANILLA_ICE_CREAM and later,
                // the decor background is replaced below by ApRewardStyle.systemBarColor.
                getWindow().getDecorView().setBackgroundColor(0);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

                offerwallManager = OfferwallSessionManager.getInstance(context);
                offerwallManager.setCurrentActivity(this);
                landscape = offerwallManager.isLandscapeOrientation(ApRewardWebOfferWallActivity.this);
            }

            // Showing over the lock screen is opt-in through a stored SDK preference and is
            // applied on every creation, restored or not.
            if(SdkPreferences.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }

            // Orientation and the owning activity are set before initOfferwallLayout, which
            // receives the page type and parameter read above.
            offerwallLayout = new ApRewardWebOfferWallLayout(this);
            offerwallLayout.setApOfferWallOrientation(landscape);
            offerwallLayout.setOfferwallActivity(ApRewardWebOfferWallActivity.this, context);
            offerwallLayout.initOfferwallLayout(pageType, pageParam);

            // In media mode 1, the app and hash keys from the intent are stored through the
            // session manager, and the campaign filter list is handed to the layout.
            if(ApRewardConfig.mediaMode == 1){
                ArrayList<String> campaignList = i.getStringArrayListExtra("offerwallFilterCampaignList");
                String appKey = i.getStringExtra("offerwallAppKey");
                String hashKey = i.getStringExtra("offerwallHashKey");

                offerwallManager.putStringValue("adpopcorn_app_key", appKey);
                offerwallManager.putStringValue("adpopcorn_hash_key", hashKey);

                offerwallLayout.setFilterCampaignKeyList(campaignList);
            }

            Window window = getWindow();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                if (window != null) {
                    // Content now extends behind the system bars; the insets listener below adds
                    // the bar sizes back as padding.
                    window.setDecorFitsSystemWindows(false);

                    View decorView = window.getDecorView();
                    // This color shows through the padded strips behind the status and navigation
                    // bars.
                    decorView.setBackgroundColor(ApRewardStyle.systemBarColor);

                    try {
                        WindowInsetsController insetsController = getWindow().getInsetsController();
                        if (insetsController != null) {
                            setSystemBarIconAppearance(insetsController);
                        }
                    } catch (Exception ign) {
                        // ignore
                    }

                    // The listener reruns on every inset change, such as rotation or the bars
                    // appearing, so the padding always follows the current bar sizes.
                    decorView.setOnApplyWindowInsetsListener((v, insets) -> {
                        return padViewForInsets(v, insets);
                    });
                }
            } else {
                // On older versions, the status bar is drawn white with the legacy
                // light-status-bar flag, which gives dark icons, and the window background is made
                // transparent.
                if(window != null){
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                    //use this attribute to specify the status bar color
                    window.setStatusBarColor(Color.WHITE);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }

            // The content view is set last; if any earlier step throws, the catch below logs the
            // error and no content is attached.
            setContentView(offerwallLayout);
        }catch (Exception e){
            SdkLogger.log(context, TAG, "onCreate Exception", 3);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // Only an instance that was not restored clears the manager's showing flag.
            if(!appRestarted){
                if(offerwallManager != null) {
                    offerwallManager.setOfferwallShowing(false);
                }
            }
            // When a campaign page (type 5) closes, its cKey is reported to the manager.
            if(pageType == 5 && offerwallManager != null && pageParam != null){
                offerwallManager.onCampaignPageClosed(pageParam);
            }
        }catch (Exception e){
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try{
            offerwallManager.onOfferwallPaused();
        }catch (Exception e){
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try{
            // A restored instance closes itself, because its layout was built without the intent's
            // parameters; the code below still runs on the way out.
            if(appRestarted){
                finish();
            }

            if(offerwallLayout != null){
                offerwallLayout.onResume();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                // The icon appearance is reapplied on the main thread after a 200 ms delay.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    refreshInsetsController();
                }, 200);
            }
        }catch (Exception e){
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try{
            // Marks any recreation from this bundle as a restart; onCreate and onResume act on
            // this flag.
            outState.putBoolean("app_restart", true);
        }catch (Exception e){
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                // Each time the window regains focus, the icon appearance is reapplied after 100
                // ms.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    refreshInsetsController();
                }, 100);
            }
        }
    }

    private static WindowInsets padViewForInsets(View v, WindowInsets insets) {
        // The top padding comes from the status bar, while left, right and bottom come from the
        // navigation bar. For example, a 63 px status bar and a 126 px bottom navigation bar give
        // padding (0, 63, 0, 126). The insets are returned unconsumed, so they keep propagating.
        int statusBarHeight = insets.getInsets(WindowInsets.Type.statusBars()).top;
        int navigationBarHeight = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
        v.setPadding(
                insets.getInsets(WindowInsets.Type.navigationBars()).left,
                statusBarHeight,
                insets.getInsets(WindowInsets.Type.navigationBars()).right,
                navigationBarHeight
        );
        return insets;
    }

    private void applyInsetsController() {
        try {
            // The window's current insets controller is fetched on every call; a null controller
            // is skipped.
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                setSystemBarIconAppearance(insetsController);
            }
        } catch (Exception ignored) {
        }
    }

    private void refreshInsetsController() {
        try {
            // This does the same work as applyInsetsController; the onResume and focus callbacks
            // post it with a delay.
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                setSystemBarIconAppearance(insetsController);
            }
        } catch (Exception ignored) {
        }
    }

    private void setSystemBarIconAppearance(WindowInsetsController insetsController) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (insetsController != null) {
                try {
                    // Both light-bar bits are in the mask, so each call sets or clears both bars
                    // together.
                    int lightBars = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                            | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
                    if (ApRewardStyle.useSystemBarLightIcon) {
                        // Clearing the light-bar bits gives light icons, for dark bar colors.
                        insetsController.setSystemBarsAppearance(0, lightBars);
                    } else {
                        // Setting the light-bar bits gives dark icons, which suit the default
                        // white bar color.
                        insetsController.setSystemBarsAppearance(lightBars, lightBars);
                    }
                } catch (Exception ignored) { }
            }
        }
    }
}
