// Stand-in for the Tnk offerwall SDK's ResultState (not on Maven Central): only its Error case,
// which carries the TnkError.
package com.tnkfactory.ad.rwd.data;

import com.tnkfactory.ad.TnkError;

public abstract class ResultState {
    public static final class Error extends ResultState {
        private TnkError e;

        private Error() {
        }

        public TnkError getE() {
            return e;
        }
    }
}
