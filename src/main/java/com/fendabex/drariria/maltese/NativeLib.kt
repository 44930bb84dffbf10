package com.fendabex.drariria.maltese

/**
 * Kotlin wrapper around the native a000000 call; its result comes back only through
 * RewardCallback.
 */
class NativeLib {

    /**
     * A native method that is implemented by the 'adiscopemaltese' native library.
     */

    external fun a000000(
        uid: String,
        nw: String,
        ins: String,
        vt: String,
        ui: String,
        ud: String,
        tm: String,
        at: String,
        st: String,
        r: Boolean? = false,
        f: Int,
        callback: RewardCallback
    )

    interface RewardCallback {
        fun onFailure(errorCode: Int, errorMessage: String)
        fun onSuccess()
    }

    companion object {
        // Loads the 'adiscopemaltese' library when the class is first initialized.
        init {
            // If the library is missing, the UnsatisfiedLinkError aborts class initialization, so
            // every later use of NativeLib fails too.
            System.loadLibrary("adiscopemaltese")
        }
    }
}
