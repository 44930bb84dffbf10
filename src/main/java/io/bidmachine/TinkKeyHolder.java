/*
 * Wraps one Tink keyset object as a KeysetSource, keeping the reference it is given.
 */
package io.bidmachine;

public final class TinkKeyHolder implements KeysetSource {
    public final com.google.crypto.tink.internal.r_2 keyset;

    public TinkKeyHolder(com.google.crypto.tink.internal.r_2 keyset) {
        this.keyset = keyset;
    }
}
