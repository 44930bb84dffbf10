package com.fendabex.drariria.core.popup;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendabex.drariria.sdk.R;

/**
 * The popup shown before a rewarded interstitial: the unit's description and a countdown. The
 * listener is told onConfirm when the user accepts or the countdown ends, and onCancel when the
 * user declines or backs out. Either answer closes the popup, and only the first one counts.
 */
public class PopupDialog extends DialogFragment {
    private static final String ARG_DESC = "desc";
    private static final String ARG_TIMER = "timer";
    private static final String ARG_LOG = "log";

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private Listener listener;
    private CountDownTimer countDown;
    private boolean answered;

    /**
     * @param desc   text shown to the user
     * @param timer  seconds until the ad starts by itself; 0 or less waits for the user
     * @param bundle the unit's analytics fields (unitId, userId, xb3TraceId)
     */
    public static PopupDialog newInstance(String desc, int timer, Bundle bundle) {
        PopupDialog dialog = new PopupDialog();
        Bundle args = new Bundle();
        args.putString(ARG_DESC, desc);
        args.putInt(ARG_TIMER, timer);
        args.putBundle(ARG_LOG, bundle);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.managers_popup_dialog, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.popup_desc)).setText(args.getString(ARG_DESC, ""));
        final TextView timerView = view.findViewById(R.id.popup_timer);
        view.findViewById(R.id.popup_confirm).setOnClickListener(v -> answer(true));
        view.findViewById(R.id.popup_cancel).setOnClickListener(v -> answer(false));

        int seconds = args.getInt(ARG_TIMER);
        if (seconds > 0) {
            timerView.setText(getString(R.string.managers_popup_timer, seconds));
            countDown = new CountDownTimer(seconds * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timerView.setText(getString(R.string.managers_popup_timer, (int) ((millisUntilFinished + 999) / 1000)));
                }

                @Override
                public void onFinish() {
                    answer(true);
                }
            };
            countDown.start();
        } else {
            timerView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        answer(false);
    }

    @Override
    public void onDestroyView() {
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroyView();
    }

    private void answer(boolean confirmed) {
        if (answered) {
            return;
        }
        answered = true;
        if (countDown != null) {
            countDown.cancel();
        }
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
        if (listener != null) {
            if (confirmed) {
                listener.onConfirm();
            } else {
                listener.onCancel();
            }
        }
    }
}
