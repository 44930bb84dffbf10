package com.fendabex.drariria.listener;

/** Told once whether SDK initialization succeeded. */
public interface DraririaInitializeListener {
    void onInitialized(boolean success);
}
