/*
 * Runs one of many unrelated actions through a zero-argument function, chosen by caseId in invoke,
 * which casts receiver, handler and input to whatever that case needs. The secondary constructors
 * fix caseId for two call shapes (5 for account merging, 1 for loading the age range) and pass it
 * through for the rest. Cases 4, 5 and 7 read and update fields on a shared AuthManager, so case 5
 * only succeeds after pendingType and pendingToken have been set elsewhere. In cases 4 through 13
 * a failed check or a failed result throws AuthException, and the callback only ever receives a
 * status-1 AdResultWrapper. Any caseId outside 0 to 18 runs the else branch, which detaches
 * listeners from a view.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Calendar
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * receiver, handler and input are untyped slots whose meaning changes with caseId; a combination
 * that does not match the case fails with ClassCastException when invoke runs, not at
 * construction.
 */
class ActionLambda2(val receiver: Any?, val handler: Any?, val input: Any?, val caseId: Int) :
        Lambda<Any?>(0), Function0<Any?> {

  /**
   * Binds the merge-account arguments to case 5; input may be null here, and case 5 rejects a null
   * key with AuthException.
   */
  constructor(
          receiver: AuthManager,
          input: String?,
          handler: ResultForwarder
  ) : this(receiver, handler, input, 5)

  /**
   * Reorders its arguments into the primary constructor and keeps the caller's caseId, so swapping
   * input and receiver swaps the two values the chosen case reads.
   */
  constructor(
          input: String,
          caseId: Int,
          receiver: String,
          handler: Any?
  ) : this(receiver, handler, input, caseId)

  /**
   * Fixes caseId to 1, where receiver is the Context and input the string passed to
   * VerifyDialogs.loadAgeRange.
   */
  constructor(
          handler: Function1<*, *>,
          receiver: Context,
          input: String
  ) : this(receiver, handler, input, 1)

  override fun invoke(): Any? {
    return when (caseId) {
      0 -> {
        // Sends the age-range tags and caches them locally once the server accepts them
        val appCtx = receiver as Context
        val strategy = handler as VerifyHolder
        val userKey = input as String
        val prefs = appCtx.getSharedPreferences("tag_cache_prefs", Context.MODE_PRIVATE)
        val calendar = Calendar.getInstance()
        val config = SdkConfigHolder.DEFAULT_CONFIG
        // The year comes from config.getServerTime(), not from the device clock, so the birth
        // years follow the server's date.
        calendar.time = config.getServerTime()
        val currentYear = calendar.get(Calendar.YEAR)
        val tagsToSync = mutableMapOf<String, String>()
        // Each tag goes through TagCache.putIfChanged together with the cache and the tagsToSync
        // map; the request and the later cache write both use only what ends up in that map.
        TagCache.putIfChanged(prefs, userKey, tagsToSync, "age_range_state", strategy.ageRangeState.name)
        val minAge = strategy.minAge
        // An age of zero or less counts as unset and adds no tag; for example, minAge 19 with
        // server year Y gives birth_year_upper Y-19, because the youngest allowed age bounds the
        // latest birth year.
        if (minAge > 0) {
          TagCache.putIfChanged(prefs, userKey, tagsToSync, "birth_year_upper", (currentYear - minAge).toString())
        }
        val maxAge = strategy.maxAge
        if (maxAge > 0) {
          // A larger age means an earlier year, so maxAge 40 with server year Y gives
          // birth_year_lower Y-40.
          TagCache.putIfChanged(prefs, userKey, tagsToSync, "birth_year_lower", (currentYear - maxAge).toString())
        }
        // When no tag ended up in tagsToSync, both the request and the cache update are skipped.
        if (tagsToSync.isNotEmpty()) {
          val apiResult: AdResultData =
                  if (userKey.isEmpty()) {
                    val builder = AdResultWrapper()
                    builder.status = 0
                    builder.errorCode = -500
                    builder.errorMessage = "User key is empty"
                    AdResultData(builder)
                  } else if (tagsToSync.isEmpty()) {
                    val builder = AdResultWrapper()
                    builder.status = 0
                    builder.errorCode = -500
                    builder.errorMessage = "Tags are empty"
                    AdResultData(builder)
                  } else {
                    // The endpoint is built from the base URL stored under "account" in
                    // InitializationHook.
                    val url =
                      OrientationCompat.joinUrl(
                        InitializationHook.getInstance().getValue("account"),
                        "/v1/tags/bulk"
                      )
                    // The user key is sent only in encrypted form, using the configured
                    // encryptionKey.
                    val encrypted = AESUtils.encryptValue(userKey, config.encryptionKey)
                    // Each pair becomes an object with tag and tag_value fields; for example,
                    // birth_year_lower mapped to X becomes {tag: birth_year_lower, tag_value: X}.
                    val tagList =
                      tagsToSync.map { (key, value) -> mapOf("tag" to key, "tag_value" to value) }
                    val body =
                      hashMapOf<String, Any?>(
                        "client_secret" to SdkConfigHolder.DEFAULT_CONFIG.clientSecret,
                        "encrypted_userkey" to encrypted,
                        "tags" to tagList
                      )
                    val request =
                      ClientRequest(url)
                        .apply {
                          mode = 2
                          authType = 4
                          requestMethod = 2
                          attributes = body
                        }
                    (RequestRunner.execute(PreparedRequest(request), ResponseParsers.TAGS_RESPONSE) as PendingResult)
                      .awaitResult()
                  }
          // Cache entries are written only after a successful response, each under the key
          // userKey_tag (for example abc_age_range_state); a failed call leaves the cache
          // unchanged.
          if (apiResult.isSuccess && tagsToSync.isNotEmpty()) {
            val editor = prefs.edit()
            tagsToSync.forEach { (key, value) ->
              val cacheKey = "${userKey}_${key}"
              editor.putString(cacheKey, value)
            }
            // SharedPreferences.Editor.apply updates memory at once and writes to disk in the
            // background without reporting failure.
            editor.apply()
          }
        }
        Unit
      }
      1 -> {
        val callback = handler as Function1<Any?, Any?>
        // The stored age-range state becomes the payload of a status-1 result, which
        // dispatchToCallback hands to the Function1 callback.
        val verificationState = VerifyDialogs.loadAgeRange(receiver as Context, input as String)
        val builder = AdResultWrapper()
        builder.status = 1
        builder.payload = verificationState
        OrientationCompat.dispatchToCallback(builder, callback)
        Unit
      }
      2 -> {
        val wrapper = receiver as ScrollIntoViewNode
        // localRectOf may give null, and in that case invoke returns null without touching the
        // coordinates.
        val rootRect = ScrollIntoViewNode.localRectOf(wrapper, handler as NodeWrapper, input as Function0<*>)
        var translated: Any? = null
        if (rootRect != null) {
          val coordinates = wrapper.coordinates
          // A zero size means the wrapper's coordinates are not usable yet, so the conversion
          // stops in ErrorHelper.throwIllegalState instead of translating the rectangle.
          if (!PackedSize.isEqual(coordinates.size, 0L)) {
            val offset = coordinates.localPositionOf(rootRect, coordinates.size)
            // The rectangle is shifted by the negated offset; an offset of (10, 20) moves it by
            // (-10, -20).
            translated =
              rootRect.translate(OffsetFactory.pack(-PackedOffset.getX(offset), -PackedOffset.getY(offset)))
          } else {
            ErrorHelper.throwIllegalState(
              "Expected BringIntoViewRequester to not be used before parents are placed."
            )
          }
        }
        translated
      }
      3 -> {
        // handler holds the chain as received, and input is the string passed to cleanChain when
        // the CertPinner has a chainCleaner.
        val certs = handler as List<Certificate>
        val chainCleaner = (receiver as CertPinner).chainCleaner
        var result: List<Certificate>? = null
        if (chainCleaner != null) {
          result = chainCleaner.cleanChain(input as String, certs)
        }
        // Falls back to the received chain when there is no cleaner or it returned nothing
        val finalCerts = result ?: certs
        // Every certificate is cast to X509Certificate, so a chain that holds any other
        // certificate type throws ClassCastException.
        finalCerts.map { it as X509Certificate }
      }
      4 -> {
        val context = receiver as AuthManager
        // Logout requires loginStatus 1 in the current session; otherwise it throws with code -540
        // before any client is touched.
        if (SessionStore.current().loginStatus != 1) {
          throw AuthException(null, "This service requires login!!", -540, 0)
        }
        // activeType and loginInProgress are reset only after logout returns, so if logout throws
        // they keep their values.
        AuthManager.getConnectedClient(context, context.activeType).logout(handler as Activity)
        context.activeType = null
        context.loginInProgress = false
        val callback = input as CallbackAdapter
        val builder = AdResultWrapper()
        builder.status = 1
        callback.invoke(AdResultData(builder))
        Unit
      }
      5 -> {
        val selectedUserKey = input as String?
        val context = receiver as AuthManager
        // pendingType must already be set, otherwise the merge fails with -500 before the key is
        // checked.
        if (context.pendingType == null) {
          throw AuthException(null, "LinkServiceWithAuthType() API Must be called first", -500, 0)
        }
        // Both the chosen key and pendingToken must be non-empty; a null or empty value throws
        // -540.
        if (selectedUserKey == null || selectedUserKey.isEmpty() || context.pendingToken.isEmpty()) {
          throw AuthException(null, "selectedUserKey or verifiedUserkey is empty", -540, 0)
        }
        AuthManager.getConnectedClient(context, context.pendingType)
          .requestMergeAccount(selectedUserKey, context.pendingToken)
        // Once the merge is requested, the token is consumed and pendingType is promoted to
        // activeType, so running case 5 again fails the pendingType check.
        context.pendingToken = ""
        context.activeType = context.pendingType
        context.pendingType = null
        val callback = handler as ResultForwarder
        val builder = AdResultWrapper()
        builder.status = 1
        callback.invoke(AdResultData(builder))
        Unit
      }
      6 -> {
        // A failed query throws with its error code and code point, so the listener is only
        // reached on success.
        val query = NetworkSupport.fetchTagValue(input as String, receiver as String)
        if (!query.isSuccess) {
          throw AuthException(query.errorCode, query.errorMessage, query.errorCodePoint)
        }
        val json = query.data as JSONObject?
        var rawValue: Any? = null
        if (json != null) {
          rawValue = json.opt("tag_value")
        }
        val tagValue: Any =
          if (rawValue != null && rawValue != JSONObject.NULL) rawValue.toString() else ""
        val listener = handler as ResultListener
        val builder = AdResultWrapper()
        builder.status = 1
        builder.payload = tagValue
        OrientationCompat.dispatchToListener(builder, listener)
        Unit
      }
      7 -> {
        val context = receiver as AuthManager
        if (SessionStore.current().loginStatus != 1) {
          throw AuthException(null, "This service requires login!!", -540, 0)
        }
        // Unlike case 4, withdrawal clears only activeType and leaves loginInProgress as it is.
        AuthManager.getConnectedClient(context, context.activeType).withdraw(handler as Activity)
        context.activeType = null
        val callback = input as CallbackAdapter
        val builder = AdResultWrapper()
        builder.status = 1
        callback.invoke(AdResultData(builder))
        Unit
      }
      8 -> {
        val realName = input as String
        val identifier = receiver as String
        val url =
          OrientationCompat.joinUrl(InitializationHook.getInstance().getValue("account"),
            "/users/realname/add")
        val key = SdkConfigHolder.DEFAULT_CONFIG.encryptionKey
        // The real name and the identifier are each encrypted with the configured encryptionKey
        // before being placed under name and idnumber.
        val requestPayload =
                hashMapOf<String, Any?>(
                  "name" to AESUtils.encryptValue(realName, key),
                  "idnumber" to AESUtils.encryptValue(identifier, key)
                )
        val request =
                ClientRequest(url)
                        .apply {
                          mode = 2
                          authType = 3
                          attributes = requestPayload
                        }
        val response =
                (RequestRunner.execute(PreparedRequest(request), ResponseParsers.REAL_NAME_RESPONSE) as PendingResult)
                        .awaitResult()
        // A failed response throws, so the callback only ever receives success.
        if (!response.isSuccess) {
          throw AuthException(response.errorCode, response.errorMessage, response.errorCodePoint)
        }
        val callback = handler as CallbackAdapter
        val json = response.data as JSONObject?
        val userKey: Any = json?.optString("userkey") ?: ""
        val builder = AdResultWrapper()
        builder.status = 1
        builder.payload = userKey
        callback.invoke(AdResultData(builder))
        Unit
      }
      9 -> {
        val api = receiver as SocialPlatformProvider
        val activity = handler as Activity
        // If no platform is returned, or the dialog returns null, the case still reports success;
        // only a non-null failed result throws.
        api.getPlatform(activity)?.let { platform ->
          platform.openFriendFinderDialog(activity)?.let { result ->
            if (!result.isSuccess) throw AuthException(result.errorCode, result.errorMessage, result.errorCodePoint)
          }
        }
        val callback = input as ResultForwarder
        val builder = AdResultWrapper()
        builder.status = 1
        callback.invoke(AdResultData(builder))
        Unit
      }
      10 -> {
        val api = receiver as SocialPlatformProvider
        val activity = handler as Activity
        // As in case 9, a missing platform or a null upload result still ends in a success
        // callback.
        api.getPlatform(activity)?.let { platform ->
          platform.uploadImageToMediaLibrary(activity)?.let { result ->
            if (!result.isSuccess) throw AuthException(result.errorCode, result.errorMessage, result.errorCodePoint)
          }
        }
        val callback = input as ResultForwarder
        val builder = AdResultWrapper()
        builder.status = 1
        callback.invoke(AdResultData(builder))
        Unit
      }
      11 -> {
        val api = receiver as SocialPlatformProvider
        val activity = handler as Activity
        // As in case 9, only a non-null failed result stops the success callback.
        api.getPlatform(activity)?.let { platform ->
          platform.uploadVideoToMediaLibrary(activity)?.let { result ->
            if (!result.isSuccess) throw AuthException(result.errorCode, result.errorMessage, result.errorCodePoint)
          }
        }
        val callback = input as ResultForwarder
        val builder = AdResultWrapper()
        builder.status = 1
        callback.invoke(AdResultData(builder))
        Unit
      }
      12 -> {
        val api = receiver as GameServiceProvider
        val activity = handler as Activity
        // A missing service or a null login result still reports success to the callback.
        api.getService(activity)?.let { platform ->
          platform.logIn(activity)?.let { result ->
            if (!result.isSuccess) throw AuthException(result.errorCode, result.errorMessage, result.errorCodePoint)
          }
        }
        val callback = input as ResultForwarder
        val builder = AdResultWrapper()
        builder.status = 1
        callback.invoke(AdResultData(builder))
        Unit
      }
      13 -> {
        val api = receiver as GameServiceProvider
        val activity = handler as Activity
        // Same pattern as the other provider cases: only a non-null failed result throws.
        api.getService(activity)?.let { platform ->
          platform.showAchievementsByUI(activity)?.let { result ->
            if (!result.isSuccess) throw AuthException(result.errorCode, result.errorMessage, result.errorCodePoint)
          }
        }
        val callback = input as ResultForwarder
        val builder = AdResultWrapper()
        builder.status = 1
        callback.invoke(AdResultData(builder))
        Unit
      }
      14 -> {
        // Places the children again and marks those that were not placed during this pass
        val rotate = input as NodeLayoutState
        val stopLookahead = receiver as PassDelegate
        val layoutState = stopLookahead.layoutState
        // The access counter is reset at the start of every placement pass.
        layoutState.coordinatesAccessCount = 0
        val nodes = layoutState.node.t()
        val size = nodes.size
        if (size > 0) {
          var index = 0
          val array = nodes.content
          do {
            val layoutNodeWrapper =
                    (array[index] as androidx.compose.ui.node.a).x.passDelegate
            // Each child's last order is saved and its current order set to Int.MAX_VALUE; a child
            // still at MAX_VALUE after placeChildren is the one treated below as not placed.
            layoutNodeWrapper.previousPlaceOrder = layoutNodeWrapper.placeOrder
            layoutNodeWrapper.placeOrder = Int.MAX_VALUE
            if (layoutNodeWrapper.usage == 2) {
              layoutNodeWrapper.usage = 3
            }
            index += 1
          } while (index < size)
        }
        stopLookahead.forEachChild(PlacementActions.BEFORE_PLACE)
        val lookaheadDelegate = stopLookahead.getInnerCoordinator().lookaheadNode
        if (lookaheadDelegate != null) {
          // The parent's isPlacing value is copied to every child's lookahead node during
          // placeChildren and set back to false afterwards.
          val isPlaced = lookaheadDelegate.isPlacing
          val children = rotate.node.m() as NodeList
          val count = children.vector.size
          for (i in 0 until count) {
            val childLookahead =
                    (children.get(i) as androidx.compose.ui.node.a).w.innerCoordinator.findLookaheadNode()
            if (childLookahead != null) {
              childLookahead.isPlacing = isPlaced
            }
          }
        }
        (handler as MeasuredNodeDelegate).getMeasureResult().placeChildren()
        if (stopLookahead.getInnerCoordinator().lookaheadNode != null) {
          val children = rotate.node.m() as NodeList
          val count = children.vector.size
          for (i in 0 until count) {
            val childLookahead =
                    (children.get(i) as androidx.compose.ui.node.a).w.innerCoordinator.findLookaheadNode()
            if (childLookahead != null) {
              childLookahead.isPlacing = false
            }
          }
        }
        val finalNodes = layoutState.node.t()
        val finalSize = finalNodes.size
        if (finalSize > 0) {
          var index = 0
          val array = finalNodes.content
          do {
            val layoutNodeWrapper =
                    (array[index] as androidx.compose.ui.node.a).x.passDelegate
            val previousOrder = layoutNodeWrapper.previousPlaceOrder
            val currentOrder = layoutNodeWrapper.placeOrder
            // Only a child whose order changed to MAX_VALUE is marked: previous 3 and current
            // MAX_VALUE marks it, while previous MAX_VALUE and current MAX_VALUE does not.
            if (previousOrder != currentOrder && currentOrder == Int.MAX_VALUE) {
              layoutNodeWrapper.markSubtreeNotPlaced()
            }
            index += 1
          } while (index < finalSize)
        }
        // AFTER_PLACE runs only once the marking is done, pairing with BEFORE_PLACE before the
        // orders were reset.
        stopLookahead.forEachChild(PlacementActions.AFTER_PLACE)
        Unit
      }
      15 -> {
        val textCapitalizationFlag = (receiver as DerivedValue).value as ItemContent
        val boundaryMarker = handler as ListState
        // The current IntRange read from the list state is paired with the item content, and the
        // ItemScope gets the list state, content, provider and that pair.
        val capitalizationMode =
          (boundaryMarker.rangeHolder.rangeState as ObservableValue).value as IntRange
        val coercedCapitalizationFlag =
          RangedItem(capitalizationMode, textCapitalizationFlag)
        val keyboardType = input as ItemProvider
        ItemScope(
          boundaryMarker,
          textCapitalizationFlag,
          keyboardType,
          coercedCapitalizationFlag
        )
      }
      16 -> {
        val paddingPx = receiver as Bounds
        val availableWidth =
                paddingPx.outer.extent - paddingPx.inner.anchor.position
        val scalingFactor = (handler as DensityScope).toDp((input as ParcelableSnapshotMutableIntState).g())
        // The larger of the two values is kept; for example, availableWidth 12 and scalingFactor
        // 16 give 16, and equal values keep availableWidth.
        val effectivePadding =
                if (availableWidth.compareTo(scalingFactor) < 0) scalingFactor
                else availableWidth
        DpValue(effectivePadding)
      }
      17 -> {
        val viewModel = receiver as PaymentLimitViewModel
        val activity = handler as Activity
        // The state's value indexes settings.items, and that item's price becomes the requested
        // limit.
        val selectedOptionIndex = (input as ParcelableSnapshotMutableIntState).g()
        val selectedItem =
                viewModel.settings.items[selectedOptionIndex] as PaymentLimitItem
        val screenKey = viewModel.screenKey
        val currencyCode = viewModel.settings.currencyCode
        val limitPrice = selectedItem.price

        val callbackAdapter = LoginResultHandler(activity, 3)
        // characterId stays empty when there is no character or it has no id, and it is still sent
        // as game_character_id.
        var characterId = ""
        val character = SdkConfigHolder.DEFAULT_CONFIG.character
        if (character != null) {
          val id = character.id
          if (id != null) {
            characterId = id
          }
        }
        val paymentRequest =
                ClientRequest(BillingUrls.LIMITS_URL)
                        .apply {
                          mode = 2
                          authType = 4
                          requestMethod = 2
                        }
        val attributes = paymentRequest.attributes as MutableMap<String, Any?>
        attributes["userkey"] = screenKey
        attributes["currency_code"] = currencyCode
        attributes["price"] = limitPrice
        val prepared =
                OrientationCompat.putAndBuild(attributes, "game_character_id", characterId, paymentRequest)
        val logTag = StringConcat.join(BillingUrls.TAG, "updatePaymentLimit", StringBuilder())
        // The request is queued rather than awaited, so invoke returns before the outcome reaches
        // LoginResultHandler through PaymentLimitCallback.
        HttpClient.enqueue(prepared, PaymentLimitCallback(logTag, callbackAdapter))
        Unit
      }
      18 -> {
        val domain = receiver as CertPinner
        // Unlike case 3 there is no fallback to the received chain, so chainCleaner must be set.
        val cleaner = domain.chainCleaner!!
        val certs = (handler as CertificateHolder).certificates()
        // The host of the server address's url is the name the chain is cleaned for.
        cleaner.cleanChain(
                  (input as ServerAddress).url.host,
                  certs
                )
      }
      else -> {
        // Both the attach-state listener and the pooling listener in the view's registry are
        // removed.
        val view: View = receiver as ComposeHostView
        view.removeOnAttachStateChangeListener(handler as AttachListener)
        val listener = input as PoolingListener
        ViewListenerRegistry.forView(view).listeners.remove(listener)
        Unit
      }
    }
  }
}
