/*
 * Holds a playback position and a finished flag. It formats them into a log line only when get is
 * called, and it passes both to a PlayerListener's onDeviceVolumeChanged when invoked.
 */
package app.mediaview;

import listeners.ListenerEvent;

import logging.MessageSupplier;

import player.PlayerListener;

// Serves both as a lazy log message and as a volume change listener event.
public final class VideoClosedEvent implements MessageSupplier, ListenerEvent {
    public final int position;
    public final boolean finished;


    public VideoClosedEvent(int position, boolean finished) {
        this.position = position;
        this.finished = finished;
    }

    @Override
    public Object get() {
        return "MediaView videoPlayerActivityClosed, position: " + this.position + ", finished: " + this.finished;
    }

    @Override
    public void invoke(Object obj) {
        ((PlayerListener) obj).onDeviceVolumeChanged(this.position, this.finished);
    }
}
