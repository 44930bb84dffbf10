/*
 * Holds the session key, video and RI switches, offerwall version, minimum memory and child-media
 * flag. There are no setters, so missing fields read as null, false or 0.
 */
package com.fendabex.drariria.core.model;

/** Answer of sessionInit. */
public class SessionInit {
    private String sessionKey;
    private boolean useVideo;
    private boolean useRi;
    private int offerwallVersion;
    private int reqMinMemory;
    private boolean childMedia;

    public String getSessionKey() {
        return sessionKey;
    }

    public boolean isUseVideo() {
        return useVideo;
    }

    public boolean isUseRi() {
        return useRi;
    }

    public int getOfferwallVersion() {
        return offerwallVersion;
    }

    public int getReqMinMemory() {
        return reqMinMemory;
    }

    public boolean isChildMedia() {
        return childMedia;
    }
}
