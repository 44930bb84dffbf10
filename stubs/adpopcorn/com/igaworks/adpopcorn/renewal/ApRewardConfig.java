// Stand-in for the AdPopcorn SDK's configuration (the SDK is not on Maven Central): mediaMode 1
// means the offerwall runs for a mediation host that passes its own app and hash keys.
package com.igaworks.adpopcorn.renewal;

public class ApRewardConfig {
    public static int mediaMode = 0;
}
