/*
 * Holds the one queue of error reports for the process. Entries go in through the inherited
 * enqueue, which ExceptionReporter uses, and each report goes out through the same postAnalytics
 * call the analytics queue uses.
 */
package com.fendabex.drariria.core.report;

import com.fendabex.drariria.core.model.request.AnalyticsReport;
import com.fendabex.drariria.core.session.SessionClient;
import com.fendabex.drariria.util.Utils;
import com.fendabex.drariria.util.nrest.Executor;

/** Error reports (see ExceptionReporter), queued on disk and uploaded like analytics. */
public class ReporterManager extends ReportQueue {
    private static final ReporterManager INSTANCE = new ReporterManager();

    private ReporterManager() {
        // Its file name differs from the analytics queue's "analytics.queue".
        super("reporter.queue", 120, 100);
    }

    public static ReporterManager getInstance() {
        return INSTANCE;
    }

    @Override
    public Executor<?> createRequest(AnalyticsReport report) {
        return SessionClient.getService().postAnalytics(Utils.getNson().toJson(report));
    }
}
