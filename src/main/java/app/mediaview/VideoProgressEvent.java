/*
 * Packs an integer action and a value into one object used by several callback interfaces, and
 * action chooses what each method does. get builds the log text for the four playback milestones
 * (actions 0 to 3), or a server-event message for any other action. invoke hands the value to a
 * listener as a repeat mode, a state or a discontinuity reason, depending on action.
 * onApplyWindowInsets ignores action and treats the value as a base height.
 */
package app.mediaview;

import analytics.AnalyticsListener;
import analytics.PlaybackMetricsCollector;

import android.view.View;
import android.view.ViewGroup;

import events.PlaybackEvent;

import graphics.InsetValues;

import insets.InsetsListener;
import insets.WindowInsetsHolder;

import listeners.ListenerEvent;

import logging.MessageSupplier;

import media.MediaListener;

import mediautil.ListenerCallback;

import metrics.MetricsCollector;
import metrics.MetricsListener;

import playback.PlaybackListener;

import player.PlayerListener;

import stats.PlaybackStatsCollector;
import stats.StatsListener;

// One class for several small callbacks; the action selects the behaviour.
public final class VideoProgressEvent implements MessageSupplier, ListenerEvent, InsetsListener, PlaybackEvent, ListenerCallback {
    public final int action;
    /**
     * Percentage shown in the milestone log messages; it is also the raw value passed to listeners
     * and the base height used for insets.
     */
    public final int percent;

    public VideoProgressEvent(int percent, int action) {
        this.action = action;
        this.percent = percent;
    }


    @Override
    public Object get() {
        switch (this.action) {
            case 0:
                return "Video started: " + this.percent + "%";
            case 1:
                return "Video at first quartile: " + this.percent + "%";
            case 2:
                return "Video at midpoint: " + this.percent + "%";
            case 3:
                return "Video at third quartile: " + this.percent + "%";
            default:
                return "Sending event to server - " + this.percent;
        }
    }

    @Override
    public void invoke(Object obj) {
        int i = this.percent;
        switch (this.action) {
            case 4:
                ((PlayerListener) obj).onRepeatModeChanged(i);
                return;
            case 5:
                ((AnalyticsListener) obj).getClass();
                // The getClass call only forces a NullPointerException on a null listener before
                // the cast.
                PlaybackMetricsCollector metricsCollector = (PlaybackMetricsCollector) ((AnalyticsListener) obj);
                // A value of 1 also sets isSeeking, which no branch here clears; every value, 1
                // included, is stored as the reason.
                if (i == 1) {
                    metricsCollector.isSeeking = true;
                }
                metricsCollector.discontinuityReason = i;
                return;
            case 8:
                ((PlaybackListener) obj).onRepeatModeChanged(i);
                return;
            case 9:
                ((StatsListener) obj).getClass();
                PlaybackStatsCollector statsCollector = (PlaybackStatsCollector) ((StatsListener) obj);
                if (i == 1) {
                    statsCollector.isSeeking = true;
                }
                statsCollector.discontinuityReason = i;
                return;
            case 10:
                ((MediaListener) obj).onRepeatModeChanged(i);
                return;
            case 11:
                ((MediaListener) obj).onStateChanged(i);
                return;
            // Actions 0 to 3, 6 and 7, and every other value not listed above, land here, so the
            // listener must then be a MetricsCollector.
            default:
                ((MetricsListener) obj).getClass();
                MetricsCollector collector = (MetricsCollector) ((MetricsListener) obj);
                if (i == 1) {
                    collector.isSeeking = true;
                }
                collector.discontinuityReason = i;
        }
    }
        @Override
        public WindowInsetsHolder onApplyWindowInsets(View view, WindowInsetsHolder insetsHolder) {
            InsetValues insets = insetsHolder.impl.getInsets(519);
            // Top padding is forced to 0, while the left and right insets become start and end
            // padding and the bottom inset becomes bottom padding.
            view.setPaddingRelative(insets.left, 0, insets.right, insets.bottom);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Example: a value of 56 with a bottom inset of 24 gives a height of 80, so the view
            // grows by exactly the bottom inset.
            int i = this.percent + insets.bottom;
            // Layout params are reassigned only when the height changes, which avoids a new layout
            // pass when the insets repeat.
            if (layoutParams.height != i) {
                layoutParams.height = i;
                view.setLayoutParams(layoutParams);
            }
            return insetsHolder;
        }

    /**
     * The extra arguments are accepted but not stored, so the object behaves as if it had been
     * built with the two-argument constructor.
     */
    public VideoProgressEvent(int percent, int action, Object first, Object second, Object third) {

        this.action = action;
        this.percent = percent;
    }
        }
