/*
 * Bundles many unrelated small jobs into one function type, picked by an int kind and run against
 * an untyped target. Each branch casts target to the type it needs, so a wrong target fails only
 * when invoke runs, not when the object is built. The result type varies by branch: an executor, a
 * scope, a string, a Boolean, a callback wrapper or Unit.
 */
package io.bidmachine

import auth.CredentialResultCallback
import callback.FCallback
import counter.AttemptTracker
import credentials.ClearCredentialError
import credentials.CredentialUnsupportedError
import dialog.DismissibleDialog
import dispatch.DispatcherExecutor
import eviction.EvictionPolicy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import layout.CompatNode
import layout.LayerCoordinator
import layout.LayoutElement
import links.PrivacyInfo
import links.UrlHolder
import locals.LocalKey
import locals.LocalUpdateTracker
import node.TreeNode
import phase.ExitPhase
import platform.OwnerState
import platform.ViewOwner
import provider.CallbackProvider
import service.ScopedService
import transition.StateTransition
import viewability.ViewabilityInfo

internal class TaskRunner2(
        private val target: Any?,
        private val kind: Int,
) : () -> Any? {
    /**
     * Ignores key and fixes kind to PREWARM_TYPEFACE, so invoking it only checks that descriptor
     * is a ViewOwner.
     */
    constructor(descriptor: ViewOwner, key: OwnerState?) : this(descriptor, PREWARM_TYPEFACE)

    override fun invoke(): Any? = when (kind) {
        // Wraps the collector's ioDispatcher, so work given to the executor runs on that
        // dispatcher.
        CACHE_SCOPE -> DispatcherExecutor((target as AdResponseCacheParamsCollector).ioDispatcher)

        CURRENT_DIALOG -> (target as DismissibleDialog).run {
            dismiss()
        }

        // Both paths return Unit, and nothing changes unless generation matches the value read
        // from attempt.
        CHECK_PENDING_RELOAD_REQUEST -> (target as AttemptTracker).run {
            if (generation == attempt.j()) {
                attempt.l(attempt.j() + 1)
            }
        }

        // A null c still concatenates, giving a result such as "null @1b6d3586".
        DESCRIPTOR_STRING -> (target as androidx.browser.customtabs.b_2).run {
            (c as String?) + " @" + Integer.toHexString(hashCode())
        }

        // target may be null, which renders as "free space null%".
        CACHE_FREE_SPACE_CLEANUP -> "Cleanup is skipped due not existing eviction policy (free space ${(target as EvictionPolicy?)?.freeSpacePercent}%)"

        LOG_FROM_CACHING -> "Return from cache: ${(target as Pair<*, *>).second as String?}"

        LOG_DOWNLOAD_AND_SCORE_STAT -> {
            // Each element's toString takes one line under the header.
            val asset = target as ArrayList<*>
            "Download and score stat:\n${
                asset.joinToString("\n")
            }"
        }

        UNHOLD_HOLDER_MEDIA -> "Unhold holder's media files, holder: $target"

        // Builds a new scope on each call, on the dispatcher that the service's provider returns.
        MAIN_SCOPE -> ((target as ScopedService).run { CoroutineScope(SupervisorJob() + dispatcherProvider.dispatcher()) })

        PRODUCT_TERMS_CONDITION -> (target as UrlHolder).run { url }

        PRIVACY_POLICY -> (target as PrivacyInfo).run { privacyPolicyUrl }

        AD_INSTANCE_ID -> (target as ViewabilityInfo).run { id }

        // Builds a fixed error that carries an unsupported type string and passes it to the
        // target's d.
        UNSUPPORTED_CREDENTIALS -> {
            val error = ClearCredentialError(
                    "androidx.credentials.TYPE_CLEAR_CREDENTIAL_UNSUPPORTED_EXCEPTION",
                    "Your device doesn't support credential manager",
            )
            (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.d_2).run { d(error) }
        }

        UNSUPPORTED_CREDENTIAL_MANAGER -> {
            val error = CredentialUnsupportedError("Your device doesn't support credential manager")
            (target as CredentialResultCallback).run { onError(error) }
        }

        // Drains two queues, layouts and then plain nodes, and reads each entry and its key at the
        // same index, so each list must stay aligned with its key list. Inactive entries are
        // dropped without collecting their consumers.
        CLEAR_ALL_SOURCES -> (target as LocalUpdateTracker).run {
            updateScheduled = false

            // The HashSet keeps a consumer that is reached through several keys to a single
            // refresh.
            val needComputesEffect = HashSet<CompatNode>()

            val layoutContent = pendingLayouts.content
            val layoutCount = pendingLayouts.size
            for (index in 0 until layoutCount) {
                val layoutElement = layoutContent[index] as LayoutElement
                val key = pendingLayoutKeys.content[index] as LocalKey
                val head = layoutElement.nodes.head as TreeNode
                if (head.isActive) {
                    collectConsumers(head, key, needComputesEffect)
                }
            }
            // All four lists are cleared before any refresh runs.
            pendingLayouts.clear()
            pendingLayoutKeys.clear()

            val nodeContent = pendingNodes.content
            val nodeCount = pendingNodes.size
            for (index in 0 until nodeCount) {
                val node = nodeContent[index] as CompatNode
                val key = pendingNodeKeys.content[index] as LocalKey
                if (node.isActive) {
                    collectConsumers(node, key, needComputesEffect)
                }
            }
            pendingNodes.clear()
            pendingNodeKeys.clear()

            for (evaluator in needComputesEffect) {
                evaluator.refresh()
            }
        }

        // With no parent, only the state is marked dirty.
        CLEAR_READS_FOR_RERUN -> (target as LayoutElement).run {
            val delegate = layoutState
            delegate.state.dirty = true
            delegate.parent?.stale = true
        }

        // Runs the target block against the shared layer scope, then recomputes the outline from
        // the shape, size, direction and density that the block left.
        DETECTION_BODY -> {
            val scope = LayerCoordinator.sharedLayerScope
            @Suppress("UNCHECKED_CAST")
            (target as (Any?) -> Any?).invoke(scope)
            scope.outline = scope.shape.createOutline(scope.size, scope.layoutDirection, scope.density)
            Unit
        }

        PREWARM_TYPEFACE -> {
            // Fails fast when no owner was given.
            target as ViewOwner
            Unit
        }

        // True only when both the current state and the target state are PostExit; any other
        // target gives false.
        GRAPHIC_SECURITY_PROCESSING -> (target as StateTransition).run {
            val postExit = ExitPhase.PostExit
            (currentState() == postExit) && (targetState.value == postExit)
        }

        else -> FCallback(target as CallbackProvider, 1)
    }

    /**
     * Kinds run from 0 to 18; any other value reaches the else branch, which wraps target as a
     * CallbackProvider in FCallback with 1.
     */
    private companion object {
        const val CACHE_SCOPE = 0
        const val CURRENT_DIALOG = 1
        const val CHECK_PENDING_RELOAD_REQUEST = 2
        const val DESCRIPTOR_STRING = 3
        const val CACHE_FREE_SPACE_CLEANUP = 4
        const val LOG_FROM_CACHING = 5
        const val LOG_DOWNLOAD_AND_SCORE_STAT = 6
        const val UNHOLD_HOLDER_MEDIA = 7
        const val MAIN_SCOPE = 8
        const val PRODUCT_TERMS_CONDITION = 9
        const val PRIVACY_POLICY = 10
        const val AD_INSTANCE_ID = 11
        const val UNSUPPORTED_CREDENTIALS = 12
        const val UNSUPPORTED_CREDENTIAL_MANAGER = 13
        const val CLEAR_ALL_SOURCES = 14
        const val CLEAR_READS_FOR_RERUN = 15
        const val DETECTION_BODY = 16
        const val PREWARM_TYPEFACE = 17
        const val GRAPHIC_SECURITY_PROCESSING = 18
    }
}
