/*
 * Adapts a ResultHandler to MethodResult by posting each success, error and not-implemented call
 * to the main looper instead of calling the handler directly. The mode picks the runnable: 0
 * selects one set of task kinds and any other value selects another.
 */
package dispatch

import app.dispatch.RunnableDispatcher
import app.offerwall.ResultTask

import channel.ResultHandler
import jobs.SuccessJob
import plugin.MethodResult
import tasks.SuccessTask

import android.os.Handler
import android.os.Looper

class MainThreadResult(@JvmField val result: ResultHandler, @JvmField val mode: Int) : MethodResult {
    /**
     * Created with the main looper in the constructor, so every post below runs later on the main
     * thread, in the order it was posted.
     */
    @JvmField
    val handler: Handler =
        Handler(Looper.getMainLooper())

    override fun success(value: Any?) {
        when (mode) {
            0 -> {
                handler.post(SuccessTask(8, this, value))
            }

            else -> {
                handler.post(SuccessJob(5, this, value))
            }
        }
    }

    override fun error(code: String?, message: String?, details: Any?) {
        when (mode) {
            0 -> {
                handler.post(
                    TaskRunner2(
                        this,
                        code,
                        message,
                        details,
                        0
                    )
                )
            }

            else -> {
                handler.post(
                    TaskRunner2(
                        this,
                        code,
                        message,
                        details,
                        13
                    )
                )
            }
        }
    }

    override fun notImplemented() {
        when (mode) {
            0 -> {
                handler.post(RunnableDispatcher(this, 6))
            }

            else -> {
                // Only this branch hands the wrapped result, not this wrapper, to the posted task.
                handler.post(ResultTask(result, 1))
            }
        }
    }


}
