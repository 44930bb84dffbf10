// Stand-in for the keyset type TinkKeyHolder holds, a class of an app-shrunk copy of Tink under a
// name the published Tink library does not have.
package com.google.crypto.tink.internal;

public class r_2 {
}
