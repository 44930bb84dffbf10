/*
 * Holds one string and a kind for three callbacks. As a task continuation it enqueues a topic
 * request for the string on the client it receives. As a device-info listener it passes the string
 * to HyBid.c. As a getter it builds an error message.
 */
package app.dispatch

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import net.pubnative.lite.sdk.DeviceInfo
import net.pubnative.lite.sdk.HyBid
import supply.Getter

class StringArgDispatcher(val text: String, val kind: Int) :
    SuccessContinuation<Any, Any>, DeviceInfo.Listener, Getter {
    override fun then(t: Any?): Task<Any> {
        val name = text
        val variant = kind
        val client = t as TopicClient
        // Kind 0 builds the request with code S and any other kind uses U. Both then sync the
        // client and return the enqueued task.
        return when (variant) {
            0 -> {
                val firebaseMessaging = FirebaseMessaging.l
                val request = client.enqueue(TopicRequest("S", name))
                client.sync()
                request
            }
            else -> {
                val firebaseMessaging = FirebaseMessaging.l
                val request = client.enqueue(TopicRequest("U", name))
                client.sync()
                request
            }
        }
    }

    override fun onInfoLoaded() {
        HyBid.c(text)
    }

    /**
     * Only kind 3 gives the gradient type message; every other kind gives the direction message.
     */
    override fun get(): Any = when (kind) {
        3 -> "Incorrect gradient type parameter - $text"
        else -> "Incorrect gradient direction parameter - $text"
    }
}
