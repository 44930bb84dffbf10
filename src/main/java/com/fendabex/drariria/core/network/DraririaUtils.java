/*
 * Helpers around the analytics reporting singletons. Two read queued entries, two flush them, and
 * one asks SessionClient whether the session is on production. Each call to AnalyticsTracker or
 * ReporterManager is wrapped so that any Exception is printed and turned into null or false
 * instead of reaching the caller.
 */
package com.fendabex.drariria.core.network;

import com.fendabex.drariria.core.model.request.AnalyticData;
import com.fendabex.drariria.core.report.AnalyticsTracker;
import com.fendabex.drariria.core.report.ReporterManager;
import com.fendabex.drariria.core.session.SessionClient;

import java.util.List;

public class DraririaUtils {
    /**
     * Returns null, not an empty list, when the call throws, so a caller can tell failure from an
     * empty queue only by checking for null.
     */
    private static List<AnalyticData> getQueuedReports() {
        try {
            return AnalyticsTracker.getInstance().peekEntries();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static List<AnalyticData> getSeparateQueuedReports() {
        try {
            return ReporterManager.getInstance().peekEntries();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the other helpers, this one does not catch exceptions from SessionClient, so they
     * reach the caller.
     */
    private static boolean isLiveServer(){
        return SessionClient.getInstance().isProduction();
    }

    /**
     * True means only that flushLogs returned without throwing.
     */
    private static boolean sendAnalyticsLog(){
        try {
            AnalyticsTracker.getInstance().flushLogs();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same pattern as sendAnalyticsLog, applied to ReporterManager instead of AnalyticsTracker.
     */
    private static boolean sendSeparateAnalyticsLog(){
        try {
            ReporterManager.getInstance().flushLogs();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
