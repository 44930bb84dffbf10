/*
 * Builds a support-inquiry form inside a fragment, checks its fields as the user edits, and sends
 * the inquiry through an activity-scoped InquiryViewModel. The form runs in two modes chosen by
 * two checkboxes. In ad-inquiry mode the mission label, join date and identifiers come from the
 * view model's lists at selectedIndex. In other-inquiry mode the join date is typed by hand. A
 * screenshot picked through the system photo picker goes to the view model for processing, and the
 * processed file returns through LiveData into selectedFile. onViewCreated wires listeners in
 * bindViews before observeViewModel routes LiveData results to companion handlers, which show
 * dialogs and reset the form after a successful submission.
 */
package com.fendabex.drariria.core.inquiry2

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.OnFocusChangeListener
import android.view.View.OnTouchListener
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer

import com.fendabex.drariria.core.ui.ImageHelper
import com.fendabex.drariria.core.result.Result
import com.fendabex.drariria.core.model.offerwallv2.response.InquireResult
import com.fendabex.drariria.core.exception.ImageException
import com.fendabex.drariria.core.util.TextStyles
import com.fendabex.drariria.core.uistate.FileUploadResult
import com.fendabex.drariria.core.uistate.ParticipationError
import com.fendabex.drariria.core.uistate.ImageProcessingError
import com.fendabex.drariria.core.uistate.WebEventType
import com.fendabex.drariria.core.inquiry.InquiryViewModel
import com.fendabex.drariria.core.sorting.PickerBottomSheet
import com.fendabex.drariria.core.ui.DialogProvider
import com.fendabex.drariria.core.ui.TextInputFilter
import com.fendabex.drariria.core.util2.Logger2
import com.fendabex.drariria.core.viewmodel.ViewModelFragment
import com.fendabex.drariria.sdk.R
import com.fendabex.drariria.sdk.databinding.NpsFragmentOfferwallV2InquiryBinding
import com.fendabex.drariria.util.Utils
import com.fendabex.drariria.util.nrest.RequestFile

/**
 * Acts as its own click, editor-action, focus and touch listener, so each callback works out which
 * view fired it by comparing the view against binding references.
 */
class DocumentInquiryFragment :
    ViewModelFragment<InquiryViewModel>(),
    View.OnClickListener,
    OnEditorActionListener,
    OnFocusChangeListener,
    OnTouchListener {

    /**
     * Assigned in onCreateView. Every other method reads it, so none of them may run before the
     * view is inflated.
     */
    private lateinit var binding: NpsFragmentOfferwallV2InquiryBinding

    /**
     * Scoped to the host activity, so this instance and its lists are shared with anything else in
     * that activity and outlive this fragment's view. It is lazy, so the first access must come
     * after the fragment is attached.
     */
    override val viewModel: InquiryViewModel by lazy { ViewModelProvider(requireActivity())[InquiryViewModel::class.java] }

    /**
     * Position into viewModel.itemLabels, bestValues and representativeItemsList for the chosen
     * mission. -1 means none is chosen yet; updateSectionVisibility raises it to 0 and resetForm
     * sets it to 0 before ad mode reads the lists.
     */
    private var selectedIndex = -1
    /**
     * Processed screenshot set by handlePhotoResult. When it is non-null, submitInquiry calls the
     * WithFile variants, and resetScreenshotView sets it back to null.
     */
    private var selectedFile: RequestFile? = null

    /**
     * Registered as a field initializer, so it exists before the fragment is created, as the
     * Activity Result API requires. A null uri from a cancelled pick is dropped in
     * onPhotoSelected.
     */
    private val photoPickerLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        onPhotoSelected(uri)
    }

    /** 키보드 내리기 */
    private fun hideKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the fragment view's window token, so the keyboard closes whichever field currently
        // has focus.
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /** View 바인딩 */
    private fun bindViews() {
        // DialogProvider.mode is used throughout as an ARGB color int for tints, button styling
        // and text spans.
        val iconDrawable = binding.npsDocumentInquiryIvNoticeIcon.drawable
        iconDrawable.setTint(DialogProvider.mode)

        binding.checkboxAdInquiry.buttonTintList =
            ColorStateList.valueOf(DialogProvider.mode)

        // Tapping the background container dismisses the keyboard (see onClick).
        binding.npsV2InquiryCl.setOnClickListener(this)

        // 미션 선택 드롭다운
        binding.inputDropdownSectionJoinMission.run {
            // The dropdown field and its caret both open the mission picker through onClick.
            etDropdownText.setOnClickListener(this@DocumentInquiryFragment)
            tvInputLabel.text = resources.getString(R.string.nps_offerwall_v2_document_inquiry_label_join_mission)
            etDropdownText.hint = getString(R.string.nps_offerwall_v2_document_inquiry_hint_join_mission)

            // Long mission labels stay on one line and end with an ellipsis instead of wrapping.
            etDropdownText.apply {
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
                inputType = InputType.TYPE_CLASS_TEXT
            }
            ivDropdownBtn.visibility = VISIBLE
            ivDropdownBtn.setOnClickListener(this@DocumentInquiryFragment)
            tvHelperText.visibility = GONE
        }

        // 참여 날짜
        binding.inputSingleLineSectionJoinDate.run {
            tvInputLabel.text = resources.getString(R.string.nps_offerwall_v2_document_inquiry_label_join_date)
            etInputText.hint = resources.getString(R.string.nps_offerwall_v2_document_inquiry_hint_join_date)
            // Assigning filters replaces the whole array, so no filter limits length here.
            // MaxLengthTextWatcher enforces the 100-character limit by reverting edits instead.
            etInputText.filters = arrayOf(TextInputFilter())

            tvHelperText.visibility = GONE
            // Touch, focus and editor-action callbacks together drive this field's clear icon, the
            // submit-button refresh and keyboard dismissal.
            etInputText.setOnTouchListener(this@DocumentInquiryFragment)
            etInputText.onFocusChangeListener = this@DocumentInquiryFragment
            etInputText.addTextChangedListener(MaxLengthTextWatcher(etInputText, 100))
            etInputText.setOnEditorActionListener(this@DocumentInquiryFragment)
        }

        // 문의 내용
        binding.inputMultiLineSectionInquiryContent.run {
            tvInputLabel.text = resources.getString(R.string.nps_offerwall_v2_document_inquiry_label_inquiry_content)
            etInputText.hint = resources.getString(R.string.nps_offerwall_v2_document_inquiry_hint_inquiry_content)
            etInputText.filters = arrayOf(TextInputFilter())
            tvHelperText.visibility = GONE
            // The multi-line box still ends editing with Done, which onEditorAction handles by
            // hiding the keyboard and clearing focus.
            etInputText.imeOptions = EditorInfo.IME_ACTION_DONE
            etInputText.addTextChangedListener(MaxLengthTextWatcher(etInputText, 300))
            etInputText.onFocusChangeListener = this@DocumentInquiryFragment
            etInputText.setOnEditorActionListener(this@DocumentInquiryFragment)
            // ivInputBtn clears the content box; onFocusChange shows it only while the box has
            // focus.
            ivInputBtn.setOnClickListener(this@DocumentInquiryFragment)
        }

        // 성함 (필수)
        binding.inputSingleLineSectionUserName.run {
            tvInputLabel.text = resources.getString(R.string.nps_offerwall_v2_document_inquiry_label_name)
            etInputText.hint = resources.getString(R.string.nps_offerwall_v2_document_inquiry_hint_name)
            etInputText.filters = arrayOf(TextInputFilter())
            tvHelperText.visibility = GONE
            etInputText.setOnTouchListener(this@DocumentInquiryFragment)
            etInputText.addTextChangedListener(MaxLengthTextWatcher(etInputText, 50))
            etInputText.onFocusChangeListener = this@DocumentInquiryFragment
            etInputText.setOnEditorActionListener(this@DocumentInquiryFragment)
        }

        // 휴대번호
        binding.inputSingleLineSectionPhoneNumber.run {
            tvInputLabel.text = resources.getString(R.string.nps_offerwall_v2_document_inquiry_label_phone_number)
            // A hidden asterisk marks an optional field. updateSubmitButton never checks phone,
            // order number or join ID.
            ivInputAsterisk.visibility = GONE

            etInputText.hint = resources.getString(R.string.nps_offerwall_v2_document_inquiry_hint_phone_number)
            etInputText.inputType = InputType.TYPE_CLASS_NUMBER
            tvHelperText.text = resources.getString(R.string.nps_offerwall_v2_document_inquiry_helper_phone_number)
            // Clears all input filters, so unlike the other fields the phone field gets no
            // TextInputFilter. It relies on the numeric input type and the 50-character watcher.
            etInputText.setFilters(arrayOf<InputFilter>())

            etInputText.setOnTouchListener(this@DocumentInquiryFragment)
            etInputText.addTextChangedListener(MaxLengthTextWatcher(etInputText, 50))
            etInputText.onFocusChangeListener = this@DocumentInquiryFragment
            etInputText.setOnEditorActionListener(this@DocumentInquiryFragment)
        }

        // 주문번호
        binding.inputSingleLineSectionOrderNum.run {
            tvInputLabel.text = resources.getString(R.string.nps_offerwall_v2_document_inquiry_label_order_num)
            ivInputAsterisk.visibility = GONE

            etInputText.hint = resources.getString(R.string.nps_offerwall_v2_document_inquiry_hint_order_num)
            etInputText.filters = arrayOf(TextInputFilter())
            tvHelperText.text = resources.getString(R.string.nps_offerwall_v2_document_inquiry_helper_order_num)
            etInputText.setOnTouchListener(this@DocumentInquiryFragment)
            etInputText.addTextChangedListener(MaxLengthTextWatcher(etInputText, 50))
            etInputText.onFocusChangeListener = this@DocumentInquiryFragment
            etInputText.setOnEditorActionListener(this@DocumentInquiryFragment)
        }

        // 참여 ID
        binding.inputSingleLineSectionJoinId.run {
            tvInputLabel.text = resources.getString(R.string.nps_offerwall_v2_document_inquiry_label_join_id)
            ivInputAsterisk.visibility = GONE

            etInputText.hint = resources.getString(R.string.nps_offerwall_v2_document_inquiry_hint_join_id)
            etInputText.filters = arrayOf(TextInputFilter())
            tvHelperText.text = resources.getString(R.string.nps_offerwall_v2_document_inquiry_helper_join_id)
            etInputText.setOnTouchListener(this@DocumentInquiryFragment)
            etInputText.addTextChangedListener(MaxLengthTextWatcher(etInputText, 100))
            etInputText.onFocusChangeListener = this@DocumentInquiryFragment
            etInputText.setOnEditorActionListener(this@DocumentInquiryFragment)
        }

        // 이메일
        binding.inputSingleLineSectionEmail.run {
            tvInputLabel.text = resources.getString(R.string.nps_offerwall_v2_document_inquiry_label_email)
            etInputText.hint = resources.getString(R.string.nps_offerwall_v2_document_inquiry_hint_email)
            etInputText.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            etInputText.filters = arrayOf(TextInputFilter())
            tvHelperText.text = resources.getString(R.string.nps_offerwall_v2_document_inquiry_helper_email)
            etInputText.setOnTouchListener(this@DocumentInquiryFragment)
            etInputText.addTextChangedListener(MaxLengthTextWatcher(etInputText, 100))
            etInputText.onFocusChangeListener = this@DocumentInquiryFragment
            etInputText.setOnEditorActionListener(this@DocumentInquiryFragment)
        }

        // 스크린샷
        binding.btnSingleLineSectionScreenshot.run {
            tvInputLabel.text = resources.getString(R.string.nps_offerwall_v2_document_inquiry_label_screenshot)
            ivInputAsterisk.visibility = GONE
            tvHelperText.text = resources.getString(R.string.nps_offerwall_v2_document_inquiry_helper_screenshot)
            tvBtnText.text = resources.getString(R.string.nps_offerwall_v2_document_inquiry_btn_screenshot)

            tvInputText.setOnClickListener(this@DocumentInquiryFragment)
            tvInputText.setOnTouchListener(this@DocumentInquiryFragment)
            tvBtnText.setOnClickListener(this@DocumentInquiryFragment)
        }

        // 개인정보 처리 동의
        binding.tvConsentPersonalInfoDesc.run {
            // Reads the consent text from the layout and sets it again with part of it colored in
            // the theme color.
            val consentSourceText = this.text.toString()
            text = buildConsentSpannable(consentSourceText, DialogProvider.mode)
        }
        binding.tvConsentPersonalInfo.setOnClickListener(this)

        binding.checkboxAdInquiry.setOnClickListener(this)
        binding.checkboxEtcInquiry.setOnClickListener(this)
        binding.checkboxConsentPersonalInfo.setOnClickListener(this)

        // 참여한 광고 없음 처리
        if (viewModel.representativeItemsList.isEmpty()) {
            binding.checkboxEtcInquiry.setChecked(true)
            binding.checkboxAdInquiry.setChecked(false)
            binding.inputDropdownSectionJoinMission.etDropdownText.isEnabled = false
        }

        // Must run after the checkbox states above are set, because it reads them to style the
        // dropdown and fill in the mission and join date.
        updateSectionVisibility()

        binding.tvInquiryBtn.apply {
            TextStyles.applyButtonStyle(
                view = this,
                mode = DialogProvider.mode,
                disableColor = resources.getColor(R.color.nps_interaction_disable),
                radiusDp = 16f,
                textColorEnable = resources.getColor(R.color.nps_common100),
                textColorDisable = resources.getColor(R.color.nps_label_disable)
            )
            // Starts disabled. Only updateSubmitButton turns it on, once all required input is
            // valid.
            isEnabled = false
            setOnClickListener(this@DocumentInquiryFragment)
        }
    }

    /** LiveData 관찰 */
    private fun observeViewModel() {
        // Observing keeps this LiveData active for the view's lifetime; ignoreBoolean discards its
        // values.
        viewModel.flag.observe(viewLifecycleOwner, ignoreResult())

        // Results on getInquiry carry a Boolean success flag and go to handleInquiryResult.
        viewModel.getInquiry().observe(viewLifecycleOwner, forwardInquiryResult(this))

        // Results on inquiryFile carry an InquireResult and go to handleSubmitResult.
        viewModel.inquiryFile.observe(viewLifecycleOwner, forwardSubmitResult(viewModel, this))

        // Screenshot processing results from resolveDocument arrive here and go to
        // handlePhotoResult, which stores the file or shows an error.
        viewModel.getDocument().observe(viewLifecycleOwner, forwardErrorDialog(this))
    }

    /**
     * Returns the form to its empty state for the current mode, with the first mission
     * preselected. Called after a mode switch and after a successful submission.
     */
    private fun resetForm() {
        selectedIndex = 0
        // Clearing must come before updateSectionVisibility; the reverse order would wipe the
        // mission and join date that call fills in for ad mode.
        clearAllInputs()
        updateSectionVisibility()
        resetEmailField()  // email reset
        resetScreenshotView()
        binding.checkboxConsentPersonalInfo.isChecked = false
        binding.checkboxConsentPersonalInfo.buttonTintList = null
        // Consent was unchecked just above, so the form stays unsubmittable until the user fills
        // the required fields and consents again.
        binding.tvInquiryBtn.isEnabled = false
    }

    /**
     * Applies the checkbox states to the dropdown styling. In ad mode it then locks the join date
     * field and fills it and the mission from the view model lists at selectedIndex.
     * updateEtcSection runs after updateAdSection, so if both boxes were checked the dropdown
     * would end up disabled.
     */
    private fun updateSectionVisibility() {
        val isAdInquiry = binding.checkboxAdInquiry.isChecked
        val isEtcInquiry = binding.checkboxEtcInquiry.isChecked

        updateAdSection(isAdInquiry)
        updateEtcSection(isEtcInquiry)

        if (binding.checkboxAdInquiry.isChecked) {
            setJoinDateEditable(false)
            // Raises the initial -1 to 0 so the list lookups below use the first mission. Example:
            // on first open in ad mode, itemLabels[0] and bestValues[0] fill the two fields.
            if (selectedIndex < 0) {
                selectedIndex = 0
            }
            binding.inputDropdownSectionJoinMission.etDropdownText.setText(viewModel.itemLabels[selectedIndex])
            binding.inputSingleLineSectionJoinDate.etInputText.setText(viewModel.bestValues[selectedIndex])
        } else {
            // With neither box checked, the join date field keeps whatever editability it had
            // before.
            if (binding.checkboxEtcInquiry.isChecked) {
                setJoinDateEditable(true)
            }
        }
    }

    /**
     * Turns the email label and helper red, swaps the helper to the error message and puts a
     * negative icon at the end of the field. resetEmailField undoes all of this.
     */
    private fun showEmailError() {
        binding.inputSingleLineSectionEmail.apply {
            tvInputLabel.setTextColor(resources.getColor(R.color.nps_status_negative))
            etInputText.setBackgroundResource(R.drawable.nps_bg_input_element_inactive)

            etInputText.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                resources.getDrawable(R.drawable.nps_ic_negative),
                null
            )

            tvHelperText.apply {
                setTextColor(resources.getColor(R.color.nps_status_negative))
                text = getString(R.string.nps_offerwall_v2_document_inquiry_helper_email_error)
            }
        }
    }

    /**
     * Clears the shown filename and its remove icon and brings back the pick button. It also drops
     * the stored file, so the next submission goes without an attachment.
     */
    private fun resetScreenshotView() {
        binding.btnSingleLineSectionScreenshot.apply {
            tvInputText.clearText()
            tvInputText.clearEndIcon()
            tvBtnText.showView()
        }
        if (selectedFile != null) {
            selectedFile = null
        }
    }

    /**
     * Enables the submit button only when all of these hold after trimming: join date, content,
     * name and email are non-empty; the email passes Utils.emailValidate; consent is checked; and,
     * in ad mode, a mission label is present. Phone, order number, join ID and screenshot don't
     * count. Example: every field filled but an email that fails validation leaves the button
     * disabled.
     */
    private fun updateSubmitButton() {
        val missionText = binding.inputDropdownSectionJoinMission.etDropdownText.text?.trim().toString()
        val joinDateText = binding.inputSingleLineSectionJoinDate.etInputText.text?.trim().toString()
        val inquiryDescText = binding.inputMultiLineSectionInquiryContent.etInputText.text?.trim().toString()
        val userNameText = binding.inputSingleLineSectionUserName.etInputText.text?.trim().toString()
        val emailText = binding.inputSingleLineSectionEmail.etInputText.text?.trim().toString()

        val isConsentChecked = binding.checkboxConsentPersonalInfo.isChecked

        // True when ad mode is on but no mission text is shown, which blocks submission. In
        // other-inquiry mode it is always false.
        val hasMission = binding.checkboxAdInquiry.isChecked && missionText.isEmpty()

        val isAllValid = (!hasMission)
                && (joinDateText.isNotEmpty())
                && (inquiryDescText.isNotEmpty())
                && (userNameText.isNotEmpty())
                && (emailText.isNotEmpty())
                && isConsentChecked

        // The email format is checked only after the emptiness and consent checks pass.
        binding.tvInquiryBtn.isEnabled = if (isAllValid) {
            isValidEmail(emailText)
        } else {
            false
        }
    }

    /**
     * Checkbox clicks arrive after the checkbox has already toggled, so isChecked reads the new
     * state.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding.npsV2InquiryCl -> {
                hideKeyboard()
            }
            binding.checkboxAdInquiry -> {
                // Without participated ads, ad mode is refused: an explanatory dialog appears and
                // the checkboxes go back to other-inquiry mode.
                if (viewModel.representativeItemsList.isEmpty()) {
                    DialogProvider.createTypedDialog(requireActivity(), WebEventType.INQUIRY_ETC).show(requireActivity().supportFragmentManager, "")
                    binding.checkboxAdInquiry.setChecked(false)
                    binding.checkboxEtcInquiry.setChecked(true)
                } else {
                    // Switching modes clears everything the user typed.
                    resetForm()
                }
            }

            binding.checkboxEtcInquiry -> {
                // With no ads the form is already locked in other-inquiry mode, so nothing is
                // reset.
                if (viewModel.representativeItemsList.isEmpty() == false) {
                    resetForm()
                }
            }

            binding.checkboxConsentPersonalInfo -> {
                // The tint follows the checked state. The button is recomputed afterwards because
                // consent is required.
                if (binding.checkboxConsentPersonalInfo.isChecked) {
                    binding.checkboxConsentPersonalInfo.buttonTintList = ColorStateList.valueOf(DialogProvider.mode)
                } else {
                    binding.checkboxConsentPersonalInfo.buttonTintList = null
                }
                updateSubmitButton()
            }

            // Marks the dropdown as open before the picker appears. handleResultBundle restores
            // the closed look when the sheet reports result 0.
            binding.inputDropdownSectionJoinMission.etDropdownText,
            binding.inputDropdownSectionJoinMission.ivDropdownBtn -> {
                binding.inputDropdownSectionJoinMission.etDropdownText.apply {
                    setBackgroundResource(R.drawable.nps_bg_input_element_focused)
                }
                binding.inputDropdownSectionJoinMission.ivDropdownBtn.apply {
                    setImageResource(R.drawable.nps_ic_caret_up)
                }
                // With no labels the picker isn't shown, and the dropdown keeps its open styling.
                if (viewModel.itemLabels.isEmpty()) return

                // Labels are shortened only for the picker; the dropdown field later receives the
                // full label from itemLabels.
                val items = truncateOptions(viewModel.itemLabels)

                // The sheet receives the current selectedIndex so it can mark the chosen row.
                PickerBottomSheet(items, selectedIndex)
                    .also {
                        it.show(requireActivity().supportFragmentManager, "")
                    }
                    .apply {
                        // Inside apply, this is the sheet, so the result listener for key "c" is
                        // tied to the sheet's lifecycle. Each bundle goes to handleResultBundle
                        // together with this fragment.
                        parentFragmentManager.setFragmentResultListener("c", this) { _, bundle ->
                            handleResultBundle(this@DocumentInquiryFragment, bundle)
                        }
                    }
            }

            binding.inputMultiLineSectionInquiryContent.ivInputBtn -> {
                // Clears the inquiry content; the text watcher then recomputes the submit button.
                binding.inputMultiLineSectionInquiryContent.etInputText.setText("")
            }

            binding.btnSingleLineSectionScreenshot.tvBtnText -> {
                // Limits the system picker to images. The result lands in onPhotoSelected.
                photoPickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }

            binding.tvConsentPersonalInfo -> {
                // Opens the privacy policy page in whichever app handles ACTION_VIEW for this URI.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/")))
            }

            binding.tvInquiryBtn -> {
                // Reachable only while updateSubmitButton keeps the button enabled.
                submitInquiry()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) = super.onCreate(savedInstanceState)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching to the parent, because the fragment manager adds the returned
        // root to the container itself.
        binding = NpsFragmentOfferwallV2InquiryBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    /**
     * Done hides the keyboard and clears focus. Losing focus then runs onFocusChange, which
     * refreshes the submit button. Returning true consumes the action; other actions fall through
     * to default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard()
            v?.clearFocus()
            return true
        }
        return false
    }

    /**
     * Gaining focus shows the end clear icon that onTouch reacts to. Losing focus removes it and
     * recomputes the submit button, so validation catches up when the user leaves a field.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v) {
            binding.inputSingleLineSectionJoinDate.etInputText -> {
                if (hasFocus) {
                    binding.inputSingleLineSectionJoinDate.etInputText.showClearIcon()
                } else {
                    binding.inputSingleLineSectionJoinDate.etInputText.clearEndIcon()
                    updateSubmitButton()
                }
            }

            binding.inputMultiLineSectionInquiryContent.etInputText -> {
                if (hasFocus) {
                    binding.inputMultiLineSectionInquiryContent.ivInputBtn.visibility = VISIBLE
                } else {
                    binding.inputMultiLineSectionInquiryContent.ivInputBtn.visibility = INVISIBLE
                    updateSubmitButton()
                }
            }

            binding.inputSingleLineSectionUserName.etInputText -> {
                if (hasFocus) {
                    binding.inputSingleLineSectionUserName.etInputText.showClearIcon()
                } else {
                    binding.inputSingleLineSectionUserName.etInputText.clearEndIcon()
                    updateSubmitButton()
                }
            }

            binding.inputSingleLineSectionPhoneNumber.etInputText -> {
                if (hasFocus) {
                    binding.inputSingleLineSectionPhoneNumber.etInputText.showClearIcon()
                } else {
                    binding.inputSingleLineSectionPhoneNumber.etInputText.clearEndIcon()
                    updateSubmitButton()
                }
            }

            binding.inputSingleLineSectionOrderNum.etInputText -> {
                if (hasFocus) {
                    binding.inputSingleLineSectionOrderNum.etInputText.showClearIcon()
                } else {
                    binding.inputSingleLineSectionOrderNum.etInputText.clearEndIcon()
                    updateSubmitButton()
                }
            }

            binding.inputSingleLineSectionJoinId.etInputText -> {
                if (hasFocus) {
                    binding.inputSingleLineSectionJoinId.etInputText.showClearIcon()
                } else {
                    binding.inputSingleLineSectionJoinId.etInputText.clearEndIcon()
                    updateSubmitButton()
                }
            }

            // On focus, the error styling from showEmailError is undone and the clear icon
            // appears. On blur, a valid address loses the icon, while an invalid one gets error
            // styling with the negative icon. onTouch ignores that icon because the field is no
            // longer focused. In both cases the button is recomputed.
            binding.inputSingleLineSectionEmail.etInputText -> {
                if (hasFocus) {
                    resetEmailField(resources.getDrawable(R.drawable.nps_ic_circle_xmark))
                } else {
                    if (isValidEmail(binding.inputSingleLineSectionEmail.etInputText.text.toString())) {
                        binding.inputSingleLineSectionEmail.etInputText.clearEndIcon()
                        updateSubmitButton()
                    } else {
                        showEmailError()
                    }
                    updateSubmitButton()
                }
            }
        }
    }

    /**
     * Acts only on ACTION_UP and returns false on every path, so the view's own handling still
     * runs: focus, cursor placement and click listeners.
     */
    override fun onTouch(
        v: View?,
        event: MotionEvent?
    ): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_UP) {
            when (v) {
                binding.inputSingleLineSectionJoinDate.etInputText,
                binding.inputMultiLineSectionInquiryContent.etInputText,
                binding.inputSingleLineSectionUserName.etInputText,
                binding.inputSingleLineSectionPhoneNumber.etInputText,
                binding.inputSingleLineSectionOrderNum.etInputText,
                binding.inputSingleLineSectionJoinId.etInputText,
                binding.inputSingleLineSectionEmail.etInputText -> {
                    // The clear icon appears only while a field is focused, so this check limits
                    // clearing to taps on that icon. A tap at the end of an unfocused field just
                    // focuses it.
                    if (v is EditText && v.isFocused()) {
                        if (v.isDrawableClicked(event)) {
                            v.clearText()
                            return false
                        }
                    }
                }

                // The screenshot row works like a button. A tap on the end icon asks whether to
                // remove the image, and a tap on the empty row opens the picker.
                binding.btnSingleLineSectionScreenshot.tvInputText -> {
                    val editText = v as TextView
                    if (editText.isDrawableClicked(event)) {
                        // Nothing is cleared unless the user confirms; the negative button only
                        // closes the dialog.
                        DialogProvider.createDialog(
                            requireActivity(), WebEventType.REMOVE_IMAGE,
                            positiveButtonListener = {
                                resetScreenshotView()
                            },
                            negativeButtonListener = {}
                        ).show(requireActivity().supportFragmentManager, "")

                        return false
                    }

                    // Empty text means no image is attached yet.
                    if (editText.text.isEmpty()) {
                        photoPickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                        return false
                    }
                }
            }
        }
        return false
    }

    /**
     * bindViews runs before observeViewModel, so the form is set up before any pending LiveData
     * value reaches the handlers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews()
        observeViewModel()
    }

    /** 기타 문의 체크 상태에 따른 UI 처리 */
    private fun updateEtcSection(checked: Boolean) {
        // Other-inquiry mode has no mission to choose, so the dropdown is disabled and greyed out.
        // Its asterisk is made invisible, which keeps its space in the layout.
        if (checked) {
            binding.checkboxEtcInquiry.buttonTintList = ColorStateList.valueOf(DialogProvider.mode)
            binding.inputDropdownSectionJoinMission.ivInputAsterisk.visibility = INVISIBLE
            binding.inputDropdownSectionJoinMission.etDropdownText.isEnabled = false
            binding.inputDropdownSectionJoinMission.ivDropdownBtn.isEnabled = false
            binding.inputDropdownSectionJoinMission.etDropdownText.setBackgroundResource(R.drawable.nps_bg_input_element_disabled)
            binding.inputDropdownSectionJoinMission.etDropdownText.setHintTextColor(
                resources.getColor(
                    R.color.nps_label_disable
                )
            )
        } else {
            binding.checkboxEtcInquiry.buttonTintList = null
        }
    }

    /** 문의 제출 */
    private fun submitInquiry() {
        // Every field is read and trimmed here; fields that don't apply to the current mode still
        // go to the view model as they are.
        val mobileNumber = binding.inputSingleLineSectionPhoneNumber.etInputText.text?.trim().toString()
        val orderNumber = binding.inputSingleLineSectionOrderNum.etInputText.text?.trim().toString()
        val missionName = binding.inputDropdownSectionJoinMission.etDropdownText.text?.trim().toString()
        val joinDate = binding.inputSingleLineSectionJoinDate.etInputText.text?.trim().toString()
        val inquiryDetail = binding.inputMultiLineSectionInquiryContent.etInputText.text?.trim().toString()
        val userName = binding.inputSingleLineSectionUserName.etInputText.text?.trim().toString()
        val joinId = binding.inputSingleLineSectionJoinId.etInputText.text?.trim().toString()
        val email = binding.inputSingleLineSectionEmail.etInputText.text?.trim().toString()

        // Ad mode needs a selectedIndex inside representativeItemsList, because that item supplies
        // the campaign, network, group, item and trace identifiers. If this check fails and
        // other-inquiry mode is off, nothing is sent.
        if (binding.checkboxAdInquiry.isChecked && (selectedIndex != -1) && (selectedIndex < viewModel.representativeItemsList.size)) {
            val doneItem = viewModel.representativeItemsList[selectedIndex]
            // The file goes with the inquiry only when a screenshot was processed. Results come
            // back through the observers set in observeViewModel.
            if (selectedFile != null) {
                viewModel.submitInquiryWithFile(
                    campaignKey = doneItem.campaignKey,
                    network = doneItem.network,
                    groupId = doneItem.groupId,
                    itemId = doneItem.itemId,
                    draririaTraceId = doneItem.draririaTraceId,
                    orderNumber = orderNumber,
                    missionName = missionName,
                    userName = userName,
                    inquiryDetail = inquiryDetail,
                    email = email,
                    joinId = joinId,
                    mobileNumber = mobileNumber,
                    joinDate = joinDate,
                    file = selectedFile!!
                )
            } else {
                viewModel.submitInquiry(
                    campaignKey = doneItem.campaignKey,
                    network = doneItem.network,
                    groupId = doneItem.groupId,
                    itemId = doneItem.itemId,
                    draririaTraceId = doneItem.draririaTraceId,
                    orderNumber = orderNumber,
                    missionName = missionName,
                    userName = userName,
                    inquiryDetail = inquiryDetail,
                    email = email,
                    joinId = joinId,
                    mobileNumber = mobileNumber,
                    joinDate = joinDate,
                )
            }
        } else if (binding.checkboxEtcInquiry.isChecked) {
            // Other-inquiry submissions carry no campaign identifiers, only the typed fields and
            // the optional file.
            if (selectedFile != null) {
                viewModel.submitInquiryWithFile(
                    orderNumber = orderNumber,
                    missionName = missionName,
                    userName = userName,
                    inquiryDetail = inquiryDetail,
                    email = email,
                    joinId = joinId,
                    mobileNumber = mobileNumber,
                    joinDate = joinDate,
                    file = selectedFile!!
                )
            } else {
                viewModel.submitInquiry(
                    orderNumber = orderNumber,
                    missionName = missionName,
                    userName = userName,
                    inquiryDetail = inquiryDetail,
                    email = email,
                    joinId = joinId,
                    mobileNumber = mobileNumber,
                    joinDate = joinDate,
                )
            }
        }
    }

    /**
     * Shows the processed file's name with a remove icon and hides the pick button;
     * resetScreenshotView reverses this.
     */
    private fun showScreenshotName(imageName: String) {
        binding.btnSingleLineSectionScreenshot.apply {
            tvInputText.text = imageName
            tvInputText.showClearIcon()
            tvBtnText.hideView()
        }
    }

    /** 광고 체크 상태에 따른 UI 처리 */
    private fun updateAdSection(checked: Boolean) {
        // Ad mode requires a mission, so the dropdown is enabled, styled normally and marked with
        // a visible asterisk.
        if (checked) {
            binding.checkboxAdInquiry.buttonTintList = ColorStateList.valueOf(DialogProvider.mode)
            binding.inputDropdownSectionJoinMission.ivInputAsterisk.visibility = VISIBLE
            binding.inputDropdownSectionJoinMission.etDropdownText.isEnabled = true
            binding.inputDropdownSectionJoinMission.ivDropdownBtn.isEnabled = true
            binding.inputDropdownSectionJoinMission.etDropdownText.setBackgroundResource(R.drawable.nps_bg_input_element_default)
            binding.inputDropdownSectionJoinMission.etDropdownText.setHintTextColor(
                resources.getColor(
                    R.color.nps_label_assistive
                )
            )
        } else {
            binding.checkboxAdInquiry.buttonTintList = null
        }
    }

    /** 폼 초기화 */
    private fun clearAllInputs() {
        // Each setText fires that field's MaxLengthTextWatcher, which recomputes the submit
        // button.
        binding.inputDropdownSectionJoinMission.etDropdownText.setText("")
        binding.inputSingleLineSectionJoinDate.etInputText.setText("")
        binding.inputMultiLineSectionInquiryContent.etInputText.setText("")
        binding.inputSingleLineSectionUserName.etInputText.setText("")
        binding.inputSingleLineSectionPhoneNumber.etInputText.setText("")
        binding.inputSingleLineSectionOrderNum.etInputText.setText("")
        binding.inputSingleLineSectionJoinId.etInputText.setText("")
        binding.inputSingleLineSectionEmail.etInputText.setText("")
    }

    /** 이메일 초기화 */
    private fun resetEmailField(drawable: Drawable? = null) {
        // Restores the normal email styling. The end icon becomes the given drawable: resetForm's
        // call leaves none, and onFocusChange passes the clear icon.
        binding.inputSingleLineSectionEmail.apply {
            tvInputLabel.setTextColor(resources.getColor(R.color.nps_label_normal))
            tvHelperText.text = getString(R.string.nps_offerwall_v2_document_inquiry_helper_email)
            tvHelperText.setTextColor(resources.getColor(R.color.nps_label_alternative))
            etInputText.setBackgroundResource(R.drawable.nps_selector_bg_input_element)
            etInputText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                drawable,
                null
            )
        }
    }

    /** 개인정보처리방침 문구용 스타일 적용 */
    private fun buildConsentSpannable(consentSourceText: String, mode: Int): SpannableStringBuilder {

        // Two fixed phrases mark the bounds of the colored part of the consent text.
        val colorTargetWord1Key = "이름, 이벤트"
        val colorTargetWord2Key = "휴대번호, 이메일"

        val start1 = consentSourceText.indexOf(colorTargetWord1Key)
        // The range runs from the start of the first phrase to the end of the second, so it covers
        // everything between them.
        val end2 = consentSourceText.indexOf(colorTargetWord2Key) + colorTargetWord2Key.length

        // ImageHelper receives the source text, this range and the mode color, and builds the
        // styled text.
        return ImageHelper.getTextOfferwallThemeColorSpan(consentSourceText, start1, end2, mode)
    }

    /** 이메일 유효성 검사 */
    private fun isValidEmail(email: String): Boolean {
        // A single wrapper, so updateSubmitButton and onFocusChange apply the same email rule.
        return Utils.emailValidate(email)
    }

    private fun TextView.isDrawableClicked(event: MotionEvent): Boolean {
        // compoundDrawables returns left, top, right and bottom, so index 2 is the end icon set by
        // showClearIcon or showEmailError. Without one, no tap counts.
        val drawableEnd = compoundDrawables[2]
        drawableEnd?.let {
            val drawableWidth = drawableEnd.bounds.width()
            val touchX = event.x
            val viewWidth = this.width
            // A tap counts when it lands in the rightmost strip as wide as the icon plus the end
            // padding. Example: a width of 300, a 24-pixel icon and padding of 16 make any x from
            // 260 count.
            if (touchX >= viewWidth - drawableWidth - this.paddingEnd) {
                return true
            }
        }
        return false
    }

    private fun TextView.clearText() {
        // On an EditText this fires the text watcher, so the submit button is recomputed after a
        // clear.
        this.text = ""
    }

    private fun onPhotoSelected(uri: Uri?) {
        // A null uri means the picker closed without a choice, and it is ignored.
        uri?.let {
            Logger2.log("devuser", "photoPicker selectedImage => $it")
            uploadPhoto(it)
        }
    }

    private fun uploadPhoto(uri: Uri) {
        // Processing happens in the view model; its result reaches handlePhotoResult through
        // getDocument.
        viewModel.resolveDocument(uri)
    }

    private fun showErrorDelayed(errorType: ParticipationError) {
        // Waits 300 ms before showing the error dialog. It skips the dialog if the fragment has
        // been detached by then, so requireActivity isn't reached without an activity.
        Handler(requireActivity().mainLooper).postDelayed({
            if (isAdded) {
                DialogProvider.createTypedDialog(requireActivity(), WebEventType.ERROR, errorType).show(requireActivity().supportFragmentManager, "")
            }
        }, 300L)
    }

    /**
     * Caps an EditText's length by undoing any edit that overflows instead of cutting it short,
     * and recomputes the submit button on every change. It is an inner class so it can call
     * updateSubmitButton.
     */
    inner class MaxLengthTextWatcher(
        private val editText: EditText,
        private val maxLength: Int
    ) : TextWatcher {

        /**
         * Snapshot of the text and cursor taken just before each change, used to restore the field
         * when that change overflows.
         */
        private var previousText: String = ""
        private var selectionStart: Int = 0
        private var selectionEnd: Int = 0

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            previousText = (s?.toString() ?: "")
            selectionStart = editText.selectionStart
            selectionEnd = editText.selectionEnd
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Runs on every edit, so the button follows typing and not only focus changes.
            updateSubmitButton()
        }

        override fun afterTextChanged(s: Editable?) {
            // Example: with maxLength 50 and 48 characters, pasting 5 gives 53, which is over 50.
            // The whole paste is undone and the 48 characters remain; no part of the paste is
            // kept.
            if (s != null && s.length > maxLength) {
                // The listener is removed around setText, so restoring the text doesn't trigger
                // this watcher again.
                editText.removeTextChangedListener(this)
                editText.setText(previousText)

                // The restored cursor returns to where the edit began, limited to the length of
                // the restored text.
                val newSelection = if (selectionStart <= previousText.length) {
                    selectionStart
                } else {
                    previousText.length
                }

                editText.setSelection(newSelection, newSelection)
                editText.addTextChangedListener(this)

            }
        }
    }

    /**
     * Shortens labels over 25 characters to their first 23, trims trailing spaces and adds an
     * ellipsis. Example: a 30-character label becomes 23 characters plus "…", 24 in all.
     */
    private fun truncateOptions(list: List<String>): Array<String> =
        list.map { option ->
            if (option.length > 25) {
                option.take(23).trimEnd() + "…"
            } else {
                option
            }
        }.toTypedArray()

    /**
     * Replaces all four compound drawables, leaving only the clear icon at the end; onTouch treats
     * a tap on it as a clear.
     */
    private fun TextView.showClearIcon() {
        this.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            resources.getDrawable(R.drawable.nps_ic_circle_xmark),
            null
        )
    }

    /**
     * Removes every compound drawable, including the email error icon.
     */
    private fun TextView.clearEndIcon() {
        this.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            null,
            null
        )
    }

    /**
     * TYPE_NULL, together with making the field non-focusable and non-clickable, leaves it
     * display-only in ad mode, where the join date comes from bestValues. Other-inquiry mode
     * restores plain text entry.
     */
    private fun setJoinDateEditable(editable: Boolean) {
        if (editable) {
            binding.inputSingleLineSectionJoinDate.etInputText.inputType = InputType.TYPE_CLASS_TEXT
        } else {
            binding.inputSingleLineSectionJoinDate.etInputText.inputType = InputType.TYPE_NULL
        }
        binding.inputSingleLineSectionJoinDate.etInputText.isFocusable = editable
        binding.inputSingleLineSectionJoinDate.etInputText.isFocusableInTouchMode = editable
        binding.inputSingleLineSectionJoinDate.etInputText.isClickable = editable
    }

    private fun TextView.showView() {
        this.visibility = VISIBLE
    }

    /**
     * Switches the screenshot pick button between resetScreenshotView and showScreenshotName; GONE
     * also releases its layout space.
     */
    private fun TextView.hideView() {
        this.visibility = GONE
    }

    /**
     * These observer factories and handlers take the fragment explicitly and reach its private
     * members, which Kotlin allows from a companion object.
     */
    companion object {

        /**
         * Each factory wraps one handler. observeViewModel registers them with viewLifecycleOwner,
         * so they stop receiving values once the view is destroyed.
         */
        private fun forwardInquiryResult(fragment: DocumentInquiryFragment): Observer<Result<*>> =
            Observer<Result<*>> { arg -> handleInquiryResult(fragment, arg) }

        private fun forwardSubmitResult(
            viewModel: InquiryViewModel,
            fragment: DocumentInquiryFragment
        ): Observer<Result<*>> =
            Observer<Result<*>> { arg -> handleSubmitResult(viewModel, fragment, arg) }

        private fun forwardErrorDialog(fragment: DocumentInquiryFragment): Observer<Result<*>> =
            Observer<Result<*>> { arg -> handlePhotoResult(fragment, arg) }

        private fun ignoreResult(): Observer<Boolean?> =
            Observer<Boolean?> { arg -> ignoreBoolean(arg) }

        /**
         * Handles the picker sheet's result bundle. A result of 0 restores the closed dropdown
         * look. An itemIndex of -1 keeps the previous selection, and any other index becomes
         * selectedIndex. Either way, the join date and mission fields are refilled from bestValues
         * and itemLabels at selectedIndex, using the full label rather than the shortened one.
         */
        private fun handleResultBundle(fragment: DocumentInquiryFragment, arg: Bundle) {
            if (arg["result"] == 0) {
                fragment.binding.inputDropdownSectionJoinMission.etDropdownText.setBackgroundResource(R.drawable.nps_bg_input_element_default)
                fragment.binding.inputDropdownSectionJoinMission.ivDropdownBtn.setImageResource(R.drawable.nps_selector_ic_dropdown)
            }
            if (arg["itemIndex"] != null) {
                // itemIndex must be an Int; any other type makes this cast throw.
                val index = arg["itemIndex"] as Int
                if (index != -1) {
                    fragment.selectedIndex = index
                }
                fragment.binding.inputSingleLineSectionJoinDate.etInputText
                    .setText(fragment.viewModel.bestValues[fragment.selectedIndex])
                fragment.binding.inputDropdownSectionJoinMission.etDropdownText
                    .setText(fragment.viewModel.itemLabels[fragment.selectedIndex])
            }
        }

        /**
         * The data must be a Boolean. True shows the success dialog and resets the form; false
         * shows an unknown-error dialog. Failure shows a server-error dialog, and Empty does
         * nothing.
         */
        private fun handleInquiryResult(fragment: DocumentInquiryFragment, arg: Result<*>) {
            when (arg) {
                is Result.Success<*> -> {
                    if (arg.data as Boolean) {
                        DialogProvider.createTypedDialog(fragment.requireActivity(), WebEventType.INQUIRY).show(fragment.requireActivity().supportFragmentManager, "")
                        fragment.resetForm()
                    } else {
                        DialogProvider.createTypedDialog(fragment.requireActivity(), WebEventType.ERROR, ParticipationError.UNKNOWN_ERROR).show(fragment.requireActivity().supportFragmentManager, "")
                    }
                }
                is Result.Failure -> {
                    DialogProvider.createTypedDialog(fragment.requireActivity(), WebEventType.ERROR, ParticipationError.SERVER_ERROR).show(fragment.requireActivity().supportFragmentManager, "")
                }
                Result.Empty -> {}
            }
        }

        private fun handlePhotoResult(fragment: DocumentInquiryFragment, arg: Result<*>) {
            when (arg) {
                is Result.Success<*> -> {
                    // The data must be a FileUploadResult. Its file is kept for submission and its
                    // filename is displayed.
                    val result = arg.data as FileUploadResult
                    fragment.selectedFile = result.file
                    fragment.showScreenshotName(result.file.filename)
                }
                is Result.Failure -> {
                    val exception = arg.throwable
                    // Maps image-processing errors to user-facing errors. Bad format and oversize
                    // each get their own message. Resize, conversion and filename failures share a
                    // registration error. Anything else, including failures that aren't an
                    // ImageException, becomes unknown.
                    val errorType = when (exception) {
                        is ImageException -> when (exception.error) {

                            ImageProcessingError.INVALID_FORMAT -> ParticipationError.INVALID_FILE_FORMAT
                            ImageProcessingError.FILE_TOO_LARGE -> ParticipationError.OVERCAPACITY_FILE
                            ImageProcessingError.RESIZE_FAILED,
                            ImageProcessingError.CONVERSION_FAILED,
                            ImageProcessingError.FILENAME_EXTRACTION_FAILED -> ParticipationError.FILE_REGISTRATION_ERROR
                            else -> ParticipationError.UNKNOWN_ERROR
                        }

                        else -> ParticipationError.UNKNOWN_ERROR
                    }

                    // Shown after a delay through showErrorDelayed, not at once.
                    fragment.showErrorDelayed(errorType)
                }
                Result.Empty -> {}
            }
        }

        private fun ignoreBoolean(result: Boolean?) {
            // The emitted value is not used.
        }

        /**
         * Handles results carrying an InquireResult. Code 1 means success: a dialog appears and
         * the whole form resets. Other codes show the server's own title and message and drop the
         * screenshot but keep the typed fields. Null data shows a file registration error and
         * drops the screenshot. Failure shows a server error and keeps everything.
         */
        private fun handleSubmitResult(
            viewModel: InquiryViewModel,
            fragment: DocumentInquiryFragment,
            result: Result<*>,
        ) {
            when (result) {
                is Result.Success<*> -> {
                    val inquire = result.data as InquireResult?
                    if (inquire != null) {
                        if (inquire.code == 1) {
                            DialogProvider.createTypedDialog(
                                fragment.requireActivity(),
                                WebEventType.INQUIRY,
                            ).show(fragment.requireActivity().supportFragmentManager, "")

                            fragment.resetForm()
                        } else {
                            DialogProvider.createSimpleDialog(
                                title = inquire.title,
                                subtitle = inquire.message,
                                iconRes = R.drawable.nps_ic_error,
                            ).show(fragment.requireActivity().supportFragmentManager, "")
                            fragment.resetScreenshotView()
                        }
                    } else {
                        DialogProvider.createTypedDialog(
                            fragment.requireActivity(),
                            WebEventType.ERROR,
                            ParticipationError.FILE_REGISTRATION_ERROR,
                        ).show(fragment.requireActivity().supportFragmentManager, "")
                        fragment.resetScreenshotView()
                    }
                }

                is Result.Failure -> {
                    DialogProvider.createTypedDialog(
                        fragment.requireActivity(),
                        WebEventType.ERROR,
                        ParticipationError.SERVER_ERROR,
                    ).show(fragment.requireActivity().supportFragmentManager, "")
                }

                Result.Empty -> {}
            }
        }

    }

}
