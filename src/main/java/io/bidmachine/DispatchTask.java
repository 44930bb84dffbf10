/*
 * Runnable that runs one of several jobs chosen by kind, casting payload to the type that job
 * needs. Kind 0 starts init loading for a weakly held controller, 1 activates OMID once, and 2
 * drains a reference queue until interrupted. Kind 3 waits for a user agent and hands it to a
 * provider, 4 replays a view's last motion event, 5 inspects an event dispatcher's listeners, and
 * any other kind runs a DeferredTask. The InitController and EventDispatcher constructors set the
 * kind themselves; the general constructor leaves matching kind and payload to the caller.
 */
package io.bidmachine;

import android.content.Context;
import android.view.MotionEvent;

import com.fyber.fairbid.http.requests.DefaultUserAgentProvider;
import com.fyber.inneractive.sdk.config.IAConfigManager;
import com.fyber.inneractive.sdk.util.IAlog;
import com.iab.omid.library.appodeal.Omid;
import com.iab.omid.library.appodeal.adsession.Partner;

import events.EventDispatcher;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Iterator;

import measurement.OmidState;

import refs.TrackedReference;

import tasks.DeferredTask;

import ui.HostView;

import useragent.UserAgentRequest;

import utils.ErrorLogger;
import utils.ThreadUtils;

import v4.ReferenceCleaner;

public final class DispatchTask implements Runnable {
    public final Object payload;
    /**
     * A kind paired with the wrong payload type fails with ClassCastException when run executes.
     */
    public final int kind;

    public DispatchTask(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The controller is held weakly so a queued task does not keep it alive; if it has
                // been collected, nothing runs.
                InitController controller = (InitController) ((WeakReference) this.payload).get();
                if (controller != null) {
                    TrackEventType eventType = TrackEventType.InitLoading;
                    // The tracker's start mark is recorded before the loading task is posted.
                    controller.tracker.eventStart(eventType, null);
                    ThreadUtils.post(new InitLoadingTask(controller));
                    return;
                }
                return;
            case 1:
                try {
                    // The isActive guard makes repeat runs do nothing. The partner and activated
                    // flag are set only after a successful activation; any failure is logged and
                    // leaves the flag unset.
                    if (!Omid.isActive()) {
                        Omid.activate((Context) this.payload);
                        Omid.updateLastActivity();
                        OmidState.partner = Partner.createPartner("Appodeal", "1.6.1");
                        OmidState.activated.set(true);
                        return;
                    }
                    return;
                } catch (Throwable error) {
                    ErrorLogger.logError(error);
                    return;
                }

            case 2:
                ReferenceCleaner cleaner = (ReferenceCleaner) this.payload;
                // Runs until interrupted; it blocks on the reference queue and releases each
                // reference as it is enqueued.
                while (true) {
                    try {
                        // remove() blocks until a reference is enqueued, so this thread sleeps
                        // between releases.
                        cleaner.release((TrackedReference) ((ReferenceQueue) cleaner.queue).remove());
                    } catch (InterruptedException e) {
                        // Restores the interrupt status that catching InterruptedException
                        // cleared, then leaves the loop.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            case 3:
                int attempts = 0;
                // Waits up to 100 times 100 ms until the user agent is ready.
                while (true) {
                    IAConfigManager configManager = IAConfigManager.N;
                    // compareAndSet(true, true) never changes the flag; it only reports whether
                    // the flag is currently true. The loop therefore keeps waiting while the first
                    // flag is true, the second is false, and fewer than 100 attempts have passed.
                    if (configManager.x.a.get() && !configManager.x.d.compareAndSet(true, true) && attempts < 100) {
                        IAlog.a("UserAgentProvider | waiting on user agent", new Object[0]);
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                        }
                        attempts++;
                    } else {
                        String userAgent = configManager.x.a();
                        // An empty user agent leaves the provider untouched.
                        if (!userAgent.isEmpty()) {
                            IAlog.a("UserAgentAvailable", new Object[0]);
                            DefaultUserAgentProvider.a((DefaultUserAgentProvider) ((UserAgentRequest) this.payload).provider, userAgent);
                            return;
                        }
                        return;
                    }
                }
            case 4:
                HostView view = (HostView) this.payload;
                // Removes any still-pending posts of this same runnable, so each replay starts
                // from a clean queue.
                view.removeCallbacks(this);
                MotionEvent motionEvent = view.previousMotionEvent;
                if (motionEvent != null) {
                    boolean isMouse = false;
                    // Tool type 3 is MotionEvent.TOOL_TYPE_MOUSE.
                    if (motionEvent.getToolType(0) == 3) {
                        isMouse = true;
                    }
                    int actionMasked = motionEvent.getActionMasked();
                    // Nothing is replayed after ACTION_UP (1), and for a mouse also after
                    // ACTION_HOVER_EXIT (10), because the gesture or hover has ended.
                    if (isMouse ? actionMasked != 10 && actionMasked != 1 : actionMasked != 1) {
                        // ACTION_HOVER_MOVE (7) and ACTION_HOVER_ENTER (9) are replayed as hover
                        // move; every other action is replayed as ACTION_MOVE (2). For example, a
                        // finger's last ACTION_DOWN (0) is sent again as ACTION_MOVE.
                        int action = actionMasked != 7 && actionMasked != 9 ? 2 : 7;
                        view.sendMotionEvent(motionEvent, action, view.lastEventTime, false);
                    }
                    return;
                }
                return;
            case 5:
                Iterator it = ((EventDispatcher) this.payload).listeners.iterator();
                // With no listeners the task ends at once.
                if (!it.hasNext()) {
                    return;
                }
                throw androidx.compose.runtime.b0_2.g(it);
            default:
                DeferredTask.execute((DeferredTask) this.payload);
                return;
        }
    }

    /**
     * Sets kind 5 and stores only the dispatcher as payload.
     */
    public DispatchTask(EventDispatcher payload, int code, String name, String message, Exception error) {
        this.kind = 5;
        this.payload = payload;
    }

    /**
     * Wraps the controller in a WeakReference, which is what kind 0 expects to unwrap.
     */
    public DispatchTask(InitController controller) {
        this.kind = 0;
        this.payload = new WeakReference<>(controller);
    }
}
