/*
 * Packs many small callbacks into one class. The constructor's caseIndex picks a branch of invoke,
 * and each branch casts captureOne, captureTwo and the call argument to the types that branch
 * expects. Many branches either register something and return a DisposeAction built from the same
 * pair, or remove an earlier registration, often while holding the owner's lock. Other branches
 * react to an input such as a key event, a pointer change, a tapped text offset, a login choice or
 * a completion error. A branch that does not return its own value falls through to the final Unit
 * return.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.MotionEvent
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda

/**
 * Any caseIndex not listed in the when, including negative values, reaches the else branch. The
 * captures carry no type of their own, so if an index is paired with the wrong captures, the first
 * cast in that branch throws a ClassCastException.
 */
class CallbackLambda(
    @JvmField val caseIndex: Int,
    @JvmField val captureOne: Any?,
    @JvmField val captureTwo: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Removes captureTwo from the registry's listener list while holding the registry's own lock,
     * so the removal cannot overlap other code that synchronizes on that lock. p1 is ignored here;
     * branch 23 calls this.
     */
    private fun removeListener(p1: Any?): Any {
        val registry = captureOne as ListenerRegistry
        val lock = registry.lock
        val listener = captureTwo as RegistryListener
        synchronized(lock) {
            (registry.listeners as ArrayList<Any?>).remove(listener)
        }
        return Unit
    }

    /**
     * What p1 means depends on the branch. Branches that never read p1 accept any value, including
     * null.
     */
    override fun invoke(p1: Any?): Any? {
       when(caseIndex) {
           0 -> {
               val outcome = p1 as PendingOutcome
               val handler = captureOne as OutcomeHandler
               // An outcome that is skipped or already done goes to finish with NoOutcome instead.
               // Only an outcome that is still pending reaches handle with the activity.
               if (!outcome.skipped && !outcome.isDone()) {
                   handler.handle(captureTwo as Activity, outcome)
               } else {
                   handler.finish(NoOutcome.INSTANCE)
               }
           }
           1 -> {
               val context = captureOne as Context
               val callbacks = captureTwo as ConfigurationCallbacks
               // Registers on the application context, not on the given context. The returned
               // DisposeAction with index 0 is built from the same context and callbacks.
               context.applicationContext.registerComponentCallbacks(callbacks)
               return DisposeAction(0, context, callbacks)
           }
           2 ->{
               val popup = captureOne as PopupHost
               // The provider is set before updatePosition, so the position update uses the new
               // provider.
               popup.setPositionProvider(captureTwo as PositionProvider)
               popup.updatePosition()
               return EmptyDisposeAction(0)
           }
           3 -> {
               val waiters = captureOne as FrameWaiters
               val awaiter = captureTwo as FrameAwaiter

               synchronized(waiters.lock) {
                   waiters.awaiters.remove(awaiter)
               }

               return Unit
           }
           4 -> {
               val host = captureOne as ChoreographerHost
               val frame = captureTwo as FrameAwaiter
               host.choreographer.removeFrameCallback(frame)
               return Unit
           }
           5 -> {
               val modifier = p1 as UiModifier
               val node = captureOne as androidx.compose.ui.node.a
               val other = captureTwo as UiModifier
               // The argument goes first in the chain and the captured modifier is appended after
               // it. The combined result is then passed to the node.
               node.X(modifier.then(other))
               return Unit
           }
           6 -> {
               val state = p1 as FieldValue
               // The captured function is called only when the new value differs from the captured
               // one by equals. Passing an unchanged value does nothing.
               if (captureOne as FieldValue != state) {
                   (captureTwo as (Any?) -> Any?).invoke(state)
               }
               return Unit
           }
           7 -> {
               val scope = p1 as PlaceScope
               val element = captureOne as PlacedElement
               val layer = captureTwo as LayerConfig
               // Places the element at offset 0,0 and uses the layer's zIndex.
               PlaceScope.placeWithDefaults(scope, element, 0, 0, layer.zIndex, 4)
               return Unit
           }

           8 -> {
               val canvas = p1 as ContentDrawer
               // Content is drawn before the outline, so the outline ends up on top of the
               // content.
               canvas.drawContent()
               OutlineDrawing.drawOutline(canvas, (captureOne as OutlineHolder).outline, captureTwo as RenderSupport, 0f, null, 60)
           }
           9 -> {
               val canvas = p1 as ContentDrawer
               canvas.drawContent()
               // Works like branch 8, except that the outline is captured directly instead of
               // being read from a holder.
               OutlineDrawing.drawOutline(canvas, captureOne as ShapeOutline, captureTwo as RenderSupport, 0f, null, 60)
           }
           10 -> {
               val handle = captureOne as ReceiverHandle
               val receiver = captureTwo as QueuedReceiver
               handle.queue.removeWaiter(receiver)
           }
           11 -> {
               val list = captureOne as AwaiterList
               val ref = captureTwo as LateRef
               synchronized(list.lock) {
                   // The awaiter is read from ref inside the lock. If ref was never filled, the
                   // branch throws before anything is removed, and the lock is released as the
                   // exception leaves the block.
                   val awaiter = ref.element
                       ?: throw UninitializedPropertyAccessException("lateinit property awaiter has not been initialized")
                   list.awaiters.remove(awaiter as ListAwaiter)
               }
           }
           12 -> {
               // Only this exact case returns true: the selection state is Selection and the event
               // is the key event described below. In that case the selection is cleared by
               // passing null. Every other event returns false and changes nothing.
               val keyEvent = (p1 as KeyInput).nativeKeyEvent
               // Key code 4 is BACK; type 1 is a key-up event.
               if ((captureOne as TextSelectionState).handleState() == SelectionHandleMode.Selection &&
                   keyEvent.keyCode == 4 &&
                   RenderSupport.keyEventType(keyEvent) == 1
               ) {
                   (captureTwo as SelectionController).updateSelection(null)
                   return true
               }
               return false
           }

           13 -> {
               // Completes the completer's future from the job's end. A null p1 means success, and
               // the value is then read from the deferred. A CancellationException cancels the
               // future, and any other throwable is set as its exception. Every path sets
               // attemptedSetting first. The tag, future and cancellationFuture are cleared only
               // when the delegate accepts the result. For example, if set(value) returns false,
               // those three fields keep their values.
               val error = p1 as Throwable?
               val completer = captureOne as FutureCompleter
               if (error != null) {
                   if (error is CancellationException) {
                       completer.attemptedSetting = true
                       val future = completer.future
                       if (future != null && future.delegate.cancel(true)) {
                           completer.tag = null
                           completer.future = null
                           completer.cancellationFuture = null
                       }
                   } else {
                       completer.attemptedSetting = true
                       val future = completer.future
                       if (future != null && future.delegate.setException(error)) {
                           completer.tag = null
                           completer.future = null
                           completer.cancellationFuture = null
                       }
                   }
               } else {
                   val value = (captureTwo as DeferredValue).getCompleted()
                   completer.attemptedSetting = true
                   val future = completer.future
                   if (future != null && future.delegate.set(value)) {
                       completer.tag = null
                       completer.future = null
                       completer.cancellationFuture = null
                   }
               }
           }

           14 -> {
               val target = captureOne as SyncTarget
               val registry = captureTwo as ListenerRegistry
               // release runs while holding the target's monitor, not the registry's lock.
               synchronized(target) {
                   registry.release()
               }
               return Unit
           }

           15 -> {
               val change = p1 as PointerChange
               // Every change is added to the velocity tracker, including the release itself. Only
               // a change that is not a release has its position delta consumed and offered to the
               // sink as a DragDelta.
               VelocityTracking.addPointer(captureOne as PointerVelocityTracker, change)
               if (!PointerChecks.isReleased(change)) {
                   val delta = PointerChecks.positionChange(change, false)
                   change.consume()
                   (captureTwo as DeltaSink).offer(DragDelta(delta))
               }
           }

           16 -> {
               val loader = captureOne as FontLoaderHost
               val request = captureTwo as TypefaceRequest
               val family = request.fontFamily
               val factory = loader.typefaceSource.factory as TypefaceFactory
               val style = request.fontStyle
               val weight = request.fontWeight

               // The family kind decides the factory call. A null family or a DefaultFamilySpec
               // uses createDefault, a NamedFamilySpec uses createNamed, and any other family
               // yields null, which leads to Failures.fail.
               val source: LoadedTypeface? = run {
                   // A missing family falls back to the default typeface.
                   val typeface: Typeface = if (family == null || family is DefaultFamilySpec) {
                       factory.createDefault(weight, style)
                   } else if (family is NamedFamilySpec) {
                       factory.createNamed(family, weight, style)
                   } else {
                       return@run null
                   }
                   LoadedTypeface(typeface)
               }
               if (source != null) {
                   return source
               } else {
                   Failures.fail("Could not load font")
               }
               // This line is reached only if Failures.fail returns normally.
               return null
           }

           // Uses Android's Handler.removeCallbacks, so the captured task is dropped only if it is
           // still queued on the owner's handler.
           17 -> {
               (captureOne as HandlerOwner).handler.removeCallbacks(captureTwo as ScheduledTask)
               return Unit
           }
           18 -> {
               val type = p1 as LegalLinkType
               val model = captureOne as LegalLinksModel
               val urls = model.urls
               // Ordinal 3 selects the alternate URL. Ordinal 2 and every other ordinal select the
               // default URL.
               val template = when (type.ordinal) {
                   2 -> (urls.value as LegalUrls).defaultUrl
                   3 -> (urls.value as LegalUrls).alternateUrl
                   else -> (urls.value as LegalUrls).defaultUrl
               }
               val activity = captureTwo as Activity
               val countryCode = model.countryCode.value as String
               val locale = Locale.ROOT
               // Both codes are upper-cased with Locale.ROOT, so the result does not depend on the
               // device locale. For example, a country code of "de" becomes "DE" before it
               // replaces {country-code} in the template.
               val country = countryCode.uppercase(locale)
               val language = LocaleSettings.INSTANCE.languageCode.uppercase(locale)
               val url = template
                   .replace("{country-code}", country)
                   .replace("{language-code}", language)
               WebPageOpener.open(activity, false, true, url, "", null, null)
               return Unit
           }
           19 -> {
               val offset = (p1 as Number).toInt()
               val annotations = (captureOne as AnnotatedText).annotations
               // String annotations whose range covers the tapped offset.
               val matches: List<Any?> = if (annotations != null) {
                   val filtered = ArrayList<Any?>(annotations.size)
                   for (index in 0 until annotations.size) {
                       val item = annotations[index]
                       val range = item as RangeAnnotation
                       if (range.item is String && RangeMath.intersects(offset, offset, range.start, range.end)) {
                           filtered.add(item)
                       }
                   }
                   filtered
               } else {
                   emptyList()
               }
               // Only the first match counts. A tag of "service" or "privacy" is forwarded as a
               // LegalLinkType to the captured CallbackLambda. Any other tag is ignored.
               val first = matches.firstOrNull() as RangeAnnotation?
               if (first != null) {
                   val callback = captureTwo as CallbackLambda
                   val tag = first.tag
                   if (tag == "service") {
                       callback.invoke(LegalLinkType.SERVICE)
                   } else if (tag == "privacy") {
                       callback.invoke(LegalLinkType.PRIVACY)
                   }
               }
           }
           20 -> {
               val binding = captureOne as ObserverBinding
               val observer = captureTwo as BoundObserver
               // The observer is added before active is set to true. The returned DisposeAction
               // with index 1 holds the same binding and observer.
               binding.source.addObserver(observer)
               binding.active.value = true
               return DisposeAction(1, binding, observer)
           }
           21 -> {
               // An incomplete result is passed on with status 0 and its code and message copied.
               // A complete result with a verified payload yields status 1. A complete result
               // without one calls nothing yet. Instead it shows a prompt dialog whose positive
               // button uses ProceedAction and whose negative button uses CancelAction, and both
               // are built with the callback.
               val result = p1 as ActionResult
               val activity = captureTwo as Activity
               val callback = captureOne as ActionResultCallback
               if (!result.completed) {
                   val code = result.code
                   val message = result.message
                   callback.invoke(ActionResult(ActionResultBuilder().apply {
                       status = 0
                       this.code = code
                       this.message = message
                   }))
               } else {
                   val verification = result.payload as VerificationInfo?
                   if (verification != null && verification.verified) {
                       callback.invoke(ActionResult(ActionResultBuilder().apply {
                           status = 1
                       }))
                   } else {
                       val message = LocalizedStrings.lookup("ui_chinese_realname_policy_dialog")
                       PromptDialogBuilder(activity).run {
                           val title = LocalizedStrings.lookup("ui_chinese_realname_title")
                           titleResId = -1
                           this.title = title
                           messageResId = -1
                           this.message = message
                           val positive = LocalizedStrings.lookup("ui_chinese_realname_go")
                           val proceed = ProceedAction(4, activity, callback)
                           positiveText = positive
                           positiveAction = proceed
                           val negative = LocalizedStrings.lookup("ui_chinese_realname_cancel")
                           val cancel = CancelAction(callback, 3)
                           negativeText = negative
                           negativeAction = cancel
                           build().show()
                       }
                   }
               }
           }
           22 -> {
               val flag = captureOne as FlagHolder
               // The flag makes the captured function run once. The first invocation sets the flag
               // and forwards p1. Later invocations do nothing for as long as flag.value stays
               // true.
               if (!flag.value) {
                   flag.value = true
                   (captureTwo as (Any?) -> Any?).invoke(p1)
               }
           }
           23 -> {
               return removeListener(p1)
           }
           24 -> {
               val observed = captureOne as ObservedItems
               val items = observed.items
               val item = captureTwo
               // Removes the captured item, which may be of any type, and returns a DisposeAction
               // with index 2 over the same pair.
               items.remove(item)
               return DisposeAction(2, observed, item)
           }
           25 -> {
               val callback = captureOne as (Any?) -> Any?
               val source = captureTwo as ActionResult
               // Builds a status 0 result that carries the source's code, message and extra, then
               // hands it to the callback.
               val builder = ActionResultBuilder()
               builder.status = 0
               callback.invoke(ResultBuilders.build(builder, source.code, source.message, source.extra, builder))
           }

           26 -> {
               val provider = p1 as LoginProvider
               val model = captureOne as LoginFlowModel
               val steps = model.pendingSteps
               val activity = captureTwo as Activity
               // Ordinals 3 and 4 each publish a new collection, made of the old value plus one
               // login step, and then advance the model. Every other provider starts an external
               // login from the activity, with a LoginResultHandler for that activity.
               when (provider.ordinal) {
                   3 -> {
                       val step = LoginStep.EmailLogin
                       steps.publish((steps.value as Collection<Any?>) + step)
                       model.advance()
                   }
                   4 -> {
                       val step = LoginStep.FacebookLogin
                       steps.publish((steps.value as Collection<Any?>) + step)
                       model.advance()
                   }
                   else -> ExternalLogin.start(
                       activity,
                       provider,
                       LoginResultHandler(activity, 2)
                   )
               }
           }

           27 -> {
               val pending = captureOne as PendingSet
               pending.remove(captureTwo)
               return Unit
           }
           28 ->{
               val event = p1 as MotionEvent
               val interop = captureTwo as TouchInterop
               // An actionMasked of 0 is Android's ACTION_DOWN. Only on a down event does the
               // handler's Boolean result set dispatch.state: 2 when it returns true and 3 when it
               // returns false. Later events still call the handler but ignore its result.
               if (event.actionMasked == 0) {
                   val dispatch = captureOne as TouchDispatch
                   val handler = interop.onTouchEvent
                       ?: throw UninitializedPropertyAccessException("lateinit property onTouchEvent has not been initialized")
                   dispatch.state = if (handler.invoke(event) as Boolean) 2 else 3
               } else {
                   val handler = interop.onTouchEvent
                       ?: throw UninitializedPropertyAccessException("lateinit property onTouchEvent has not been initialized")
                   handler.invoke(event)
               }
           }
           else -> {
               // Records why the runner closed, all under runner.lock. With no captured cause,
               // closeCause becomes null. With a cause and an error that is not a cancellation,
               // the error is attached to the cause as suppressed. The state then moves to
               // ShutDown.
               var error = p1 as Throwable?
               val runner = captureOne as CloseableRunner
               val lock = runner.lock
               var cause = captureTwo as Throwable?
               synchronized(lock) {
                   if (cause != null) {
                       if (error != null) {
                           // Cancellation is not attached as a suppressed cause.
                           if (error is CancellationException) {
                               error = null
                           }
                           if (error != null) {
                               Throwables.addSuppressed(cause, error)
                           }
                       }
                   } else {
                       cause = null
                   }
                   runner.closeCause = cause
                   runner.state.updateState(null, RunnerState.ShutDown)
               }
           }
       }
        return Unit
    }
}
