/*
 * Exercises the version-1 advanced offerwall: opening it through the SDK, its tab fragments
 * listing campaigns from AdServer, and the CommonActivity screens for campaign detail, sponsorship
 * detail and inquiry. Every test starts from SdkTestSupport.initializedHost, so the SDK is already
 * initialized against the server. Screens are built with Robolectric, either from the intent the
 * code under test started or from a hand-made intent with the same extras. Results are then read
 * from fragments, dialogs, started intents or the server's recorded lists, with await idling the
 * main looper until each appears.
 */
package com.fendabex.drariria.core.offerwall.adv;

import static com.fendabex.drariria.core.offerwall.adv.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fendabex.drariria.DraririaSdk;
import com.fendabex.drariria.core.DraririaCore;
import com.fendabex.drariria.core.model.adv.CampaignDone;
import com.fendabex.drariria.core.model.adv.OfferwallItem;
import com.fendabex.drariria.core.model.adv.OfferwallUnitInfo;
import com.fendabex.drariria.core.model.adv.SponsorshipItem;
import com.fendabex.drariria.core.offerwall.adv.act.AdvancedOfferwallActivity;
import com.fendabex.drariria.core.offerwall.adv.act.CommonActivity;
import com.fendabex.drariria.core.session.SessionClient;
import com.fendabex.drariria.sdk.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

/** The advanced offerwall (offerwall version 1) and its detail screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedOfferwallActivityTest {
    private static final Gson GSON = new Gson();
    /**
     * The plain activity the SDK was initialized with; it is the context for show and for every
     * screen intent.
     */
    private Activity host;

    @Before
    public void initialize() throws Exception {
        host = SdkTestSupport.initializedHost();
    }

    private static List<String> titles(Fragment tab) {
        // Titles are read through the list's adapter rather than its visible rows, so items
        // scrolled out of view still count.
        ListView list = tab.getView().findViewById(R.id.list_content);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((OfferwallItem) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private static Fragment openTab(AdvancedOfferwallActivity activity, String tag) {
        // A tab is found by its tag inside the sub menu. The same tag names the fragment the click
        // adds, which await then polls for.
        activity.findViewById(R.id.layout_offerwall_sub_menu).findViewWithTag(tag).performClick();
        return await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag));
    }

    private static CommonActivity openScreen(Intent intent) {
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        // Drains the main-looper tasks posted during setup, so callers can read the screen's views
        // at once.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private Intent screen(String which) {
        // Every screen here is opened for unit "offerwall-main".
        return CommonActivity.intentFor(host, which, "offerwall-main");
    }

    private static Intent nextStarted(Activity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call yields a
        // later start or null; await keeps polling until one arrives.
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void showOpensTabsListingServerCampaigns() {
        assertTrue(DraririaSdk.getOfferwallAdInstance(host).show(host, "offerwall-main", new String[0]));
        Intent started = nextStarted(host);
        assertEquals(AdvancedOfferwallActivity.class.getName(), started.getComponent().getClassName());
        // The list screen is built from the exact intent the SDK started, so it gets whatever
        // extras show put into it.
        AdvancedOfferwallActivity activity = Robolectric.buildActivity(AdvancedOfferwallActivity.class, started).setup().get();
        Fragment recommend = await(() -> activity.getSupportFragmentManager().findFragmentByTag("VIEW_RECOMMEND"));
        assertTrue(titles(recommend).contains("Green Cafe"));
        // the install tab: install and engagement campaigns, highest reward first
        List<String> install = titles(openTab(activity, "VIEW_CPI"));
        assertEquals("Reach level 5 in Quiz Run", install.get(0));
        assertTrue(install.contains("Follow Morning News"));
        // The history button swaps in the fragment tagged VIEW_ONGOING, which await waits for.
        activity.findViewById(R.id.layout_history).performClick();
        assertNotNull(await(() -> activity.getSupportFragmentManager().findFragmentByTag("VIEW_ONGOING")));
    }

    @Test
    public void refusedValidationClosesScreen() {
        ShadowBuild.setFingerprint("generic/sdk_phone_x86/generic_x86:11"); // an emulator: the server refuses entry
        // The unit info is built by hand with only a CPI default tab and put into the intent
        // directly, so validation runs inside the activity without going through show.
        OfferwallUnitInfo unitInfo = GSON.fromJson("{unitActive:true,monetized:true,offerwallDefaultConfig:[{name:'CPI',defaultTab:true}]}",
                OfferwallUnitInfo.class);
        Intent intent = new Intent(host, AdvancedOfferwallActivity.class).putExtra("BUNDLE_OFFERWALL_UNIT_INFO", unitInfo)
                .putExtra("BUNDLE_UNIT_ID", "offerwall-main").putExtra("BUNDLE_EXCLUDE_AD_TYPE_LIST", new ArrayList<String>());
        AdvancedOfferwallActivity activity = Robolectric.buildActivity(AdvancedOfferwallActivity.class, intent).setup().get();
        // The first dialog to appear is the refusal; its OK button is what closes the screen.
        Dialog dialog = await(ShadowDialog::getLatestDialog);
        dialog.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // Once entry is refused, no recommend tab is ever added.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("VIEW_RECOMMEND"));
    }

    /** The offerwall session (guid) that opening the offerwall starts, as its unit-info request does. */
    private static void startOfferwallSession() throws Exception {
        // The detail screen is opened directly, bypassing the offerwall, so the session key is set
        // here from the guid in the server's unit-info answer.
        DraririaCore core = DraririaCore.getInstance();
        OfferwallUnitInfo info = SessionClient.getService()
                .getOfferwallUnitInfo("offerwall-main", core.getChildYN(), core.getEncodedFullUserId("offerwall-main")).execute().body();
        core.setSessionKey(info.getGuid());
    }

    /**
     * A CPI campaign shared by the detail tests. Its key "quiz-run" is also the last path segment
     * of the landing URL that the server's join answer gives.
     */
    private static final String QUIZ_RUN = "{campaignKey:'quiz-run',groupId:104,network:'direct',adType:'CPI',title:'Reach level 5 in Quiz Run'}";

    @Test
    @Config(shadows = ShadowAdIdClient.class, instrumentedPackages = "com.google.android.gms.ads.identifier")
    public void campaignDetailJoinsAndOpensLanding() throws Exception {
        startOfferwallSession();
        CommonActivity detail = openScreen(screen(CommonActivity.SCREEN_OFFERWALL_DETAIL)
                .putExtra("BUNDLE_OFFERWALL_ITEM", GSON.fromJson(QUIZ_RUN, OfferwallItem.class)));
        detail.findViewById(R.id.btn_ok).performClick();
        // the server's join answer carries the landing URL
        assertEquals("https://landing.adnetwork.example/quiz-run", nextStarted(detail).getDataString());
    }

    @Test
    public void invalidAdIdShowsErrorAndSendsNothing() {
        // This test has no ShadowAdIdClient config, so the advertising id lookup is not replaced.
        // The join is expected to end at an error dialog with nothing started.
        CommonActivity detail = openScreen(screen(CommonActivity.SCREEN_OFFERWALL_DETAIL)
                .putExtra("BUNDLE_OFFERWALL_ITEM", GSON.fromJson(QUIZ_RUN, OfferwallItem.class)));
        detail.findViewById(R.id.btn_ok).performClick();
        assertTrue(await(ShadowDialog::getLatestDialog).isShowing());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    @Config(shadows = ShadowAdIdClient.class, instrumentedPackages = "com.google.android.gms.ads.identifier")
    public void sponsorshipValidatedOpensLanding() {
        // Here the landing URL travels in the item itself, unlike the campaign above, whose URL
        // comes from the server's join answer.
        CommonActivity detail = openScreen(screen(CommonActivity.SCREEN_SPONSORSHIP_DETAIL).putExtra("BUNDLE_SPONSORSHIP_ITEM",
                GSON.fromJson("{itemId:501,creativesId:9001,adType:'SP_CPA',advertiserName:'Green Cafe',landingUrl:'https://landing.adnetwork.example/green-cafe'}", SponsorshipItem.class)));
        detail.findViewById(R.id.btn_ok).performClick();
        assertEquals("https://landing.adnetwork.example/green-cafe", nextStarted(detail).getDataString());
    }

    @Test
    @Config(shadows = ShadowAdIdClient.class, instrumentedPackages = "com.google.android.gms.ads.identifier")
    public void depletedSponsorshipClosesDetail() {
        CommonActivity detail = openScreen(screen(CommonActivity.SCREEN_SPONSORSHIP_DETAIL).putExtra("BUNDLE_SPONSORSHIP_ITEM",
                GSON.fromJson("{itemId:502,creativesId:9002,adType:'SP_CPI',advertiserName:'Sold Out Game'}", SponsorshipItem.class)));
        detail.findViewById(R.id.btn_ok).performClick();
        Dialog dialog = await(ShadowDialog::getLatestDialog);
        assertNull(shadowOf(detail).getNextStartedActivity());
        // removedSponsorship is a static field on AdvancedOfferwallActivity, so the value outlives
        // this detail screen.
        assertEquals(502, AdvancedOfferwallActivity.removedSponsorship.getItemId()); // taken off the tabs on return
        dialog.findViewById(R.id.btn_ok).performClick();
        // Runs the main-looper work left by the dialog's OK handler, so the finish has happened
        // before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(detail.isFinishing());
    }

    /** A history row's inquiry: the form opens on that campaign while the completed list is not empty. */
    @Test
    public void inquiryFromHistoryRowNamesItsCampaign() {
        CampaignDone done = GSON.fromJson("{campaignKey:'quiz-run',groupId:104,adType:'CPI',title:'Reach level 5 in Quiz Run',doneTime:1764547200}", CampaignDone.class);
        // The history row's campaign is passed as DONE_ITEM and is also the one entry in
        // COMPLETE_LIST, while ONGOING_LIST stays empty.
        CommonActivity inquiry = openScreen(screen(CommonActivity.SCREEN_INQUIRY).putExtra("DONE_ITEM", done)
                .putExtra("ONGOING_LIST", new ArrayList<CampaignDone>()).putExtra("COMPLETE_LIST", new ArrayList<>(List.of(done))));
        // The campaign-name field is filled from DONE_ITEM's title without any typing.
        assertEquals("Reach level 5 in Quiz Run", ((EditText) inquiry.findViewById(R.id.edit_campaign_name)).getText().toString());
    }

    @Test
    public void inquirySentToServer() throws Exception {
        // Counted before sending, so the new inquiry is the entry at index before in the server's
        // list.
        int before = AdServer.start().inquiries.size();
        CommonActivity inquiry = openScreen(screen(CommonActivity.SCREEN_INQUIRY)
                .putExtra("ONGOING_LIST", new ArrayList<CampaignDone>()).putExtra("COMPLETE_LIST", new ArrayList<CampaignDone>()));
        ((EditText) inquiry.findViewById(R.id.edit_campaign_name)).setText("Quiz Run");
        ((EditText) inquiry.findViewById(R.id.edit_participate_date)).setText("2026-12-01");
        ((EditText) inquiry.findViewById(R.id.edit_content)).setText("No reward after level 5.");
        ((EditText) inquiry.findViewById(R.id.edit_user_name)).setText("Kim");
        ((EditText) inquiry.findViewById(R.id.edit_email)).setText("kim@example.com");
        // Clicking the privacy row gives consent; it is done before OK is pressed.
        inquiry.findViewById(R.id.layout_check_privacy).performClick();
        inquiry.findViewById(R.id.btn_ok).performClick();
        // Pressing OK opens a confirmation dialog, and only that dialog's OK sends the inquiry.
        await(ShadowDialog::getLatestDialog).findViewById(R.id.btn_ok).performClick();
        // The inquiry is sent off the main thread, so the test polls until the server's list
        // grows.
        await(() -> AdServer.start().inquiries.size() > before);
        assertEquals("kim@example.com", AdServer.start().inquiries.get(before).get("email"));
    }
}
