/*
 * A Runnable that performs one deferred action on payload, chosen by taskId, after casting payload
 * to the type that task expects. Most ids forward to a single call on a library or app object. The
 * longer branches load emoji font metadata, turn a stored log map into a result, emit pause and
 * stop lifecycle events, settle a side sheet, and flush queued keyboard commands. Ids 27 and 28
 * write a pending user id or key snapshot to the session store and clear its mark. Any id outside
 * 0 to 28 goes to VideoFileRenderer.
 */
package unnamed

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.discord.org.webrtc.ScreenCapturerAndroid
import com.discord.org.webrtc.VideoFileRenderer
import com.discord.org.webrtc.VideoFrame
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.timepicker.ClockFaceView
import com.inmobi.ads.InMobiAudio
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.inmobi.unifiedId.InMobiUnifiedIdService
import com.inmobi.unifiedId.InMobiUserDataModel
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.banners.view.ScarBannerContainer

import java.nio.MappedByteBuffer
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONObject

class DispatchRunnable(val payload: Any, val taskId: Int) : Runnable {

  /**
   * The mark on userId means a value is waiting to be written. The value is read and unmarked
   * together under the reference's own lock, so a later run does nothing unless the mark is set
   * again. The store write happens after the lock is released, and nothing is written when the
   * reference is unmarked.
   */
  @Suppress("UNCHECKED_CAST")
  private fun notifyPendingReference() {
    val userData = payload as SessionUserData
    val atomicMarkableReference = userData.userId as AtomicMarkableReference<String?>

    val message: String?
    synchronized(atomicMarkableReference) {
      if (atomicMarkableReference.isMarked) {
        message = atomicMarkableReference.reference as String?
        atomicMarkableReference.set(message, false)
      } else {
        return
      }
    }

    (userData.store as SessionDataStore).writeUserId(userData.sessionId as String, message)
  }

  /**
   * Clears queuedWrite first. Then, if keys is marked, it copies the KeyValueMap under the map's
   * own lock, unmarks keys under the PendingKeys lock, and writes the snapshot with the isInternal
   * flag outside both locks.
   */
  @Suppress("UNCHECKED_CAST")
  private fun notifyPendingMap() {
    val pendingKeys = payload as PendingKeys
    (pendingKeys.queuedWrite as AtomicReference<Any?>).set(null)

    val snapshot: Map<Any?, Any?>?
    synchronized(pendingKeys) {
      if ((pendingKeys.keys as AtomicMarkableReference<*>).isMarked) {
        val keyValueMap = (pendingKeys.keys as AtomicMarkableReference<*>).reference as KeyValueMap
        synchronized(keyValueMap) {
          // Copying into a new HashMap keeps the snapshot fixed if keyValues is edited after the
          // inner lock is released.
          snapshot = Collections.unmodifiableMap(HashMap(keyValueMap.keyValues))
        }
        val atomicMarkableReference = pendingKeys.keys as AtomicMarkableReference<KeyValueMap>
        atomicMarkableReference.set(atomicMarkableReference.reference, false)
      } else {
        return
      }
    }

    if (snapshot != null) {
      val userData = pendingKeys.userData as SessionUserData
      (userData.store as SessionDataStore).writeKeys(userData.sessionId as String, snapshot, pendingKeys.isInternal)
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun run() {
    when (taskId) {
      0 -> {
        val loader = payload as FontMetadataLoader
        // With no callback registered there is nothing to report, so the font is never fetched.
        synchronized(loader.lock) {
          if (loader.callback == null) return
        }

        try {
          val fontInfo = loader.retrieveFontInfo()
          // Any non-zero result code fails the load, and the catch below reports it through
          // onFailed.
          if (fontInfo.resultCode != 0) {
            if (fontInfo.resultCode == 2) {
              synchronized(loader.lock) {}
            }
            throw RuntimeException("fetchFonts result is not OK. (${fontInfo.resultCode})")
          }

          val typeface: Typeface?
          val mappedByteBuffer: MappedByteBuffer?
          val metadata: EmojiMetadata
          // Each TraceSection.begin is paired with an end in a finally block, so both sections
          // close even when building the typeface or the metadata throws.
          TraceSection.begin("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
          try {
            typeface = TypefaceFactory.impl.createFromFontInfo(loader.context, arrayOf(fontInfo), 0)
            mappedByteBuffer = IoUtils.mmap(loader.context, fontInfo.uri)

            // The load needs both the typeface and the memory-mapped font file; if either is
            // missing, it fails.
            if (mappedByteBuffer == null || typeface == null) {
              throw RuntimeException("Unable to open file.")
            }

            TraceSection.begin("EmojiCompat.MetadataRepo.create")
            try {
              val metadataIndex = MetadataReader.read(mappedByteBuffer)
              metadata = EmojiMetadata(typeface, metadataIndex)
            } finally {
              TraceSection.end()
            }
          } finally {
            TraceSection.end()
          }

          // The callback is read again under the lock rather than reused from the first check, so
          // a callback cleared in the meantime is skipped. cleanUp runs after success and after
          // failure alike.
          synchronized(loader.lock) {
            val loaderCallback = loader.callback
            loaderCallback?.onLoaded(metadata)
          }
          loader.cleanUp()
        } catch (ex: Throwable) {
          synchronized(loader.lock) {
            val loaderCallback = loader.callback
            loaderCallback?.onFailed(ex)
          }
          loader.cleanUp()
        }
      }
      1 -> InMobiAudio.a(payload as InMobiAudio)
      2 -> InMobiUnifiedIdService.a(payload as InMobiUserDataModel)
      3 -> InMobiUnifiedIdService.b(payload as InMobiUnifiedIdInterface)
      4 -> (payload as VideoFrame.I420Buffer).release()
      5 -> {
        val reporter = payload as ErrorReporter
        val repository = reporter.mLogRepository
        val listener = LogListener(reporter, 1)
        val store = repository.content as LogStore
        val callback = ResultCallback(listener, 6)

        // The store is loaded only while its map is still null; a loaded map is reused as it is.
        if ((store.content as ConcurrentHashMap<*, *>?) == null) {
          store.load()
        }

        val list = LinkedList<LogEntry>()
        (store.content as ConcurrentHashMap<*, *>?)?.forEach { (_, entryValue) ->
          val jsonObject = entryValue as JSONObject?
          list.add(
            LogEntry().apply {
              this.json = jsonObject
              // Maps log_type to a number: crash gives 1, error gives 2 and info gives 3. A null
              // JSON object, a missing key or any other text gives 1.
              this.logType = when (jsonObject?.optString("log_type") ?: "") {
                "crash" -> 1
                "error" -> 2
                "info" -> 3
                "info" -> 4
                else -> 1
              }
            }
          )
        }

        // Every stored entry goes into a single batch with status 1, which is wrapped in a
        // LogResult and passed to the ResultCallback built above.
        callback.invoke(
          LogBatch().apply {
            this.status = 1
            this.items = list
          }.let(::LogResult)
        )
      }
      6 -> LevelPlayNativeAd.c(payload as LevelPlayNativeAd)
      7 -> MaxAdPlacer.c(payload as MaxAdPlacer)
      8 -> MaxAdViewImpl.i(payload as MaxAdViewImpl)
      9 -> MaxFullscreenAdImpl.i(payload as MaxFullscreenAdImpl)
      10 -> MaxFullscreenAdImpl.b.e(payload as MaxFullscreenAdImpl.b)
      11 -> MaxNativeAdView.c(payload as MaxNativeAdView)
      12 -> {
        val layoutGravityFix = payload as TextView
        // Single-line text is centered both ways; text with more lines aligns to the start and
        // stays vertically centered.
        if (layoutGravityFix.lineCount == 1) {
          layoutGravityFix.gravity = Gravity.CENTER
        } else {
          layoutGravityFix.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
      }
      13 -> MessagingServiceImpl.d(payload as CommunicatorMessageImpl)
      14 -> PendingAction.runPending(payload as PendingAction)
      15 -> {
        val lifecycleCallbackRegister = payload as ProcessLifecycleTracker
        val lifecycleRegistry = lifecycleCallbackRegister.registry
        // ON_PAUSE is sent only when resumedCount is zero. ON_STOP is sent only when startedCount
        // is zero and pauseSent is set, so within one run stop never goes out without a pause
        // before it.
        if (lifecycleCallbackRegister.resumedCount == 0) {
          lifecycleCallbackRegister.pauseSent = true
          lifecycleRegistry.e(LifecycleEvent.ON_PAUSE)
        }
        if (lifecycleCallbackRegister.startedCount == 0 && lifecycleCallbackRegister.pauseSent) {
          lifecycleRegistry.e(LifecycleEvent.ON_STOP)
          lifecycleCallbackRegister.stopSent = true
        }
      }
      16 -> (payload as ClockFaceView).n()
      17 -> DeferredCall.runDeferred(payload as DeferredCall)
      18 -> ScarBannerContainer.a(payload as ScarBannerContainer)
      19 -> (payload as ScreenCapturerAndroid).updateVirtualDisplay()
      20 -> ShowOperationState.a(payload as ShowOperationState)
      21 -> {
        val dragCallback = payload as SheetSettleTask
        // scheduled is cleared before any settling step. While continueSettling reports more
        // movement, settleTo is called again with targetState; otherwise, when h equals 2, r
        // receives targetState.
        dragCallback.scheduled = false
        val behavior = dragCallback.behavior as SideSheetBehavior<*>
        val viewDragHelper = behavior.i
        if (viewDragHelper != null && viewDragHelper.continueSettling()) {
          dragCallback.settleTo(dragCallback.targetState)
        } else if (behavior.h == 2) {
          behavior.r(dragCallback.targetState)
        }
      }
      22 -> (payload as CountDownLatch).countDown()
      23 -> {
        val sdkInstanceImp = payload as SdkInstanceHolder
        val eventSender = sdkInstanceImp.inputHelper
        // Both flags are tri-state: null means no queued command touched that flag.
        val shouldClosePlatformKeyboard = ValueRef(null)
        val shouldClosePlatformInputSurface = ValueRef(null)
        sdkInstanceImp.scheduledRunnable = null
        val commands = sdkInstanceImp.commands
        val size = commands.size
        if (size > 0) {
          val elements = commands.content
          var index = 0
          do {
            val event = elements[index] as InputCommand
            // Commands are folded in order. Ordinal 0 sets both flags true and ordinal 1 sets both
            // false. Ordinals 2 and 3 set the second flag to whether the command is ShowKeyboard,
            // unless the first flag is already false. For example, ordinal 1 followed by ordinal 2
            // leaves both flags false, while a lone 2 or 3 leaves the first flag null and sets
            // only the second.
            when (event.ordinal) {
              0 -> {
                shouldClosePlatformKeyboard.value = true
                shouldClosePlatformInputSurface.value = true
              }
              1 -> {
                shouldClosePlatformKeyboard.value = false
                shouldClosePlatformInputSurface.value = false
              }
              2, 3 -> {
                if (shouldClosePlatformKeyboard.value != false) {
                  shouldClosePlatformInputSurface.value = event == InputCommand.ShowKeyboard
                }
              }
            }
          } while (++index < size)
        }
        // The queue is emptied after folding, so the next run starts from no commands.
        commands.clear()
        // restartInput runs before show or hide when the first flag is true and after it when the
        // flag is false; a null flag skips restartInput entirely.
        if (shouldClosePlatformKeyboard.value == true) {
          val inputMethodManager = (eventSender.inputMethodManager as LazyValue).value as InputMethodManager
          val localView = eventSender.view as View

          inputMethodManager.restartInput(localView)
        }
        // A null second flag leaves the keyboard as it is.
        if (shouldClosePlatformInputSurface.value != null) {
          if (shouldClosePlatformInputSurface.value as Boolean) {
            ((eventSender.controller as KeyboardController).impl as KeyboardController).show()
          } else {
            ((eventSender.controller as KeyboardController).impl as KeyboardController).hide()
          }
        }
        if (shouldClosePlatformKeyboard.value == false) {
          val inputMethodManager = (eventSender.inputMethodManager as LazyValue).value as InputMethodManager
          val localView = eventSender.view as View

          inputMethodManager.restartInput(localView)
        }
      }
      24 -> (payload as Toolbar).n()
      25 -> QueuedUpdate.applyQueued(payload as QueuedUpdate)
      26 -> UnityAdsImplementation.b(payload as IUnityAdsTokenListener)
      27 -> notifyPendingReference()
      28 -> notifyPendingMap()
      else -> VideoFileRenderer.c(payload as VideoFileRenderer)
    }
  }

}
