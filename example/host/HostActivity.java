/*
 * The example host app (README "Start"): one Activity doing a host's part. It initializes the SDK
 * with the keys of its manifest meta-data (drariria_media_id, drariria_media_secret,
 * drariria_sub_domain), or, when started with the extras media_id and media_secret, with those
 * through the older key overload; then it sets the user, asks for the status of two units and
 * for the SDK and network versions, and prints what each returns.
 */
package host;

import android.app.Activity;
import android.os.Bundle;

import com.fendabex.drariria.DraririaSdk;
import com.fendabex.drariria.listener.DraririaInitializeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HostActivity extends Activity {
    public static final String[] UNITS = {"video-main", "offerwall-main"};
    /** What the Activity printed, in order. */
    public static final List<String> PRINTED = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DraririaInitializeListener listener = success -> {
            print("onInitialized(" + success + ")");
            if (!success) {
                return;
            }
            DraririaSdk.setUserId("example-user");
            print("setUserId(example-user); isInitialize() = " + DraririaSdk.isInitialize());
            for (String unit : UNITS) {
                DraririaSdk.getUnitStatus(unit, (error, status) ->
                        print("getUnitStatus(" + unit + ") = " + (error != null ? error : status)));
            }
            print("getSDKVersion() = " + DraririaSdk.getSDKVersion());
            print("getNetworksVersions() = " + DraririaSdk.getNetworksVersions());
        };
        String secret = getIntent().getStringExtra("media_secret");
        if (secret == null) {
            DraririaSdk.initialize(this, listener);
        } else {
            DraririaSdk.initialize(this, getIntent().getStringExtra("media_id"), secret, listener);
        }
    }

    private static void print(String line) {
        PRINTED.add(line);
        System.out.println("[example] " + line);
    }
}
