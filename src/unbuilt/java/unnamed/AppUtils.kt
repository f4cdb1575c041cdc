/*
 * Collects unrelated top-level helpers: ASCII case conversion and comparison, index checks, Opus
 * header parsing, preference clearing, system-property reading, parent-activity resolution and an
 * image-picker flow. The picker path runs launchImagePicker, which uses isCameraPermissionMissing
 * and createImageCaptureUri to build camera and gallery intents; once the result comes back,
 * getOutputUri returns the picked URI or rebuilds the same capture URI. clearPreferenceKeys relies
 * on parsePreferenceKey to map each key to a file and an entry. Shared mutable state is limited to
 * the top-level vars; wakeLockHolder is created lazily and guarded by lock inside
 * startWakefulService.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.Display
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.galvano.gw.R
import com.galvano.platform.account.model.JoypleToken
import org.json.JSONObject
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.InvalidAlgorithmParameterException

var initialized: Boolean = false

/**
 * Created lazily by startWakefulService under lock and reused by every later call, so all wakeful
 * starts count against one reference-counted wake lock.
 */
var wakeLockHolder: ServiceWakeLock? = null

@Volatile
var primaryInstance: SharedInstance? = null

@Volatile
var secondaryInstance: SharedInstance? = null

/**
 * Shared zero-length array that can be returned instead of allocating a new empty one.
 */
val emptyArray: Array<Segment> = arrayOf<Segment>()

/**
 * Returns true only when the default display reports HDR and lists Dolby Vision among its HDR
 * types; a missing display service or display gives false.
 */
fun supportsDolbyVision(context: Context): Boolean {
    // Get the default display of the device
    val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
    val display = displayManager?.getDisplay(Display.DEFAULT_DISPLAY)

    // Check if Dolby Vision is supported
    if (display != null && display.isHdr) {
        val supportedHdrTypes = display.hdrCapabilities.supportedHdrTypes
        return Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION in
            supportedHdrTypes
    }

    return false
}

val whitePointC: Chromaticity = Chromaticity(0.310060f, 0.316160f)

val whitePointD50: Chromaticity = Chromaticity(0.345670f, 0.358500f)

val whitePointD55: Chromaticity = Chromaticity(0.321680f, 0.337670f)

val whitePointD65: Chromaticity = Chromaticity(0.312710f, 0.329020f)

val whitePointXyz: FloatArray = floatArrayOf(0.964212f, 1.0f, 0.825188f)

/**
 * Guards creation of wakeLockHolder and the mark, start and acquire sequence in
 * startWakefulService.
 */
val lock: Any = Any()

val sizedCache: SizedCache = SizedCache(5)

val syncLock: Any = Any()

/**
 * Scans for the first 'a'..'z' character and returns str itself when there is none, so input
 * without lowercase letters allocates nothing. From that index on it copies into a char array and
 * clears bit 0x20 of each lowercase letter, e.g. 'q' (0x71) becomes 'Q' (0x51); non-ASCII letters
 * are left as they are.
 */
fun toUpperAscii(str: String): String {
    val length = str.length
    var i = 0
    while (i < length) {
        if (str[i] >= 'a' && str[i] <= 'z') {
            val chars = str.toCharArray()
            while (i < chars.size) {
                if (chars[i] >= 'a' && chars[i] <= 'z') {
                    chars[i] = (chars[i].code xor 0x20).toChar()
                }
                i++
            }
            return String(chars)
        }
        i++
    }
    return str
}

/**
 * Removes the given entries, each written as "file/key" or just "key" in the form
 * parsePreferenceKey accepts. Keys that cannot be parsed are logged and skipped, and the rest are
 * still removed.
 */
fun clearPreferenceKeys(context: Context, keys: HashSet<String>) {
    val unsafePreferences = PreferenceEditors(context)
    val iterator: MutableIterator<*> = keys.iterator()
    val preferences = unsafePreferences.editors
    while (iterator.hasNext()) {
        val key = iterator.next() as String
        val preferenceKey = parsePreferenceKey(context, key)
        if (preferenceKey == null) {
            Log.d("UserMessagingPlatform", "clearKeys: unable to process key: $key")
        } else {
            val fileName = preferenceKey.fileName
            // Opens at most one editor per file, so several keys in the same file are removed in a
            // single commit.
            if (!preferences.containsKey(fileName)) {
                preferences[fileName] =
                    unsafePreferences.context.getSharedPreferences(
                        fileName,
                        0
                    ).edit()
            }
            preferences[fileName]!!.remove(preferenceKey.key)
        }
    }
    // commit writes each file synchronously on the calling thread, so the removals are on disk
    // when this returns.
    for (sharedPreferences in preferences.values) {
        sharedPreferences.commit()
    }
}

/**
 * Identity and length checks run first, so strings of different lengths return false without
 * scanning.
 */
fun equalsIgnoreCaseAscii(str1: CharSequence, str2: CharSequence): Boolean {
    val len = str1.length
    if (str1 === str2) {
        return true
    }
    if (len != str2.length) {
        return false
    }
    for (i in 0 until len) {
        val c1 = str1[i]
        val c2 = str2[i]
        if (c1 != c2) {
            // Unsigned char arithmetic: anything outside 'a'..'z' maps to a value of 26 or more
            val cIgnoreCase1 = ((c1.code or 32) - 97).toChar()
            val cIgnoreCase2 = ((c2.code or 32) - 97).toChar()
            // Only letters can match across cases: OR-ing 32 folds 'A'..'Z' onto 'a'..'z', and
            // subtracting 97 puts letters at 0..25. 'G' (71) and 'g' (103) both give 6. '@' and
            // '`' both fold to 96, but 96 - 97 wraps to 0xFFFF, so the range test rejects them.
            if (cIgnoreCase1.code >= 26 || cIgnoreCase1 != cIgnoreCase2) {
                return false
            }
        }
    }
    return true
}

/**
 * Builds the codec-specific data for an Opus stream: the identification header, the pre-skip
 * converted to nanoseconds and a fixed value of 80,000,000 nanoseconds.
 */
fun buildCodecPrivateData(initializationData: ByteArray): ArrayList<ByteArray> {
    // The pre-skip is a little-endian 16-bit field at bytes 10 and 11 of the identification
    // header; masking with 0xFF keeps the signed bytes from sign-extending into negative values.
    val preSkip =
        (initializationData[11].toInt() and 0xFF shl 8 or
            (initializationData[10].toInt() and 0xFF)).toLong()

    val list = ArrayList<ByteArray>(3)
    list += initializationData
    // preSkip_ns = (preSkip / 48kHz) * 1e9
    val preSkip_ns = preSkip * 1_000_000_000 / 48000

    // For example, a pre-skip of 312 samples gives 312 * 1e9 / 48000 = 6,500,000 ns; multiplying
    // before dividing keeps precision below one millisecond. Both longs use the platform's native
    // byte order, so the reader must decode them the same way.
    list += ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(preSkip_ns).array()
    list +=
        ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80_000_000L).array()

    return list
}

fun isUpperAsciiLetter(c: Char): Boolean {
    return c >= 'A' && c <= 'Z'
}

/**
 * Returns the duration of an Opus packet in microseconds, computed from its TOC byte and, when
 * the frame count is coded separately, the byte that follows it.
 */
fun getOpusPacketDuration(currentByte: Byte, nextByte: Byte): Long {
    val currentByteInt = currentByte.toInt() and 0xff

    // The low two bits of the TOC byte give the frame-count code: 0 means one frame, 1 and 2 mean
    // two frames, and 3 takes the count from the low six bits of nextByte, which is ignored
    // otherwise.
    val op_code = currentByteInt and 0x3
    val op_code_frame_count =
        when (op_code) {
            0 -> 1
            1,
            2, -> 2
            else -> {
                nextByte.toInt() and 0x3f
            }
        }

    // configuration number of the packet
    val config = currentByteInt shr 3

    // low two bits of the configuration number
    val modeIdx = config and 0x3

    // Frame length depends on the configuration range. 16..31 gives 2500 µs shifted by the low two
    // bits (2.5, 5, 10 or 20 ms), 12..15 gives 10 or 20 ms by parity, and 0..11 gives 10, 20, 40
    // or 60 ms. For TOC 0x7B, config 15 gives 20000 µs and code 3; with nextByte 0x03 that is 3
    // frames, or 60000 µs.
    val durationMicroSeconds =
        if (config >= 16) {
            val mul = (2500 shl modeIdx)

            mul
        } else if (config >= 12) {
            val div = config % 2
            val mul = 10000 shl div
            mul
        } else {
            if (modeIdx == 3) {
                60000
            } else {
                val mul = 10000 shl modeIdx
                mul
            }
        }

    return op_code_frame_count.toLong() * durationMicroSeconds
}

/**
 * Packs the float's raw bits into the high 32 bits and the boolean into bit 0; e.g. (1.0f, true)
 * gives 0x3F800000_00000001.
 */
fun packFloatAndBoolean(flo: Float, bool: Boolean): Long {
    return (if (bool) 1L else 0L) and 0xFFFFFFFFL or (flo.toBits().toLong() shl 32)
}

/**
 * Accepts 0 <= index < size, the range of existing elements; every other value throws with an
 * "index: …, size: …" message, including every index when size is 0.
 */
fun checkElementIndex(index: Int, size: Int) {
    if (index !in 0..< size)
        throwIndexOutOfBounds(formatRange(index, size, "index: ", ", size: "))
}

/**
 * Unlike checkElementIndex, index == size passes, as it does for an insertion point or an end
 * bound.
 */
fun checkPositionIndex(index: Int, size: Int) {
    if (index !in 0..size)
        throwIndexOutOfBounds(formatRange(index, size, "index: ", ", size: "))
}

/**
 * Bounds are checked before order, so (-1, 2, 3) gets the out-of-bounds message; only in-range but
 * reversed bounds such as (4, 2, 5) reach Check.fail.
 */
fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
    if (fromIndex < 0 || toIndex > size) {
        throwOutOfBounds(
            size,
            format("fromIndex: ", fromIndex, ", toIndex: ", toIndex, ", size: ")
        )
        return
    }

    if (fromIndex > toIndex) {
        Check.fail(formatRange(fromIndex, toIndex, "fromIndex: ", " > toIndex: "))
    }
}

fun <T : Enum<T>> enumEntriesOf(entries: Array<T>): EnumEntriesList<T> {
    return EnumEntriesList(entries)
}

/**
 * Sends an API request and, when the access token has expired, refreshes the tokens and retries
 * the request once.
 *
 * @param request request to send
 * @param onSuccess callback that turns the response json into an [ApiResponse]
 * @return the parsed API response
 */
fun requestWithTokenRefresh(request: ApiRequest, onSuccess: (JSONObject) -> ApiResponse): ApiResponse {

    // The first attempt always runs; requests with method 1 or 2 and responses that succeed are
    // returned at once, so no refresh is tried for them.
    var response = onSuccess(RequestExecutor(request, 14).execute())
    val isSessionMethod = request.method == 1 || request.method == 2

    if (isSessionMethod || response.meta().ok) {
        return response
    }

    // Only error code -4 triggers a token refresh; any other failure is returned unchanged.
    if (response.meta().code == -4) {
        // refresh tokens
        val result = ResultParser.parse(
            LinkedHashMap()
        )

        // On success the new access and refresh tokens are stored before the retry so the second
        // request uses them; the retry is sent only once, even if it also fails.
        if (result.ok) {
            val data = result.data as JoypleToken?
            TokenStore.instance().saveTokens(data?.accessToken, data?.refreshToken)

            // re-request api call with new token
            response = onSuccess(RequestExecutor(request, 14).execute())
        }
        else {
            // When the refresh fails, a status object carrying the refresh errorCode and errorType
            // is passed through onSuccess, so callers get the refresh error in the usual
            // ApiResponse form.
            response = onSuccess(JsonHelper.objectWithStatus(0, "status").apply {
                put("error", JSONObject().apply {
                    put("errorCode", result.errorCode)
                    put("errorType", result.errorType)
                })
            })
        }
    }

    return response
}

/**
 * Builds the URI where a camera app saves a captured photo. The file name is fixed, so each
 * capture overwrites the last one and getOutputUri can rebuild the same URI later.
 */
fun createImageCaptureUri(context: Context): Uri {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val externalFilesDir =
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // From Android Q the file lives in the app's external Pictures directory and is shared
        // through the authority packageName + ".cropper.fileprovider". If getUriForFile throws,
        // for instance because that authority is not declared, a plain file URI for the same path
        // is returned. A null external directory throws at the !!.
        return try {
            FileProvider.getUriForFile(
                context,
                context.packageName + ".cropper.fileprovider",
                File(externalFilesDir!!.path, "pickImageResult.jpeg")
            )
        } catch (e: Exception) {
            Uri.fromFile(File(externalFilesDir!!.path, "pickImageResult.jpeg"))
        }
    } else {
        // Before Q the file goes into the external cache directory and is returned as a file URI.
        return Uri.fromFile(File(context.externalCacheDir!!.path, "pickImageResult.jpeg"))
    }
}

/**
 * Prefers the intent from ParentIntentHelper and otherwise resolves the parent from the manifest.
 * A lookup failure for this activity becomes IllegalArgumentException, while one for the named
 * parent is logged and gives null.
 */
fun AppCompatActivity.resolveParentActivityIntent(): Intent? {
    ParentIntentHelper.parentIntent(this)?.let {
        return it
    }

    // Try finding the parent activity declared for this activity in the manifest
    var parentActivity = try {
        this.let { getParentActivityName(it, it.componentName) }
    } catch (e: PackageManager.NameNotFoundException) {
        throw IllegalArgumentException(e)
    }

    if (parentActivity == null) {
        // There isn't one
        return null
    }

    // A parent with no parent of its own is treated as the task root, so makeMainActivity gives it
    // ACTION_MAIN and CATEGORY_LAUNCHER; otherwise a plain component intent is used.
    val target = ComponentName(this, parentActivity)

    try {
        var grandparentActivity = getParentActivityName(this, target)

        if (grandparentActivity == null) {
            // Parent declares no parent of its own
            return Intent.makeMainActivity(target)
        }

        // Parent declares its own parent
        return Intent().setComponent(target)
    }
    catch (e: PackageManager.NameNotFoundException) {
        Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '$parentActivity' in manifest")
        return null
    }
}

/**
 * Resolves the parent the same way as resolveParentActivityIntent, but for any component. The
 * parent's package comes from componentName, and NameNotFoundException reaches the caller.
 */
@Throws(PackageManager.NameNotFoundException::class)
fun AppCompatActivity.resolveParentIntentForComponent(componentName: ComponentName): Intent? {
    val parentActivity = getParentActivityName(this, componentName)

    if (parentActivity == null) {
        // There isn't one
        return null
    }

    val target = ComponentName(componentName.packageName, parentActivity)
    var grandparentActivity = getParentActivityName(this, target)

    return if (grandparentActivity == null) {
        // Parent declares no parent of its own
        Intent.makeMainActivity(target)
    } else {
        // Parent declares its own parent
        Intent().setComponent(target)
    }
}

/**
 * Reads the manifest's parentActivityName attribute first, then falls back to the
 * android.support.PARENT_ACTIVITY meta-data entry; null means neither is set.
 */
@Throws(PackageManager.NameNotFoundException::class)
fun getParentActivityName(context: Context, componentName: ComponentName): String? {
    val flags =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            269222528
        } else {
            787072
        }
    val activityInfo: ActivityInfo =
        context.packageManager.getActivityInfo(
            componentName,
            flags
        )
    val parentActivity = activityInfo.parentActivityName
    if (parentActivity != null) {
        return parentActivity
    }
    val metaData = activityInfo.metaData ?: return null
    var parentClassName: String? = metaData.getString("android.support.PARENT_ACTIVITY")
    if (parentClassName == null) {
        return null
    }
    // A leading dot marks a name relative to the caller's package, e.g. ".Main" with package "pkg"
    // becomes "pkg.Main".
    if (parentClassName[0] == '.') {
        parentClassName = context.packageName + parentClassName
    }
    return parentClassName
}

/**
 * Returns the URI carried by the result intent, such as a gallery pick. A capture result, or one
 * without data, gets the URI from createImageCaptureUri instead, which points to the same fixed
 * file the camera wrote.
 */
fun getOutputUri(context: Context, data: Intent?): Uri {
    if (data != null &&
        data.data != null &&
        (data.action == null || data.action != MediaStore.ACTION_IMAGE_CAPTURE) &&
        data.data != null
    ) {
        return data.data!!
    }
    return createImageCaptureUri(context)
}

/**
 * Logs and returns null for the EMPTY sentinel; for any other value it casts, so a non-null value
 * of another type throws ClassCastException.
 */
inline fun Any?.unwrapSegment(): SegmentNode? {
    if (this === SegmentSentinels.EMPTY) {
        Check.logError("Does not contain segment")
        return null
    }
    return this as SegmentNode?
}

inline val Any?.isEmptySegment: Boolean
    get() = this === SegmentSentinels.EMPTY

/**
 * Checks whether the application manifest declares the CAMERA permission but the user has not yet
 * granted it at runtime. Returns false if the permission is not declared or if the permission is
 * already granted.
 */
fun isCameraPermissionMissing(activity: Activity): Boolean {
    // launchImagePicker leaves out camera intents when this returns true. A NameNotFoundException
    // for the package also gives false.
    val packageManager = activity.packageManager
    val packageName = activity.packageName
    val permissions =
        try {
            packageManager
                .getPackageInfo(
                    packageName,
                    PackageManager.GET_PERMISSIONS
                )
                .requestedPermissions
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    if (permissions == null || permissions.isEmpty()) {
        return false
    }
    val declaresCamera =
        permissions.any {
            it.equals(
                Manifest.permission.CAMERA,
                ignoreCase = true
            )
        }
    if (!declaresCamera) {
        return false
    }
    return activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
}

/**
 * Writes and notifies only when an update is pending or the value differs by equals, so repeating
 * the same value causes no callback. The state must be a ComposeStateImpl, or the cast throws.
 */
fun updateStateIfChanged(state: StateHolder, newValue: Any?, onStateChange: Function2<Any?, Any?, Unit>) {
    val ranges = (state as ComposeStateImpl)
    if (ranges.pending || ranges.value != newValue) {
        ranges.setValue(newValue)
        ranges.updateWith(newValue, onStateChange)
    }
}

/**
 * Stores the three values as strings only when dataset_id, endpoint and access_key are all
 * present; otherwise nothing is written. apply saves asynchronously.
 */
fun saveCloudBridgeCredentials(hashMap: HashMap<String, Any?>) {
    val sharedPreferences: SharedPreferences? =
        com.facebook.t.a()
            .getSharedPreferences(
                "com.facebook.sdk.CloudBridgeSavedCredentials",
                0
            )
    if (sharedPreferences == null) {
        return
    }
    val objectDatasetID = hashMap["dataset_id"]
    val objectURL = hashMap["endpoint"]
    val objectAccessKey = hashMap["access_key"]
    if (objectDatasetID == null || objectURL == null || objectAccessKey == null) {
        return
    }
    val editor = sharedPreferences.edit()
    editor.putString("dataset_id", objectDatasetID.toString())
    editor.putString("endpoint", objectURL.toString())
    editor.putString("access_key", objectAccessKey.toString())
    editor.apply()
    synchronized(com.facebook.t.b) {}
}

/**
 * Bit 0x2 of flags selects 1500f instead of 400f as the second argument, and bit 0x4 passes null
 * instead of baseline; e.g. flags 6 gives SpringSpec(1f, 1500f, null).
 */
fun createDefaultSpec(flags: Int, baseline: Any?): SpringSpec {
    val residual = if ((flags and 2) != 0) 1500f else 400f
    val threshold = if ((flags and 4) != 0) null else baseline
    return SpringSpec(1f, residual, threshold)
}

/**
 * Builds a chooser of camera apps, which are left out when CAMERA is declared but not granted, and
 * gallery apps. It starts the chooser with request code 200, so the result reaches
 * onActivityResult under that code.
 */
fun launchImagePicker(activity: Activity) {

    val chooserTitle = activity.getString(R.string.pick_image_intent_chooser_title)
    val intentList : MutableList<Intent> = ArrayList()
    val packageManager = activity.packageManager

    if (!isCameraPermissionMissing(activity)) {
        var cameraIntents : MutableList<Intent> = ArrayList()

        // Every camera intent carries the same output URI, so whichever app is chosen writes to
        // the file that getOutputUri later rebuilds.
        val outputUri: Uri = createImageCaptureUri(activity)
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val listCam = packageManager.queryIntentActivities(captureIntent, 0)
        // Adds one explicit intent per resolving app; if none resolves, the bare capture intent is
        // kept so the list is never empty.
        for (res in listCam) {
            val intent = Intent(captureIntent)
            val componentInfo = res.activityInfo
            intent.component = ComponentName(componentInfo.packageName, componentInfo.name)
            intent.setPackage(res.activityInfo.packageName)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
            cameraIntents.add(intent)
        }

        if (cameraIntents.isEmpty()) {
            cameraIntents.add(captureIntent)
        }

        intentList.addAll(cameraIntents)
    }

    var galleryIntents : MutableList<Intent> = ArrayList()
    val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
    galleryIntent.type = "image/*"
    galleryIntent.addCategory(Intent.CATEGORY_OPENABLE)

    var listGallery : MutableList<ResolveInfo> =
        packageManager.queryIntentActivities(galleryIntent, 0)

    // On Q and later at most two gallery apps are offered, the first two after sorting with
    // byPriority; subList is a view on the sorted list.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if (listGallery.size > 2) {
            // Sort gallery intents by priority and keep the first two
            listGallery.sortWith(byPriority)
            listGallery = listGallery.subList(0, 2)
        }
    }

    for (res in listGallery) {
        val intent = Intent(galleryIntent)
        val componentInfo = res.activityInfo
        intent.component = ComponentName(componentInfo.packageName, componentInfo.name)
        intent.setPackage(res.activityInfo.packageName)
        galleryIntents.add(intent)
    }

    if (galleryIntents.isEmpty()) {
        galleryIntents.add(galleryIntent)
    }

    intentList.addAll(galleryIntents)

    // The gallery list always holds at least one intent, so intentList is never empty here. Its
    // last entry, a gallery intent, becomes the chooser's main target, and the rest are shown as
    // extra initial intents.
    val mainIntent = intentList.removeAt(intentList.size - 1)

    // Create a chooser from the main intent
    val chooserIntent = Intent.createChooser(mainIntent, chooserTitle)
    // Add all other intents
    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray())

    activity.startActivityForResult(chooserIntent, 200)
}

/**
 * Starts the service and acquires the wake lock unless the intent was already marked as wakeful.
 */
fun startWakefulService(context: Context, intent: Intent): ComponentName? {
    // Everything runs under lock, so creating the holder, marking the intent and acquiring stay
    // consistent across threads. The holder is reference-counted, so each acquire here needs a
    // matching release.
    synchronized(lock) {
        if (wakeLockHolder == null) {
            val holder = ServiceWakeLock(context)
            wakeLockHolder = holder
            synchronized(holder.lock) {
                holder.referenceCounted = true
            }
        }

        // The extra marks the intent as wakeful, and an intent that already carries it is not
        // counted again, so a re-sent intent does not acquire twice. If startService returns null,
        // no service was found and no lock is taken.
        val alreadyWakeful =
            intent.getBooleanExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", false)
        intent.putExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", true)
        val component = context.startService(intent)
        if (component == null) {
            return null
        }
        if (!alreadyWakeful) {
            wakeLockHolder!!.acquire()
        }
        return component
    }
}

/**
 * A missing property, or one hidden by a SecurityException, gives defaultValue without a range
 * check. A value that is not a Long, or lies outside minValue..maxValue, throws
 * IllegalStateException.
 */
fun getLongSystemProperty(
    propertyName: String,
    defaultValue: Long,
    minValue: Long,
    maxValue: Long
): Long {
    val value = (try {
        System.getProperty(propertyName)
    } catch (e: SecurityException) {
        null
    }) ?: return defaultValue
    val result = value.toLongOrNull()
        ?: error("System property '$propertyName' has unrecognized value '$value'")
    if (result !in minValue..maxValue) {
        error("System property '$propertyName' should be in range $minValue..$maxValue, but is '$result'")
    }

    return result
}

/**
 * The range is 1..Int.MAX_VALUE when mode has bit 0x8, else 1..2097150; e.g. mode 0 with the
 * property set to 3000000 throws.
 */
fun getIntSystemProperty(
    defaultValue: Int,
    mode: Int,
    propertyName: String
): Int =
    getLongSystemProperty(
        propertyName,
        defaultValue.toLong(),
        1,
        (if ((mode and 0x8) != 0) Int.MAX_VALUE else 2097150).toLong()
    ).toInt()

/**
 * Temporarily substitutes the event's offset before calling the [block], restoring to the original
 * offset after the block call is complete.
 */
fun PointerEventReceiver.transformPointerEvent(
    pointerEventOffset: Long, block: MotionEvent.() -> Unit,
    hoverEventOffset: Boolean
) {
    // A null pointer or event is reported through Check.fail and the block does not run. Otherwise
    // the MotionEvent is changed in place: it is shifted by minus the packed offset so block sees
    // local coordinates, then shifted back and given its original action again.
    val motionEvent = pointer?.let { it.data.event as MotionEvent? } ?: run {
        Check.fail(
            "The PointerEvent receiver cannot have a null MotionEvent."
        )
        return
    }
    val motionEventAction = motionEvent.action

    // When hoverEventOffset is true, the block sees ACTION_CANCEL instead of the real action.
    if (hoverEventOffset) {
        motionEvent.action = MotionEvent.ACTION_CANCEL
    }

    motionEvent.offsetLocation(
        -PackedOffset.x(pointerEventOffset),
        -PackedOffset.y(pointerEventOffset)
    )

    motionEvent.block()

    motionEvent.offsetLocation(
        PackedOffset.x(pointerEventOffset),
        PackedOffset.y(pointerEventOffset)
    )

    motionEvent.action = motionEventAction
}

/**
 * Bit 0x4 of flags replaces the given policy with KeyPolicies.DEFAULT.
 */
fun createKeyedState(key: Int, policy: KeyPolicy, flags: Int): KeyedState {
    val effectivePolicy = if ((flags and 4) != 0) KeyPolicies.DEFAULT else policy
    return KeyedState(key, effectivePolicy)
}

/**
 * Accepts "key", which is stored in the default file packageName + "_preferences", or "file/key";
 * e.g. "settings/token" gives file settings and key token. Empty input, more than one slash, or an
 * empty part such as "settings/" returns null.
 */
fun parsePreferenceKey(context: Context, key: String): PrefKey? {
    if (!TextUtils.isEmpty(key)) {
        val parts = key.split("/".toRegex()).toTypedArray()
        val fileName: String
        val entryKey: String
        if (parts.size == 1) {
            // filename is default
            fileName = context.packageName + "_preferences"
            entryKey = parts[0]
        } else if (parts.size == 2) {
            fileName = parts[0]
            entryKey = parts[1]
        } else {
            return null
        }
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(entryKey)) {
            return PrefKey(fileName, entryKey)
        }
    }
    return null
}

/**
 * Returns a copy of this string having all ASCII upper case letters converted to lower case.
 */
fun String.toLowerAscii(): String {
    // Returns this same string when no 'A'..'Z' occurs. Otherwise it copies the prefix before the
    // first uppercase letter unchanged and converts from there by adding 32, so 'M' becomes 'm',
    // while non-ASCII letters stay as they are.
    var firstUppercaseIndex: Int = -1
    val length: Int = length
    for (i in 0 until length) {
        if (isUpperAsciiLetter(this[i])) {
            firstUppercaseIndex = i
            break
        }
    }
    if (firstUppercaseIndex == -1) return this
    return with(StringBuilder(length)) {
        append(this@toLowerAscii, 0, firstUppercaseIndex)
        for (i in firstUppercaseIndex until length) {
            val char = this@toLowerAscii[i]
            append(if (isUpperAsciiLetter(char)) (char + ('a' - 'A')) else char)
        }
        this
    }.toString()
}

/**
 * Throws an exception unless the key size is 16 or 32 bytes.
 */
fun checkAesKeySize(length: Int) {
    // length is in bytes and the message reports bits, so a 24-byte key reads "invalid key size
    // 192".
    if (length != 128 / Byte.SIZE_BITS && length != 256 / Byte.SIZE_BITS) {
        throw InvalidAlgorithmParameterException(
            String.format(
                "invalid key size %d; only 128-bit and 256-bit AES keys are supported",
                length * 8
            )
        )
    }
}
