/*
 * Produces a device ID that persists across calls. loadDeviceId first reads the PrefStore value
 * and consults DeviceIdBackup only when that value is null. It hands back whatever it finds
 * through both the callback and the return value. If the result is empty, it builds a new ID from
 * ANDROID_ID, Build hardware fields and ABIs, then writes it to both stores. All reads and writes
 * share one lazily created PrefStore.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import app.prefs.PrefStore
import java.security.MessageDigest
import java.util.UUID

object DeviceIdentifier {

    private const val unique_device_id = "unique_device_id"
    /**
     * Cached store, filled on the first getPrefs call and reused afterwards.
     */
    private var prefs: PrefStore? = null

    // Khởi tạo ID mới từ ANDROID_ID + thông tin phần cứng + UUID
    private fun generateDeviceId(pContext: Context): String {
        val androidId = getAndroidId(pContext)// Lấy ANDROID_ID
        val deviceInfo = listOf(
            Build.BOARD,
            Build.BRAND,
            Build.DEVICE,
            Build.HARDWARE,
            Build.MANUFACTURER,
            Build.MODEL,
            Build.PRODUCT
        ).joinToString("-") // Thông tin phần cứng
        val abiInfo = Build.SUPPORTED_ABIS // Thông tin ABI
        // For example "id-board-…-product-arm64-v8a-armeabi-v7a", where the ABIs come in device
        // order.
        val generatedId = androidId + "-" + deviceInfo + "-" + abiInfo.joinToString("-")
        // The name-based UUID is hashed again by md5Hex, so every generated ID is 32 lowercase hex
        // characters.
        val v = UUID.nameUUIDFromBytes(generatedId.toByteArray()).toString()
        return md5Hex(v)
    }

    // Lưu vào SharedPreferences
    private fun saveDeviceId(mContext: Context, pDeviceId: String): Unit {
        getPrefs(mContext).edit().putString(unique_device_id, pDeviceId).apply()
        // The backup copy lets loadDeviceId recover the ID when the preference key is absent.
        DeviceIdBackup.save(mContext, pDeviceId)
    }

    // Lấy Android_ID
    @SuppressLint("HardwareIds")
    fun getAndroidId(mContext: Context): String {
        return Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID) ?: UUID.randomUUID().toString()
    }

    // Đọc từ SharedPreferences, nếu không có thì tạo mới
    fun loadDeviceId(mContext: Context, pDeviceId: (String) -> Unit): String {
        var deviceIdStored = getPrefs(mContext).getString(unique_device_id, null)
        // A non-null empty preference skips the backup and is treated as missing below.
        if (deviceIdStored == null) deviceIdStored = DeviceIdBackup.load(mContext)
        return if (deviceIdStored.isNotEmpty()) {
            pDeviceId(deviceIdStored)
            deviceIdStored
        } else {
            val newDeviceId = generateDeviceId(mContext)
            saveDeviceId(mContext, newDeviceId) // Lưu lại nếu chưa có
            pDeviceId(newDeviceId)
            newDeviceId
        }
    }

    fun md5Hex(uuidString: String): String {
        val md = MessageDigest.getInstance("MD5")
        val digest = md.digest(uuidString.toByteArray()) // mảng byte 16 phần tử
        // Each byte becomes two hex digits, for example 10 gives "0a", so 16 bytes give 32
        // characters.
        return digest.joinToString("") { byte ->
            "%02x".format(byte)
        }
    } // cụ thể hex

    @Synchronized
    fun getPrefs(context: Context): PrefStore {
        // Only the first caller's context builds the store; the lock prevents two threads creating
        // separate instances.
        return prefs ?: PrefStore(context).also { prefs = it }
    }
}
