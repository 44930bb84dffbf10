/*
 * Runner of the README's start command (mvn -B -Pexample test): starts the stand-in ad server
 * (stubs/server) and, one method per job, a fresh run of the example host Activity under
 * Robolectric (the SDK's singletons dropped, as a new process would have them); it presses the
 * host's buttons and drives the SDK's screens as a person would (clicks, main-looper idling),
 * printing what each screen shows and what the server recorded.
 */
package host;

import static host.HostActivity.print;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drariria.luckyevent.tnk.TnkEventActivity;
import com.fendabex.drariria.ServerTestBase;
import com.fendabex.drariria.core.adevent.act.AdEventActivity;
import com.fendabex.drariria.core.inquiry2.DocumentInquiryFragment;
import com.fendabex.drariria.core.model.adv.CampaignDone;
import com.fendabex.drariria.core.model.adv.OfferwallItem;
import com.fendabex.drariria.core.offerwall.adv.ShadowAdIdClient;
import com.fendabex.drariria.core.offerwall.adv.act.AdvancedOfferwallActivity;
import com.fendabex.drariria.core.offerwall.adv.act.CommonActivity;
import com.fendabex.drariria.core.offerwallv2.TestImageProvider;
import com.fendabex.drariria.core.offerwallv2.ui.detail.DraririaOfferwallDetailActivity;
import com.fendabex.drariria.core.offerwallv2.ui.document.DraririaDocumentActivity;
import com.fendabex.drariria.core.offerwallv2.ui.main.DraririaOfferwallActivity;
import com.fendabex.drariria.core.offerwallv2.ui.main.OfferwallAdapter;
import com.fendabex.drariria.core.rewardhistory.RewardHistoryFragment;
import com.fendabex.drariria.sdk.R;
import com.google.android.material.tabs.TabLayout;
import com.igaworks.adpopcorn.renewal.ApRewardWebOfferWallActivity;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import adserver.AdServer;

/**
 * Each test starts from a new ad server and a reset SDK, builds Activities with Robolectric and
 * proves progress only by polling: either the host's PRINTED lines, counted by prefix, or the
 * server's recorded lists, compared with sizes taken before the action. await is the one waiting
 * primitive; it alternates a check with a pump that advances the main looper and sleeps briefly,
 * so both looper tasks and server replies on other threads get to run. Tests run in name order,
 * and screens are reached through view ids, fragment tags and the Intents Robolectric records,
 * with helpers pulling texts, rows and the web view out of the view tree.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(shadows = ShadowAdIdClient.class, instrumentedPackages = "com.google.android.gms.ads.identifier")
public class StartExample {
    /**
     * The unit passed to openOfferwall and the campaign title searched for in both the list and
     * the advanced offerwall.
     */
    private static final String OFFERWALL = "offerwall-main", QUIZ_RUN = "Reach level 5 in Quiz Run";
    /**
     * Replaced for every test by freshProcess.
     */
    private AdServer server;
    /**
     * The most recently started host; each startHost call overwrites it.
     */
    private HostActivity host;

    @Before
    public void freshProcess() throws Exception {
        server = AdServer.start();
        // PRINTED is static, so without clearing, lines from an earlier test would satisfy waits
        // at once.
        HostActivity.PRINTED.clear();
        ServerTestBase.freshSdk();
    }

    @Test
    public void example01Start() {
        // The first host is started with explicit key extras; startHost waits for its
        // onInitialized line whether it reports true or false.
        startHost("media_id", "1001", "media_secret", "not-the-secret");
        // The second host, with no extras, is the one kept in host for the status calls.
        startHost();
        host.printStatus();
        // Waits for one status line per unit, since the answers arrive through callbacks.
        waitFor("getUnitStatus(", HostActivity.UNITS.length);
    }

    @Test
    public void example02RewardedVideo() {
        startHost();
        for (String unit : new String[]{"video-main", "video-second"}) {
            // Sizes taken before the show, so the records this show adds are the ones at these
            // indexes.
            int views = server.views.size(), rewards = server.rewards.size();
            host.showRewardedVideo(unit);
            // The prefix includes the unit, so the first unit's closed line cannot satisfy the
            // second pass's wait.
            waitFor("onRewardedVideoAdClosed(" + unit, 1);
            // Server records may land after the closed callback, so both lists are polled until
            // they grow.
            await(() -> server.views.size() > views && server.rewards.size() > rewards);
            print(unit + " served by " + server.views.get(views).get("network") + "; server recorded " + brief(server.rewards.get(rewards)));
        }
    }

    @Test
    public void example03Interstitial() {
        startHost();
        for (String unit : new String[]{"interstitial-main", "interstitial-second"}) {
            int views = server.views.size();
            host.showInterstitial(unit);
            waitFor("onInterstitialAdClosed(" + unit, 1);
            await(() -> server.views.size() > views);
            print(unit + " served by " + server.views.get(views).get("network"));
        }
    }

    @Test
    public void example04RewardedInterstitial() {
        startHost();
        // Plain show first, then the popup variant.
        for (boolean popup : new boolean[]{false, true}) {
            int rewards = server.rewards.size();
            host.showRewardedInterstitial("ri-main", popup);
            if (popup) {
                // The popup is looked up in the framework fragment manager under the empty tag;
                // until it and its view exist the lookup throws, which await treats as not yet.
                View dialog = await(() -> host.getFragmentManager().findFragmentByTag("").getView());
                print("popup: " + texts(dialog) + "; clicking confirm");
                dialog.findViewById(R.id.popup_confirm).performClick();
            }
            // Closed lines for ri-main accumulate across the loop, so the second, popup pass needs
            // a count of two.
            waitFor("onRewardedInterstitialAdClosed(ri-main)", popup ? 2 : 1);
            await(() -> server.rewards.size() > rewards);
            print("server recorded " + brief(server.rewards.get(rewards)));
        }
    }

    @Test
    public void example05OfferwallList() {
        DraririaOfferwallActivity list = openOfferwallList();
        print("toolbar: " + texts(list.findViewById(R.id.nps_offerwall_v2_toolbar_title)));
        // The first campaign row is the one right after the sorting header.
        ImageView image = row(list, adapter(list).findSortingHeaderIndex() + 1).findViewById(R.id.nps_offerwall_v2_iv_campaign_img);
        print("first campaign's image: " + image.getDrawable().getClass().getSimpleName());
        // The tab header is itself a list row, at the index the adapter reports.
        TabLayout tabs = row(list, adapter(list).findTabHeaderIndex()).findViewById(R.id.nps_offerwall_v2_tab_header);
        for (int tab = 0; tab < 2; tab++) {
            List<String> before = titles(list);
            tabs.getTabAt(tab).select();
            // Tab 0 is taken as already shown; for tab 1 the wait returns null, meaning keep
            // waiting, while the titles still equal those before the click.
            List<String> shown = tab == 0 ? before : await(() -> titles(list).equals(before) ? null : titles(list));
            // At most five titles are printed.
            print("tab " + texts(tabs.getTabAt(tab).view) + ": " + adapter(list).countCampaignItems() + " campaigns; titles "
                    + shown.subList(0, Math.min(5, shown.size())));
        }
    }

    @Test
    public void example06OfferwallDetail() {
        DraririaOfferwallActivity list = openOfferwallList();
        // The condition does the work, so the body is empty: performClick runs only on a row with
        // the title, and a false return moves on to the next index, each one scrolled into view by
        // row.
        for (int i = adapter(list).findSortingHeaderIndex() + 1; !texts(row(list, i)).contains(QUIZ_RUN) || !row(list, i).performClick(); i++) {
        }
        // The list only records the started Intent, so the detail screen is built from it here.
        ActivityController<DraririaOfferwallDetailActivity> screen =
                Robolectric.buildActivity(DraririaOfferwallDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        DraririaOfferwallDetailActivity detail = screen.get();
        // The title is filled in asynchronously, so it is awaited before the reward text is read.
        await(() -> texts(detail.findViewById(R.id.nps_offerwall_detail_tv_title)).contains(QUIZ_RUN));
        print("detail: " + QUIZ_RUN + ", " + texts(detail.findViewById(R.id.nps_offerwall_detail_tv_reward)));
        View join = detail.findViewById(R.id.nps_offerwall_detail_btn_join);
        join.performClick();
        print("join opened " + await(() -> shadowOf(detail).getNextStartedActivity()).getDataString());
        // The button's texts before leaving, compared after returning to see the change.
        List<String> joined = texts(join);
        // Pausing and stopping, then restarting, models leaving for the landing page; the button
        // text is awaited after resume, when it must differ from before.
        screen.pause().stop();
        PackageInfo app = new PackageInfo(); // the user installs the app from the landing page and comes back
        app.packageName = "com.example.quizrun";
        // The package is installed while the screen is stopped, so it is already present on
        // restart.
        shadowOf(detail.getPackageManager()).installPackage(app);
        screen.restart().start().resume();
        print("back from the landing, the app installed: button " + await(() -> texts(join).equals(joined) ? null : texts(join)));
        join.performClick();
        // The second click is complete once the button turns disabled.
        await(() -> !join.isEnabled());
        // After back, the result Intent recorded for the list is read for ITEM_KEY.
        detail.getOnBackPressedDispatcher().onBackPressed();
        print("completed: button " + texts(join) + "; result to the list " + shadowOf(detail).getResultIntent().getStringExtra("ITEM_KEY"));
    }

    @Test
    public void example07OfferwallDocument() {
        DraririaOfferwallActivity list = openOfferwallList();
        // The menu click goes through the shadow, and the document screen is then built from the
        // recorded Intent.
        shadowOf(list).clickMenuItem(R.id.menu_item_document);
        DraririaDocumentActivity doc = build(DraririaDocumentActivity.class, shadowOf(list).getNextStartedActivity());
        // shown waits until the fragment of that type has a view.
        RecyclerView history = shown(doc, RewardHistoryFragment.class).findViewById(R.id.nps_document_reward_history_rcv);
        // Waits until the history adapter has items; id 0 makes rows take every text of each bound
        // row.
        print("reward history: " + await(() -> history.getAdapter().getItemCount() > 0 ? rows(history, 0) : null));
        ((TabLayout) doc.findViewById(R.id.nps_offerwall_v2_tab_header)).getTabAt(1).select();
        // Tab 1 holds the inquiry form fragment.
        View form = shown(doc, DocumentInquiryFragment.class);
        form.findViewById(R.id.checkbox_etc_inquiry).performClick(); // another kind of inquiry: no mission to pick
        // Pairs of id and text; fill finds the EditText either directly or inside that section.
        fill(form, R.id.input_single_line_section_join_date, "2026-12-01", R.id.input_multi_line_section_inquiry_content, "No coins.",
                R.id.input_single_line_section_user_name, "Kim", R.id.input_single_line_section_email, "kim@mail.example");
        form.findViewById(R.id.checkbox_consent_personal_info).performClick();
        // The click goes to the text view inside the screenshot section's button.
        form.findViewById(R.id.btn_single_line_section_screenshot).findViewById(R.id.tv_btn_text).performClick();
        // The picker is started for a result; receiveResult below gives it the picture's URI as
        // its answer.
        Intent picker = shadowOf(doc).getNextStartedActivityForResult().intent;
        print("screenshot picker " + picker.getAction() + " gives content://ow2.test/shot.png");
        shadowOf(doc).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(screenshot("shot.png")));
        // The section shows the file name once it has taken the picture.
        await(() -> texts(form.findViewById(R.id.btn_single_line_section_screenshot)).contains("shot.png"));
        // Sizes taken before sending, so the new inquiry and file are read at these indexes.
        int files = server.files.size(), inquiries = server.inquiries.size();
        form.findViewById(R.id.tv_inquiry_btn).performClick();
        await(() -> server.inquiries.size() > inquiries);
        // Each files entry is a byte array, whose length is printed.
        print("server recorded " + brief(server.inquiries.get(inquiries)) + " with a file of " + server.files.get(files).length + " bytes");
    }

    @Test
    public void example08AdvancedOfferwall() {
        // Other key extras and another user than the rest of the tests, going through the key
        // overload.
        startHost("media_id", "1002", "media_secret", "example-media-secret-1002", "user_id", "example-user-v1");
        host.openOfferwall(OFFERWALL);
        // Waits for the host to record a started Intent, then builds that screen.
        AdvancedOfferwallActivity wall = build(AdvancedOfferwallActivity.class, await(() -> shadowOf(host).getNextStartedActivity()));
        openAndConfirm(wall, "VIEW_RECOMMEND", "Green Cafe");
        // Sub-menu entries are found by tag, the same string openAndConfirm uses as the fragment
        // tag.
        wall.findViewById(R.id.layout_offerwall_sub_menu).findViewWithTag("VIEW_CPI").performClick();
        openAndConfirm(wall, "VIEW_CPI", QUIZ_RUN);
        // The inquiry screen is opened directly from intentFor, with empty ongoing and complete
        // lists, rather than by navigating the wall.
        CommonActivity inquiry = build(CommonActivity.class, CommonActivity.intentFor(wall, CommonActivity.SCREEN_INQUIRY, OFFERWALL)
                .putExtra("ONGOING_LIST", new ArrayList<CampaignDone>()).putExtra("COMPLETE_LIST", new ArrayList<CampaignDone>()));
        fill(inquiry.findViewById(android.R.id.content), R.id.edit_campaign_name, "Quiz Run", R.id.edit_participate_date, "2026-12-01",
                R.id.edit_content, "No reward.", R.id.edit_user_name, "Kim", R.id.edit_email, "kim@mail.example");
        inquiry.findViewById(R.id.layout_check_privacy).performClick();
        int inquiries = server.inquiries.size();
        inquiry.findViewById(R.id.btn_ok).performClick();
        // The confirm button clicked is the one in the latest dialog, which has its own btn_ok.
        await(ShadowDialog::getLatestDialog).findViewById(R.id.btn_ok).performClick();
        await(() -> server.inquiries.size() > inquiries);
        print("inquiry: server recorded " + brief(server.inquiries.get(inquiries)));
    }

    @Test
    public void example09AdEvent() {
        startHost();
        host.openAdEvent("https://landing.adnetwork.example/ad-event");
        AdEventActivity screen = build(AdEventActivity.class, shadowOf(host).getNextStartedActivity());
        // page searches the content view depth first for the web view.
        ShadowWebView page = page(screen.findViewById(android.R.id.content));
        print("ad event page: " + page.getLastLoadedUrl());
        int rewards = server.rewards.size();
        ((AdEventActivity.AdBridge) page.getJavascriptInterface("DraririaBridge")).rvLoadAndShow("video-main", "media");
        // A one-element array so the lambda can remember the last script it printed.
        String[] last = {null};
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A custom pump runs one main-looper task per round instead of idling with a moving clock,
        // so each evaluated script is seen before the next replaces it; when the looper is idle it
        // sleeps so server replies can arrive.
        await(() -> { // one main-looper task at a time, printing each script the screen runs in the page
            String js = page.getLastEvaluatedJavascript();
            if (js != null && !js.equals(last[0])) print("page told: " + (last[0] = js));
            // The wait ends when the script evaluated in the page is the rvRewardedAfterApiCall
            // call.
            return js != null && js.startsWith("javascript:rvRewardedAfterApiCall(");
        }, () -> {
            if (!looper.isIdle()) looper.runOneTask(); else nap();
        });
        await(() -> server.rewards.size() > rewards);
        print("server recorded " + brief(server.rewards.get(rewards)));
    }

    @Test
    public void example10LuckyEvent() {
        // leave_init makes the host skip initializing, and startHost then does not wait for
        // onInitialized.
        startHost("leave_init", "true");
        // The base URL comes from the builder; the query parameters are appended to it.
        String base = TnkEventActivity.TnkEventBuilder.Companion.getTNK_BASIC_URL();
        host.openLuckyEvent(base + "&app_id=77&md_user_nm=example-user");
        TnkEventActivity screen = build(TnkEventActivity.class, shadowOf(host).getNextStartedActivity());
        ShadowWebView page = page(screen.findViewById(android.R.id.content));
        // Returns null while the URL differs from the base, and a null URL throws, so both keep
        // the wait going.
        print("SDK initialized by the screen, page loaded: " + await(() -> page.getLastLoadedUrl().startsWith(base) ? page.getLastLoadedUrl() : null));
        // Each script sent to the page is printed with the page told prefix that the waits below
        // match.
        screen.getViewModel().getWebviewEventCallback().observeForever(js -> print("page told: " + js));
        TnkEventActivity.TnkWebViewBridge bridge = (TnkEventActivity.TnkWebViewBridge) page.getJavascriptInterface("TnkWebViewBridge");
        int rewards = server.rewards.size();
        // Each bridge call is followed by a wait for the script the screen sends back.
        bridge.loadVideoAd("video-main");
        waitFor("page told: javascript:native_video_loaded", 1);
        bridge.showVideoAd();
        waitFor("page told: javascript:native_video_closed", 1);
        await(() -> server.rewards.size() > rewards);
        print("server recorded " + brief(server.rewards.get(rewards)));
    }

    @Test
    public void example11FlutterPlugins() {
        startHost();
        host.runFlutterPlugins();
        // The plug-in calls leave a started Intent on the host, and the web offerwall screen is
        // built from it.
        Intent started = shadowOf(host).getNextStartedActivity();
        Activity screen = build(ApRewardWebOfferWallActivity.class, started);
        ShadowWebView page = page(screen.findViewById(android.R.id.content));
        // Prints the loaded URL when there is one, otherwise the mime type of the data loaded
        // directly.
        print("web offerwall screen opened: " + started.getComponent().getShortClassName() + " showing "
                + (page.getLastLoadedUrl() != null ? page.getLastLoadedUrl() : "its local page (" + page.getLastLoadData().mimeType + ")"));
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the host Activity and waits for its initialize answer (when it initializes). */
    private void startHost(String... extras) {
        // Extras come in key, value pairs, all as strings, so their count must be even.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostActivity.class);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // leave_init is put again as a boolean, because onCreate reads it with getBooleanExtra,
        // which returns the default for the string value put above.
        if (intent.hasExtra("leave_init")) intent.putExtra("leave_init", true);
        // Counted before building, so waiting for count plus one needs this host's own answer.
        // Example: in example01 the second start sees one answer and waits for two.
        long answers = HostActivity.PRINTED.stream().filter(line -> line.startsWith("onInitialized(")).count();
        host = build(HostActivity.class, intent);
        if (!intent.hasExtra("leave_init")) waitFor("onInitialized(", answers + 1);
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        // setup takes the Activity through create, start, post-create, resume and visible before
        // it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private DraririaOfferwallActivity openOfferwallList() {
        startHost();
        host.openOfferwall(OFFERWALL);
        DraririaOfferwallActivity list = build(DraririaOfferwallActivity.class, await(() -> shadowOf(host).getNextStartedActivity()));
        // Returns only once campaigns are in the adapter.
        await(() -> adapter(list).countCampaignItems() > 0);
        return list;
    }

    private static OfferwallAdapter adapter(Activity list) {
        return (OfferwallAdapter) ((RecyclerView) list.findViewById(R.id.nps_offerwall_v2_rcv)).getAdapter();
    }

    /** The list row at position, scrolled onto the screen. */
    private static View row(Activity list, int position) {
        RecyclerView rv = list.findViewById(R.id.nps_offerwall_v2_rcv);
        // Scrolls first because a holder exists only for a laid-out position; until then the
        // lookup throws and await keeps idling the looper.
        rv.scrollToPosition(position);
        return await(() -> rv.findViewHolderForAdapterPosition(position).itemView);
    }

    private static List<String> titles(Activity list) {
        return rows(list.findViewById(R.id.nps_offerwall_v2_rcv), R.id.nps_offerwall_v2_tv_campaign_title);
    }

    /** The texts of every row of the list (of the view id in each row, if not 0), each row bound into a fresh holder. */
    private static List<String> rows(RecyclerView rv, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is bound for each position instead of reading laid-out rows, so
            // off-screen rows are included.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // An id of 0 takes every text of the whole row.
            out.addAll(texts(id == 0 ? holder.itemView : holder.itemView.findViewById(id)));
        }
        return out;
    }

    /** The web view of a screen's content. */
    private static ShadowWebView page(View view) {
        // Children are searched before the view itself, in order; the first web view found is
        // returned, or null when there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ShadowWebView page = page(((ViewGroup) view).getChildAt(i));
            if (page != null) return page;
        }
        return view instanceof WebView ? shadowOf((WebView) view) : null;
    }

    /** The non-empty texts a view shows. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // EditText and Button extend TextView, so their texts are collected too; children follow
        // in order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static View shown(FragmentActivity screen, Class<? extends Fragment> type) {
        // findFirst().get() throws until a matching fragment has a view, which await treats as not
        // yet.
        return await(() -> screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.getView() != null).findFirst().get().getView());
    }

    /** Types each text into the field with the id before it (or into the input of that form section). */
    private static void fill(View form, Object... idAndText) {
        for (int i = 0; i < idAndText.length; i += 2) {
            // Ids come in as Object, so they are cast to Integer here.
            View field = form.findViewById((Integer) idAndText[i]);
            ((EditText) (field instanceof EditText ? field : field.findViewById(R.id.et_input_text))).setText((String) idAndText[i + 1]);
        }
    }

    /** A small picture in the gallery under content://ow2.test/name. */
    private static Uri screenshot(String name) {
        // The test provider is registered under the authority before the URI is used.
        Robolectric.setupContentProvider(TestImageProvider.class, "ow2.test");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 30 ARGB bitmap compressed to PNG at quality 100.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://ow2.test/" + name);
        // The shadow content resolver hands out these bytes when the URI is opened.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Prints the tab's campaigns, clicks the one with that title, then the detail screen's button; prints the landing it opens. */
    private static void openAndConfirm(AdvancedOfferwallActivity wall, String tab, String title) {
        // Waits until the tab's fragment exists and its list has at least one item.
        ListView list = await(() -> {
            ListView l = wall.getSupportFragmentManager().findFragmentByTag(tab).getView().findViewById(R.id.list_content);
            return l.getAdapter().getCount() > 0 ? l : null;
        });
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) titles.add(((OfferwallItem) list.getAdapter().getItem(i)).getTitle());
        print(tab + ": " + titles.size() + " items; first " + titles.subList(0, Math.min(5, titles.size())));
        // indexOf gives -1 when no campaign has the title.
        int position = titles.indexOf(title);
        // performItemClick takes a view, so one is made from the adapter for that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        CommonActivity detail = build(CommonActivity.class, shadowOf(wall).getNextStartedActivity());
        // Idles once so the detail screen's posted work runs before the button is clicked.
        ShadowLooper.idleMainLooper();
        detail.findViewById(R.id.btn_ok).performClick();
        print(title + ": detail confirmed, server answered, opened " + await(() -> shadowOf(detail).getNextStartedActivity()).getDataString());
    }

    private static String brief(Map<String, String> record) {
        // The TreeMap copy sorts the keys and leaves the server's record as it was.
        Map<String, String> out = new TreeMap<>(record);
        // Only these keys are kept, then entries with empty values are dropped. Example:
        // {call=reward, unitId=video-main, userName=} prints as {call=reward, unitId=video-main}.
        out.keySet().retainAll(List.of("call", "adspaceId", "unitId", "network", "rewardAmount", "rewardUnit", "userName", "email"));
        out.values().removeIf(String::isEmpty);
        return out.toString();
    }

    private static void waitFor(String start, long count) {
        // At least count, not exactly, so matching lines from earlier steps cannot stall the wait.
        await(() -> HostActivity.PRINTED.stream().filter(line -> line.startsWith(start)).count() >= count);
    }

    /** Runs the main looper, its clock moving, until the condition gives a value (not null, false or a throw); fails after 20 s. */
    private static <T> T await(Callable<T> condition) {
        // The default pump moves the looper clock by 10 ms of its own time and then sleeps 5 ms of
        // real time.
        return await(condition, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            nap();
        });
    }

    private static <T> T await(Callable<T> condition, Runnable pump) {
        // The pump runs after each failed check, never before the first; the 20 s deadline is
        // wall-clock time.
        for (long end = System.currentTimeMillis() + 20000; ; pump.run()) {
            try {
                T value = condition.call();
                // A null or Boolean false means not yet; any other value ends the wait and is
                // returned.
                if (value != null && !Boolean.FALSE.equals(value)) return value;
            } catch (Exception ignored) {
                // not there yet
            }
            // The failure message carries every line printed so far.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; printed so far: " + HostActivity.PRINTED);
        }
    }

    /** Real time for the server's answers (Robolectric's SystemClock.sleep only moves its clock). */
    private static void nap() {
        try {
            // Real sleep, so threads answering from the server can run while the looper is paused.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // An interrupt turns into a test failure.
            throw new AssertionError(e);
        }
    }
}
