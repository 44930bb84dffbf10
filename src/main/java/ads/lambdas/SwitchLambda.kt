/*
 * Bundles many small one-argument callbacks into one class, where the constructor's case number
 * picks the body and the captured object supplies its state. Each call casts its input and the
 * captured object to the types that case expects, then draws, forwards events, sets layer
 * properties, walks nodes or filters values. The largest case builds border drawing from a node's
 * outline. It reuses paths, an image and a draw scope kept in the node's border cache across
 * calls, so repeated calls on the same node allocate mostly when size or config change. Traversal
 * callbacks return a decision, and predicates and lookups return values, while most other cases
 * return Unit.
 */
package ads.lambdas

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Canvas
import android.support.v4.media.session.b_2
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import broadcast.BroadcastTask
import broadcast.EventBroadcaster
import channels.SignalChannel
import com.bumptech.glide.c_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.g_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.d_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.e_2
import creative.BrokenCreativeInfo
import creative.CompletionMode
import creative.ServiceCheck
import detection.CreativeDetector
import drawcache.CachingDrawScope
import drawing.BufferDrawScope
import drawing.DrawingScope
import drawing.FillStyle
import drawing.PaintStyle
import drawing.StrokeSpec
import errors.MissingCaseException
import events.EventRecord
import geometry.RoundedRect
import geometry.SizeOps
import geomutil.PackedGeometry
import graphics.AndroidCanvasHolder
import graphics.ColorConstants
import graphics.GenericShapeOutline
import graphics.LayerScope
import graphics.LayerSettings
import graphics.PaintBrush
import graphics.PathFactory
import graphics.RectShapeOutline
import graphics.RoundedShapeOutline
import graphics.ShapePath
import graphics.SolidBrush
import graphics.TintFilter
import input.KeyHandler
import io.bidmachine.AdResponse
import io.bidmachine.AdResponseAdProcessCallback
import io.bidmachine.TrackEventType
import io.bidmachine.a0_2
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import keys.KeyInput
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.min
import layers.LayerRenderer
import layout.AlignLine
import loading.LoadFailure
import loading.LoadFailureHolder
import lookup.IdLookup
import media.MediaFileCache
import nodes.LineOwner
import nodes.LineSet
import nodes.NodeHost
import nodes.NodeTraversal
import nodes.TraversalDecision
import platform.AccessibilityText
import platform.DispatchGuard
import platform.DisposableTarget
import relay.EventForwarder
import relay.ForwardTask
import semantics.SemanticsItem
import semantics.SemanticsReceiver
import semantics.SemanticsValueHolder
import semantics.SemanticsWriter
import session.DetectorSession
import sizing.SizeFactory
import statechange.StateDispatcher
import statechange.StateEvent
import traversal.TraversalEntry
import units.DensityProvider
import units.DpCompare
import vector.DrawTarget
import waiting.WaitingHandler

// Shared one-argument callback; caseId selects which body runs for the captured object.
class SwitchLambda(
    @JvmField val captured: Any?,
    @JvmField val caseId: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Any caseId without its own branch falls to the final branch. Passing an input or captured
     * object of the wrong type for a case fails with a ClassCastException at the first cast.
     */
    override fun invoke(input: Any?): Any? = when (caseId) {
        // The outer condition decides whether anything is drawn. A negative pixel width, or a zero
        // or negative smallest side, takes the else branch and installs the empty draw callback.
        0 -> {
            // Builds the border drawing for the node's outline; generic outlines that are not
            // filled completely are rendered once into a cached image.
            val scope = input as CachingDrawScope
            val node = captured as BorderNode
            val borderWidth = node.borderWidth
            if (scope.density * borderWidth >= 0f && SizeOps.minDimension(scope.cacheParams.size()) > 0f) {
                // A zero width draws a 1px hairline; otherwise the width is rounded up to whole
                // pixels. Example: density 2.5 and width 1.5 give ceil(3.75) = 4.
                val strokeWidth =
                    if (DpCompare.equal(node.borderWidth, 0f)) 1f else ceil(scope.density * node.borderWidth)
                val halfMinDimension = ceil(SizeOps.minDimension(scope.cacheParams.size()) / 2f)
                // The inset never exceeds half the smaller side, rounded up. Example: on a 100x40
                // area, half is 20, so a 4px stroke stays 4, halfInset is 2, topLeft is (2,2) and
                // insetSize is 96x36.
                val inset = min(strokeWidth, halfMinDimension)
                val halfInset = inset / 2f
                val topLeft = PackedGeometry.offsetOf(halfInset, halfInset)
                val insetSize = SizeFactory.sizeOf(
                    SizeOps.width(scope.cacheParams.size()) - inset,
                    SizeOps.height(scope.cacheParams.size()) - inset
                )
                val doubledInset = inset * 2f
                // The area is filled when twice the inset is larger than the smaller side.
                // Example: on 5x5, half rounds up to 3, the inset is 3 and 6 > 5, so fillArea is
                // true; on 100x40 with inset 4, 8 > 40 is false.
                val fillArea = doubledInset > SizeOps.minDimension(scope.cacheParams.size())
                val outline = node.shape.createOutline(scope.cacheParams.size(), scope.cacheParams.layoutDirection, scope)
                when (outline) {
                    is GenericShapeOutline -> {
                        val brush = node.brush
                        if (fillArea) {
                            scope.drawWith(PathDrawLambda(0, outline, brush))
                        } else {
                            // Solid brushes get a tint filter from their color and image config 1;
                            // any other brush draws with its own paint into a config 0 image.
                            val tint: TintFilter?
                            val configKind: Int
                            if (brush is SolidBrush) {
                                tint = TintFilter(brush.color, 5)
                                configKind = 1
                            } else {
                                tint = null
                                configKind = 0
                            }
                            val outlinePath = outline.path
                            val bounds = outlinePath.bounds()
                            // Creates the node's border cache lazily, on first need, and then
                            // reuses its path every call after a reset.
                            if (node.borderCache == null) {
                                node.borderCache = BorderCache()
                            }
                            val pathCache = node.borderCache!!
                            var borderPath = pathCache.borderPath
                            if (borderPath == null) {
                                borderPath = PathFactory.newPath()
                                pathCache.borderPath = borderPath
                            }
                            borderPath.reset()
                            // The border path is the outline's bounding rectangle combined with
                            // the outline path using operation 0.
                            ShapePath.addRect(borderPath, bounds)
                            borderPath.combine(borderPath, outlinePath, 0)
                            val imageRef = Ref.ObjectRef<Any?>()
                            val right = bounds.right
                            val left = bounds.left
                            val widthPx = ceil(right - left).toInt()
                            val bottom = bounds.bottom
                            val top = bounds.top
                            // imageSize is read as two 32-bit halves: the high half as width and
                            // the low half as height. Each comes from the bounds rounded up to
                            // whole pixels.
                            val imageSize = a0_2.a(widthPx, ceil(bottom - top).toInt())
                            val cache = node.borderCache!!
                            var image = cache.imageBitmap
                            var canvasHolder = cache.canvas
                            // A cached image with config 0 counts as matching any requested
                            // config; otherwise the configs must be equal.
                            val configMatches = if (image != null && image.config() == 0) {
                                true
                            } else {
                                image != null && configKind == image.config()
                            }
                            // The cached image and canvas are replaced when either is missing,
                            // when the needed size is larger in either dimension, or when the
                            // config does not match. A smaller need reuses the larger bitmap.
                            if (image == null || canvasHolder == null ||
                                (imageSize shr 32).toInt() > image.bitmap.width ||
                                (imageSize and 0xffffffffL).toInt() > image.bitmap.height ||
                                !configMatches
                            ) {
                                image = PaintBrush.createImage(
                                    (imageSize shr 32).toInt(),
                                    (imageSize and 0xffffffffL).toInt(),
                                    configKind
                                )
                                cache.imageBitmap = image
                                canvasHolder = AndroidCanvasHolder()
                                canvasHolder.internalCanvas = Canvas(PaintBrush.asAndroidBitmap(image))
                                cache.canvas = canvasHolder
                            }
                            var drawScope = cache.drawScope
                            if (drawScope == null) {
                                drawScope = BufferDrawScope()
                                cache.drawScope = drawScope
                            }
                            val targetSize = a0_2.b0(imageSize)
                            val layoutDirection = scope.cacheParams.layoutDirection
                            // The shared buffer scope's density, direction, canvas and size are
                            // saved here and restored after drawing, so the next user of the cache
                            // sees its earlier values.
                            val params = drawScope.params
                            val previousDensity = params.density
                            val previousDirection = params.layoutDirection
                            val previousCanvas = params.canvas
                            val previousSize = params.size
                            params.density = scope
                            params.layoutDirection = layoutDirection
                            params.canvas = canvasHolder
                            params.size = targetSize
                            canvasHolder.save()
                            // Clears the whole target before drawing, because a reused bitmap
                            // still holds the previous frame.
                            DrawingScope.drawRectDefault(drawScope, ColorConstants.clearFill, targetSize, 58)
                            val dx = -left
                            val dy = -top
                            val context = drawScope.drawContext
                            (context.c as d_2).H(dx, dy)
                            try {
                                val path = outline.path
                                // The stroke is doubledInset wide. Android centres strokes on the
                                // path, so only half of this width falls on each side of the
                                // outline.
                                val stroke = StrokeSpec(0, 0, doubledInset, 0f, 30)
                                val target: DrawingScope = drawScope
                                DrawingScope.drawPathDefault(target, path, brush, 0f, stroke, 52)
                                val width = SizeOps.width(target.size())
                                val one = 1f
                                // Scales each axis by one extra pixel around the centre. Example:
                                // a 100px wide target gives (100 + 1) / 100 = 1.01 horizontally.
                                val scaleX = (width + one) / SizeOps.width(target.size())
                                val scaleY = (SizeOps.height(target.size()) + one) / SizeOps.height(target.size())
                                val pivot = target.center()
                                // The value from N and the save on H() are undone by restore and W
                                // in the finally block, so the scaling cannot leak into later
                                // drawing.
                                val savedSize = context.N()
                                context.H().save()
                                try {
                                    (context.c as d_2).F(scaleX, scaleY, pivot)
                                    DrawingScope.drawPathDefault(target, borderPath, brush, 0f, null, 28)
                                } finally {
                                    context.H().restore()
                                    context.W(savedSize)
                                }
                            } finally {
                                (context.c as d_2).H(-dx, -dy)
                            }
                            canvasHolder.restore()
                            params.density = previousDensity
                            params.layoutDirection = previousDirection
                            params.canvas = previousCanvas
                            params.size = previousSize
                            // Asks Android to build the bitmap's drawing caches now, before the
                            // image is handed to the draw callback.
                            image.bitmap.prepareToDraw()
                            // The image is passed through an object reference, which the
                            // cached-image draw callback takes together with the bounds, size and
                            // tint.
                            imageRef.element = image
                            scope.drawWith(CachedImageDrawLambda(bounds, imageRef, imageSize, tint))
                        }
                    }
                    is RoundedShapeOutline -> {
                        val brush = node.brush
                        val roundRect = outline.roundRect
                        // When this check holds, the round rect is drawn directly as a stroke of
                        // width inset; otherwise a path is built.
                        if (b_2.I(roundRect)) {
                            val stroke = StrokeSpec(0, 0, inset, 0f, 30)
                            scope.drawWith(
                                RoundRectDrawLambda(
                                    fillArea,
                                    brush,
                                    roundRect.topLeftRadius,
                                    halfInset,
                                    inset,
                                    topLeft,
                                    insetSize,
                                    stroke
                                )
                            )
                        } else {
                            if (node.borderCache == null) {
                                node.borderCache = BorderCache()
                            }
                            val pathCache = node.borderCache!!
                            var borderPath = pathCache.borderPath
                            if (borderPath == null) {
                                borderPath = PathFactory.newPath()
                                pathCache.borderPath = borderPath
                            }
                            borderPath.reset()
                            ShapePath.addRoundRect(borderPath, roundRect)
                            // Without fill, the inner round rect is inset on every side by inset
                            // and each corner radius is shrunk by the same amount. Example: 100x40
                            // with inset 4 gives an inner rect from (4,4) to (96,36). It is then
                            // combined with the outer path using operation 0.
                            if (!fillArea) {
                                val innerPath = PathFactory.newPath()
                                val innerRight = roundRect.width() - inset
                                val innerBottom = roundRect.height() - inset
                                val topLeftRadius = PackedGeometry.shrinkRadius(roundRect.topLeftRadius, inset)
                                val topRightRadius = PackedGeometry.shrinkRadius(roundRect.topRightRadius, inset)
                                val bottomLeftRadius = PackedGeometry.shrinkRadius(roundRect.bottomLeftRadius, inset)
                                val bottomRightRadius = PackedGeometry.shrinkRadius(roundRect.bottomRightRadius, inset)
                                ShapePath.addRoundRect(
                                    innerPath,
                                    RoundedRect(
                                        inset,
                                        inset,
                                        innerRight,
                                        innerBottom,
                                        topLeftRadius,
                                        topRightRadius,
                                        bottomRightRadius,
                                        bottomLeftRadius
                                    )
                                )
                                borderPath.combine(borderPath, innerPath, 0)
                            }
                            scope.drawWith(PathDrawLambda(1, borderPath, brush))
                        }
                    }
                    is RectShapeOutline -> {
                        val brush = node.brush
                        // When filling, the rect covers the full area from offset 0. Otherwise a
                        // stroke of width inset is centred halfInset in from each edge. Example:
                        // halfInset 2 with stroke 4 covers pixels 0 to 4, so the border stays
                        // inside the bounds.
                        val offset = if (fillArea) 0L else topLeft
                        val drawSize = if (fillArea) scope.cacheParams.size() else insetSize
                        val style: PaintStyle = if (fillArea) FillStyle.instance else StrokeSpec(0, 0, inset, 0f, 30)
                        scope.drawWith(RectDrawLambda(brush, style, 0, offset, drawSize))
                    }
                    else -> throw MissingCaseException()
                }
            } else {
                scope.drawWith(EmptyDrawLambda.instance)
            }
        }
        1 -> {
            val node = captured as TapHandlerNode
            // Taps are ignored while the node is disabled.
            if (node.enabled) {
                node.onTap.invoke()
            }
            Unit
        }
        2 -> {
            val event = input as EventRecord
            val forwarder = captured as EventForwarder
            // The forwarding task runs on the forwarder's executor rather than on the calling
            // thread. Case 4 does the same with a broadcast task.
            forwarder.executor().execute(ForwardTask(forwarder, event, 0))
            Unit
        }
        3 -> {
            SemanticsWriter.write(input as SemanticsReceiver, (captured as SemanticsValueHolder).value)
            Unit
        }
        4 -> {
            val event = input as EventRecord
            val broadcaster = captured as EventBroadcaster
            broadcaster.executor().execute(BroadcastTask(broadcaster, event, 0))
            Unit
        }
        5 -> {
            // A null cause means normal completion: no failure is posted, but the resource is
            // still closed.
            val cause = input as Throwable?
            val holder = captured as LoadFailureHolder
            if (cause != null) holder.failureSink.post(LoadFailure(cause))
            // Reads the resource's value only if it was already initialized, so closing never
            // creates the resource.
            if (holder.resource.isInitialized()) holder.resource.value.close()
            Unit
        }
        6 -> {
            (captured as NodeHost).setDensity(input as DensityProvider)
            Unit
        }
        7 -> {
            val results = input as List<*>
            val detector = captured as CreativeDetector
            // Results that arrive after the detector is no longer active are dropped, and the
            // completion mode is not checked.
            if (detector.isActive()) {
                var flaggedWeight = 0.0
                var totalWeight = 0.0
                for (item in results) {
                    val check = item as ServiceCheck
                    val weight = check.service.weight
                    if (check.flagged) {
                        flaggedWeight += weight.toDouble()
                    }
                    // The ratio is flagged weight over total weight. Example: checks weighing 2
                    // (flagged), 1 and 1 give 2/4 = 0.5, which reaches a threshold of 0.5. An
                    // empty list gives 0.0, which reaches only a threshold of 0 or less.
                    totalWeight += weight.toDouble()
                }
                val ratio = if (totalWeight == 0.0) 0.0 else flaggedWeight / totalWeight
                val config = detector.config
                val thresholdReached = ratio >= config.threshold
                // With onlyReportBroken set, results below the threshold are not reported. The
                // reported score is only 1.0 or 0.0, never the ratio itself.
                if (!config.onlyReportBroken || thresholdReached) {
                    val result = BrokenCreativeInfo(
                        if (thresholdReached) 1.0 else 0.0,
                        detector.adUnitId,
                        detector.adType,
                        System.currentTimeMillis() - detector.startTimeMillis,
                        results
                    )
                    // Without allowDuplicates, a result already in reportedResults, by equality,
                    // is not reported again.
                    if (detector.config.allowDuplicates || !detector.reportedResults.contains(result)) {
                        detector.reportedResults.add(result)
                        if (detector.isActive()) {
                            c_2.S("BrokenCreativeDetector", "Notify detector result: %s", false, result)
                            val session = detector.bridge.target as DetectorSession
                            // The listener is called only while the session's released flag is
                            // false, and activity is checked again just before notifying.
                            if (!(session.lifecycle.released as AtomicBoolean).get()) {
                                session.resultListener?.onResult(result)
                            }
                        }
                    }
                }
                // The detector finishes on the outcome its mode waits for, or at once for Never.
                // Example: BrokenCreative with ratio 0.3 and threshold 0.5 finishes; otherwise
                // awaitingCompletion is set.
                val mode = detector.config.completionMode
                if (mode == CompletionMode.ValidCreative && thresholdReached ||
                    mode == CompletionMode.BrokenCreative && !thresholdReached ||
                    mode == CompletionMode.Never
                ) {
                    detector.finish()
                } else {
                    detector.awaitingCompletion.set(true)
                }
            }
            Unit
        }
        8 -> {
            val entry = input as TraversalEntry
            // Detached nodes prune their whole subtree but do not stop the traversal.
            if (!entry.node.attached) {
                TraversalDecision.SkipSubtreeAndContinueTraversal
            } else {
                val child = entry.pendingChild
                if (child != null) {
                    // A pending child is visited with a new callback of this same case. Its
                    // descendants are walked only if the child itself returns ContinueTraversal.
                    val visitor = SwitchLambda(captured, 8)
                    if (visitor.invoke(child) == TraversalDecision.ContinueTraversal) {
                        NodeTraversal.visitDescendants(child, visitor)
                    }
                }
                // Clears both pending links after use, so a later visit of the same entry does not
                // visit the child again.
                entry.pendingChild = null
                entry.pendingParent = null
                TraversalDecision.ContinueTraversal
            }
        }
        9 -> {
            val entry = input as Map.Entry<*, *>
            val transitionNames = captured as Collection<String?>
            val view = entry.value as View
            // Predicate that keeps map entries whose View has a transition name present in the
            // captured collection.
            transitionNames.contains(view.transitionName)
        }
        10 -> {
            val throwable = input as Throwable?
            val innerContinuation = captured as androidx.work.l
            // A null throwable requires the captured object's b to be done already, or throws
            // IllegalArgumentException. Cancellation maps to cancel(true). Any other error is set
            // with its cause unwrapped when it has one.
            if (throwable == null) {
                require(innerContinuation.b.isDone)
            } else if (throwable is CancellationException) {
                innerContinuation.b.cancel(true)
            } else {
                innerContinuation.b.setException(throwable.cause ?: throwable)
            }
            Unit
        }
        11 -> {
            (captured as tasks.CancellableTask).cancel(false)
            Unit
        }
        12 -> {
            val layer = input as LayerScope
            val element = captured as ShadowGraphicsLayerElement
            val elevation = element.b
            // The captured elevation is multiplied by the layer's density, and clipping is always
            // turned off for shadows.
            layer.setShadowElevation(layer.densitySource.density * elevation)
            layer.setShape(element.c)
            layer.setClip(false)
            layer.setAmbientShadowColor(element.d)
            layer.setSpotShadowColor(element.e)
            Unit
        }
        13 -> {
            val layer = input as LayerScope
            val settings = captured as LayerSettings
            layer.setScaleX(settings.scaleX)
            layer.setScaleY(settings.scaleY)
            layer.setAlpha(settings.alpha)
            // Shadow elevation is always reset to 0 here, whatever the settings hold.
            layer.setShadowElevation(0f)
            val cameraDistance = settings.cameraDistance
            // Camera distance and compositing strategy are written only when they differ. Each
            // change ORs its own bit into changedFields, so unchanged values set no bit.
            if (layer.cameraDistance != cameraDistance) {
                layer.changedFields = layer.changedFields or 0x800
                layer.cameraDistance = cameraDistance
            }
            layer.setTransformOrigin(settings.transformOrigin)
            layer.setShape(settings.shape)
            layer.setClip(settings.clip)
            layer.setAmbientShadowColor(settings.ambientShadowColor)
            layer.setSpotShadowColor(settings.spotShadowColor)
            val compositingStrategy = settings.compositingStrategy
            if (layer.compositingStrategy != compositingStrategy) {
                layer.changedFields = layer.changedFields or 0x80000
                layer.compositingStrategy = compositingStrategy
            }
            Unit
        }
        14 -> {
            val drawScope = input as DrawingScope
            val renderer = captured as LayerRenderer
            val clipPath = renderer.clipPath
            // Content is clipped only when clipping is enabled, the outline is ready and a clip
            // path exists. Otherwise it draws unclipped.
            if (renderer.clipEnabled && renderer.outlineReady && clipPath != null) {
                val context = drawScope.currentContext()
                val savedSize = context.N()
                context.H().save()
                try {
                    ((context.c as d_2).c as g_2).H().clipPath(clipPath)
                    renderer.drawContent(drawScope)
                } finally {
                    // Restoring in finally keeps the clip from affecting later drawing even if
                    // drawContent throws.
                    context.H().restore()
                    context.W(savedSize)
                }
            } else {
                renderer.drawContent(drawScope)
            }
            Unit
        }
        15 -> {
            val adResponse = input as AdResponse
            with(captured as AdResponseAdProcessCallback) {
                // The Show event is finished only when add reports that trackedEvents changed, so
                // an event already present is not finished again.
                if (trackedEvents.add(TrackEventType.Show)) {
                    adResponse.eventFinish(TrackEventType.Show, true)
                }
            }
            Unit
        }
        16 -> {
            (captured as DrawTarget).draw(input as DrawingScope)
            Unit
        }
        17 -> {
            val event = input as StateEvent
            val dispatcher = captured as StateDispatcher
            // The event is applied to the dispatcher before the optional listener sees it, so the
            // listener observes the updated state.
            dispatcher.applyEvent(event)
            val listener = dispatcher.listener
            if (listener != null) {
                (listener as (Any?) -> Any?).invoke(event)
            }
            Unit
        }
        18 -> {
            val mediaUrl = input as String
            val file = (captured as MediaFileCache).cachedFile(mediaUrl)
            // Returns the URL paired with its cached file, or null when no cached file exists, so
            // callers can drop uncached URLs.
            if (file != null) Pair(mediaUrl, file) else null
        }
        19 -> {
            val cause = input as Throwable?
            val handler = captured as WaitingHandler
            // Cancels any waiting continuation with the cause, then clears it, so a second call
            // does nothing.
            handler.continuation?.cancel(cause)
            handler.continuation = null
            Unit
        }
        20 -> {
            val file = input as File
            val isFile = file.isFile
            // Counts regular files in the captured counter and returns the same test as a
            // predicate result.
            if (isFile) {
                (captured as Ref.IntRef).element++
            }
            isFile
        }
        21 -> {
            // Uses identity, not equality. An input that is the captured object itself prints as
            // "(this)" instead of calling its own toString. Case 22 does the same.
            if (input !== captured)
                input.toString()
            else
                "(this)"
        }
        22 -> {
            if (input !== captured)
                input.toString()
            else
                "(this)"
        }
        23 -> {
            val owner = input as LineOwner
            if (owner.isPlaced()) {
                // Lines marked dirty are laid out again before being read, so positions are
                // current.
                if (owner.lines().dirty) {
                    owner.layoutLines()
                }
                val lineSet = captured as LineSet
                for (entry in owner.lines().providedLines.entries) {
                    LineSet.addLine(lineSet, entry.key as AlignLine, (entry.value as Number).toInt(), owner.innerWrapper())
                }
                // Walks the wrapper chain from the wrapper inside the owner's inner wrapper up to
                // the line set owner's inner wrapper, adding each wrapper's lines at its position.
                // A null link before the end throws at the !!.
                var wrapper = owner.innerWrapper().wrapped!!
                while (wrapper != (lineSet.owner as LineOwner).innerWrapper()) {
                    for (key in lineSet.linesOf(wrapper).keys) {
                        val line = key as AlignLine
                        LineSet.addLine(lineSet, line, lineSet.positionOf(wrapper, line), wrapper)
                    }
                    wrapper = wrapper.wrapped!!
                }
            }
            Unit
        }
        24 -> {
            (captured as KeyHandler).handle(input as KeyInput)
            // Always reports the key as consumed, whatever the handler does.
            true
        }
        25 -> (captured as IdLookup).find((input as SemanticsItem).id)
        26 -> AccessibilityText.describe(input as SemanticsItem, captured as Resources)
        27 -> {
            // Stores a copy, so later changes to the incoming Configuration do not alter the
            // state's value.
            val configuration = Configuration(input as Configuration)
            (captured as MutableState<Configuration>).value = configuration
            Unit
        }
        28 -> e_2(captured as DisposableTarget, 2)
        else -> {
            // The compareAndSet lets only the call that flips the flag from false to true send the
            // signal; later calls send nothing until the flag is reset elsewhere.
            val firstSignal = DispatchGuard.scheduled.compareAndSet(false, true)
            if (firstSignal) {
                (captured as SignalChannel).trySend(Unit)
            }
            Unit
        }
    }
}
