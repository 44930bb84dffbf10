/*
 * Checks AdapterLoader's lookup from network name to adapter. Each supported name must load an
 * adapter that reports that same name and must appear in the version string. A name with no
 * adapter class must throw ClassNotFoundException.
 */
package com.fendabex.drariria.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendabex.drariria.core.AdapterLoader;
import com.fendabex.drariria.mediation.IMediationAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdapterLoaderTest {
    private final ClassLoader loader = getClass().getClassLoader();

    @Test
    public void eachNetworkNameGivesItsAdapter() throws Exception {
        String versions = AdapterLoader.getAllNetworkVersion(RuntimeEnvironment.getApplication());
        for (String network : new String[]{"admob", "admanager", "max", "pangle", "vungle", "chartboost"}) {
            // The round-trip through getName catches a name that maps to the wrong adapter class.
            assertEquals(network, ((IMediationAdapter) AdapterLoader.load(loader, network)).getName());
            assertTrue(versions, versions.contains(network + ": "));
        }
    }

    @Test(expected = ClassNotFoundException.class)
    public void networkWithoutAdapterIsNotFound() throws Exception {
        // "tnkpub" has no adapter class, so loadAdapter must throw instead of returning null.
        AdapterLoader.loadAdapter(loader, "tnkpub");
    }
}
