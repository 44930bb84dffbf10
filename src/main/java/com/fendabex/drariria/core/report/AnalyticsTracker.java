/*
 * Holds the one analytics queue of the process. track() stamps each event with the current time,
 * turns its bundle into JSON parameters and hands it to the inherited enqueue. createRequest()
 * turns a report into the postAnalytics call of SessionClient's service.
 */
package com.fendabex.drariria.core.report;

import android.os.Bundle;

import com.fendabex.drariria.core.model.request.AnalyticData;
import com.fendabex.drariria.core.model.request.AnalyticsReport;
import com.fendabex.drariria.core.session.SessionClient;
import com.fendabex.drariria.util.Nson;
import com.fendabex.drariria.util.Utils;
import com.fendabex.drariria.util.nrest.Executor;

/** The SDK's analytics events, queued on disk and uploaded to the server (postAnalytics). */
public class AnalyticsTracker extends ReportQueue {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private AnalyticsTracker() {
        // Its own file name, distinct from ReporterManager's "reporter.queue".
        super("analytics.queue", 60, 500);
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /** Queues the event with the bundle's entries as its parameters. */
    public void track(String event, Bundle bundle) {
        enqueue(new AnalyticData(System.currentTimeMillis(), event, Nson.getJsonFromBundle(bundle)));
    }

    /**
     * sendEvent and logEvent are both plain aliases of track, so the event is queued rather than
     * sent at once.
     */
    public void sendEvent(String event, Bundle bundle) {
        track(event, bundle);
    }

    public void logEvent(String event, Bundle bundle) {
        track(event, bundle);
    }

    @Override
    public Executor<?> createRequest(AnalyticsReport report) {
        return SessionClient.getService().postAnalytics(Utils.getNson().toJson(report));
    }
}
