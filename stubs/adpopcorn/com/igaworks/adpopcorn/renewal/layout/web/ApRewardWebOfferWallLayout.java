// Stand-in for the AdPopcorn SDK's web offerwall layout (the SDK is not on Maven Central): a
// WebView that opens the page the screen asks for; back goes back in the page history first.
package com.igaworks.adpopcorn.renewal.layout.web;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class ApRewardWebOfferWallLayout extends FrameLayout {
    private final WebView webView;
    private Activity activity;
    private boolean landscape;
    private ArrayList<String> filterCampaignKeys = new ArrayList<>();

    public ApRewardWebOfferWallLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setApOfferWallOrientation(boolean landscape) {
        this.landscape = landscape;
    }

    public void setOfferwallActivity(Activity activity, Context context) {
        this.activity = activity;
    }

    /** Page type 2 opens the URL it is given; the other types show a page naming type and parameter. */
    public void initOfferwallLayout(int pageType, String pageParam) {
        if (pageType == 2 && pageParam != null) {
            webView.loadUrl(pageParam);
        } else {
            String html = "<html><body><h3>Offerwall</h3><p>page " + pageType + " "
                    + TextUtils.htmlEncode(pageParam == null ? "" : pageParam) + "</p></body></html>";
            webView.loadData(html, "text/html", "UTF-8");
        }
    }

    public void setFilterCampaignKeyList(ArrayList<String> keys) {
        filterCampaignKeys = keys == null ? new ArrayList<>() : keys;
    }

    /** True when the screen may close; false when the press went back a page. */
    public boolean onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
    }

    public void onResume() {
        webView.onResume();
    }
}
