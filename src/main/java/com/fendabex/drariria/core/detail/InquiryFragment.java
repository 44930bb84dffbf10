/*
 * Builds an inquiry form about a campaign participation and sends it to the server. If the
 * fragment is created with a specific record, the campaign name and date are locked to that
 * record. Otherwise radio buttons choose between ongoing, completed and free-form inquiries, and a
 * spinner picks a record from the matching list passed in the arguments. Text watchers track field
 * lengths, so the submit button is enabled only when the required fields and privacy consent are
 * filled, and the record's ad type decides which extra fields are required. Submitting validates
 * the email, asks for confirmation, posts the request, and on success shows a dialog whose
 * dismissal finishes the activity.
 */
package com.fendabex.drariria.core.detail;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fendabex.drariria.core.DraririaCore;
import com.fendabex.drariria.core.dialog.InquiryDialog;
import com.fendabex.drariria.core.ui.AlertDialogHelper;
import com.fendabex.drariria.core.ui.DialogConfirmListener;
import com.fendabex.drariria.core.ui.SimpleClickListener;
import com.fendabex.drariria.core.theme.ThemeResources;
import com.fendabex.drariria.core.model.adv.CampaignDone;
import com.fendabex.drariria.core.offerwall.adv.act.AdvancedOfferwallActivity;
import com.fendabex.drariria.core.offerwall.adv.act.CommonActivity;
import com.fendabex.drariria.core.session.SessionClient;
import com.fendabex.drariria.util.ResId;
import com.fendabex.drariria.util.Utils;
import com.fendabex.drariria.util.nrest.Callback;
import com.fendabex.drariria.util.nrest.Executor;
import com.fendabex.drariria.util.nrest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class InquiryFragment extends Fragment {

    /**
     * All view fields are assigned in bindViews. The type radio buttons are looked up only when no
     * fixed record was passed, so they stay null otherwise.
     */
    EditText campaignNameField;
    EditText participateDateField;
    EditText contentField;
    EditText userNameField;

    EditText emailField;
    View privacyLayout;
    View privacyCheckView;
    Button okButton;

    TextView campaignNameRequiredMark;
    TextView participateDateRequiredMark;

    Spinner campaignSpinner;

    RadioButton type1Button;
    RadioButton type2Button;
    RadioButton type3Button;

    RadioGroup typeGroup;

    EditText versionField;

    View loadingLayout;

    View eventIdMark;

    EditText eventIdField;


    View orderLayout;

    View orderNumberMark;

    EditText orderNumberField;

    View phoneInfoMark;

    EditText phoneNumberField;
    TextView contentLengthView;

    /**
     * Values for selectedType. The radio group listener maps each button to one of them, and
     * updateTypeLayout switches on them.
     */
    private final int TYPE_ONGOING = 0;
    private final int TYPE_COMPLETE = 1;
    private final int TYPE_OTHER = 2;


    /**
     * The record the inquiry is about. It is set from the arguments or by showDoneItem on spinner
     * selection, and cleared by resetForm. submitInquiry reads its key, network, trace id and
     * sponsorship or group id.
     */
    private CampaignDone doneItem = null;
    private ArrayList<CampaignDone> ongoingList = null;
    private ArrayList<CampaignDone> completeList = null;

    /**
     * These lengths mirror the current text length of each field. InputWatcher updates them,
     * resetForm and bindViews set some directly, and updateSubmitButton reads them to decide
     * whether submission is allowed.
     */
    int campaignNameLength;
    int participateDateLength;
    int contentLength;
    int userNameLength;
    int emailLength;
    boolean privacyChecked = false;
    int eventIdLength;
    int orderNumberLength;
    int phoneNumberLength;
    /**
     * Snapshot of field text taken by collectInputs just before validation. submitInquiry sends
     * these values, not the live field contents.
     */
    String campaignName;
    String participateDate;
    String content;
    String userName;
    String email;
    String eventId;
    String orderNumber;
    String phoneNumber;
    /**
     * True between onActivityCreated and onDestroyView. Network callbacks check it so they don't
     * touch views that no longer exist.
     */
    boolean attached = false;
    int selectedType = TYPE_COMPLETE;

    /**
     * Packs the fixed record and both lists into the arguments as Serializable values, and
     * onCreate reads them back. Any of the three may be null.
     */
    public static InquiryFragment newInstance(CampaignDone item, ArrayList<CampaignDone> ongoingList, ArrayList<CampaignDone> completeList) {
        InquiryFragment fragment = new InquiryFragment();
        Bundle args = new Bundle();
        args.putSerializable("DONE_ITEM", item);
        args.putSerializable("ONGOING_LIST", ongoingList);
        args.putSerializable("COMPLETE_LIST", completeList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResId.getLayoutId(getActivity(), "nps_fragment_inquiry"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        attached = true;

        CommonActivity activity = (CommonActivity) getActivity();
        activity.setTitleText(getString(ResId.getStringId(getActivity(), "nps_offerwall_inquiry_title")));

        bindViews();
        bindListeners();
        selectDefaultType();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doneItem = (CampaignDone) getArguments().getSerializable("DONE_ITEM");
        ongoingList = (ArrayList<CampaignDone>) getArguments().getSerializable("ONGOING_LIST");
        completeList = (ArrayList<CampaignDone>) getArguments().getSerializable("COMPLETE_LIST");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        attached = false;
    }

    /**
     * Only applies when no fixed record was given. It prefers completed records, then ongoing
     * ones, then the free-form type. updateTypeLayout is called explicitly because the group
     * listener fires only when the checked state actually changes.
     */
    private void selectDefaultType() {
        if (doneItem != null) return;
        if (completeList != null && completeList.size() > 0) {
            selectedType = TYPE_COMPLETE;
            type2Button.setChecked(true);
            updateTypeLayout();
        } else if (ongoingList != null && ongoingList.size() > 0) {
            selectedType = TYPE_ONGOING;
            type1Button.setChecked(true);
            updateTypeLayout();
        } else if (type3Button != null) {
            selectedType = TYPE_OTHER;
            type3Button.setChecked(true);
            updateTypeLayout();
        }
    }

    /**
     * collectInputs runs first, so validation sees the space-stripped email. An invalid email
     * shows dialog 13 and stops. Otherwise dialog 22 is shown, and the request is sent only if the
     * user confirms.
     */
    private void checkAndConfirm() {
        collectInputs();
        if (!Utils.emailValidate(email)) {
            InquiryDialog dialog = AlertDialogHelper.createDialog(getActivity(), 13);
            dialog.show(getActivity().getFragmentManager(), "");
            return;
        }

        InquiryDialog dialog = AlertDialogHelper.createDialog(getActivity(), 22);
        dialog.setConfirmListener(new DialogConfirmListener() {
            @Override
            public void onConfirm(DialogFragment dialog) {
                submitInquiry();
            }
        });
        dialog.show(getActivity().getFragmentManager(), "");
    }

    /**
     * Both checks on getActivity guard against the fragment being detached, since this runs after
     * an asynchronous response and the dismiss callback fires later still.
     */
    private void showCloseDialog() {
        if (getActivity() != null) {
            InquiryDialog dialog = AlertDialogHelper.createDialog(getActivity(), 21);
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            dialog.show(getActivity().getFragmentManager(), "");
        }
    }

    private void submitInquiry() {
        // The user id and offerwall unit id are joined with a pipe; e.g. "abc" and "w1" give
        // "abc|w1".
        String uwUserId = DraririaCore.getInstance().getFullUserId() + "|" + AdvancedOfferwallActivity.getOfferwallUnitId();
        // These default to empty strings, which is what is sent for a free-form inquiry with no
        // record. With a record, exactly one of sponsorshipItemId and groupIdString is filled,
        // depending on whether it has a sponsorship item.
        String key = "";
        String network = "";
        String draririaTraceId = "";
        String sponsorshipItemId = "";
        String groupIdString = "";
        if (doneItem != null) {
            key = doneItem.getCampaignKey();
            network = doneItem.getNetwork();
            draririaTraceId = doneItem.getDraririaTraceId();
            if (doneItem.getSponsorshipItem() != null) {
                sponsorshipItemId = doneItem.getSponsorshipItem().getItemId() + "";
            } else {
                groupIdString = doneItem.getGroupId() + "";
            }
        }

        // The loading overlay is shown before the request, and each callback hides it again.
        loadingLayout.setVisibility(View.VISIBLE);
        Executor<Void> executor = SessionClient.getService().requestInquiry(key, campaignName, network, userName, content, email, uwUserId, eventId, phoneNumber, participateDate, groupIdString, sponsorshipItemId, draririaTraceId, orderNumber);
        SessionClient.getInstance().execute(executor, new Callback<Void>() {
            @Override
            public void onResponse(Executor<Void> executor, Response<Void> response) {
                if (!attached) return;
                loadingLayout.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    showCloseDialog();
                } else {
                    // Non-success HTTP responses show the status code; e.g. a 500 reply shows
                    // "server: 500".
                    AlertDialogHelper.showErrorDialog(getActivity(), "server: " + response.code(), false);
                }
            }

            @Override
            public void onFailure(Executor<Void> executor, Throwable t) {
                if (!attached) return;
                loadingLayout.setVisibility(View.GONE);
                AlertDialogHelper.showFailureDialog(getActivity(), false);
            }
        });


    }

    private void updateTypeLayout() {
        // resetForm runs first so that switching type drops the previously selected record, its
        // name and date, and disables submit until a new selection is made.
        resetForm();
        switch (selectedType) {
            // For list-based types the spinner replaces the name field, and the fields are
            // disabled because their values come from the selected record. The extra-field marks
            // are not touched here; showDoneItem sets them when a spinner item is selected.
            case TYPE_ONGOING:
                populateSpinner(ongoingList);
                campaignSpinner.setVisibility(View.VISIBLE);
                campaignNameField.setVisibility(View.GONE);

                campaignNameField.setEnabled(false);
                participateDateField.setEnabled(false);

                campaignNameRequiredMark.setVisibility(View.GONE);
                participateDateRequiredMark.setVisibility(View.GONE);
                break;

            case TYPE_COMPLETE:
                populateSpinner(completeList);
                campaignSpinner.setVisibility(View.VISIBLE);
                campaignNameField.setVisibility(View.GONE);

                campaignNameField.setEnabled(false);
                participateDateField.setEnabled(false);

                campaignNameRequiredMark.setVisibility(View.GONE);
                participateDateRequiredMark.setVisibility(View.GONE);
                break;

            // Free-form inquiries type the name and date by hand. All three extra-field marks are
            // hidden, which makes updateSubmitButton treat those fields as optional.
            case TYPE_OTHER:
                campaignSpinner.setVisibility(View.GONE);
                campaignNameField.setVisibility(View.VISIBLE);
                campaignNameField.setEnabled(true);
                participateDateField.setEnabled(true);
                campaignNameRequiredMark.setVisibility(View.VISIBLE);
                participateDateRequiredMark.setVisibility(View.VISIBLE);

                eventIdMark.setVisibility(View.GONE);
                orderNumberMark.setVisibility(View.GONE);
                phoneInfoMark.setVisibility(View.GONE);
                break;
        }
    }

    private void bindViews() {
        View view = getView();
        // Views are looked up by resource name through ResId rather than by compiled R ids.
        campaignNameField = (EditText) view.findViewById(ResId.getId(getActivity(), "edit_campaign_name"));
        typeGroup = (RadioGroup) view.findViewById(ResId.getId(getActivity(), "radio_group_type"));
        campaignSpinner = (Spinner) view.findViewById(ResId.getId(getActivity(), "spinner_campaign_name"));
        participateDateField = (EditText) view.findViewById(ResId.getId(getActivity(), "edit_participate_date"));
        contentField = (EditText) view.findViewById(ResId.getId(getActivity(), "edit_content"));
        userNameField = (EditText) view.findViewById(ResId.getId(getActivity(), "edit_user_name"));
        eventIdField = (EditText) view.findViewById(ResId.getId(getActivity(), "edit_event_id"));
        phoneNumberField = (EditText) view.findViewById(ResId.getId(getActivity(), "edit_phone_number"));
        orderNumberField = (EditText) view.findViewById(ResId.getId(getActivity(), "edit_order_number"));
        emailField = (EditText) view.findViewById(ResId.getId(getActivity(), "edit_email"));
        versionField = (EditText) view.findViewById(ResId.getId(getActivity(), "edit_version"));
        privacyLayout = view.findViewById(ResId.getId(getActivity(), "layout_check_privacy"));
        privacyCheckView = view.findViewById(ResId.getId(getActivity(), "view_check_privacy"));
        campaignNameRequiredMark = (TextView) view.findViewById(ResId.getId(getActivity(), "edit_campaign_name_require_mark"));
        participateDateRequiredMark = (TextView) view.findViewById(ResId.getId(getActivity(), "edit_participate_date_require_mark"));
        orderLayout = view.findViewById(ResId.getId(getActivity(), "view_order_layout"));
        loadingLayout = view.findViewById(ResId.getId(getActivity(), "layout_loading"));
        eventIdMark = view.findViewById(ResId.getId(getActivity(), "nps_offerwall_inquiry_event_id_mark"));
        phoneInfoMark = view.findViewById(ResId.getId(getActivity(), "nps_offerwall_inquiry_phone_info_mark"));
        orderNumberMark = view.findViewById(ResId.getId(getActivity(), "nps_offerwall_inquiry_order_num_mark"));
        versionField.setText(Utils.getSdkVersion());

        contentLengthView = (TextView) view.findViewById(ResId.getId(getActivity(), "tv_content_length"));

        okButton = (Button) view.findViewById(ResId.getId(getActivity(), "btn_ok"));
        okButton.setBackgroundResource(ThemeResources.getButtonBackgroundId(getActivity()));

        // Fixed-record mode: the name and date fields are filled and locked. The watchers are only
        // attached later in bindListeners, so these setText calls don't update the tracked
        // lengths, and the lengths are forced to 1 so the requirement check passes.
        if (doneItem != null) {
            campaignNameField.setEnabled(false);

            campaignNameRequiredMark.setVisibility(View.GONE);
            participateDateRequiredMark.setVisibility(View.GONE);

            campaignNameField.setHint("");
            participateDateField.setEnabled(false);
            participateDateField.setHint("");


            campaignNameField.setText(doneItem.getTitle());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            long time = 0;
            if (doneItem.getDoneTime() > 0) {
                time = doneItem.getDoneTime();
            } else {
                time = doneItem.getAttendTime();
            }
            // The times are treated as seconds and multiplied to milliseconds for Date; e.g.
            // 1700000000 becomes 1700000000000. The done time is used when it is positive,
            // otherwise the attend time.
            participateDateField.setText(sdf.format(new Date(time * 1000)));

            campaignNameLength = 1;
            participateDateLength = 1;

            showDoneItem(doneItem);
        } else {
            typeGroup.setVisibility(View.VISIBLE);

            type1Button = (RadioButton) view.findViewById(ResId.getId(getActivity(), "radio_type1"));
            type2Button = (RadioButton) view.findViewById(ResId.getId(getActivity(), "radio_type2"));
            type3Button = (RadioButton) view.findViewById(ResId.getId(getActivity(), "radio_type3"));
            campaignSpinner.setVisibility(View.VISIBLE);
            campaignNameField.setVisibility(View.GONE);

            // Each type change rebuilds the layout and the spinner contents through
            // updateTypeLayout.
            typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == type1Button.getId()) {
                        selectedType = TYPE_ONGOING;
                    } else if (checkedId == type2Button.getId()) {
                        selectedType = TYPE_COMPLETE;
                    } else if (checkedId == type3Button.getId()) {
                        selectedType = TYPE_OTHER;
                    }

                    updateTypeLayout();
                }
            });

            // The position indexes the same list that populateSpinner built its titles from, so
            // the titles and records line up. In free-form mode the item stays null, and
            // showDoneItem only re-evaluates the submit button.
            campaignSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    resetForm();

                    CampaignDone item = null;

                    if (selectedType == TYPE_ONGOING) {
                        if (getOngoingList() != null && !getOngoingList().isEmpty()) {
                            item = getOngoingList().get(position);
                        }
                    } else if (selectedType == TYPE_COMPLETE) {
                        if (getCompleteList() != null && !getCompleteList().isEmpty()) {
                            item = getCompleteList().get(position);
                        }
                    }
                    showDoneItem(item);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    resetForm();
                }
            });
            // Sets up the initial layout for the default selectedType before any listener on the
            // text fields exists, so resetForm's explicit length resets are what keep the tracked
            // state consistent.
            updateTypeLayout();
        }

    }

    private void bindListeners() {
        campaignNameField.addTextChangedListener(new InputWatcher(campaignNameField));
        participateDateField.addTextChangedListener(new InputWatcher(participateDateField));
        contentField.addTextChangedListener(new InputWatcher(contentField));
        userNameField.addTextChangedListener(new InputWatcher(userNameField));
        emailField.addTextChangedListener(new InputWatcher(emailField));

        eventIdField.addTextChangedListener(new InputWatcher(eventIdField));
        orderNumberField.addTextChangedListener(new InputWatcher(orderNumberField));
        phoneNumberField.addTextChangedListener(new InputWatcher(phoneNumberField));

        // Each tap toggles consent, swaps the check drawable between the theme's on-icon and the
        // off-icon, and rechecks whether submit is allowed.
        privacyLayout.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onClicked(View v) {
                privacyChecked = !privacyChecked;
                privacyCheckView.setBackgroundResource(privacyChecked ?
                        ThemeResources.getDrawableId(getActivity(), "_ic_check_on")
                        : ResId.getDrawableId(getActivity(), "nps_ic_check_off"));
                updateSubmitButton();
            }
        });

        okButton.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onClicked(View v) {
                checkAndConfirm();
            }
        });
    }

    /**
     * One watcher instance per field. It identifies its field by comparing the view id with the id
     * looked up by name, and stores the new length in the matching field before rechecking the
     * submit button.
     */
    public class InputWatcher implements TextWatcher {
        private final View watchedView;

        private InputWatcher(final View watchedView) {
            this.watchedView = watchedView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            final int l = s.length();
            int id = watchedView.getId();
            if (id == ResId.getId(getActivity(), "edit_campaign_name")) {
                campaignNameLength = l;
                updateSubmitButton();
            } else if (id == ResId.getId(getActivity(), "edit_participate_date")) {
                participateDateLength = l;
                updateSubmitButton();
            } else if (id == ResId.getId(getActivity(), "edit_content")) {
                contentLength = l;
                // Shows the live character count against 300, e.g. 42 characters display as "42 /
                // 300". This is display text only.
                contentLengthView.setText(String.format("%d / 300", s.length()));
                updateSubmitButton();
            } else if (id == ResId.getId(getActivity(), "edit_user_name")) {
                userNameLength = l;
                updateSubmitButton();
            } else if (id == ResId.getId(getActivity(), "edit_email")) {
                emailLength = l;
                updateSubmitButton();
            } else if (id == ResId.getId(getActivity(), "edit_event_id")) {
                eventIdLength = l;
                updateSubmitButton();
            } else if (id == ResId.getId(getActivity(), "edit_order_number")) {
                orderNumberLength = l;
                updateSubmitButton();
            } else if (id == ResId.getId(getActivity(), "edit_phone_number")) {
                phoneNumberLength = l;
                updateSubmitButton();
            }
        }

    }

    /**
     * Copies every field's text into the string fields. Spaces are removed from the email and
     * written back, e.g. " ab c " becomes "abc". Writing it back fires the email watcher, so
     * emailLength matches the stripped text.
     */
    private void collectInputs() {
        campaignName = campaignNameField.getText().toString();
        participateDate = participateDateField.getText().toString();
        content = contentField.getText().toString();
        userName = userNameField.getText().toString();
        eventId = eventIdField.getText().toString();
        phoneNumber = phoneNumberField.getText().toString();
        orderNumber = orderNumberField.getText().toString();
        email = emailField.getText().toString();
        // email 입력시 자동으로 스페이스바 제거
        email = email.replace(" ", "");
        emailField.setText(email);
    }

    /**
     * The five base fields must be non-empty and consent must be given. Each extra field is
     * required only while its mark is visible; e.g. for a CPS record the order number and phone
     * fields must be filled but the event id may stay empty.
     */
    private void updateSubmitButton() {
        boolean enabled = campaignNameLength > 0
                && participateDateLength > 0
                && contentLength > 0
                && userNameLength > 0
                && emailLength > 0
                && privacyChecked
                && (eventIdMark.getVisibility() == View.GONE || eventIdLength > 0)
                && (orderNumberMark.getVisibility() == View.GONE || orderNumberLength > 0)
                && (phoneInfoMark.getVisibility() == View.GONE || phoneNumberLength > 0);

        okButton.setEnabled(enabled);
    }

    /**
     * A non-null record becomes doneItem and fills the name and date. Its ad type decides which
     * extra-field marks are shown, and an ad type outside the listed ones leaves the marks
     * unchanged. A null record changes nothing except the submit check.
     */
    private void showDoneItem(CampaignDone done) {
        if (done != null) {
            doneItem = done;
            campaignNameField.setText(done.getTitle());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            long time = 0;
            if (doneItem.getDoneTime() > 0) {
                time = doneItem.getDoneTime();
            } else {
                time = doneItem.getAttendTime();
            }
            participateDateField.setText(sdf.format(new Date(time * 1000)));

            if ("CPI".equals(done.getAdType()) ||
                    "SP_CPI".equals(done.getAdType()) ||
                    "CPE".equals(done.getAdType()) ||
                    "SP_CPE".equals(done.getAdType())) {
                eventIdMark.setVisibility(View.GONE);
                orderNumberMark.setVisibility(View.GONE);
                phoneInfoMark.setVisibility(View.GONE);
            } else if ("CPA".equals(done.getAdType()) ||
                    "SP_CPA".equals(done.getAdType()) ||
                    "CPCA".equals(done.getAdType()) ||
                    "SP_CPCA".equals(done.getAdType())) {
                eventIdMark.setVisibility(View.VISIBLE);
                orderNumberMark.setVisibility(View.GONE);
                phoneInfoMark.setVisibility(View.VISIBLE);
            } else if ("CPS".equals(done.getAdType()) ||
                    "SP_CPS".equals(done.getAdType())) {
                eventIdMark.setVisibility(View.GONE);
                orderNumberMark.setVisibility(View.VISIBLE);
                phoneInfoMark.setVisibility(View.VISIBLE);
            }
        }

        updateSubmitButton();
    }

    /**
     * The lengths are zeroed explicitly because the setText calls may run before the watchers are
     * attached.
     */
    private void resetForm() {
        doneItem = null;
        campaignNameField.setText("");
        campaignNameLength = 0;
        participateDateField.setText("");
        participateDateLength = 0;
        okButton.setEnabled(false);
    }

    // Rejects input containing anything other than letters, digits, Hangul and a few symbols
    public InputFilter inputFilter = new InputFilter() {
        // Returning an empty string drops the whole inserted chunk, and returning null accepts it
        // unchanged. The pattern is compiled again on every call.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern ps = Pattern.compile("^[a-zA-Z0-9ㄱ-ㅎㅏ-ㅣ가-힣\\u318D\\u119E\\u11A2\\u2022\\u2025a\\u00B7\\uFE55]*$");
            if (!ps.matcher(source).matches()) {
                return "";
            }
            return null;
        }
    };


    /**
     * A null list is treated as empty. The spinner is disabled when there are no titles, so
     * nothing can be selected.
     */
    private void populateSpinner(ArrayList<CampaignDone> items) {

        List<String> titleList = new ArrayList<>();
        for (CampaignDone item : items != null ? items : new ArrayList<CampaignDone>()) {
            titleList.add(item.getTitle());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), ResId.getLayoutId(getActivity(), "nps_list_item_spinner"), titleList);
        campaignSpinner.setAdapter(adapter);
        campaignSpinner.setEnabled(!titleList.isEmpty());
    }

    private ArrayList<CampaignDone> getOngoingList() {
        return ongoingList;
    }

    private ArrayList<CampaignDone> getCompleteList() {
        return completeList;
    }

}
