/*
 * Tests the version-2 offerwall: the list screen that show starts, its tabs, sorting and paging,
 * the campaign and sponsorship detail screens, and the document screen's reward history and
 * inquiry form. It extends ServerTestBase, which supplies the host activity, the server, the media
 * credentials and initialize. Before each test, the OfferwallManager singleton is reset and a
 * fresh user id is set. Helpers build each screen from the intent the previous screen started.
 * Rows are found either by laying them out in the RecyclerView or by binding every adapter
 * position into a fresh holder, and dialogs and pages are found among the fragment manager's
 * fragments once their views exist.
 */
package com.fendabex.drariria.core.offerwallv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.DraririaSdk;
import com.fendabex.drariria.ServerTestBase;
import com.fendabex.drariria.core.offerwall.OfferwallManager;
import com.fendabex.drariria.core.offerwall.adv.SdkTestSupport;
import com.fendabex.drariria.core.offerwall.adv.ShadowAdIdClient;
import com.fendabex.drariria.core.offerwallv2.ui.detail.DraririaOfferwallDetailActivity;
import com.fendabex.drariria.core.offerwallv2.ui.document.DraririaDocumentActivity;
import com.fendabex.drariria.core.inquiry2.DocumentInquiryFragment;
import com.fendabex.drariria.core.rewardhistory.RewardHistoryFragment;
import com.fendabex.drariria.core.offerwallv2.ui.main.DraririaOfferwallActivity;
import com.fendabex.drariria.core.offerwallv2.ui.main.OfferwallAdapter;
import com.fendabex.drariria.core.sorting.OfferwallDialogFragment;
import com.fendabex.drariria.core.sorting.PickerBottomSheet;
import com.fendabex.drariria.core.sorting.SortingOptionDialog;
import com.fendabex.drariria.offerwall.OfferwallAdListener;
import com.fendabex.drariria.sdk.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The offerwall list and detail screens (version 2) against the stand-in server. */
@Config(shadows = ShadowAdIdClient.class, instrumentedPackages = "com.google.android.gms.ads.identifier")
public class OfferwallV2Test extends ServerTestBase {
    /**
     * The unit id used by every show, showDetail and document intent in this class.
     */
    static final String UNIT = "offerwall-main";
    /**
     * Static, so the count carries across test instances, and each test signs in as a different
     * user: "ow2-user-1", then "ow2-user-2", and so on.
     */
    private static int users;
    /**
     * Listener callbacks in arrival order. JUnit makes a new instance for each test, so the list
     * starts empty every time.
     */
    final List<String> events = new ArrayList<>();
    /**
     * The list screen's controller is kept here so a test can recreate the screen.
     */
    ActivityController<DraririaOfferwallActivity> listScreen;

    @Before
    public void initialize() throws Exception {
        // Sets OfferwallManager's private static sInstance to null by reflection, dropping
        // whatever an earlier test left in it.
        Field manager = OfferwallManager.class.getDeclaredField("sInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        // A test changes this static id, so it is restored here before every test; otherwise the
        // change would carry into later tests.
        ShadowAdIdClient.id = "38400000-8cf0-11bd-b23e-10b96e40000d";
        DraririaSdk.setUserId("ow2-user-" + (++users));
        // The base class's initialize hands the SDK call a listener and must report success.
        assertTrue(initialize(l -> DraririaSdk.initialize(activity, MEDIA_ID, MEDIA_SECRET, l)));
    }

    /** show on the SDK's offerwall starts the list screen; returns it once its first page is bound. */
    DraririaOfferwallActivity openList() {
        // The listener is set before show, so events receives "opened offerwall-main" as its first
        // entry.
        DraririaSdk.getOfferwallAdInstance(activity).setOfferwallAdListener(new OfferwallAdListener() {
            @Override public void onOfferwallAdOpened(String unitId) { events.add("opened " + unitId); }
            @Override public void onOfferwallAdClosed(String unitId) { events.add("closed " + unitId); }
            @Override public void onOfferwallAdFailedToShow(String unitId, DraririaError error) { events.add("failed " + error); }
        });
        assertTrue(DraririaSdk.getOfferwallAdInstance(activity).show(activity, UNIT, new String[0]));
        Intent started = SdkTestSupport.await(() -> shadowOf(activity).getNextStartedActivity());
        // The controller is stored in listScreen, not just its activity, so recreate is possible
        // later.
        listScreen = Robolectric.buildActivity(DraririaOfferwallActivity.class, started).setup();
        DraririaOfferwallActivity list = listScreen.get();
        // At least one campaign item means the first page has arrived and is bound.
        SdkTestSupport.await(() -> adapter(list).countCampaignItems() > 0);
        return list;
    }

    static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.nps_offerwall_v2_rcv);
    }

    static OfferwallAdapter adapter(Activity list) {
        return (OfferwallAdapter) rows(list).getAdapter();
    }

    /** The row at position, laid out on screen. */
    static View row(Activity list, int position) {
        // Scrolling lets the RecyclerView lay out the row. findViewHolderForAdapterPosition gives
        // null until that happens, so await keeps polling.
        rows(list).scrollToPosition(position);
        return SdkTestSupport.await(() -> {
            RecyclerView.ViewHolder holder = rows(list).findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }

    /** Every text the list shows, each row bound into a fresh holder. */
    static List<String> texts(Activity list) {
        // Unlike row, this covers every position, including rows that are off screen.
        return texts(rows(list));
    }

    static void collect(View view, List<String> out) {
        // Texts are collected depth-first, parent before children; buttons are included, since
        // Button extends TextView.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static <T extends Fragment> T shown(FragmentActivity screen, Class<T> type) {
        return SdkTestSupport.await(() -> {
            // Each poll advances 50 ms of main-looper time, so work posted with a delay gets to
            // run.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // lets delayed dialogs come up
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // A fragment counts only once its view exists, so callers can read views at once;
                // the first match in the fragment manager's order wins.
                if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            }
            return null;
        });
    }

    @Test
    public void showOpensTheListWithTheServersCampaigns() {
        DraririaOfferwallActivity list = openList();
        assertEquals("opened " + UNIT, events.get(0));
        List<String> texts = texts(list);
        assertTrue(texts.contains("Sign up at Daily Shop"));     // curation
        assertTrue(texts.contains("Reach level 5 in Quiz Run")); // campaign rows
        assertEquals("Free coins", ((TextView) list.findViewById(R.id.nps_offerwall_v2_toolbar_title)).getText().toString());
    }

    /** A deep link without a sponsorship id while the list shows is refused; the open wall is not failed. */
    @Test
    public void deepLinkWhileShowingLeavesTheOpenWall() {
        openList();
        // showDetail refuses this link and returns false. After idling, no closed or failed
        // callback has been added.
        assertFalse(DraririaSdk.getOfferwallAdInstance(activity).showDetail(activity, "sampleapp://x.sampleapp.example/1/" + UNIT + "/0"));
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("opened " + UNIT), events);
    }

    @Test
    public void tabSwitchLoadsThatTabsCampaigns() {
        DraririaOfferwallActivity list = openList();
        // The first tab has more than 10 items, so the later count of exactly 2 proves the list
        // was replaced rather than appended to.
        assertTrue(adapter(list).countCampaignItems() > 10);
        // The tab header is itself a row in the list. It is laid out first, and then the TabLayout
        // is taken from that row's view.
        TabLayout tabs = (TabLayout) ((ViewGroup) row(list, adapter(list).findTabHeaderIndex())).findViewById(R.id.nps_offerwall_v2_tab_header);
        tabs.getTabAt(1).select(); // INSTALL
        SdkTestSupport.await(() -> adapter(list).countCampaignItems() == 2);
        List<String> texts = texts(list);
        assertTrue(texts.contains("Install Puzzle Garden"));
        assertFalse(texts.contains("Visit partner page 1"));
    }

    @Test
    public void sortOptionReordersTheList() {
        DraririaOfferwallActivity list = openList();
        int header = adapter(list).findSortingHeaderIndex();
        // Before sorting, the first campaign row under the sorting header shows "Install Puzzle
        // Garden".
        assertTrue(collectRow(row(list, header + 1)).contains("Install Puzzle Garden"));
        row(list, header).findViewById(R.id.nps_btn_sorting_option).performClick();
        SortingOptionDialog dialog = shown(list, SortingOptionDialog.class);
        dialog.getView().findViewById(R.id.nps_bottom_sheet_tv_high_reward).performClick();
        SdkTestSupport.await(() -> { // the list is rebuilt: find the first campaign row anew each time
            int first = adapter(list).findSortingHeaderIndex() + 1;
            rows(list).scrollToPosition(first);
            RecyclerView.ViewHolder holder = rows(list).findViewHolderForAdapterPosition(first);
            // After choosing high reward, "Reach level 5 in Quiz Run" has moved to the first
            // campaign row.
            return holder != null && collectRow(holder.itemView).contains("Reach level 5 in Quiz Run");
        });
    }

    /** The sort sheet and the inquiry's picker come back over their recreated screens (a rotation). */
    @Test
    public void sheetsComeBackOverRecreatedScreens() {
        DraririaOfferwallActivity list = openList();
        row(list, adapter(list).findSortingHeaderIndex()).findViewById(R.id.nps_btn_sorting_option).performClick();
        shown(list, SortingOptionDialog.class);
        // recreate destroys the activity and builds a new one, as a rotation does; the restored
        // sheet belongs to the new activity, read through listScreen.get().
        listScreen.recreate();
        // The rebuilt sheet still marks recommend as selected, which was the sort in effect before
        // recreation.
        assertTrue(shown(listScreen.get(), SortingOptionDialog.class).getView().findViewById(R.id.nps_bottom_sheet_tv_recommend).isSelected());

        Intent intent = new Intent(activity, DraririaDocumentActivity.class).putExtra("UNIT_ID", UNIT);
        ActivityController<DraririaDocumentActivity> doc = Robolectric.buildActivity(DraririaDocumentActivity.class, intent).setup();
        // Shows the picker with two entries and index 1 chosen, under an empty tag.
        new PickerBottomSheet(new String[]{"Mission A", "Mission B"}, 1).show(doc.get().getSupportFragmentManager(), "");
        shown(doc.get(), PickerBottomSheet.class);
        doc.recreate();
        PickerBottomSheet picker = shown(doc.get(), PickerBottomSheet.class);
        // The value 1 survives recreation, so the chosen index is restored with the sheet.
        assertEquals(1, ((NumberPicker) picker.getView().findViewById(R.id.nps_bottom_sheet_np)).getValue());
    }

    static List<String> collectRow(View row) {
        List<String> out = new ArrayList<>();
        collect(row, out);
        return out;
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        DraririaOfferwallActivity list = openList();
        int firstPage = adapter(list).countCampaignItems();
        RecyclerView rv = rows(list);
        // Laying out the last row leaves the list at its end.
        row(list, adapter(list).getItemCount() - 1);
        // A new ScrollListener is called directly with the idle state, instead of through a real
        // scroll; reaching the end triggers the next page request.
        new DraririaOfferwallActivity.ScrollListener(list).onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        SdkTestSupport.await(() -> adapter(list).countCampaignItems() > firstPage);
    }

    @Test
    public void refusedValidationShowsTheServersDialogAndCloses() {
        ShadowBuild.setTags("test-keys"); // a rooted device is sent as restricted
        assertTrue(DraririaSdk.getOfferwallAdInstance(activity).show(activity, UNIT, new String[0]));
        Intent started = SdkTestSupport.await(() -> shadowOf(activity).getNextStartedActivity());
        DraririaOfferwallActivity list = Robolectric.buildActivity(DraririaOfferwallActivity.class, started).setup().get();
        // The test expects "Not available" in the dialog title, the text that comes with the
        // server's refusal.
        OfferwallDialogFragment dialog = shown(list, OfferwallDialogFragment.class);
        assertEquals("Not available", ((TextView) dialog.getView().findViewById(R.id.nps_offerwall_dialog_title)).getText().toString());
        dialog.getView().findViewById(R.id.nps_offerwall_dialog_btn_positive).performClick();
        // The positive button finishes the list, and no campaign row was ever loaded.
        assertTrue(list.isFinishing());
        assertEquals(0, adapter(list).countCampaignItems());
    }

    /** Clicks the campaign row with that title and opens the detail screen the list starts. */
    DraririaOfferwallDetailActivity openDetail(DraririaOfferwallActivity list, String title) {
        int header = adapter(list).findSortingHeaderIndex();
        // Walks down from the first row under the sorting header with no upper bound. A missing
        // title ends when row's await times out and throws AssertionError.
        for (int i = header + 1; ; i++) {
            View row = row(list, i);
            if (collectRow(row).contains(title)) {
                row.performClick();
                break;
            }
        }
        // Read right after the click without waiting, so the click must start the detail
        // synchronously.
        Intent started = shadowOf(list).getNextStartedActivity();
        DraririaOfferwallDetailActivity detail = Robolectric.buildActivity(DraririaOfferwallDetailActivity.class, started).setup().get();
        // Waits until the detail has bound the clicked campaign's title.
        SdkTestSupport.await(() -> ((TextView) detail.findViewById(R.id.nps_offerwall_detail_tv_title)).getText().toString().equals(title));
        return detail;
    }

    @Test
    public void joiningOpensTheActionUrlAndHandsTheResultBack() {
        DraririaOfferwallActivity list = openList();
        DraririaOfferwallDetailActivity detail = openDetail(list, "Reach level 5 in Quiz Run");
        assertEquals("+800 coin", ((TextView) detail.findViewById(R.id.nps_offerwall_detail_tv_reward)).getText().toString());
        detail.findViewById(R.id.nps_offerwall_detail_btn_join).performClick();
        Intent landing = SdkTestSupport.await(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertTrue(landing.getDataString().startsWith("https://landing.adnetwork.example/"));
        detail.getOnBackPressedDispatcher().onBackPressed();
        // Back ends the detail with RESULT_OK, and ITEM_KEY holds the joined campaign's key
        // "quiz-run".
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("quiz-run", shadowOf(detail).getResultIntent().getStringExtra("ITEM_KEY"));
    }

    @Test
    public void invalidAdIdShowsTheAdIdDialogInsteadOfJoining() {
        // Set before openList, so the list and detail read this id; initialize restores the
        // default for the next test.
        ShadowAdIdClient.id = "00000000-0000-0000-0000-000000000000";
        DraririaOfferwallActivity list = openList();
        DraririaOfferwallDetailActivity detail = openDetail(list, "Reach level 5 in Quiz Run");
        detail.findViewById(R.id.nps_offerwall_detail_btn_join).performClick();
        OfferwallDialogFragment dialog = shown(detail, OfferwallDialogFragment.class);
        assertEquals(detail.getString(R.string.nps_offerwall_v2_dialog_require_adid_title),
                ((TextView) dialog.getView().findViewById(R.id.nps_offerwall_dialog_title)).getText().toString());
        ShadowLooper.idleMainLooper();
        // Even after idling, nothing was started, so no landing opened.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void showDetailOpensTheSponsorshipAndValidatesIt() {
        // showDetail starts the list screen, and the list then starts the detail for sponsorship
        // 501 on its own.
        assertTrue(DraririaSdk.getOfferwallAdInstance(activity).showDetail(activity, UNIT, new String[0], 501));
        Intent started = SdkTestSupport.await(() -> shadowOf(activity).getNextStartedActivity());
        DraririaOfferwallActivity list = Robolectric.buildActivity(DraririaOfferwallActivity.class, started).setup().get();
        Intent opened = SdkTestSupport.await(() -> {
            // The list opens the detail after a delay, so each poll advances 100 ms of looper
            // time.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shadowOf(list).getNextStartedActivity();
        });
        DraririaOfferwallDetailActivity detail = Robolectric.buildActivity(DraririaOfferwallDetailActivity.class, opened).setup().get();
        SdkTestSupport.await(() -> ((TextView) detail.findViewById(R.id.nps_offerwall_detail_tv_title)).getText().toString().equals("Green Cafe"));
        detail.findViewById(R.id.nps_offerwall_detail_btn_join).performClick();
        Intent landing = SdkTestSupport.await(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals("https://landing.adnetwork.example/green-cafe", landing.getDataString());
        detail.getOnBackPressedDispatcher().onBackPressed();
        // A sponsorship's ITEM_KEY joins item id and creatives id with a bar: 501 and 9001 give
        // "501|9001".
        assertEquals("501|9001", shadowOf(detail).getResultIntent().getStringExtra("ITEM_KEY")); // validated: joined

        // a depleted one: the validation's error code gives its dialog, which closes the screen
        opened.putExtra("SHOW_DETAIL_SPONSORSHIP_ID", 502);
        DraririaOfferwallDetailActivity depleted = Robolectric.buildActivity(DraririaOfferwallDetailActivity.class, opened).setup().get();
        SdkTestSupport.await(() -> ((TextView) depleted.findViewById(R.id.nps_offerwall_detail_tv_title)).getText().toString().equals("Sold Out Game"));
        depleted.findViewById(R.id.nps_offerwall_detail_btn_join).performClick();
        OfferwallDialogFragment dialog = shown(depleted, OfferwallDialogFragment.class);
        assertEquals(depleted.getString(R.string.nps_sponsorship_error_item_depleted_text1),
                ((TextView) dialog.getView().findViewById(R.id.nps_offerwall_dialog_title)).getText().toString());
        dialog.getView().findViewById(R.id.nps_offerwall_dialog_btn_positive).performClick();
        assertTrue(depleted.isFinishing());

        // an unknown one: the server's 404 gives the unknown-error dialog; the id goes back to the list
        opened.putExtra("SHOW_DETAIL_SPONSORSHIP_ID", 999);
        DraririaOfferwallDetailActivity unknown = Robolectric.buildActivity(DraririaOfferwallDetailActivity.class, opened).setup().get();
        // The dialog appears without any join click, so it comes from loading sponsorship 999
        // itself.
        assertEquals(unknown.getString(R.string.nps_offerwall_v2_dialog_unknown_error_title),
                ((TextView) shown(unknown, OfferwallDialogFragment.class).getView().findViewById(R.id.nps_offerwall_dialog_title)).getText().toString());
        unknown.getOnBackPressedDispatcher().onBackPressed();
        // The -1 default would show a missing extra; the id 999 is handed back to the list.
        assertEquals(999, shadowOf(unknown).getResultIntent().getIntExtra("SPONSORSHIP_ID", -1));
    }

    @Test
    public void anUnreachableServerGivesThePagingToastAndTheNetworkErrorState() {
        DraririaOfferwallActivity list = openList();
        // Adding this method and path to server.down makes later tab-items requests fail, for
        // paging and for the tab switch below.
        server.down.add("POST /v2/offerwall/tab-items");
        row(list, adapter(list).getItemCount() - 1);
        new DraririaOfferwallActivity.ScrollListener(list).onScrollStateChanged(rows(list), RecyclerView.SCROLL_STATE_IDLE);
        SdkTestSupport.await(() -> ShadowToast.getLatestToast() != null);
        // The toast uses a custom view, so its message is read from the TextView with the
        // campaign-title id.
        assertEquals(list.getString(R.string.nps_toast_alert_failed_to_paging),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.nps_offerwall_toast_tv_campaign_title)).getText().toString());
        TabLayout tabs = (TabLayout) ((ViewGroup) row(list, adapter(list).findTabHeaderIndex())).findViewById(R.id.nps_offerwall_v2_tab_header);
        tabs.getTabAt(1).select();
        // The tab switch hits the same failing request, so the list shows the network-error empty
        // text and no campaign rows.
        SdkTestSupport.await(() -> texts(list).contains(list.getString(R.string.nps_offerwall_v2_empty_campaign_network_error)));
        assertEquals(0, adapter(list).countCampaignItems());
    }

    /** The reward-history page of the document screen that intent starts. */
    static List<String> history(DraririaDocumentActivity doc) {
        // Waits for the reward history page's view, then reads all of its rows.
        RewardHistoryFragment page = shown(doc, RewardHistoryFragment.class);
        return texts(page.getView().findViewById(R.id.nps_document_reward_history_rcv));
    }

    static List<String> texts(RecyclerView rv) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a new holder and is bound directly, so no layout or scrolling is
            // needed; these holders are never attached to the RecyclerView.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            collect(holder.itemView, out);
        }
        return out;
    }

    @Test
    public void anInstalledCampaignCompletesAndShowsInTheRewardHistory() {
        DraririaOfferwallActivity list = openList();
        DraririaOfferwallDetailActivity detail = openDetail(list, "Reach level 5 in Quiz Run");
        detail.findViewById(R.id.nps_offerwall_detail_btn_join).performClick();
        SdkTestSupport.await(() -> shadowOf(detail).getNextStartedActivity());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.quizrun";
        // The shadow PackageManager now reports the campaign's package as installed before the
        // second join click. The test then waits for the join button to become disabled.
        shadowOf(detail.getPackageManager()).installPackage(app);
        detail.findViewById(R.id.nps_offerwall_detail_btn_join).performClick();
        SdkTestSupport.await(() -> !detail.findViewById(R.id.nps_offerwall_detail_btn_join).isEnabled());

        // The document menu item starts DraririaDocumentActivity, and its intent is read straight
        // away.
        shadowOf(detail).clickMenuItem(R.id.menu_item_document);
        Intent started = shadowOf(detail).getNextStartedActivity();
        DraririaDocumentActivity doc = Robolectric.buildActivity(DraririaDocumentActivity.class, started).setup().get();
        SdkTestSupport.await(() -> history(doc).contains("Reach level 5 in Quiz Run"));
    }

    /** A new user's document screen, on its inquiry page. */
    DocumentInquiryFragment openInquiry(List<String> historyTexts) {
        Intent intent = new Intent(activity, DraririaDocumentActivity.class).putExtra("UNIT_ID", UNIT);
        DraririaDocumentActivity doc = Robolectric.buildActivity(DraririaDocumentActivity.class, intent).setup().get();
        // The poll yields null until the history shows more than three texts, then returns that
        // list; history runs twice on the successful poll.
        historyTexts.addAll(SdkTestSupport.await(() -> history(doc).size() > 3 ? history(doc) : null));
        ((TabLayout) doc.findViewById(R.id.nps_offerwall_v2_tab_header)).getTabAt(1).select();
        return shown(doc, DocumentInquiryFragment.class);
    }

    /**
     * Each form section holds its own et_input_text, so the section id picks which field gets the
     * text.
     */
    static void type(View form, int section, String text) {
        ((EditText) form.findViewById(section).findViewById(R.id.et_input_text)).setText(text);
    }

    @Test
    public void anInquiryWithAScreenshotReachesTheServer() {
        TestImageProvider.register("shot.png");
        List<String> history = new ArrayList<>();
        DocumentInquiryFragment page = openInquiry(history);
        // A new user has no rewards, so the history shows the empty-view text.
        assertTrue(history.contains(activity.getString(R.string.nps_offerwall_v2_document_reward_history_empty_view)));
        View form = page.getView();
        // The URI goes straight to the view model, skipping the system picker; the screenshot
        // section should then show the file name.
        page.getViewModel().resolveDocument(Uri.parse("content://ow2.test/shot.png"));
        SdkTestSupport.await(() -> ((TextView) form.findViewById(R.id.btn_single_line_section_screenshot).findViewById(R.id.tv_input_text))
                .getText().toString().equals("shot.png"));
        type(form, R.id.input_single_line_section_join_date, "2026-12-01");
        type(form, R.id.input_multi_line_section_inquiry_content, "No coins after the install.");
        type(form, R.id.input_single_line_section_user_name, "Kim");
        type(form, R.id.input_single_line_section_email, "kim@");
        form.findViewById(R.id.checkbox_consent_personal_info).performClick();
        // With an email that has no domain, the button stays disabled even though consent is
        // checked.
        assertFalse(form.findViewById(R.id.tv_inquiry_btn).isEnabled()); // an invalid email keeps it off
        type(form, R.id.input_single_line_section_email, "kim@mail.example");
        // Two clicks turn consent off and back on, so the form is checked again with the valid
        // email, and consent ends up checked.
        form.findViewById(R.id.checkbox_consent_personal_info).performClick();
        form.findViewById(R.id.checkbox_consent_personal_info).performClick();
        assertTrue(form.findViewById(R.id.tv_inquiry_btn).isEnabled());
        // Both counts are taken before sending, so growth belongs to this inquiry and its single
        // uploaded screenshot.
        int inquiries = server.inquiries.size();
        int files = server.files.size();
        form.findViewById(R.id.tv_inquiry_btn).performClick();
        SdkTestSupport.await(() -> server.inquiries.size() > inquiries);
        assertEquals(files + 1, server.files.size());
        assertEquals("Kim", server.inquiries.get(inquiries).get("userName"));
    }

    @Test
    public void aScreenshotOfAnotherTypeIsRefused() {
        // A GIF is offered as the screenshot; the test expects the invalid-file-format dialog.
        TestImageProvider.register("anim.gif");
        DocumentInquiryFragment page = openInquiry(new ArrayList<>());
        page.getViewModel().resolveDocument(Uri.parse("content://ow2.test/anim.gif"));
        // The dialog is looked up on the hosting document activity, not on the inquiry fragment.
        OfferwallDialogFragment dialog = shown(page.requireActivity(), OfferwallDialogFragment.class);
        assertEquals(activity.getString(R.string.nps_offerwall_v2_dialog_invalid_file_format_title),
                ((TextView) dialog.getView().findViewById(R.id.nps_offerwall_dialog_title)).getText().toString());
    }
}
