/*
 * Checks that AnalyticsTracker uploads queued analytics events in a single report and keeps them
 * when the upload is refused. Each test initializes the SDK against the test server and queues one
 * testEvent carrying a unitId parameter. It then forces a flush and waits on the queue's private
 * flushing flag before comparing the server's analytics list with the tracker's remaining entries.
 */
package com.fendabex.drariria.core.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.fendabex.drariria.DraririaSdk;
import com.fendabex.drariria.ServerTestBase;
import com.fendabex.drariria.core.model.request.AnalyticData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Test;

/** Analytics events go to the server in one report and leave the queue only when it took them. */
public class AnalyticsTrackerTest extends ServerTestBase {

    private AnalyticsTracker tracker() throws Exception {
        // The SDK is initialized against the test server before the tracker is fetched and the
        // event is queued.
        initialize(l -> DraririaSdk.initialize(activity, l));
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        Bundle params = new Bundle();
        params.putString("unitId", "video-main");
        tracker.track("testEvent", params);
        return tracker;
    }

    private static void flush(ReportQueue queue) throws Exception {
        // flushing is private, so reflection reads it. The wait below treats the flag going back
        // to false as the end of the upload attempt, whether the server accepted the report or
        // not.
        Field flushing = ReportQueue.class.getDeclaredField("flushing");
        flushing.setAccessible(true);
        queue.flushLogs();
        await(() -> {
            try {
                return !flushing.getBoolean(queue);
            } catch (IllegalAccessException e) {
                // A reflection failure becomes an AssertionError, so the test fails instead of
                // polling on.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void queuedEventsAreUploaded() throws Exception {
        AnalyticsTracker tracker = tracker();
        // Existing reports are counted first, because initialization may already have sent some.
        // Exactly one more must arrive after the flush.
        int reports = server.analytics.size();
        flush(tracker);
        assertEquals(reports + 1, server.analytics.size());
        JsonObject report = server.analytics.get(reports).getAsJsonObject();
        assertEquals(1001, report.get("reportSource").getAsInt());
        JsonObject sent = null;
        // Other entries may share the report, so the loop picks the one whose event is testEvent.
        // If none matches, sent stays null and the next assertion throws.
        for (JsonElement entry : report.getAsJsonArray("entries")) {
            if ("testEvent".equals(entry.getAsJsonObject().get("event").getAsString())) {
                sent = entry.getAsJsonObject();
            }
        }
        assertEquals("video-main", sent.getAsJsonObject("params").get("unitId").getAsString());
        // An accepted upload leaves nothing queued.
        assertTrue(tracker.peekEntries().isEmpty());
    }

    @Test
    public void refusedUploadKeepsTheEvents() throws Exception {
        AnalyticsTracker tracker = tracker();
        // With sessions dropped the server takes no report, so the report count must stay the same
        // and testEvent must still be among the queued entries.
        server.dropSessions();
        int reports = server.analytics.size();
        flush(tracker);
        assertEquals(reports, server.analytics.size());
        boolean kept = false;
        for (AnalyticData data : tracker.peekEntries()) {
            kept |= "testEvent".equals(data.getEvent());
        }
        assertTrue(kept);
    }
}
