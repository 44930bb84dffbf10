/*
 * Resolves the advertising id sent with requests and keeps the data behind it in static fields.
 * refreshAdvertisingData tries the registered observers in order until one returns data, then
 * remembers that observer and queries only it afterwards. getAdvertisingId returns a fixed
 * constant when dndState is set. Otherwise it returns the fetched id, falling back to a UUID kept
 * in shared preferences when the fetched id is empty or equals that constant; the stored UUID is
 * created on first use from a per-process random value.
 */
package io.bidmachine;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import codec.PayloadCodec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import utils.ErrorLogger;

public abstract class AdvertisingIdManager {

    /**
     * Order decides priority: PrimaryDataObserver is tried before FallbackDataObserver.
     */
    public static final ArrayList providers = new ArrayList(2);
    /**
     * Random per process, and persisted only when preferences hold no uuid yet, so later processes
     * reuse the stored value instead of this one.
     */
    public static final String fallbackId = UUID.randomUUID().toString();
    public static AdvertisingDataManager$AdvertisingData advertisingData;
    public static LiveDataObserver provider;
    public static String cachedId;

    static {
        providers.add(new PrimaryDataObserver());
        providers.add(new FallbackDataObserver());
    }

    public static String getAdvertisingId(Context context, boolean dndState) {
        // When dndState is true the constant is returned at once, without consulting the fetched
        // data or preferences.
        String advertisingId = dndState ? "00000000-0000-0000-0000-000000000000" : null;
        if (advertisingId == null) {
            AdvertisingDataManager$AdvertisingData data = advertisingData;
            String id = data != null ? data.getId() : null;
            if (!TextUtils.isEmpty(id) && !"00000000-0000-0000-0000-000000000000".equals(id)) {
                advertisingId = id;
            } else {
                // The in-memory cache is consulted only after the fetched id proves unusable, so a
                // usable fetched id always takes precedence over it.
                if (!TextUtils.isEmpty(cachedId)) {
                    return cachedId;
                }
                SharedPreferences preferences = context.getSharedPreferences("ad_core_preferences", 0);
                String cachedUuid = PayloadCodec.getString(preferences, "uuid");
                if (!TextUtils.isEmpty(cachedUuid)) {
                    cachedId = cachedUuid;
                    advertisingId = cachedId;
                } else {
                    advertisingId = fallbackId;
                    cachedId = advertisingId;
                    preferences.edit().putString("uuid", cachedId).apply();
                }
            }
        }
        return advertisingId;
    }

    /**
     * Until an observer has produced data, each call scans the observers in order and keeps the
     * first that returns non-null. Once one has, later calls query only that observer.
     */
    public static void refreshAdvertisingData(Context context) {
        if (provider == null) {
            Iterator iterator = providers.iterator();
            while (iterator.hasNext()) {
                LiveDataObserver provider = (LiveDataObserver) iterator.next();
                AtomicBoolean atomicBoolean = provider.enabled;
                AdvertisingDataManager$AdvertisingData advertisingData = null;
                if (atomicBoolean.get()) {
                    try {
                        advertisingData = provider.fetch(context);
                    } catch (NoClassDefFoundError error) {
                        atomicBoolean.set(false);
                        ErrorLogger.logError(error);
                    } catch (Throwable error) {
                        ErrorLogger.logError(error);
                    }
                }
                // Null data moves on to the next observer; if none returns data, provider stays
                // null and the full scan repeats on the next call.
                if (advertisingData != null) {
                    AdvertisingIdManager.provider = provider;
                    AdvertisingIdManager.advertisingData = advertisingData;
                    return;
                }
            }
            return;
        }
        AdvertisingDataManager$AdvertisingData advertisingData2 = null;
        LiveDataObserver currentProvider = provider;
        AtomicBoolean atomicBoolean = currentProvider.enabled;
        if (atomicBoolean.get()) {
            try {
                advertisingData2 = currentProvider.fetch(context);
            } catch (NoClassDefFoundError error) {
                atomicBoolean.set(false);
                ErrorLogger.logError(error);
            } catch (Throwable error) {
                ErrorLogger.logError(error);
            }
        }
        // A null result keeps the previously fetched data instead of clearing it.
        if (advertisingData2 != null) {
            AdvertisingIdManager.advertisingData = advertisingData2;
        }
    }
}
