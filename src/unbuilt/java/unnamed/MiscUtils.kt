/*
 * Gathers many small interface implementations on one stateless class. The SSL methods recognise
 * sockets by class-name prefix and walk the superclass chain to find the OpenSSL implementation.
 * The WebView factory methods always throw, and get() builds an UploadSchedule keyed by delivery
 * priority. The hit-test methods forward pointer positions into a node's inner coordinator. Static
 * helpers decode Base64 and hex into l50 values, copy byte arrays and build straight-line paths,
 * while most remaining overrides are no-ops or return fixed values.
 */
package unnamed

import android.graphics.Path
import android.webkit.WebView

import androidx.compose.ui.node.a

import java.util.Collections
import java.util.HashMap
import java.util.HashSet

import javax.net.ssl.SSLSocket

import kotlin.math.min

import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

class MiscUtils
	: SocketSupport, EqualityChecker, WebViewProviderFactory, SocketProvider, PayloadProvider, LogSink, HitTestTarget, ArrayProvider {

	// Compares only the runtime class name prefix and never checks the type hierarchy, so a
	// subclass declared outside that package does not match.
	override fun isSupported(socket: SSLSocket): Boolean =
		socket.javaClass.name.startsWith("com.google.android.gms.org.conscrypt.")

	@Throws(NoSuchMethodException::class)
	override fun findOpenSslSocket(socket: SSLSocket): SslSocketHandler? {
		val socketClass = socket.javaClass
		var clazz: Class<*>? = socketClass
		// Starts at the socket's own class, which is never null, and climbs superclasses until a
		// simple name matches. Running past the top of the chain reports the problem and returns
		// null instead of throwing.
		while (clazz!!.simpleName != "OpenSSLSocketImpl") {
			clazz = clazz.superclass
			if (clazz == null) {
				DataStoreLog.reportMissing("No OpenSSLSocketImpl superclass of socket of type $socketClass")
				return null
			}
		}
		return OpenSslHandler(clazz)
	}

	override fun reset() {}

	// Returns a uniform scale: the smaller of the target/source width and height ratios, packed
	// into both components. Example: a 200x100 source and a 100x100 target give ratios 0.5 and
	// 1.0, so the result is 0.5 for both.
	override fun scaleFactor(sourceSize: Long, targetSize: Long): Long {
		val variableSize: Float = SizeValue.width(targetSize) / SizeValue.width(sourceSize)
		val s = SizeValue.height(targetSize) / SizeValue.height(sourceSize)
		val v = min(variableSize, s)
		return ContentSetter.pack(v, v)
	}

	override fun record(time: Long, message: String) {}

	// All three WebView boundary methods throw unconditionally, so nothing may call them on this
	// implementation.
	override fun createWebView(view: WebView): WebViewProviderBoundaryInterface =
		throw UnsupportedOperationException("This should never happen, if this method was called it " +
			"means we're trying to reach into WebView APK code on an incompatible device. This " +
			"most likely means the current method is being called too early, or is being called " +
			"on start-up rather than lazily")

	override fun getStatics(): StaticsBoundaryInterface =
		throw UnsupportedOperationException("This should never happen, if this method was called it " +
			"means we're trying to reach into WebView APK code on an incompatible device. This " +
			"most likely means the current method is being called too early, or is being called " +
			"on start-up rather than lazily")

	override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface =
		throw UnsupportedOperationException("This should never happen, if this method was called it " +
			"means we're trying to reach into WebView APK code on an incompatible device. This " +
			"most likely means the current method is being called too early, or is being called " +
			"on start-up rather than lazily")

	// Input 7 maps to 6, and every other value, including negatives, maps to 3.
	fun toCompatFlag(flag: Int): Int {
		if (flag == 7) {
			return 6
		}
		return 3
	}

	override fun flush() {}

	override fun getPayload(): ByteArray? = null

	// Builds one PriorityTiming per priority. DEFAULT and HIGHEST get an empty flag set, and
	// VERY_LOW requires DEVICE_IDLE. HIGHEST gets the smallest first value and VERY_LOW the
	// largest, which equals the second value that all three share.
	override fun get(): Any? {
		val flags = TimeSupplier(17)

		val constraints = HashMap<DeliveryPriority, PriorityTiming>()
		val set = Collections.emptySet<ScheduleFlag>()
		run {
			if (set == null) {
				AssertLogger.reportNull("Null flags")
				return null
			}
			val policy = PriorityTiming(
				0x7530L,
				0x5265c00L,
				set
			)
			constraints[DeliveryPriority.DEFAULT] = policy
		}
		run {
			if (set == null) {
				AssertLogger.reportNull("Null flags")
				return null
			}
			val policy = PriorityTiming(
				0x3E8L,
				0x5265c00L,
				set
			)
			constraints[DeliveryPriority.HIGHEST] = policy
		}
		run {
			if (set == null) {
				AssertLogger.reportNull("Null flags")
				return null
			}
			val idleSet = Collections.unmodifiableSet(HashSet<ScheduleFlag>(listOf(ScheduleFlag.DEVICE_IDLE)))
			if (idleSet == null) {
				AssertLogger.reportNull("Null flags")
				return null
			}
			val policy = PriorityTiming(
				0x5265c00L,
				0x5265c00L,
				idleSet
			)
			constraints[DeliveryPriority.VERY_LOW] = policy
		}
		// Only three priorities are filled in, so if DeliveryPriority has any further constant
		// this returns null rather than a partial schedule.
		if (constraints.keys.size < DeliveryPriority.values().size) {
			DataStoreLog.reportBadState("Not all priorities have been configured")
			return null
		}
		// unused allocation
		HashMap<Any?, Any?>()
		return UploadSchedule(flags, constraints)
	}

	override fun areEquivalent(a: Any?, b: Any?): Boolean = false

	override fun getEmptyStrings(): Array<String> = EMPTY_STRINGS

	override fun getDepth(): Int = 8

	// Maps the pointer into the local space of the chain's inner coordinator and hit-tests there
	// with the node source. The fourth argument is true whatever isInLayer is.
	override fun pointerHit(
		hitTestTarget: a,
		pointerPosition: Long,
		hitTestResult: HitResults,
		isInLayer: Boolean,
		distanceFromEdge: Boolean
	) {
		val nodeChain: le3 = hitTestTarget.w
		val innerCoordinator = nodeChain.c
		val local = innerCoordinator.localPosition(pointerPosition)
		nodeChain.c.findHits(
			HitTestSources.NODE_SOURCE,
			local,
			hitTestResult,
			true,
			distanceFromEdge
		)
	}

	override fun isHitTarget(hitTestTarget: NodeLink): Boolean = false

	// A null config counts as attached; only a config with blocksChildren set returns false.
	override fun isAttached(hitTestTarget: a): Boolean {
		val config = hitTestTarget.n()
		return !(config != null && config.blocksChildren)
	}

	// Clears the given store at once and keeps no reference to it.
	override fun setListener(listener: ClearableStore) {
		listener.clear()
	}

	// The returned ViewListenerLambda is built with id 2 from the view and the same listener
	// instance registered here.
	override fun addAttachListener(hitTestTarget: HostView): Function0<*> {
		val listener = AttachListener(hitTestTarget, 0)
		hitTestTarget.addOnAttachStateChangeListener(listener)
		return ViewListenerLambda(2, hitTestTarget, listener)
	}

	override fun getLabel(): String? = null

	companion object {
		/**
		 * MiscUtils has no instance fields, so INSTANCE, SECOND_INSTANCE and THIRD_INSTANCE behave
		 * identically.
		 */
		@JvmField
		val INSTANCE: MiscUtils = MiscUtils()

		@JvmField
		val EMPTY_STRINGS: Array<String> = emptyArray()

		@JvmField
		val SECOND_INSTANCE: MiscUtils = MiscUtils()

		@JvmField
		val THIRD_INSTANCE: MiscUtils = MiscUtils()

		@JvmStatic
		fun decodeBase64(s: String): l50? {
			val decodeMap = Base64Table.ALPHABET
			var limit = s.length
			// Trims trailing padding and whitespace so that the output size bound below counts
			// only data characters.
			while (limit > 0) {
				val char = s[limit - 1]
				if (char != '=' && char != '\n' && char != '\r' && char != ' ' && char != '\t') {
					break
				}
				limit--
			}
			// This is an upper bound of 6 bits per character. Whitespace inside the string makes
			// it too large, which the final copyOf trims.
			val out = ByteArray((limit.toLong() * 6 / 8).toInt())
			var outCount = 0
			var inCount = 0
			var word = 0
			for (pos in 0 until limit) {
				val c = s[pos]
				val bits = when (c.code) {
					in 65..90 -> c.code - 65
					in 97..122 -> c.code - 97 + 26
					in 48..57 -> c.code - 48 + 52
					43, 45 -> 62
					47, 95 -> 63
					10, 13, 32, 9 -> continue
					else -> return null
				}
				// word is never reset. Only its low 24 bits are read, because each toByte keeps
				// just 8 bits of the shifted value.
				word = (word shl 6) or bits
				inCount++
				if (inCount % 4 == 0) {
					out[outCount++] = (word shr 16).toByte()
					out[outCount++] = (word shr 8).toByte()
					out[outCount++] = word.toByte()
				}
			}
			val leftoverBits = inCount % 4
			// One leftover character carries only 6 bits, too few for a byte, so the input is
			// rejected. Two leftover characters give one byte and three give two.
			if (leftoverBits == 1) {
				return null
			} else if (leftoverBits == 2) {
				// Example: "TQ==" trims to "TQ", so word = 19*64+16 = 1232; shifting left by 12
				// and then right by 16 yields the byte 77.
				out[outCount++] = (word shl 12 shr 16).toByte()
			} else if (leftoverBits == 3) {
				// Shifts the eighteen bits up to 24 so the top two bytes line up with the shifts
				// used for full groups.
				word = word shl 6
				out[outCount++] = (word shr 16).toByte()
				out[outCount++] = (word shr 8).toByte()
			}
			return when {
				outCount == out.size -> l50(out)
				else -> l50(out.copyOf(outCount))
			}
		}

		@JvmStatic
		fun decodeHex(s: String): l50? {
			// An odd length is reported and rejected. Each pair of characters becomes one byte
			// through HexUtils.digit, high digit first.
			if (s.length % 2 != 0) {
				DataStoreLog.reportBadInput("Unexpected hex string: $s")
				return null
			}
			val result = ByteArray(s.length / 2)
			for (i in result.indices) {
				val d1 = HexUtils.digit(s[i * 2]) shl 4
				val d2 = HexUtils.digit(s[i * 2 + 1])
				result[i] = (d1 + d2).toByte()
			}
			return l50(result)
		}

		@JvmStatic
		fun copyOfBytes(bs: ByteArray): l50 {
			val empty = l50.d_3
			// Checks the full range of bs and then copies it, so later changes to bs do not reach
			// the returned value.
			ViewRegistry.checkRange(bs.size.toLong(), 0L, bs.size.toLong())
			RangeChecks.checkEnd(bs.size, bs.size)
			val it = bs.copyOfRange(0, bs.size)
			return l50(it)
		}

		@JvmStatic
		fun fromUtf8(s: String): l50 {
			val result = l50(s.toByteArray(Charsets.UTF_8))
			// Keeps the original string on the result alongside its UTF-8 bytes.
			result.c = s
			return result
		}

		@JvmStatic
		fun createLinePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
			val path = Path()
			path.moveTo(startX, startY)
			path.lineTo(endX, endY)
			return path
		}
	}
}
