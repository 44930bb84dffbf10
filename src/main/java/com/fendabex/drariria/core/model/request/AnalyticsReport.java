package com.fendabex.drariria.core.model.request;

import java.util.List;

/** One analytics upload: the queued entries with the time sent and the source (media id). */
public class AnalyticsReport {
    private final long time;
    private final int reportSource;
    private final List<AnalyticData> entries;

    public AnalyticsReport(long time, int reportSource, List<AnalyticData> entries) {
        this.time = time;
        this.reportSource = reportSource;
        this.entries = entries;
    }

    public List<AnalyticData> getEntries() {
        return entries;
    }
}
