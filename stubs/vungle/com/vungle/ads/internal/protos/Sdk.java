/*
 * Stand-in for the Vungle (Liftoff) SDK, which is not served here: only the members the Vungle
 * adapter calls. Init needs an app id; loads need an initialized SDK and a placement reference id
 * (letters, digits, '_' or '-'); ads load on the main looper and play by calling the listener in
 * order.
 */
package com.vungle.ads.internal.protos;

public final class Sdk {
    private Sdk() {
    }

    public static final class SDKError {
        private SDKError() {
        }

        public enum Reason {
            INVALID_APP_ID(2),
            SDK_NOT_INITIALIZED(6),
            INVALID_PLACEMENT_ID(201),
            AD_NOT_LOADED(210),
            AD_NO_FILL(10001);

            private final int number;

            Reason(int number) {
                this.number = number;
            }

            public int getNumber() {
                return number;
            }
        }
    }
}
