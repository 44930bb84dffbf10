/*
 * Runs periodically on a Timer thread to check whether a video view is on screen and how far its
 * player has got. When the view is stopped, stopTimer is called. When the view is hidden or
 * unfocused, action 2 is posted to the UI thread; otherwise action 3 is posted, after any quartile
 * tracking event that is due. The view's quartileIndex persists across runs and advances by one
 * per qualifying run, so the milestones fire in order.
 */
package app.mediaview;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.View;

import java.util.TimerTask;

import tracking.TrackingEvent;

import utils.ErrorLogger;
import utils.ThreadUtils;

public final class VisibilityCheckTask extends TimerTask {
    public final VideoMediaView mediaView;

    public VisibilityCheckTask(VideoMediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public final void run() {
        try {
            if (this.mediaView.stopped) {
                this.mediaView.stopTimer();
                return;
            }
            View view = this.mediaView;
            view.getClass();
            Rect rect = new Rect();
            // Visible means part of the view lies inside the window, the view and its ancestors
            // are shown, and its window has focus; failing any one of these counts as off screen.
            boolean visible = view.getGlobalVisibleRect(rect) && view.isShown() && view.hasWindowFocus();
            if (!visible) {
                // Posted to the UI thread because this method runs on the timer's thread.
                ThreadUtils.runOnUiThread(new MediaViewAction(this.mediaView, 2));
                return;
            }
            try {
                VideoMediaView currentView = this.mediaView;
                MediaPlayer mediaPlayer = currentView.mediaPlayer;
                if (mediaPlayer != null && currentView.isPlayerReady() && !this.mediaView.stopped && mediaPlayer.isPlaying()) {
                    // Duration is cached on first use. It stays 0 if the player reports 0, and the
                    // check below then skips the percentage, so no division by zero occurs.
                    if (currentView.videoDuration == 0) {
                        currentView.videoDuration = mediaPlayer.getDuration();
                    }
                    if (this.mediaView.videoDuration == 0) {
                        ErrorLogger.logDebug("MediaView is on screen");
                        ThreadUtils.runOnUiThread(new MediaViewAction(currentView, 3));
                        return;
                    }
                    // Truncated integer percentage: 5,100 ms into a 20,000 ms video gives 25. The
                    // product is an int, so the result is exact only while the position times 100
                    // fits in an int.
                    int currentPosition = (mediaPlayer.getCurrentPosition() * 100) / currentView.videoDuration;
                    currentView = this.mediaView;
                    // Each quartile (0%, 25%, 50%, 75%) is tracked once.
                    if (currentPosition >= currentView.quartileIndex * 25) {
                        // Only one milestone is handled per run, so if playback jumps past several
                        // thresholds, the remaining ones follow on later runs.
                        int i = currentView.quartileIndex;
                        if (i == 0) {
                            ErrorLogger.logLazy(new VideoProgressEvent(currentPosition, 0));
                            this.mediaView.trackEvent(TrackingEvent.start);
                        } else if (i == 1) {
                            ErrorLogger.logLazy(new VideoProgressEvent(currentPosition, 1));
                            this.mediaView.trackEvent(TrackingEvent.firstQuartile);
                        } else if (i == 2) {
                            ErrorLogger.logLazy(new VideoProgressEvent(currentPosition, 2));
                            this.mediaView.trackEvent(TrackingEvent.midpoint);
                        } else if (i == 3) {
                            ErrorLogger.logLazy(new VideoProgressEvent(currentPosition, 3));
                            this.mediaView.trackEvent(TrackingEvent.thirdQuartile);
                        }
                        this.mediaView.quartileIndex++;
                    }
                    ErrorLogger.logDebug("MediaView is on screen");
                    ThreadUtils.runOnUiThread(new MediaViewAction(currentView, 3));
                    return;
                } else {
                    // Covers a missing, unready, stopped or paused player: no progress is checked,
                    // and the view is only reported as on screen.
                    ErrorLogger.logDebug("MediaView is on screen");
                    ThreadUtils.runOnUiThread(new MediaViewAction(currentView, 3));
                    return;
                }
            } catch (IllegalStateException e) {
                this.mediaView.stopTimer();
            }
        } catch (Throwable throwable) {
            this.mediaView.stopTimer();
        }
    }
}
