/*
 * Holds mutable static style settings for the reward offerwall; the offerwall activity reads
 * systemBarColor and useSystemBarLightIcon from here when it styles the system bars.
 */
package com.igaworks.adpopcorn.renewal;

import android.graphics.Color;

import com.igaworks.adpopcorn.R;
import com.igaworks.adpopcorn.SdkSettings;

public class ApRewardStyle {
    /**
     * Read from SdkSettings once, when this class initializes, so a later change to that setting
     * is not seen here unless this field is reassigned.
     */
    public static String offerwallTitle = SdkSettings.getInstance().offerwallTitle;

    public static int mainOfferwallColor = Color.parseColor("#2685F4");

    public static int systemBarColor = Color.WHITE; // background color behind the system bars
    public static boolean useSystemBarLightIcon = false; // system bar icons appearance

    public static int splashProgressDrawableId = R.drawable.igaw_ap_circular_progress_bar;
}
