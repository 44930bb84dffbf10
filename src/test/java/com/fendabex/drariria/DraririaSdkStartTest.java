/*
 * Each test starts from ServerTestBase's cleared SDK singletons and reset AdServer, calls one
 * public DraririaSdk entry point, and checks the outcome through DraririaSdk or the DraririaCore
 * singleton. The user and unit-status calls need a successful initialize first. They answer on
 * callbacks, so the tests await those answers while the main looper runs.
 */
package com.fendabex.drariria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fendabex.drariria.core.DraririaCore;
import com.fendabex.drariria.model.DraririaUserType;
import com.fendabex.drariria.model.UnitStatus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** A host initializes the SDK against the stand-in ad server; the user and status calls. */
public class DraririaSdkStartTest extends ServerTestBase {

    @Test
    public void initializeWithManifestKeys() throws Exception {
        // Holds only because the base class cleared the singletons; a session left over from an
        // earlier test would make this true.
        assertFalse(DraririaSdk.isInitialize());
        assertTrue(initialize(l -> DraririaSdk.initialize(activity, l)));
        assertTrue(DraririaSdk.isInitialize());
    }

    @Test
    public void initializeWithDeprecatedKeys() throws Exception {
        assertTrue(initialize(l -> DraririaSdk.initialize(activity, MEDIA_ID, MEDIA_SECRET, l)));
    }

    @Test
    public void wrongSecretIsRefused() throws Exception {
        // A refused initialize reports false to the listener and also leaves isInitialize false.
        assertFalse(initialize(l -> DraririaSdk.initialize(activity, MEDIA_ID, "not-the-secret", l)));
        assertFalse(DraririaSdk.isInitialize());
    }

    @Test
    public void missingMetaDataKeyFails() throws Exception {
        // Without the secret in the manifest metadata, the manifest-key overload must report
        // failure to its listener instead of throwing.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("drariria_media_secret");
        assertFalse(initialize(l -> DraririaSdk.initialize(activity, l)));
    }

    @Test
    public void userCalls() throws Exception {
        initialize(l -> DraririaSdk.initialize(activity, l));
        DraririaCore core = DraririaCore.getInstance();
        DraririaSdk.setUserId("user-1");
        // setUserId sets the start of the full user id, followed by "|"; only that start is
        // checked.
        assertTrue(core.getFullUserId().startsWith("dXNlci0x|"));
        // Switching to a child user changes the start of the full user id and sets the child flag
        // together.
        assertTrue(DraririaSdk.setUserIdChild("kid-1", DraririaUserType.Child));
        assertEquals("YES", core.getChildYN());
        assertTrue(core.getFullUserId().startsWith("a2lkLTE|"));
        // The option setter takes lower case, and the core stores the flag upper case.
        DraririaSdk.getOptionSetterInstance(activity).setChildYN("no");
        assertEquals("NO", core.getChildYN());
        DraririaSdk.setRewardedCheckParam("check-1");
        assertEquals("check-1", core.getRewardedCheckParam());
    }

    @Test
    public void unitStatusOfVideoUnitElseOfferwallUnit() throws Exception {
        initialize(l -> DraririaSdk.initialize(activity, l));
        // Callbacks may arrive on another thread, hence the concurrent map. Both units are
        // requested before waiting, and the wait ends when both have answered.
        Map<String, UnitStatus> status = new ConcurrentHashMap<>();
        for (String unit : new String[]{"video-paused", "offerwall-main"}) {
            DraririaSdk.getUnitStatus(unit, (error, s) -> {
                assertNull(error);
                status.put(unit, s);
            });
        }
        await(() -> status.size() == 2);
        // The paused video unit is active but not live, which shows its status came from the video
        // unit lookup; the offerwall unit is found when no video unit matches.
        assertFalse(status.get("video-paused").isLive());
        assertTrue(status.get("video-paused").isActive());
        assertTrue(status.get("offerwall-main").isLive());
    }

    @Test
    public void unknownUnitIsInvalidRequest() throws Exception {
        initialize(l -> DraririaSdk.initialize(activity, l));
        List<DraririaError> errors = new CopyOnWriteArrayList<>();
        DraririaSdk.getUnitStatus("no-such-unit", (error, s) -> errors.add(error));
        await(() -> !errors.isEmpty());
        assertSame(DraririaError.INVALID_REQUEST, errors.get(0));
    }

    @Test
    public void unknownSessionInitializesAgain() throws Exception {
        initialize(l -> DraririaSdk.initialize(activity, l));
        // Once the server forgets its sessions, the next call must initialize again on its own and
        // still answer with the unit's status rather than an error.
        server.dropSessions();
        List<Object> answers = new CopyOnWriteArrayList<>();
        DraririaSdk.getUnitStatus("video-main", (error, s) -> answers.add(error != null ? error : s));
        await(() -> !answers.isEmpty());
        // The first answer doubles as the failure message, so a failing run shows which error or
        // status came back.
        assertTrue(String.valueOf(answers.get(0)), answers.get(0) instanceof UnitStatus && ((UnitStatus) answers.get(0)).isLive());
    }

    /** With the CloudFront proxy on, the calls go to its host. */
    @Test
    public void cdnProxyCarriesTheCalls() throws Exception {
        initialize(l -> DraririaSdk.initialize(activity, l));
        DraririaCore.getInstance().setCdnEnabled(true);
        // server.hosts lists the Host of each request in order, so its size before the call is the
        // index the next request lands at.
        int calls = server.hosts.size();
        List<UnitStatus> answers = new CopyOnWriteArrayList<>();
        DraririaSdk.getUnitStatus("video-main", (error, s) -> answers.add(s));
        await(() -> !answers.isEmpty());
        DraririaCore.getInstance().setCdnEnabled(false); // the session client outlives the test
        // The first request after turning the proxy on must go to the proxy's host.
        assertEquals("edge-cf.adnetwork.example", server.hosts.get(calls));
    }

    @Test
    public void versions() throws Exception {
        initialize(l -> DraririaSdk.initialize(activity, l));
        // The version must be three dot-separated numbers, and the networks string must name
        // networks in the form "name: version".
        assertTrue(DraririaSdk.getSDKVersion().matches("\\d+\\.\\d+\\.\\d+"));
        assertTrue(DraririaSdk.getNetworksVersions(), DraririaSdk.getNetworksVersions().contains("admob: "));
    }
}
