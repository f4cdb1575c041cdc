/*
 * Static helpers collected in one companion object, used from elsewhere through @JvmStatic and
 * @JvmField. They cover resource lookup through the context held by AppHolders.current, hex and
 * SHA-1 hashing, device checks packed into a bit mask, and reflective Type equality, erasure and
 * type-variable resolution. They also cover index checks, mapping Firebase Messaging extras to
 * analytics parameters, composables that drive the composer directly, and serializer lookup. Three
 * companion fields hold mutable state: cachedPackageName, cachedResources and
 * suppressLayoutSupported. Each is set on first use and is not reset in this code.
 * resolveTypeVariable depends on getGenericSupertype and on a caller-owned map that memoizes
 * resolutions across calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Debug
import android.os.Trace
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup

import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.ParcelableSnapshotMutableIntState

import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzdx
import com.google.android.gms.internal.play_billing.zzdy
import com.google.firebase.FirebaseApp
import com.galvano.gw.R

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.Array as ReflectArray
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.HashMap
import java.util.Scanner

import kotlin.reflect.KTypeProjection

/**
 * Subclasses supply only process; every helper below lives in the companion and needs no instance.
 */
abstract class AndroidUtils {

    /**
     * Nothing in the companion calls this, so its meaning is fixed entirely by each subclass.
     */
    abstract fun process(input: Int, result: ProcessTarget): Int

    companion object {

        /**
         * Set by the first getResourceId call made while a context is present, then reused even if
         * AppHolders.current later holds a different context.
         */
        @JvmField
        var cachedPackageName: String? = null

        /**
         * Set lazily by getAppResources and kept for the life of the process, so Resources from
         * the first live context are reused.
         */
        @JvmField
        var cachedResources: Resources? = null

        @JvmField
        var sharedConfig: SharedConfig? = null

        /**
         * Starts true and is switched off the first time suppressLayout throws NoSuchMethodError
         * below API 29, so later calls skip the attempt.
         */
        @JvmField
        var suppressLayoutSupported = true

        /**
         * Lower-case digits indexed by a 4-bit value from 0 to 15, so bytesToHex always emits
         * lower-case output.
         */
        @JvmField
        val HEX_DIGITS = charArrayOf(
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        )

        /**
         * Shared zero-length array that resolveTypeVariable passes as the lower bounds of a
         * rebuilt upper-bounded wildcard.
         */
        @JvmField
        val EMPTY_TYPES: Array<Type> = arrayOf()

        /**
         * Four positional presets of 25 floats each; the meaning of each slot comes from the
         * LayoutDimens constructor order. The larger sets are not uniform scalings of the smaller
         * ones: the second value is 340 in both dimensSmall and dimensLarge.
         */
        @JvmField
        val dimensSmall = LayoutDimens(
            340.0f, 340.0f, 24.0f, 27.5f, 24.0f, 32.0f, 48.0f, 48.0f,
            60.0f, 60.0f, 48.0f, 24.0f, 24.0f, 24.0f, 24.0f, 24.0f,
            24.0f, 285.0f, 45.0f, 9.0f, 13.0f, 45.0f, 13.0f, 13.0f,
            12.0f
        )

        @JvmField
        val dimensMedium = LayoutDimens(
            420.0f, 420.0f, 34.0f, 34.0f, 34.0f, 44.0f, 84.0f, 68.0f,
            84.0f, 84.0f, 68.0f, 34.0f, 34.0f, 34.0f, 34.0f, 34.0f,
            34.0f, 352.0f, 56.0f, 10.0f, 18.0f, 56.0f, 12.0f, 13.0f,
            12.0f
        )

        @JvmField
        val dimensLarge = LayoutDimens(
            632.0f, 340.0f, 24.0f, 41.5f, 24.0f, 24.0f, 32.0f, 32.0f,
            80.0f, 48.0f, 32.0f, 24.0f, 32.0f, 32.0f, 24.0f, 48.0f,
            32.0f, 308.0f, 54.0f, 9.0f, 10.0f, 54.0f, 9.0f, 24.0f,
            24.0f
        )

        @JvmField
        val dimensXLarge = LayoutDimens(
            784.0f, 420.0f, 28.0f, 51.0f, 34.0f, 34.0f, 44.0f, 44.0f,
            80.0f, 68.0f, 44.0f, 34.0f, 44.0f, 44.0f, 34.0f, 68.0f,
            44.0f, 380.0f, 68.0f, 8.0f, 10.0f, 68.0f, 10.0f, 34.0f,
            34.0f
        )

        @JvmField
        val syncLock1 = Any()

        @JvmField
        val syncLock2 = Any()

        @JvmStatic
        fun computeTypeHash(delegate: Descriptor, type: Array<Descriptor>): Int {
            // The descriptor's serial name and the content hash of the extra descriptor array form
            // the seed. Two arrays with equal elements in the same order hash the same.
            val result = delegate.serialName().hashCode() * 31 + type.contentHashCode()
            // Counting remaining down while indexing elementsCount() - remaining visits elements
            // 0, 1, … in ascending order. elementsCount() is read again on each pass, so the count
            // must not change during the loop.
            var remaining = delegate.elementsCount()
            var namesHash = 1
            while (remaining > 0) {
                val element = delegate.elementDescriptor(delegate.elementsCount() - remaining)
                // A null element serial name contributes 0. With two elements named "a" and "b",
                // namesHash = (1*31 + "a".hashCode())*31 + "b".hashCode().
                namesHash = namesHash * 31 + (element.serialName()?.hashCode() ?: 0)
                remaining -= 1
            }

            remaining = delegate.elementsCount()
            var kindsHash = 1
            while (remaining > 0) {
                val element = delegate.elementDescriptor(delegate.elementsCount() - remaining)
                // The second pass hashes element kinds the same way, so two descriptors whose
                // names match but whose kinds differ still hash apart.
                kindsHash = kindsHash * 31 + (element.kind?.hashCode() ?: 0)
                remaining -= 1
            }

            // Int arithmetic wraps on overflow, which is harmless for a hash. For zero elements
            // both partial hashes stay 1, giving (result*31 + 1)*31 + 1.
            return (result * 31 + namesHash) * 31 + kindsHash
        }

        @JvmStatic
        fun bytesToHex(bytes: ByteArray): String {
            // Each byte becomes exactly two characters, high nibble first, so an empty array
            // yields an empty string.
            val chars = CharArray(bytes.size * 2)
            var i = 0
            while (i < bytes.size) {
                // Kotlin bytes are signed, so the mask maps -81 to 175. Then 175 ushr 4 = 10 gives
                // 'a' and 175 and 15 = 15 gives 'f', producing "af". Without the mask the shift
                // would produce an index far outside the table.
                val v = bytes[i].toInt() and 0xFF
                chars[i * 2] = HEX_DIGITS[v ushr 4]
                chars[i * 2 + 1] = HEX_DIGITS[v and 0x0F]
                i++
            }
            return chars.concatToString()
        }

        @JvmStatic
        fun isEmulator(): Boolean {
            // Substring checks on build constants: any one match counts as an emulator.
            return Build.PRODUCT.contains("sdk") ||
                    Build.HARDWARE.contains("goldfish") ||
                    Build.HARDWARE.contains("ranchu")
        }

        @JvmStatic
        fun isRooted(): Boolean {
            // The emulator result gates two of the three checks. A test-keys build tag and an su
            // binary count only on non-emulator devices, while Superuser.apk counts on any device.
            // Build.TAGS may be null, which the null test covers.
            val check = isEmulator()
            val value = Build.TAGS
            if (!check && (value != null && value.contains("test-keys"))) {
                return true
            }
            if (File("/system/app/Superuser.apk").exists()) {
                return true
            }
            val file = File("/system/xbin/su")
            return !check && file.exists()
        }

        // Bit 1: emulator, bit 2: rooted, bit 4: debugger attached or awaited.
        @JvmStatic
        fun debugFlags(): Int {
            // Flags combine with or. A rooted physical device with a debugger attached gives 2 | 4
            // = 6. isRooted calls isEmulator again, so the build checks run twice.
            var flags = 0
            if (isEmulator()) flags = flags or 1
            if (isRooted()) flags = flags or 2
            if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) flags = flags or 4
            return flags
        }

        @JvmStatic
        fun getResourceId(key: String, name: String): Int {
            // Returns -1 when no context is held. Otherwise Resources.getIdentifier takes key as
            // the resource name and name as the resource type, and returns 0 when nothing matches.
            val singleton = AppHolders.current
            return if (singleton.context != null) {
                val resources = getAppResources()
                if (cachedPackageName == null) {
                    cachedPackageName = singleton.context!!.packageName
                }
                // When a context is present getAppResources cannot return null, which is why the
                // non-null assertion holds here.
                resources!!.getIdentifier(key, name, cachedPackageName)
            } else {
                -1
            }
        }

        @JvmStatic
        fun getColorByName(colorName: String): Int {
            // With no context, getAppResources() returns null and the assertion throws. An id of
            // -1 or 0 makes getColor throw Resources.NotFoundException. This getColor overload
            // applies no theme.
            return getAppResources()!!.getColor(getResourceId(colorName, "color"))
        }

        @JvmStatic
        fun getStringResource(key: String): String {
            // Same failure cases as getColorByName: no context throws at the assertion, and an
            // unknown key throws Resources.NotFoundException.
            return getAppResources()!!.getString(getResourceId(key, "string"))
        }

        @JvmStatic
        fun getAppResources(): Resources? {
            val singleton = AppHolders.current
            // The context is checked before the cache, so null is returned whenever no context is
            // held, even if Resources were cached earlier.
            return if (singleton.context != null) {
                if (cachedResources == null) {
                    cachedResources = singleton.context!!.resources
                }
                cachedResources
            } else {
                null
            }
        }

        @JvmStatic
        fun sha1(value: String): String {
            // Kotlin's toByteArray encodes as UTF-8, so the 40-character hex digest depends on
            // that encoding.
            val bytes = value.toByteArray()
            return try {
                val digest = MessageDigest.getInstance("SHA-1")
                digest.update(bytes)
                bytesToHex(digest.digest())
            } catch (e: NoSuchAlgorithmException) {
                Log.e("FirebaseCrashlytics", "Could not create hashing algorithm: SHA-1, returning empty string.", e)
                ""
            }
        }

        @JvmStatic
        fun readStream(input: FileInputStream): String {
            // The \A delimiter matches only at the start of input, so the first token is the whole
            // stream. An empty stream gives "". The stream is left open for the caller.
            val s = Scanner(input).useDelimiter("\\A")
            return if (s.hasNext()) s.next() else ""
        }

        @JvmStatic
        fun copyList(list: IndexedValues): IndexedValues = list.emptyCopy().apply {
            for (i in 0 until list.size()) {
                put(list.valueAt(i), i)
            }
        }

        @JvmStatic
        fun setSuppressLayout(viewGroup: ViewGroup, suppress: Boolean) {
            // On API 29 and later the method is public and is called directly.
            if (Build.VERSION.SDK_INT >= 29) {
                viewGroup.suppressLayout(suppress)
            } else if (suppressLayoutSupported) {
                try {
                    // Below API 29 the call is tried while the flag allows it. Only
                    // NoSuchMethodError turns the flag off; any other exception propagates to the
                    // caller.
                    viewGroup.suppressLayout(suppress)
                } catch (e: NoSuchMethodError) {
                    suppressLayoutSupported = false
                }
            }
        }

        @JvmStatic
        fun colorSpaceName(colorSpace: Long): String = when {
            longEquals(colorSpace, 12884901888L) -> "Rgb"
            longEquals(colorSpace, 12884901889L) -> "Xyz"
            longEquals(colorSpace, 12884901890L) -> "Lab"
            longEquals(colorSpace, 17179869187L) -> "Cmyk"
            else -> "Unknown"
        }

        @JvmStatic
        fun longEquals(arg0: Long, arg1: Long): Boolean = arg0 == arg1

        @JvmStatic
        fun isSameTypeOrNull(type1: Type?, type2: Type?): Boolean {
            // Reference equality also covers both arguments being null.
            if (type1 === type2) {
                return true
            }
            // Returns false when exactly one argument is null, otherwise falls back to equals.
            if (type1 != null && type1 == type2) {
                return true
            }
            return false
        }

        @JvmStatic
        fun checkNotPrimitive(type: Type) {
            // Only a Class can be primitive, so every other Type kind passes. int.class fails the
            // check through ComposeSupport.checkArgument.
            val hasClass = if (type !is Class<*>) false else type.isPrimitive
            ComposeSupport.checkArgument(!hasClass)
        }

        @JvmStatic
        fun beginTrace(traceName: String) {
            // android.os.Trace needs API 18, so on older platforms both calls do nothing. Each
            // beginTrace must be paired with an endTrace on the same thread, because endSection
            // closes the most recent open section.
            if (Platform.SDK_INT >= 18) {
                Trace.beginSection(traceName)
            }
        }

        @JvmStatic
        fun endTrace() {
            if (Platform.SDK_INT >= 18) {
                Trace.endSection()
            }
        }

        @JvmStatic
        fun logAnalyticsEvent(extras: Bundle?, event: String?) {
            // Null extras are treated as an empty bundle, so only the event-type parameter can be
            // added in that case.
            val data = extras ?: Bundle()
            val params = Bundle()
            // The two id-like keys are copied whenever present, even when empty. The label and
            // channel keys below are skipped when empty as well as when null.
            val collapseKey = data.getString("google.c.a.c_id")
            if (collapseKey != null) {
                params.putString("_nmid", collapseKey)
            }
            val messageType = data.getString("google.c.a.c_l")
            if (messageType != null) {
                params.putString("_nmn", messageType)
            }
            val label = data.getString("google.c.a.m_l")
            if (!TextUtils.isEmpty(label)) {
                params.putString("label", label)
            }
            val channel = data.getString("google.c.a.m_c")
            if (!TextUtils.isEmpty(channel)) {
                params.putString("message_channel", channel)
            }
            val topic = data.getString("from")
            // The sender is kept only when it is a topic path; a value such as "/topics/news" is
            // kept, while any other sender is dropped.
            val from = if (topic != null && topic.startsWith("/topics/")) topic else null
            if (from != null) {
                params.putString("_nt", from)
            }
            val sentTime = data.getString("google.c.a.ts")
            if (sentTime != null) {
                try {
                    // A non-numeric timestamp such as "12a" logs a warning and leaves the
                    // parameter out; the rest of the event is still logged.
                    params.putInt("_nmt", sentTime.toInt())
                } catch (e: NumberFormatException) {
                    Log.w("FirebaseMessaging", "Error while parsing timestamp in GCM event", e)
                }
            }
            var useDeviceTime: String? = null
            // A value is read only when the key is present; an unparseable value is logged and
            // dropped the same way as the timestamp.
            if (data.containsKey("google.c.a.udt")) {
                useDeviceTime = data.getString("google.c.a.udt")
            }
            if (useDeviceTime != null) {
                try {
                    params.putInt("_ndt", useDeviceTime.toInt())
                } catch (e: NumberFormatException) {
                    Log.w("FirebaseMessaging", "Error while parsing use_device_time in GCM event", e)
                }
            }
            // The message counts as "display" when MessageBundles reports a notification payload
            // and "data" otherwise. It is attached only for the "_nr" and "_nf" events.
            val messageType2 = if (MessageBundles.hasNotification(data)) "display" else "data"
            if ("_nr" == event || "_nf" == event) {
                params.putString("_nmc", messageType2)
            }
            // Level 3 is Log.DEBUG, so the payload dump appears only when debug logging is enabled
            // for the tag.
            if (Log.isLoggable("FirebaseMessaging", 3)) {
                val paramsString = params.toString()
                Log.d(
                    "FirebaseMessaging",
                    "Logging to scion event=$event scionPayload=$paramsString",
                )
            }
            // FirebaseApp.getInstance() throws if the default app is not initialized. A missing
            // EventSink component is logged instead of thrown, and the cast assumes EventSinkImpl
            // is the registered implementation.
            val analytics = FirebaseApp.getInstance().get(EventSink::class.java)
            if (analytics != null) {
                (analytics as EventSinkImpl).logEvent("fcm", event, params)
            } else {
                Log.w("FirebaseMessaging", "Unable to log event: analytics library is missing")
            }
        }

        @JvmStatic
        fun withCallbackElement(modifier: UiModifier, callback: Function1<Any?, Any?>): UiModifier {
            // then appends the element after the existing chain, so it applies after every earlier
            // modifier. No inspector information is attached.
            return modifier.then(CallbackElement(callback, Inspectors.NO_INFO))
        }

        @JvmStatic
        fun permitsRequestBody(method: String): Boolean {
            // The comparison is case-sensitive: "get" or "head" returns true.
            return method != "GET" && method != "HEAD"
        }

        @JvmStatic
        fun shouldLogAnalytics(intent: Intent?): Boolean {
            // An intent whose action is null passes this first test. Missing extras return false.
            // Only the exact string "1" under the flag key enables logging.
            if (intent != null && "com.google.firebase.messaging.RECEIVE_DIRECT_BOOT" != intent.action) {
                val extras: BaseBundle = intent.extras ?: return false
                return "1" == extras.getString("google.c.a.e")
            }
            return false
        }

        @JvmStatic
        fun buildDelegationParams(context: Context, primaryId: String, secondaryId: String): zzdy {
            // Fills the builder with primaryId, the constant 24, the package name and secondaryId
            // before attempting the version code.
            val builder: zzdx = zzdy.zza()
            builder.zzd(primaryId)
            builder.zze(24)
            builder.zzb(context.packageName)
            builder.zzc(secondaryId)
            // A NameNotFoundException is logged and the version code is left unset. The int
            // versionCode is written as a decimal string.
            val versionCode: String? = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
            } catch (e: PackageManager.NameNotFoundException) {
                zzc.zzo("DelegationApiParamsBuilder", "No version code is found!")
                null
            }
            if (versionCode != null) {
                builder.zza(versionCode)
            }
            return builder.zzi() as zzdy
        }

        @JvmStatic
        fun rememberSaveable(
            inputs: Array<Any?>,
            saver: StateSaver?,
            init: () -> Any?,
            composer: UiComposer,
            defaults: Int
        ): Any? {
            // Opens two replaceable groups and closes both with endGroup, so the group structure
            // stays balanced whichever branch runs.
            val composerImpl = composer as UiComposerImpl
            composerImpl.startReplaceableGroup(441892779)
            // Bit 2 of defaults selects AutoSavers.DEFAULT; otherwise saver must be non-null or
            // the assertion throws. For example, defaults = 2 ignores saver entirely.
            val actualSaver: StateSaver = if ((defaults and 2) != 0) AutoSavers.DEFAULT else saver!!
            // The storage key is the compound key hash in base 36. A hash of 35 gives "z", and a
            // negative hash keeps its minus sign.
            val key = composerImpl.compoundKeyHash.toString(36)
            val registry = composerImpl.consume(RegistryLocals.LOCAL_REGISTRY) as StateRegistry?
            composerImpl.startReplaceableGroup(-492369756)
            var remembered = composerImpl.rememberedValue()
            // Only on first composition: a value saved in the registry under this key is restored;
            // otherwise init supplies it.
            if (remembered === ComposerDefaults.EMPTY) {
                val restoredState = registry?.consumeRestored(key)
                val restored = if (restoredState != null) {
                    (actualSaver.restore as Function1<Any?, Any?>).invoke(restoredState)
                } else {
                    null
                }
                // A saver that restores null falls through to init as well.
                val initial = restored ?: init()
                val holder = SavedHolder(actualSaver, registry, key, initial, inputs)
                composerImpl.updateRememberedValue(holder)
                remembered = holder
            }
            composerImpl.endGroup(false)
            val holder = remembered as SavedHolder
            // A stored value is only reused while the inputs stay the same.
            val stored = if (Arrays.equals(inputs, holder.inputs)) holder.value else null
            // A null stored value also triggers init, so null is never cached as a result.
            val value = stored ?: init()
            // The update is deferred as a side effect, so it runs only after the composition is
            // applied.
            Effects.sideEffect(SavedHolderUpdate(holder, actualSaver, registry, key, value, inputs), composerImpl)
            composerImpl.endGroup(false)
            return value
        }

        @Synchronized
        @JvmStatic
        fun getTotalMemory(context: Context): Long {
            // Synchronized on the companion. "activity" is the activity manager service name, and
            // totalMem is in bytes.
            val info = ActivityManager.MemoryInfo()
            (context.getSystemService("activity") as ActivityManager).getMemoryInfo(info)
            return info.totalMem
        }

        @JvmStatic
        fun getIdentifierFromIcon(context: Context, varType: String, varName: String): Int {
            val packageResources = context.resources
            // The icon's package is used when the icon belongs to a library or split package. An
            // icon id of 0, a framework icon from "android", or an unresolvable id fall back to
            // the app's own package.
            val icon = context.applicationContext.applicationInfo.icon
            var packageName: String
            if (icon > 0) {
                try {
                    packageName = context.resources.getResourcePackageName(icon)
                    if ("android" == packageName) {
                        packageName = context.packageName
                    }
                } catch (e: Resources.NotFoundException) {
                    packageName = context.packageName
                }
            } else {
                packageName = context.packageName
            }
            // getIdentifier takes the name first and the type second, so varType is passed as the
            // name and varName as the type. It returns 0 when nothing matches.
            return packageResources.getIdentifier(varType, varName, packageName)
        }

        @JvmStatic
        fun typeEquals(m: Type?, n: Type?): Boolean {
            // Both null gives true here. If only one is null, no branch below matches and the
            // result is false.
            if (m === n) {
                return true
            }
            // A Class equals only the same Class, so comparing it with a ParameterizedType whose
            // raw type is that class gives false.
            if (m is Class<*>) {
                return m == n
            }
            if (m is ParameterizedType) {
                if (n is ParameterizedType) {
                    val pn = n
                    val pm = m
                    // The owner type may be null on both sides. Type arguments are compared
                    // elementwise with equals, not recursively through typeEquals.
                    return isSameTypeOrNull(pm.ownerType, pn.ownerType) &&
                            pm.rawType == pn.rawType &&
                            m.actualTypeArguments.contentEquals(pn.actualTypeArguments)
                }
                return false
            }
            if (m is GenericArrayType) {
                if (n is GenericArrayType) {
                    return typeEquals(m.genericComponentType, n.genericComponentType)
                }
                return false
            }
            if (m is WildcardType) {
                if (n is WildcardType) {
                    val wn = n
                    val wm = m
                    return Arrays.equals(wm.upperBounds, wn.upperBounds) &&
                            Arrays.equals(wm.lowerBounds, wn.lowerBounds)
                }
                return false
            }
            if (m is TypeVariable<*>) {
                if (n is TypeVariable<*>) {
                    // Two type variables match only when they share the same declaring element by
                    // reference and have the same name.
                    return m.genericDeclaration === n.genericDeclaration &&
                            m.name == n.name
                }
                return false
            }
            return false
        }

        @JvmStatic
        fun canonicalize(type: Type?): Type? {
            // Rewraps reflective types into the Resolved* classes so equality and hashing behave
            // the same whatever the source implementation. Class arrays are rebuilt around their
            // canonical component, so String[] becomes ResolvedArrayType(String).
            if (type is Class<*>) {
                if (type.isArray) {
                    return ResolvedArrayType(canonicalize(type.componentType))
                }
                return type
            }
            if (type is ParameterizedType) {
                return ResolvedParameterizedType(type.ownerType, type.rawType, type.actualTypeArguments)
            }
            if (type is GenericArrayType) {
                return ResolvedArrayType(type.genericComponentType)
            }
            if (type is WildcardType) {
                return ResolvedWildcardType(type.upperBounds, type.lowerBounds)
            }
            // Type variables and null are returned unchanged.
            return type
        }

        @JvmStatic
        fun getRawClass(type: Type?): Class<*>? {
            if (type is Class<*>) {
                return type
            }
            if (type is ParameterizedType) {
                val rawType = type.rawType
                // A raw type that is not a Class fails the check before the cast.
                ComposeSupport.checkArgument(rawType is Class<*>)
                return rawType as Class<*>
            }
            if (type is GenericArrayType) {
                val componentRawType = getRawClass(type.genericComponentType)
                // A zero-length array is built only to obtain its class, so List<String>[] erases
                // to List[].
                return ReflectArray.newInstance(componentRawType!!, 0).javaClass
            }
            if (type is TypeVariable<*>) {
                // Type variables erase to Object regardless of their bounds.
                return Any::class.java
            }
            if (type is WildcardType) {
                // Erases to the first upper bound: ? extends Number gives Number, while ? super
                // Integer gives Object because its upper bound is Object.
                return getRawClass(type.upperBounds[0])
            }
            // Any other Type kind, or null, is reported and null is returned.
            ErrorReports.unexpectedType(
                "Expected a Class, ParameterizedType, or GenericArrayType, but <", type, "> is of type ",
                if (type == null) "null" else type.javaClass.name
            )
            return null
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            // Valid element indexes run from 0 to size-1; size 3 accepts 0, 1 and 2.
            if (index >= 0 && index < size) {
                return
            }
            Failures.indexOutOfBounds("index: $index, size: $size")
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // A position may also equal size, the slot just past the last element, so size 3
            // accepts 0 through 3.
            if (index >= 0 && index <= size) {
                return
            }
            Failures.indexOutOfBounds("index: $index, size: $size")
        }

        @JvmStatic
        fun checkRangeIndexes(start: Int, end: Int, size: Int) {
            // Bounds are checked before order. (2, 1, 5) passes the bounds and then reports
            // fromIndex > toIndex, while (-1, 2, 5) reports out of range.
            if (start >= 0 && end <= size) {
                if (start <= end) {
                    return
                }
                Failures.illegalArgument("fromIndex: $start > toIndex: $end")
                return
            }
            ErrorReports.indexOutOfRange(size, "fromIndex: $start, toIndex: $end, size: ")
        }

        @JvmStatic
        fun closeOrLog(closeable: Closeable?, message: String?) {
            if (closeable != null) {
                try {
                    // Only IOException is logged, with the caller's message under the Crashlytics
                    // tag; other exceptions propagate. A null closeable is ignored.
                    closeable.close()
                } catch (e: IOException) {
                    Log.e("FirebaseCrashlytics", message, e)
                }
            }
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    // Runtime exceptions are rethrown unchanged; only checked exceptions are
                    // swallowed.
                    closeable.close()
                } catch (e: RuntimeException) {
                    throw e
                } catch (e: Exception) {
                    // Checked exceptions on close are ignored.
                }
            }
        }

        @JvmStatic
        fun resolveTypeVariable(
            ownerType: Type?,
            rawClass: Class<*>,
            actualTypeReference: Type?,
            types: HashMap<Any, Any?>
        ): Type? {
            // Follows type variables through the class hierarchy until a non-variable or an
            // unresolvable variable is reached. Only the first variable met is written back to the
            // memo map at the end.
            var toResolve = actualTypeReference
            var rootTypeVariable: TypeVariable<*>? = null
            while (true) {
                // Once toResolve is not a variable, its parts are resolved recursively and a new
                // type is built only if some part changed. The loop then ends.
                if (toResolve !is TypeVariable<*>) {
                    if (toResolve is Class<*> && toResolve.isArray) {
                        val original = toResolve
                        val componentType = original.componentType
                        val newComponentType = resolveTypeVariable(ownerType, rawClass, componentType, types)
                        // The original array class is kept when its component is unchanged, so
                        // callers can detect "no change" by identity.
                        toResolve = if (isSameTypeOrNull(componentType, newComponentType)) original
                        else ResolvedArrayType(newComponentType)
                    } else if (toResolve is GenericArrayType) {
                        val original = toResolve
                        val componentType = original.genericComponentType
                        val newComponentType = resolveTypeVariable(ownerType, rawClass, componentType, types)
                        if (!isSameTypeOrNull(componentType, newComponentType)) {
                            toResolve = ResolvedArrayType(newComponentType)
                        }
                    } else if (toResolve is ParameterizedType) {
                        val original = toResolve
                        val ownerType2 = original.ownerType
                        val newOwnerType = resolveTypeVariable(ownerType, rawClass, ownerType2, types)
                        var changed = !isSameTypeOrNull(newOwnerType, ownerType2)
                        // The argument array is cloned only on the first change, so the original
                        // type's array is never written to.
                        var args: Array<Type?> = original.actualTypeArguments
                        var t = 0
                        val length = args.size
                        while (t < length) {
                            val resolvedTypeArgument = resolveTypeVariable(ownerType, rawClass, args[t], types)
                            if (!isSameTypeOrNull(resolvedTypeArgument, args[t])) {
                                if (!changed) {
                                    args = args.clone()
                                    changed = true
                                }
                                args[t] = resolvedTypeArgument
                            }
                            t++
                        }
                        if (changed) {
                            toResolve = ResolvedParameterizedType(newOwnerType, original.rawType, args)
                        }
                    } else if (toResolve is WildcardType) {
                        val original = toResolve
                        val originalLowerBound = original.lowerBounds
                        val originalUpperBound = original.upperBounds
                        // A single lower bound takes precedence. When the resolved lower bound is
                        // itself a wildcard, its lower bounds are taken, giving ? super X with
                        // Object as the upper bound.
                        if (originalLowerBound.size == 1) {
                            val lowerBound = resolveTypeVariable(ownerType, rawClass, originalLowerBound[0], types)
                            if (lowerBound !== originalLowerBound[0]) {
                                val bounds: Array<Type?> =
                                    if (lowerBound is WildcardType) lowerBound.lowerBounds else arrayOf(lowerBound)
                                toResolve = ResolvedWildcardType(arrayOf<Type?>(Any::class.java), bounds)
                            }
                        } else if (originalUpperBound.size == 1) {
                            val upperBound = resolveTypeVariable(ownerType, rawClass, originalUpperBound[0], types)
                            if (upperBound !== originalUpperBound[0]) {
                                val bounds: Array<Type?> =
                                    if (upperBound is WildcardType) upperBound.upperBounds else arrayOf(upperBound)
                                toResolve = ResolvedWildcardType(bounds, EMPTY_TYPES)
                            }
                        }
                    }
                    break
                }
                val typeVariable: TypeVariable<*> = toResolve
                // A memoized result is returned directly. Void.TYPE means this variable is still
                // being resolved further up the stack, so it is returned unresolved to break the
                // cycle.
                val previouslyResolved = types[typeVariable] as Type?
                if (previouslyResolved != null) {
                    return if (previouslyResolved === Void.TYPE) toResolve else previouslyResolved
                }
                // Mark the variable as in progress to stop endless recursion.
                types[typeVariable] = Void.TYPE
                if (rootTypeVariable == null) {
                    rootTypeVariable = typeVariable
                }
                // Variables declared by a method or constructor have no declaring class and stay
                // unresolved.
                val declaringClass = typeVariable.genericDeclaration as? Class<*>
                toResolve = typeVariable
                if (declaringClass != null) {
                    // Example: with class Foo extends Bar<String> and rawClass Foo, resolving
                    // Bar's T finds Bar<String>. T is at index 0 of Bar's parameters, so it
                    // resolves to String.
                    val foundResolve = getGenericSupertype(ownerType, rawClass, declaringClass)
                    if (foundResolve is ParameterizedType) {
                        val typeParameters = declaringClass.typeParameters
                        val index = typeParameters.indexOfFirst { typeVariable == it }
                        // A variable missing from its own declaring class's parameters is reported
                        // through Lookups and null is returned.
                        if (index < 0) {
                            Lookups.noSuchElement()
                            return null
                        }
                        toResolve = foundResolve.actualTypeArguments[index]
                    }
                }
                // If the supertype was raw and not parameterized, the variable maps to itself and
                // the loop stops with it unresolved.
                if (toResolve === typeVariable) {
                    break
                }
            }
            if (rootTypeVariable != null) {
                // Overwrites the in-progress marker with the final result, so later lookups return
                // it without walking the hierarchy again.
                types[rootTypeVariable] = toResolve
            }
            return toResolve
        }

        @JvmStatic
        fun getGenericSupertype(context: Type?, rawType: Class<*>, toResolve: Class<*>): Type? {
            var rawType = rawType
            // The requested class is the starting class, so the caller's generic view of it is
            // returned as is.
            if (toResolve == rawType) return context
            if (toResolve.isInterface) {
                // interfaces and genericInterfaces share index order, so index i pairs each raw
                // interface with its generic form. An interface that only extends the target is
                // searched recursively, with its generic form as the new context.
                val interfaces = rawType.interfaces
                var i = 0
                val length = interfaces.size
                while (i < length) {
                    val ifc = interfaces[i]
                    if (ifc == toResolve) {
                        return rawType.genericInterfaces[i]
                    } else if (toResolve.isAssignableFrom(ifc)) {
                        return getGenericSupertype(rawType.genericInterfaces[i], interfaces[i], toResolve)
                    }
                    i++
                }
            }

            // Walks the superclass chain up to Object and returns the first generic superclass
            // that is, or leads to, the target.
            if (!rawType.isInterface) {
                while (rawType != Any::class.java) {
                    val rawSupertype = rawType.superclass
                    if (rawSupertype == toResolve) {
                        return rawType.genericSuperclass
                    } else if (toResolve.isAssignableFrom(rawSupertype)) {
                        return getGenericSupertype(rawType.genericSuperclass, rawSupertype, toResolve)
                    }
                    rawType = rawSupertype
                }
            }

            // When no path is found, the raw target class is returned, which resolveTypeVariable
            // treats as leaving the variable unresolved.
            return toResolve
        }

        @JvmStatic
        suspend fun emitAndAbort(collector: ValueCollector, value: Any?) {
            // The function never returns normally: after one emission it throws an exception
            // carrying the collector, so a handler can tell which collection was ended.
            collector.emit(value)
            throw AbortCollectionException(collector)
        }

        @JvmStatic
        fun claimReusableContinuation(continuation: ContinuationBase): CancellableCall? {
            // Continuations that are not DispatchedCall get a fresh CancellableCall in mode 1 and
            // nothing is reused.
            if (continuation !is DispatchedCall) {
                return CancellableCall(1, continuation)
            }
            val claimed = CallSymbols.REUSABLE_CLAIMED
            val updater = DispatchedCall.reusableContinuation
            var reusable: CancellableCall?
            // Spins until the slot is either claimed empty or a reusable continuation is taken over.
            loop@ while (true) {
                val state = updater.get(continuation)
                if (state == null) {
                    // An empty slot is marked as claimed and the method falls through to create a
                    // new call.
                    updater.set(continuation, claimed)
                    reusable = null
                    break
                }
                if (state is CancellableCall) {
                    // Retries the compare-and-set only while the slot still holds the same call.
                    // If the slot changes in between, the outer loop reads it again.
                    do {
                        if (updater.compareAndSet(continuation, state, claimed)) {
                            reusable = state
                            break@loop
                        }
                    } while (updater.get(continuation) === state)
                    continue
                }
                // A slot already marked claimed, or holding a Throwable, is read again on the next
                // pass. Any other state is reported as inconsistent.
                if (state !== claimed && state !is Throwable) {
                    StateErrors.inconsistent(state, "Inconsistent state ")
                    return null
                }
            }
            if (reusable != null) {
                val stateUpdater = CancellableCall.stateUpdater
                val current = stateUpdater.get(reusable)
                var result: CancellableCall? = null
                // A taken call that already completed with a cancel cause is detached and not
                // reused, so the code falls through to a fresh mode 2 call.
                if (current is CompletedCall && current.cancelCause != null) {
                    reusable.detachChild()
                } else {
                    // Resets the decision and state fields so the reused call starts out active
                    // again.
                    CancellableCall.decisionUpdater.set(reusable, 536870911)
                    stateUpdater.set(reusable, ActiveState.INSTANCE)
                    result = reusable
                }
                if (result != null) {
                    return result
                }
            }
            return CancellableCall(2, continuation)
        }

        // -- compose functions --

        @JvmStatic
        fun ClickCountButtons(
            title: String,
            styleTitle: TextAppearance,
            content: String,
            styleContent: TextAppearance,
            onClickGuide: () -> Unit,
            composer: UiComposer,
            changed: Int
        ) {
            val composerImpl = composer as UiComposerImpl
            composerImpl.startRestartGroup(-197851560)
            // Each parameter adds a changed or unchanged bit pair in its own slot of the caller's
            // changed value, and the result drives skipping and the flags passed to child calls.
            val dirty = changed or
                    (if (composerImpl.changed(title)) 4 else 2) or
                    (if (composerImpl.changed(styleTitle)) 32 else 16) or
                    (if (composerImpl.changed(content)) 256 else 128) or
                    (if (composerImpl.changed(styleContent)) 2048 else 1024) or
                    (if (composerImpl.changedInstance(onClickGuide)) 16384 else 8192)
            // The whole body is skipped when the dirty bits show no relevant change and the
            // composer allows skipping; the restart scope below still updates.
            if ((0xb6db and dirty) == 9362 && composerImpl.skipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                composerImpl.startDefaults()
                if ((changed and 1) != 0 && !composerImpl.defaultsInvalid()) {
                    composerImpl.skipToGroupEnd()
                }
                composerImpl.endDefaults()
                composerImpl.startReplaceableGroup(-492369756)
                var rememberedValue = composerImpl.rememberedValue()
                val emptyMarker = ComposerDefaults.EMPTY
                if (rememberedValue == emptyMarker) {
                    // The counter starts at 1 and survives recompositions because it is kept as a
                    // remembered value.
                    rememberedValue = ComposeSupport.mutableIntStateOf(1)
                    composerImpl.updateRememberedValue(rememberedValue)
                }
                composerImpl.endGroup(false)
                val state = rememberedValue as ParcelableSnapshotMutableIntState
                composerImpl.startReplaceableGroup(-483455358)
                val columnPolicy = Columns.measurePolicy(Arrangements.TOP, Alignments.START, composerImpl)
                composerImpl.startReplaceableGroup(-1323940314)
                val columnKey = composerImpl.compoundKeyHash
                val columnLocals = composerImpl.currentLocals()
                val nodeFactory = NodeOps.CONSTRUCTOR
                val emptyModifier = EmptyModifier.INSTANCE
                val columnContent = Materializers.materializerOf(emptyModifier)
                composerImpl.startNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                val setPolicy = NodeOps.SET_MEASURE_POLICY
                ComposeSupport.update(composerImpl, columnPolicy, setPolicy)
                val setLocals = NodeOps.SET_LOCALS
                ComposeSupport.update(composerImpl, columnLocals, setLocals)
                val setKeyHash = NodeOps.SET_COMPOSITE_KEY
                // The composite key is written to the node on insertion, or when the stored key
                // differs from the current one.
                if (composerImpl.inserting || composerImpl.rememberedValue() != columnKey) {
                    Composition.applyCompositeKey(columnKey, composerImpl, columnKey, setKeyHash)
                }
                Composition.materializeContent(composerImpl, columnContent, composerImpl, 0, 2058660585)
                composerImpl.startReplaceableGroup(693286680)
                val rowPolicy = Rows.measurePolicy(Arrangements.START, Alignments.TOP, composerImpl)
                composerImpl.startReplaceableGroup(-1323940314)
                val rowKey = composerImpl.compoundKeyHash
                val rowLocals = composerImpl.currentLocals()
                val rowContent = Materializers.materializerOf(emptyModifier)
                composerImpl.startNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                ComposeSupport.update(composerImpl, rowPolicy, setPolicy)
                ComposeSupport.update(composerImpl, rowLocals, setLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != rowKey) {
                    Composition.applyCompositeKey(rowKey, composerImpl, rowKey, setKeyHash)
                }
                Composition.materializeContent(composerImpl, rowContent, composerImpl, 0, 2058660585)
                Texts.text(
                    title, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                    styleTitle, composerImpl,
                    dirty and 0xe,
                    (dirty shl 15) and 0x380000,
                    65534
                )
                LayoutSupport.spacer(composerImpl, androidx.compose.foundation.layout.c.k(emptyModifier, 4.0f))
                composerImpl.startReplaceableGroup(-1764639921)
                // Only while the counter equals 1 is the content shown inside the row next to the
                // title. Once it exceeds 1, the branch below shows the content under the row
                // instead, so at most one copy appears.
                if (state.intValue == 1) {
                    composerImpl.startReplaceableGroup(1157296644)
                    val changed4 = composerImpl.changed(state)
                    var rememberedValue4 = composerImpl.rememberedValue()
                    // Each callback is rebuilt only when the value it captures changes; otherwise
                    // the remembered instance is reused across recompositions.
                    if (changed4 || rememberedValue4 == emptyMarker) {
                        rememberedValue4 = StateCallback(state, 2)
                        composerImpl.updateRememberedValue(rememberedValue4)
                    }
                    composerImpl.endGroup(false)
                    val semantics = androidx.compose.ui.draw.a.c(emptyModifier, rememberedValue4 as (Any?) -> Any?)
                    composerImpl.startReplaceableGroup(1157296644)
                    val changed5 = composerImpl.changed(onClickGuide)
                    var rememberedValue5 = composerImpl.rememberedValue()
                    if (changed5 || rememberedValue5 == emptyMarker) {
                        rememberedValue5 = ClickAction(onClickGuide, 16)
                        composerImpl.updateRememberedValue(rememberedValue5)
                    }
                    composerImpl.endGroup(false)
                    val clickable = androidx.compose.foundation.a.d(semantics, false, rememberedValue5 as () -> Unit, 7)
                    composerImpl.startReplaceableGroup(1157296644)
                    val changed6 = composerImpl.changed(state)
                    var rememberedValue6 = composerImpl.rememberedValue()
                    if (changed6 || rememberedValue6 == emptyMarker) {
                        rememberedValue6 = StateCallback(state, 3)
                        composerImpl.updateRememberedValue(rememberedValue6)
                    }
                    composerImpl.endGroup(false)
                    Texts.text(
                        content, clickable, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        rememberedValue6 as (Any?) -> Any?,
                        styleContent, composerImpl,
                        (dirty shr 6) and 0xe,
                        (dirty shl 9) and 0x380000,
                        32764
                    )
                }
                // Closes the row's node and groups, mirroring the starts above; any change to the
                // starts must be matched here.
                Groups.endGroups(composerImpl, false, false, true, false)
                composerImpl.endGroup(false)
                composerImpl.startReplaceableGroup(-1354599256)
                if (state.intValue > 1) {
                    composerImpl.startReplaceableGroup(1157296644)
                    val changed8 = composerImpl.changed(onClickGuide)
                    var rememberedValue8 = composerImpl.rememberedValue()
                    if (changed8 || rememberedValue8 == emptyMarker) {
                        rememberedValue8 = ClickAction(onClickGuide, 17)
                        composerImpl.updateRememberedValue(rememberedValue8)
                    }
                    composerImpl.endGroup(false)
                    Texts.text(
                        content,
                        androidx.compose.foundation.a.d(emptyModifier, false, rememberedValue8 as () -> Unit, 7),
                        0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                        styleContent, composerImpl,
                        (dirty shr 6) and 0xe,
                        (dirty shl 9) and 0x380000,
                        65532
                    )
                }
                Groups.endGroups(composerImpl, false, false, true, false)
                composerImpl.endGroup(false)
            }
            // With no restart scope there is nothing to register. Otherwise the lambda re-invokes
            // this function with the same arguments when a recomposition is requested.
            val scopeUpdate = composerImpl.endRestartGroup() ?: return
            scopeUpdate.updateBlock = ClickCountRestart(title, styleTitle, content, styleContent, onClickGuide, changed)
        }

        @JvmStatic
        fun FindPasswordResultContent(
            modifier: UiModifier,
            screenContext: ResultListener,
            password: String,
            composer: UiComposer,
            changed: Int
        ) {
            val composerImpl = composer as UiComposerImpl
            composerImpl.startRestartGroup(121239745)
            // No skip test follows, so the body runs on every recomposition whatever the dirty
            // bits say.
            val dirty = changed or
                    (if (composerImpl.changed(modifier)) 4 else 2) or
                    (if (composerImpl.changed(password)) 256 else 128)
            composerImpl.startDefaults()
            if ((changed and 1) != 0 && !composerImpl.defaultsInvalid()) {
                composerImpl.skipToGroupEnd()
            }
            composerImpl.endDefaults()
            val context = ComposeHelpers.findActivity(composerImpl)
            val colors = composerImpl.consume(ThemeLocals.LOCAL_VALUES) as ThemeValues
            val typography = composerImpl.consume(ThemeLocals.LOCAL_TYPOGRAPHY) as ThemeTypography
            val dimens = composerImpl.consume(ThemeLocals.LOCAL_STYLE) as ThemeStyle
            // The screen title is set as a direct call during composition, so it runs again on
            // each recomposition.
            ScreenTitles.set(Localizer.text("ui_finding_password", "비밀번호 찾기"), "TITLE_Text")
            composerImpl.startReplaceableGroup(-483455358)
            val columnPolicy = Columns.measurePolicy(Arrangements.TOP, Alignments.START, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            val columnKey = composerImpl.compoundKeyHash
            val columnLocals = composerImpl.currentLocals()
            val nodeFactory = NodeOps.CONSTRUCTOR
            val columnContent = Materializers.materializerOf(modifier)
            composerImpl.startNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            val setPolicy = NodeOps.SET_MEASURE_POLICY
            ComposeSupport.update(composerImpl, columnPolicy, setPolicy)
            val setLocals = NodeOps.SET_LOCALS
            ComposeSupport.update(composerImpl, columnLocals, setLocals)
            val setKeyHash = NodeOps.SET_COMPOSITE_KEY
            if (composerImpl.inserting || composerImpl.rememberedValue() != columnKey) {
                Composition.applyCompositeKey(columnKey, composerImpl, columnKey, setKeyHash)
            }
            Composition.materializeContent(composerImpl, columnContent, composerImpl, 0, 2058660585)
            // Two weight-1 spacers, here and before the button, share the leftover height equally,
            // keeping the middle block vertically centered.
            LayoutSupport.spacer(composerImpl, LayoutWeightElement(1.0f, true))
            val emptyModifier = EmptyModifier.INSTANCE
            val centerAlignment = Alignments.CENTER_HORIZONTALLY
            // The icon box is sized, clipped, given a background and centered horizontally; the
            // order of modifiers decides what the clip applies to.
            val imageModifier = androidx.compose.foundation.a.a(
                LayoutSupport.clip(
                    androidx.compose.foundation.layout.c.i(emptyModifier, colors.values.common.iconBoxSize),
                    Shapes.DEFAULT
                ),
                dimens.icon.background,
                CommonValues.BACKGROUND_SHAPE
            ).then(HorizontalAlignElement(centerAlignment))
            composerImpl.startReplaceableGroup(733328855)
            val boxPolicy = Boxes.measurePolicy(Alignments.TOP_START, false, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            val boxKey = composerImpl.compoundKeyHash
            val boxLocals = composerImpl.currentLocals()
            val boxContent = Materializers.materializerOf(imageModifier)
            composerImpl.startNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            ComposeSupport.update(composerImpl, boxPolicy, setPolicy)
            ComposeSupport.update(composerImpl, boxLocals, setLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != boxKey) {
                Composition.applyCompositeKey(boxKey, composerImpl, boxKey, setKeyHash)
            }
            Composition.materializeContent(composerImpl, boxContent, composerImpl, 0, 2058660585)
            ComposeHelpers.image(
                Painters.painterResource(composerImpl, R.drawable.icon_check), null,
                androidx.compose.foundation.layout.c.c, null, ContentScales.DEFAULT, 0.0f, null,
                composerImpl, 25016, 104
            )
            // Closes only the box, so the later content joins the column.
            Groups.endGroups(composerImpl, false, true, false, false)
            LayoutSupport.spacer(composerImpl, androidx.compose.foundation.layout.c.f(emptyModifier, colors.values.common.gap))
            // The password is shown as clickable text whose action receives the activity and the
            // password.
            DescriptorKind.clickableText(
                HorizontalAlignElement(centerAlignment), password, typography.emphasis, 0,
                ActivityTextAction(context, password, 0), composerImpl, (dirty shr 3) and 0x70, 8
            )
            val bodyAlignment = HorizontalAlignElement(centerAlignment)
            val localizedBody = Localizer.text("guide_check_temp_password", "임시 비밀번호를 확인해주세요.")
            val styleBody = typography.body
            Texts.text(
                localizedBody, bodyAlignment, 0L, 0L, null, 0L, TextAlignment(3), 0L, 0, false, 0, 0, null,
                styleBody, composerImpl, 0, 0, 65020
            )
            LayoutSupport.spacer(composerImpl, LayoutWeightElement(1.0f, true))
            val localizedConfirmButtonTitle = Localizer.text("ui_common_confirm_btn_title", "확인")
            SharedFunctions.confirmButton(
                localizedConfirmButtonTitle, ListenerAction(screenContext, 0), null, null, composerImpl, 0, 12
            )
            // Closes the column and the restart group together; the restart lambda captures the
            // same arguments for later recompositions.
            val scopeUpdate = Composition.endGroupsAndScope(composerImpl, false, true, false, false) ?: return
            scopeUpdate.updateBlock = PasswordResultRestart(modifier, screenContext, password, changed, 0)
        }

        @JvmStatic
        fun createKotlinType(
            tk: SerializerModule,
            rawBound: TypeRef,
            mutable: Boolean,
        ): ValueSerializer? {
            val typeImpl = rawBound as TypeRefImpl
            val classifier = typeImpl.classifier
            // Bit 1 of flags marks the type as nullable, which selects the nullable caches and the
            // final nullable wrapper.
            val isMarkedNullable = (typeImpl.flags and 1) != 0
            val arguments = typeImpl.arguments as Iterable<KTypeProjection>
            // Starts with the argument count when the collection size is known, or 10 otherwise.
            val typeArgs = ArrayList<Any?>(CollectionSizes.collectionSizeOrDefault(arguments, 10))

            for (projection in arguments) {
                val argumentType = projection.type
                if (argumentType != null) {
                    typeArgs.add(argumentType)
                    continue
                }
                // A star projection has no type, so the whole lookup fails and returns null.
                ArgumentChecks.fail(rawBound, "Star projections in type arguments are not allowed, but had ")
                return null
            }

            val cachedSerializer: ValueSerializer?
            if (typeArgs.isEmpty()) {
                cachedSerializer = if (!isMarkedNullable) {
                    SerializerCaches.plain.find(classifier)
                } else {
                    SerializerCaches.nullable.find(classifier)
                }
            } else {
                val cached: Any? = if (!isMarkedNullable) {
                    SerializerCaches.parameterized.findParameterized(classifier, typeArgs)
                } else {
                    SerializerCaches.parameterizedNullable.findParameterized(classifier, typeArgs)
                }
                if (mutable) {
                    // In mutable mode a cached failure counts as a cache miss and lookup
                    // continues; otherwise a cached error ends the lookup with null.
                    cachedSerializer = (if (cached is OutcomeFailure) null else cached) as ValueSerializer?
                } else {
                    if (Outcome.errorOf(cached) != null) {
                        return null
                    }
                    cachedSerializer = cached as ValueSerializer?
                }
            }

            if (cachedSerializer != null) {
                return cachedSerializer
            }

            val res: ValueSerializer?
            if (typeArgs.isEmpty()) {
                // With no type arguments nothing is built here. A classifier that has a contextual
                // provider is reported as unsupported.
                if ((tk.contextualProviders as Map<*, *>)[classifier] != null) {
                    Failures.unsupported()
                    return null
                }
                res = null
            } else {
                // Argument serializers are built first; a failure for any argument returns null.
                val parameterSerializers = SharedFunctions.parameterSerializers(tk, typeArgs, mutable) ?: return null
                val parameterized = SharedFunctions.parameterizedSerializer(classifier, typeArgs, parameterSerializers)
                if (parameterized == null) {
                    if ((tk.contextualProviders as Map<*, *>)[classifier] != null) {
                        Failures.unsupported()
                        return null
                    }
                }
                res = parameterized
            }

            if (res != null) {
                // Only the built serializer is wrapped as nullable. Results taken from the cache
                // are returned directly, since the nullable caches were already chosen above.
                if (isMarkedNullable) {
                    return CommonValues.nullable(res)
                }
                return res
            }
            return null
        }

        @JvmStatic
        fun typeName(type: Type): String {
            // A Class gives its binary name, such as "java.lang.String" or "[I" for int[]; other
            // Type kinds use their toString form.
            return if (type is Class<*>) type.name else type.toString()
        }
    }
}
