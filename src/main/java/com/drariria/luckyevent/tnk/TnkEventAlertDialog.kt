/*
 * Shows a message dialog with a confirm button and, for a nonzero type, a cancel button.
 * newInstance stores the message and type in the fragment arguments. The getters read them back
 * with defaults, so a recreated dialog shows the same content. Clicks report to the host activity
 * when it implements OnEventDialogListener. Confirm notifies before dismissing, while cancel
 * dismisses first and notifies afterwards.
 */
package com.drariria.luckyevent.tnk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.fendabex.drariria.adevent.R
import com.fendabex.drariria.adevent.databinding.NpsEventAlertDialogBinding

class TnkEventAlertDialog : DialogFragment(R.layout.nps_event_alert_dialog) {
    companion object {
        const val MESSAGE = "message"
        const val TYPE = "type"

        /**
         * Type defaults to 0, which hides the cancel button and leaves only confirm.
         */
        fun newInstance(message: String, type: Int = 0): TnkEventAlertDialog {
            val dialog = TnkEventAlertDialog()
            val bundle = Bundle()
            bundle.putString(MESSAGE, message)
            bundle.putInt(TYPE, type)
            dialog.arguments = bundle
            return dialog
        }
    }

    lateinit var binding: NpsEventAlertDialogBinding

    /**
     * Falls back to an empty string when the dialog was created without arguments.
     */
    val message: String
        get() = arguments?.getString(MESSAGE) ?: ""

    /**
     * Missing arguments or a missing key both read as 0, so the cancel button is hidden.
     */
    val type: Int
        get() = arguments?.getInt(TYPE) ?: 0

    /**
     * Only the hosting activity is checked. A parent fragment implementing the interface is never
     * notified.
     */
    val onEventDialogListener: OnEventDialogListener? get() {

        if (activity is OnEventDialogListener) return activity as OnEventDialogListener

        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.nps_event_alert_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding is assigned only here, so reading it before onViewCreated throws
        // UninitializedPropertyAccessException.
        binding = NpsEventAlertDialogBinding.bind(view)

        binding.npsTvMessage.text = message

        // Any nonzero type keeps the cancel button visible.
        if(type == 0){
            binding.npsBtnCancel.visibility = View.GONE
        }

        binding.npsBtnCancel.setOnClickListener {
            onCancelClick(this, it)
        }
        binding.npsBtnConfirm.setOnClickListener {
            onConfirmClick(this, it)
        }
    }

    interface OnEventDialogListener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * The listener is read through the dialog's activity before dismissal, so confirm is reported
     * while the dialog is still attached.
     */
    private fun onConfirmClick(dialog: TnkEventAlertDialog, view: View){
        dialog.onEventDialogListener?.onConfirm()
        dialog.dismiss()
    }

    /**
     * Cancel dismisses first. The activity lookup still runs afterwards, because dismissal is not
     * immediate.
     */
    private fun onCancelClick(dialog: TnkEventAlertDialog, view: View){
        dialog.dismiss()
        dialog.onEventDialogListener?.onCancel()
    }

}
