/*
 * Stand-in for the Vungle (Liftoff) SDK, which is not served here: only the members the Vungle
 * adapter calls. Init needs an app id; loads need an initialized SDK and a placement reference id
 * (letters, digits, '_' or '-'); ads load on the main looper and play by calling the listener in
 * order.
 */
package com.vungle.ads;

public class AdConfig {
}
