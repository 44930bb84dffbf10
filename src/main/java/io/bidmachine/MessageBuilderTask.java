/*
 * Builds one protobuf message builder on a worker thread, adds it to a shared list, and counts
 * down a latch. A caller can start several tasks with one latch and one list, then await the latch
 * to learn that every task has finished. The list fills in completion order, not index order. A
 * failed build is logged and adds nothing, but still counts the latch down so the waiting thread
 * is not left blocked.
 */
package io.bidmachine;

import builders.MessageBuilderFactory;

import com.explorestack.protobuf.Message;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import requests.AdRequestParams;

import utils.ErrorLogger;

public final class MessageBuilderTask implements Runnable {
    public final AdRequestParams requestInfo;
    public final Collection adapters;
    /**
     * Shared by the sibling tasks and guarded by synchronizing on the list itself, so a reader
     * must use the same monitor.
     */
    public final List builders;
    public final AdPlacementConfig placementConfig;
    public final AdsType adsType;
    public final MessageBuilderFactory builderFactory;
    public final ContextProvider contextProvider;
    public final CountDownLatch latch;
    public final List parameters;
    /**
     * Passed to the factory as is; it does not decide the builder's position in the list.
     */
    public final int index;

    public MessageBuilderTask(AdsType adsType,
                       MessageBuilderFactory builderFactory,
                       ContextProvider contextProvider,
                       AdRequestParams requestInfo,
                       Collection adapters,
                       List parameters,
                       AdPlacementConfig placementConfig,
                       int index,
                       List builders,
                       CountDownLatch latch) {
        this.adsType = adsType;
        this.builderFactory = builderFactory;
        this.contextProvider = contextProvider;
        this.requestInfo = requestInfo;
        this.adapters = adapters;
        this.parameters = parameters;
        this.placementConfig = placementConfig;
        this.index = index;
        this.builders = builders;
        this.latch = latch;
    }

    @Override
    public final void run() {
        try {
            Message.Builder builder = builderFactory.createBuilder(contextProvider, requestInfo, adsType, adapters, parameters, placementConfig, index);
            synchronized (builders) {
                builders.add(builder);
            }
            // Counted down on both the success and failure paths, so the latch reaches zero once
            // each task has run.
            latch.countDown();
        } catch (Exception exception) {
            ErrorLogger.logError(exception);
            latch.countDown();
        }
    }
}
