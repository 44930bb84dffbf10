/*
 * One analytics event, made of a timestamp, an event name and a JSONObject of parameters, with a
 * toString that pretty-prints the parameters.
 */
package com.fendabex.drariria.core.model.request;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticData {
    private long time;
    private String event;
    private JSONObject params;

    /**
     * Leaves time at 0 and event and params null.
     */
    public AnalyticData() {

    }

    public AnalyticData(long time, String event, JSONObject params) {
        this.time = time;
        this.event = event;
        this.params = params;
    }

    /**
     * Returns null when params is null, otherwise the JSON indented two spaces per level. If
     * toString(2) throws JSONException, it falls back to the compact form. The null check sits
     * inside the try, so the fallback only runs with non-null params.
     */
    private String getParamsToPrettyString() {
        try {
            if (params == null) {
                return null;
            }

            return params.toString(2);
        } catch (JSONException ignore) {
        }

        return params.toString();
    }

    public String getEvent() {
        return event;
    }

    public JSONObject getParams() {
        return params;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "AnalyticData{" +
                "time=" + time +
                ", event='" + event + '\'' +
                ", params=" + getParamsToPrettyString() +
                '}';
    }
}
