/*
 * Packs a deferred action into one zero-argument function: the integer given at construction picks
 * a branch of invoke, and that branch casts target and payload to the types it needs. Values 0 to
 * 28 each have their own branch, and any other value falls through to a final branch that builds a
 * file path. Most branches only cause effects and return Unit. A few return a value instead:
 * bounds, a dialog text builder, an Intent, a File or true. The request branches share one
 * pattern: join a server URL, fill a request builder, await the call, throw the auth exception on
 * failure, and otherwise wrap the data in a status-1 result for the payload callback. The casts
 * run only inside invoke, so an index paired with arguments of the wrong types fails there with a
 * ClassCastException. The file-level suppression of visibility errors is what lets the Compose
 * branches reach members that are not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.ViewGroup
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat
import androidx.core.content.FileProvider
import com.galvano.platform.account.model.JoypleService
import com.galvano.platform.account.model.local.JoypleData
import com.galvano.platform.account.ui.compose.ComposeMainActivity
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlin.jvm.internal.Lambda
import kotlin.text.x
import org.json.JSONObject

/**
 * Runs one of several deferred actions, selected by [taskIndex], on the [target] and [payload] it was created with.
 */
class AuthActionLambda(
    @JvmField val taskIndex: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Returns Unit for branches that only cause effects, or the value a branch produces;
     * exceptions from casts, awaited calls and failed results propagate to the caller unchanged.
     */
    override fun invoke(): Any? {
        when (this.taskIndex) {
            // Branch 0 hands the activity and the cleanup target's value to the SDK cleanup
            // handler, with true and null as its last two arguments.
            0 -> {
                val cb = this.target as Activity
                val payloadArg = this.payload as CleanupTarget
                val callback = payloadArg.value
                SdkCleanup.handle(cb, callback, true, null)
                return Unit
            }

            // Branch 1 forwards the link state, which may be null, to the stored one-argument
            // callback; whatever the callback returns is discarded.
            1 -> {
                val cb = this.target as Function1<AccountLinkState?, Any?>
                val link = this.payload as AccountLinkState?

                cb.invoke(link)

                return Unit
            }

            2 -> {
                val linkState = this.target as AccountLinkState
                val service: JoypleService? = linkState.service

                // A missing service, or a null id, yields an empty id rather than skipping the
                // event, so the sink receives exactly one event in this branch.
                val serviceId = service?.serviceId ?: ""

                val sink = this.payload as EventSink
                sink.send(ServiceIdEvent(serviceId))

                return Unit
            }

            // Branch 3 asks the age-restriction endpoint about the user key held in target, then
            // completes the payload lock with a VerifyHolder built from the response.
            3 -> {
                val baseUrl = this.target as String
                val apiBase = SdkUtils.joinUrl(
                    ServerConfig.getInstance().getUrl("account"),
                    "/v2/users/user-age-restriction"
                )
                var ciphertext = ""
                // An empty user key is sent as an empty encrypted_userkey instead of being
                // encrypted.
                if (baseUrl.isNotEmpty()) {
                    ciphertext = CryptoUtils.encrypt(baseUrl, JoypleConfigHolder.instance.cipherKey)
                }
                val config = JoypleConfigHolder.instance
                val params = HashMap<String, Any?>()
                params.put("client_secret", config.clientSecret)
                params.put("encrypted_userkey", ciphertext)
                val builder = RequestBuilder(apiBase)
                builder.method = 2
                builder.requestType = 4
                builder.option = 2
                builder.params = params
                val joypleResult = (ApiClient.execute(JsonRequest(builder), ApiResponseParsers.AGE_RESTRICTION) as ApiCall).await()

                // Failure throws out of invoke from here; everything below runs only after a
                // successful call.
                if (!joypleResult.isSuccess) {
                    throw JoypleAuthException(joypleResult.error, joypleResult.message, joypleResult.code)
                }
                // A missing body falls through to the default VerifyHolder with no level or
                // bounds.
                val responseBody = joypleResult.data as JSONObject?
                val responseHolder = if (responseBody != null) {
                    val packageName = responseBody.optString("package_name")
                    // The package name is recorded whenever a body exists, whether or not the area
                    // is restricted; optString gives an empty string when the key is absent.
                    AgeRestrictionInfo.packageName = packageName

                    // Outside a restricted area the default holder is used. Inside one, a
                    // non-empty state gives a level and a range, while an empty state gives
                    // MARKET_REQUIRED with -1 bounds.
                    if (!responseBody.optBoolean("age_restriction_area")) {
                        VerifyHolder()
                    } else {
                        // JSONObject.isNull is true both for a JSON null and for a missing key, so
                        // both end as an empty string here.
                        val ageState =
                            (if (responseBody.isNull("age_range_state")) null else responseBody.optString("age_range_state"))
                                ?: ""

                        if (ageState.length != 0) {
                            val lowerRaw =
                                if (responseBody.isNull("birth_year_lower")) null else responseBody.optString("birth_year_lower")
                            val upperRaw =
                                if (responseBody.isNull("birth_year_upper")) null else responseBody.optString("birth_year_upper")

                            // -1 marks a bound that was absent, null or not an integer.
                            var minAge = lowerRaw?.toIntOrNull() ?: -1
                            var maxAge = upperRaw?.toIntOrNull() ?: -1

                            // Birth-year bounds are turned into an age range relative to the current year
                            if (minAge != -1 && maxAge != -1) {
                                // Example: lower and upper birth years of 20 and 10 years before
                                // the current year give computedMin 10 and computedMax 20. If only
                                // one bound parses, neither is converted, so one stays a birth
                                // year and the other stays -1.
                                val calendar = Calendar.getInstance()
                                // The year is read after config.currentDate() is set on the
                                // calendar, so the calendar's default time is not used.
                                calendar.setTime(config.currentDate())
                                val currentYear = calendar.get(1)

                                val computedMin = currentYear - maxAge
                                val computedMax = currentYear - minAge
                                minAge = computedMin
                                maxAge = computedMax
                            }

                            // The state is matched against AgeLevel names ignoring case, so a
                            // lower-case spelling still matches; a state that matches nothing
                            // becomes UNKNOWN.
                            var matchedLevel: AgeLevel? = null
                            for (level in AgeLevel.values()) {
                                if (level.name.equals(ageState, true)) {
                                    matchedLevel = level
                                    break
                                }
                            }

                            if (matchedLevel == null) {
                                matchedLevel = AgeLevel.UNKNOWN
                            }

                            VerifyHolder(matchedLevel, minAge, maxAge)
                        } else {
                            VerifyHolder(AgeLevel.MARKET_REQUIRED, -1, -1)
                        }
                    }
                } else {
                    VerifyHolder()
                }
                // The busy flag is cleared and the lock completed only after the holder is built,
                // so a waiter on a successful call always gets a non-null VerifyHolder.
                RequestState.instance.isBusy = false
                (this.payload as MutexLock).complete(responseHolder)

                return Unit
            }

            // Branch 4 detaches an embedded view holder from the views handler without requesting
            // layout, then clears both directions of the holder and layout-node mapping.
            4 -> {
                val view = this.target as AndroidComposeView
                val group: ViewGroup = view.androidViewsHandler
                val holder = this.payload as EmbeddedViewHolder
                group.removeViewInLayout(holder)
                val layoutNodeToHolder = view.androidViewsHandler.layoutNodeToHolder
                // The layout node returned by removing the holder is the key used to clear the
                // reverse map; if the holder was absent, that key is null.
                val removed = view.androidViewsHandler.holderToLayoutNode.remove(holder)
                layoutNodeToHolder.remove(removed)
                // The holder's important-for-accessibility value is reset to 0 through the compat
                // helper once it is no longer attached.
                ViewCompatHelper.setImportantForAccessibility(holder, 0)
                return Unit
            }

            // Branch 5 compares each axis's current scroll value with the one last recorded in the
            // observation. A change on either axis refreshes the accessibility delegate's state
            // for that node.
            5 -> {
                val compat = this.payload as AndroidComposeViewAccessibilityDelegateCompat
                val observation = this.target as ScrollObservation
                val node1 = observation.horizontalRange
                val node2 = observation.verticalRange
                val rect1 = observation.oldX
                val rect2 = observation.oldY
                // Example: a current horizontal value of 30 with oldX 10 gives 20, which counts as
                // a change. A missing range or a missing old value gives 0, which does not.
                val oldTranslationX: Float = if (node1 != null && rect1 != null) {
                    (node1.value.invoke() as Number).toFloat() - rect1
                } else {
                    0.0f
                }
                val oldTranslationY: Float = if (node2 != null && rect2 != null) {
                    (node2.value.invoke() as Number).toFloat() - rect2
                } else {
                    0.0f
                }
                // Only a non-zero delta on some axis enters this block; the block works through
                // the delegate's own members and ids.
                if (oldTranslationX != 0.0f || oldTranslationY != 0.0f) {
                    val viewId = observation.nodeId
                    val virtualId = compat.z(viewId)
                    val existingNode = compat.m().get(compat.j) as BoundedSemanticsNode?
                    if (existingNode != null) {
                        try {
                            val acsNode = compat.k
                            if (acsNode != null) {
                                val rect = compat.e(existingNode)
                                acsNode.setBoundsInScreen(rect)
                            }
                        } catch (e: IllegalStateException) {
                            // ignore
                        }
                    }
                    compat.a.invalidate()
                    val nodeInfo = compat.m().get(virtualId) as BoundedSemanticsNode?
                    if (nodeInfo != null) {
                        val semanticsNode = nodeInfo.semanticsNode
                        if (semanticsNode != null) {
                            val semanticsNodeId = semanticsNode.layoutNode
                            if (semanticsNodeId != null) {
                                // Ranges are stored under the virtual id only for axes that have
                                // one, and only when the node has a semantics node with a layout
                                // node.
                                if (node1 != null) {
                                    compat.m.put(virtualId, node1)
                                }
                                if (node2 != null) {
                                    compat.n.put(virtualId, node2)
                                }
                                compat.v(semanticsNodeId)
                            }
                        }
                    }
                }
                // Recording the current values here means the next run measures its delta from
                // this run, whether or not a change was found.
                if (node1 != null) {
                    observation.oldX = node1.value.invoke() as Float?
                }
                if (node2 != null) {
                    observation.oldY = node2.value.invoke() as Float?
                }
                return Unit
            }

            // Branch 6 passes the payload to the receiver unchanged, even when it is null.
            6 -> {
                val receiver = this.target as ValueReceiver<Any?>
                receiver.accept(this.payload)
                return Unit
            }

            // Branch 7 writes the editor value into the observable only when the selection or
            // composition differs from the current value's. A change in text alone, with the same
            // selection and composition, is not written.
            7 -> {
                val device = this.target as EditorValue
                val controller = this.payload as ObservableValue
                if (!RangeUtils.isEqual(device.selection, (controller.value as EditorValue).selection) ||
                    device.composition != (controller.value as EditorValue).composition
                ) {
                    controller.value = device
                }
                return Unit
            }

            // Branch 8 returns the forced preview state when one is given. Otherwise it returns
            // bounds built from ZERO and a snapshot of the active session's port, or null when no
            // session is active.
            8 -> {
                val force = this.target as ForcePreviewState?
                if (force != null) {
                    return force
                }
                val sessionStateHolder = this.payload as AuthStateHolder
                var activeSession = sessionStateHolder.session
                // An inactive session is treated the same as a missing one.
                if (activeSession == null || !activeSession.isActive()) {
                    activeSession = null
                }
                if (activeSession == null) {
                    return null
                }
                val port = activeSession.port()
                val snapshotPort = PortUtils.snapshot(port)
                return CoreUtils.createBounds(OffsetConstants.ZERO, snapshotPort)
            }

            // Branch 9 delivers the event to the store's listener and ignores what the listener
            // returns.
            9 -> {
                val session = this.target as SessionStore
                val result = this.payload as SessionEvent

                session.listener.invoke(result)

                return Unit
            }

            // Branch 10 wraps the item's actionId in a ListRangeView, passes it to the
            // controller's IME action callback, and always returns true.
            10 -> {
                val seekableMap = this.target as TextFieldController
                val listState = this.payload as PositionedItem
                val layoutInfo = listState.actionId
                val wrapped = ListRangeView(layoutInfo)
                seekableMap.onImeAction.invoke(wrapped)
                return true
            }

            // Branch 11 runs the focus action when the field lacks focus. When the field has
            // focus, it sends a show-keyboard command only if an input session exists and its
            // service currently holds a session. It returns true in every case.
            11 -> {
                val text = this.target as TextFieldController
                val action = this.payload as FocusAction

                if (!text.hasFocus()) {
                    action.perform()
                } else {
                    val controller = text.inputSession
                    if (controller != null) {
                        // The session is cast to InputSessionImpl to reach its service; a session
                        // of another type throws here.
                        val service = (controller as InputSessionImpl).service
                        if (service.currentSession.get() != null) {
                            service.platformInput.sendCommand(KeyboardCommand.ShowKeyboard)
                        }
                    }
                }

                return true
            }

            // Branch 12 sets the label state to the result's value first, then calls update with
            // the field's current state value.
            12 -> {
                val focusLabel = this.target as TextFieldFocusHolder
                val isFocused = this.payload as ResultHolder

                focusLabel.labelState.value = isFocused.value
                focusLabel.update(focusLabel.currentState.value as TextFieldStateValue)

                return Unit
            }

            // Branch 13 dismisses the dialog before the action runs, and drops the action's return
            // value.
            13 -> {
                val dialog = this.target as DialogHolder
                val action = this.payload as Function0<*>

                dialog.dismiss(false, true)
                action.invoke()  // تنفيذ الدالة فعليًا
                return Unit
            }

            // Branch 14 returns a DialogTextFactory titled with the payload and sized to the entry
            // count. Each entry's name is added with false, in list order, so an empty list yields
            // a factory with no entries.
            14 -> {
                val dialogSource = this.target as DialogSource
                val title = this.payload as String

                val entries = dialogSource.entries
                val builder = DialogTextFactory(title, entries.size)

                entries.forEach { item ->
                    builder.addEntry(item.name, false)
                }

                return builder
            }

            // Branch 15 stores the focus node's computed state in the holder, replacing any
            // earlier value.
            15 -> {
                val focusState = this.target as DataHolder
                val focusNode = this.payload as FocusTargetEntry

                focusState.value = focusNode.computeState()
                return Unit
            }

            // Branch 16 stores in the holder whatever the lookup of ScopeKeys.primary returns for
            // the permission holder.
            16 -> {
                val holder = this.target as DataHolder
                val scopeResult = this.payload as PermissionHolder

                holder.value = ContentSetter.lookup(scopeResult, ScopeKeys.primary)
                return Unit
            }

            // Branch 17 logs the show event and returns, without starting it, an Intent for the
            // main compose activity carrying the UI type.
            17 -> {
                PlaybackLog.instance.log(JoypleLogEvent.JOYPLE_AUTH_SHOW)
                val bundle = Bundle()
                val mode = this.payload as LoginMode

                // AUTO_LOGIN always maps to UI type 1; every other mode uses its own uiType.
                bundle.putInt(
                    "joyple_main_ui_type",
                    if (mode == LoginMode.AUTO_LOGIN) 1 else mode.uiType
                )

                return Intent(this.target as Activity, ComposeMainActivity::class.java).apply {
                    this.putExtras(bundle)
                }
            }

            // Branch 18 picks an image, copies it into the cache, crops it, uploads the crop, and
            // reports the server data to the payload callback. Both platform activities are
            // started on the UI thread, while this thread waits on a MutexLock that the task
            // fills.
            18 -> {
                val imagePreviewPath = ImageCropHelper.holder.value as ImageCropHelper
                val activity = this.target as Activity

                val intent = Intent("android.intent.action.PICK").apply {
                    setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image")
                    addFlags(1)
                    addFlags(2)
                }

                // StartActivityTask receives the activity, the picker intent, the lock and 15; the
                // lock's result is read only after await returns.
                val responseCallback = MutexLock()
                activity.runOnUiThread(StartActivityTask(activity, intent, responseCallback, 15))
                responseCallback.await()
                val mediaResult = responseCallback.result as JoypleResult
                val uri = mediaResult.data
                // Success is checked before the URI, so a failed pick reports its own error rather
                // than the null-URI message.
                if (!mediaResult.isSuccess) {
                    throw JoypleAuthException(mediaResult.error, mediaResult.message, mediaResult.code)
                }
                if (uri == null) throw JoypleAuthException(null, "Image Uri is null", -500, 0)
                val currentMediaItem = ImageCropHelper.holder.value as ImageCropHelper
                // The picked content is copied in 4096-byte chunks into a cache file named after
                // the current millisecond time, then exposed through the FileProvider authority
                // built from the package name. Any of the four caught exception types turns into a
                // null path.
                val savedPath: Uri? = try {
                    val saveFile = File(activity.cacheDir, "crop_${System.currentTimeMillis()}.jpg")
                    val out: OutputStream = FileOutputStream(saveFile)
                    out.use {
                    val input: InputStream? = activity.contentResolver.openInputStream(uri as Uri)
                    input.use {
                    if (input != null) {
                        val buffer = ByteArray(4096)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) {
                                break
                            }
                            out.write(buffer, 0, read)
                        }
                        // The media scanner broadcast names the new file once the copy loop has
                        // finished.
                        activity.sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(saveFile)))
                        input.close()
                        out.close()
                        FileProvider.getUriForFile(activity, activity.packageName + ".joyplefileprovider", saveFile)
                    } else {
                        null
                    }
                    }
                    }
                }
                catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    null
                }
                catch (e: IOException) {
                    e.printStackTrace()
                    null
                }
                catch (e: NullPointerException) {
                    e.printStackTrace()
                    null
                }
                catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    null
                }
                // A copy failure becomes a failed result with code -614 rather than an exception;
                // the success check below then turns it into the auth exception.
                val fileResult = if (savedPath == null) {
                    val failure = ApiResult()
                    failure.status = 0
                    failure.code = -614
                    failure.message = "Failed to copy image"
                    JoypleResult(failure)
                } else {
                    // The camera package is granted access to the copied file's content URI before
                    // the crop intent is built.
                    activity.grantUriPermission("com.android.camera", savedPath, 3)
                    val cropIntent = Intent("com.android.camera.action.CROP", MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                        setDataAndType(savedPath, "image/*")
                        addFlags(1)
                        addFlags(2)
                        // The crop is written back to the same content URI and requested at 150 by
                        // 150, with a 1:1 aspect and scaling on.
                        putExtra("output", savedPath)
                        putExtra("outputX", 150)
                        putExtra("outputY", 150)
                        putExtra("aspectX", 1)
                        putExtra("aspectY", 1)
                        putExtra("scale", true)
                    }
                    val cropCallback = MutexLock()
                    // CropActivityTask also receives the crop helper, and the File in its result
                    // is what gets uploaded.
                    activity.runOnUiThread(CropActivityTask(activity, cropIntent, cropCallback, currentMediaItem))
                    cropCallback.await()
                    cropCallback.result as JoypleResult
                }
                if (!fileResult.isSuccess) {
                    throw JoypleAuthException(fileResult.error, fileResult.message, fileResult.code)
                }
                // A successful crop that carries no File still throws with code -500.
                val file = fileResult.data as File? ?: throw JoypleAuthException(null, "Crop File is null", -500, 0)
                val uploadUrl = SdkUtils.joinUrl(ServerConfig.getInstance().getUrl("content"), "/users/profileImage/change")
                val name = file.name
                // The MIME type comes from a test on the lowercased file name; any name failing it
                // is sent as JPEG.
                val mimeType = if (name.lowercase(Locale.ROOT).x("png", false)) {
                    "image/png"
                }
                else {
                    "image/jpeg"
                }
                val request = MultipartRequestBuilder(uploadUrl)
                request.requestType = 4
                val absolutePath = file.absolutePath
                val contentType = CoreUtils.parseMediaType(mimeType)
                val body = FileRequestBody(contentType, file, 0)
                val parts = request.parts

                // Form-data part for the image: Content-Disposition header with quoted name and file name
                val disposition = StringBuilders.create("form-data; name=")
                // The full absolute path, not just the file name, is sent as filename; both values
                // are quoted.
                MultipartFormat.appendQuoted(disposition, "file")
                if (absolutePath != null) {
                    disposition.append("; filename=")
                    MultipartFormat.appendQuoted(disposition, absolutePath)
                }
                val dispositionValue = disposition.toString()
                val headerValues = ArrayList<String>(20)
                // Header names may only contain visible ASCII characters
                for (index in 0 until 19) {
                    // Every character of the fixed header name lies between '!' and DEL, so the
                    // rejection path is not taken for this name.
                    val ch = "Content-Disposition"[index]
                    if ('!' > ch || ch >= '\u007f') {
                        ArgumentChecks.invalidArgument(
                            Formats.format(
                                "Unexpected char %#04x at %d in header name: %s",
                                ch.code,
                                index,
                                "Content-Disposition"
                            )
                        )
                        return null
                    }
                }
                // Headers are kept as a flat name-then-value list, and the value is trimmed.
                headerValues.add("Content-Disposition")
                headerValues.add(dispositionValue.trim())
                val headers = HeaderList(headerValues.toTypedArray())
                // A part may not carry its own Content-Type or Content-Length header. Both checks
                // pass here because only Content-Disposition was added.
                if (headers.get("Content-Type") == null) {
                    if (headers.get("Content-Length") == null) {
                        parts.add(MultipartPart(headers, body))
                        val responseResult =
                            (ApiClient.execute(MultipartRequest(request), ContentResponseParsers.PROFILE_IMAGE) as ApiCall).await()
                        if (!responseResult.isSuccess) {
                            throw JoypleAuthException(responseResult.error, responseResult.message, responseResult.code)
                        }
                        // Upload success is reported as status 1 carrying the server's response
                        // data.
                        val callback = this.payload as ResultCallback
                        val uploaded = ApiResult()
                        uploaded.status = 1
                        uploaded.data = responseResult.data
                        callback.invoke(JoypleResult(uploaded))
                        return Unit
                    } else {
                        ArgumentChecks.requirementFailed("Unexpected header: Content-Length")
                    }
                } else {
                    ArgumentChecks.requirementFailed("Unexpected header: Content-Type")
                }
                // Reached only after one of the requirement failures above returns.
                return null
            }

            // Branch 19 sends the encrypted current user id, or an empty string when there is
            // none, together with the country code, which may be null. The response data is
            // forwarded as a status-1 result.
            19 -> {
                val countryCode = this.target as String?

                val apiBase = SdkUtils.joinUrl(
                    ServerConfig.getInstance().getUrl("account"),
                    "/users/realname/check"
                )
                val uid = ViewRegistry.currentUserId()

                val encryptedUid = if (uid.isNotEmpty()) CryptoUtils.encrypt(uid, JoypleConfigHolder.instance.cipherKey) else ""

                val params = HashMap<String, Any?>().apply {
                    put("uid", encryptedUid)
                    put("country", countryCode)
                }

                val request = RequestBuilder(apiBase)
                request.method = 2
                request.requestType = 3
                request.params = params
                val result = (ApiClient.execute(JsonRequest(request), ApiResponseParsers.REALNAME_CHECK) as ApiCall).await()

                if (!result.isSuccess) {
                    throw JoypleAuthException(result.error, result.message, result.code)
                }
                val callback = this.payload as ResultCallback
                val response = ApiResult()
                response.status = 1
                response.data = result.data
                callback.invoke(JoypleResult(response))
                return Unit
            }

            20 -> {
                // Branch 20 asks the games auth client whether the user is logged in for this
                // activity.
                val gamesClient = ContentSetter.gamesAuthManager()
                val activity = this.target as Activity

                val authInterface = gamesClient.getAuthClient(activity)

                var responseResult: JoypleResult? = authInterface?.requestLoginStateByPGS()
                // A missing client or a null answer becomes a synthetic success with data false.
                // The callback then hears "not logged in" instead of getting an exception.
                if (responseResult == null) {
                    val fallback = ApiResult()
                    fallback.status = 1
                    fallback.data = false
                    responseResult = JoypleResult(fallback)
                }

                if (!responseResult.isSuccess) {
                    throw JoypleAuthException(responseResult.error, responseResult.message, responseResult.code)
                }
                val callback = this.payload as Function1<JoypleResult, Unit>
                // Null data is also treated as not logged in.
                val isLoggedIn = (responseResult.data as Boolean?) ?: false
                val joypleResult = ApiResult()
                joypleResult.status = 1
                joypleResult.data = isLoggedIn
                SdkUtils.deliver(joypleResult, callback)
                return Unit
            }

            // Branch 21 verifies the account through the handler for the stored auth type.
            21 -> {
                val activity = this.target as AuthManager

                // authType must already be set; otherwise this throws with code -500.
                val auth = activity.authType
                    ?: throw JoypleAuthException(null, "LinkServiceWithAuthType() API Must be called first", -500, 0)

                val obj = AuthManager.resolveAuthHandler(activity, auth).requestVerityAccount()
                // The userkey in the response becomes the pending token, or an empty string when
                // the response or the key is missing. The callback still gets the whole response
                // object, which may be null.
                activity.pendingToken = obj?.optString("userkey") ?: ""

                val callback = this.payload as ResultForwarder
                val result = ApiResult()
                result.status = 1
                result.data = obj
                callback.invoke(JoypleResult(result))

                return Unit
            }

            // Branch 22 requires auto-login and then a guest user, in that order, before calling
            // the reset endpoint. Local data and the session cache are cleared only after the
            // server reports success.
            22 -> {
                // Check autologin
                if (!AuthManager.hasAutoLogin()) {
                    throw JoypleAuthException(null, "CLIENT_AUTO_LOGIN_FAIL", -540, 0)
                }
                val act = this.target as Activity
                // Check guest user
                if (!AuthManager.isGuestUser(act)) {
                    throw JoypleAuthException(null, "CLIENT_NOT_GUEST_USER", -500, 0)
                }
                // Build API URL
                val apiUrl = SdkUtils.joinUrl(
                    ServerConfig.getInstance().getUrl("account"),
                    "/v2/session/reset-guest-userkey"
                )
                // Build request
                val request = RequestBuilder(apiUrl)
                request.method = 2
                request.requestType = 3
                // Call API
                val responseResult = (ApiClient.execute(JsonRequest(request), ApiResponseParsers.GUEST_RESET) as ApiCall).await()

                // Check success
                if (!responseResult.isSuccess) {
                    throw JoypleAuthException(responseResult.error, responseResult.message, responseResult.code)
                }
                // Clear data
                JoypleData.getInstance().clear()
                SessionCache.shared().reset()
                // Forward result
                val forward = this.payload as ResultCallback

                val result = ApiResult()
                result.status = 1
                forward.invoke(JoypleResult(result))

                return Unit
            }

            // Branch 23 encrypts the target string and sends it as the idnumber parameter, with
            // method 1 instead of the 2 used by the other request branches.
            23 -> {
                val country = this.target as String

                val apiUrl = SdkUtils.joinUrl(
                    ServerConfig.getInstance().getUrl("account"),
                    "/users/realname/exists"
                )
                val key: CipherKey = JoypleConfigHolder.instance.cipherKey
                val builder = RequestBuilder(apiUrl)
                builder.method = 1
                builder.requestType = 3
                builder.addParam(CryptoUtils.encrypt(country, key), "idnumber")
                val apiResponse = (ApiClient.execute(JsonRequest(builder), ApiResponseParsers.REALNAME_EXISTS) as ApiCall).await()

                if (!apiResponse.isSuccess) {
                    throw JoypleAuthException(
                        apiResponse.error,
                        apiResponse.message,
                        apiResponse.code
                    )
                }
                val callback = this.payload as ResultCallback
                // The response JSON, possibly null, is wrapped in UserInfoData before it is
                // forwarded.
                val userInfo = UserInfoData(apiResponse.data as JSONObject?)
                val result = ApiResult()
                result.status = 1
                result.data = userInfo
                callback.invoke(JoypleResult(result))
                return Unit
            }

            // Branch 24 fills the data holder with a KeyEvent2 configured by the matching nodes in
            // the layout node's chain.
            24 -> {
                val layoutNode = this.target as LayoutNode
                val nodeCoordinator = this.payload as DataHolder
                val chain = layoutNode.w

                // Walks the node chain and applies every matching node's configuration, descending into delegates
                if ((chain.last.aggregateKinds and 8) != 0) {
                    var mask: NodeLink? = chain.first
                    while (mask != null) {
                        if ((mask.kinds and 8) != 0) {
                            var node: NodeLink? = mask
                            var mutableVector: ObjectList2<NodeLink>? = null
                            while (node != null) {
                                if (node is PlaybackController) {
                                    // A live controller replaces the holder's value with a fresh
                                    // KeyEvent2 marked clearing. A seekable one marks the current
                                    // value as merging. The controller is then bound to whatever
                                    // value the holder ends with.
                                    if (node.isLive()) {
                                        val config = KeyEvent2()
                                        nodeCoordinator.value = config
                                        config.clearing = true
                                    }
                                    if (node.isSeekable()) {
                                        (nodeCoordinator.value as KeyEvent2).merging = true
                                    }
                                    node.bind(nodeCoordinator.value as KeyEvent2)
                                } else if ((node.kinds and 8) != 0 && node is DelegatingLink) {
                                    var current = node.delegate
                                    var count = 0
                                    while (current != null) {
                                        if ((current.kinds and 8) != 0) {
                                            ++count
                                            // The first matching delegate becomes the next node.
                                            // On a second match, that first node moves onto a
                                            // 16-slot stack, together with every later match.
                                            if (count == 1) {
                                                node = current
                                            } else {
                                                if (mutableVector == null) {
                                                    mutableVector = ObjectList2(arrayOfNulls<NodeLink>(16))
                                                }
                                                if (node != null) {
                                                    mutableVector.add(node)
                                                    node = null
                                                }
                                                mutableVector.add(current)
                                            }
                                        }
                                        current = current.sibling
                                    }
                                    // With exactly one match, the loop examines that delegate
                                    // directly without popping. Otherwise the walk continues with
                                    // whatever LayoutUtils.pop returns, and ends when that is
                                    // null.
                                    if (count == 1) continue
                                }
                                node = LayoutUtils.pop(mutableVector)
                            }
                        }
                        mask = mask.next
                    }
                }

                return Unit
            }

            // Branch 25 places the layout's coordinator at the holder's position and zIndex, using
            // the layer variant only when a layer block is present.
            25 -> {
                val parentLayout = this.target as LayoutOwner

                val parentCoordinates = parentLayout.coordinator().lookahead

                val finalCoordinates = parentCoordinates?.placementScope
                    ?: NodeOwners.requireOwner(parentLayout.node).placementScope

                val placementHolder = this.payload as PlacementHolder
                val layerBlock = placementHolder.layerBlock
                if (layerBlock == null) {
                    PlacementContext.place(parentLayout.coordinator(), placementHolder.position, placementHolder.zIndex)
                }
                else {
                    PlacementContext.placeWithLayer(
                        parentLayout.coordinator(),
                        placementHolder.position,
                        placementHolder.zIndex,
                        layerBlock
                    )
                }
                return Unit
            }

            // Branch 26 does nothing when the activity is null. The view model may be null and is
            // passed to the login handler as it is.
            26 -> {
                val callback = this.payload as LoginViewModel?
                val context = this.target as Activity?

                if (context != null) {
                    val handler = FacebookLoginHandler(context, callback)
                    JoypleAuthService.login(context, LoginType.FACEBOOK, handler)
                }
                return Unit
            }

            // Branch 27 has the parent coordinator node draw onto the given canvas handle.
            27 -> {
                val parent = this.target as CoordinatorNode
                val child = this.payload as CanvasHandle

                parent.drawOn(child)

                return Unit
            }

            // Branch 28 starts the auth flow with a callback built from the payment-limit view
            // model and the activity.
            28 -> {
                val viewModel = this.payload as PaymentLimitViewModel
                val context = this.target as Activity

                val sdkInstance = SdkInstanceProvider.authManager()

                val callback = PaymentLimitCallback(viewModel, context)
                AuthManager.launchAuthFlow(callback, context)

                return Unit
            }

            else -> {
                // Any other taskIndex returns the preferences file under the application's files
                // directory, without creating it. For example, the name settings gives
                // datastore/settings.preferences_pb.
                val context = this.target as Context
                val name = (this.payload as PreferenceStoreSpec).name
                val preferencesFileName = name.plus(".preferences_pb")
                return File(context.applicationContext.filesDir, "datastore/".plus(preferencesFileName))
            }
        }
    }

    /**
     * Builds the guest-reset action with index 22. The AuthManager argument is not stored; only
     * the activity and the callback are kept.
     */
    constructor(ud: AuthManager, activity: Activity, rc: ResultCallback) : this(22, activity, rc)

    /**
     * The third argument becomes taskIndex, so state picks the branch, with the view model as the
     * payload and the activity as the target. For example, state 28 gives the payment-limit flow.
     */
    constructor(vd: BaseViewModel, context: Activity, state: Int) : this(state, context, vd)
}
