package com.fendabex.drariria.core.model.request;

import org.json.JSONObject;

/** A queued transaction (e.g. a reward to resend): event name and its parameters. */
public class TransactionData {
    private long time;
    private String event;
    private JSONObject params;

    public TransactionData() {
    }

    public TransactionData(long time, String event, JSONObject params) {
        this.time = time;
        this.event = event;
        this.params = params;
    }

    public String getEvent() {
        return event;
    }

    /** "" when the key or the parameters are missing. */
    public String getSafeString(String key) {
        return params == null ? "" : params.optString(key, "");
    }

    /** 0 when the key or the parameters are missing. */
    public int getSafeInt(String key) {
        return params == null ? 0 : params.optInt(key, 0);
    }

    @Override
    public String toString() {
        return "TransactionData{time=" + time + ", event='" + event + "', params=" + params + '}';
    }
}
