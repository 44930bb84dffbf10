/*
 * Pairs an activity result contract with the callback meant to receive its result.
 */
package app.contract

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract

class ContractCallback(
    val contract : ActivityResultContract<*, *>,
    val callback: ActivityResultCallback<*>
) {
}
