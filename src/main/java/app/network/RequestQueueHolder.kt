package app.network

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import java.io.File

/**
 * One Volley queue for the process, built as Volley.newRequestQueue builds it on current Android
 * (the Volley class itself also links the legacy Apache HTTP client).
 */
class RequestQueueHolder private constructor(context: Context) {
    val queue: RequestQueue = RequestQueue(
        DiskBasedCache(File(context.applicationContext.cacheDir, "volley")),
        BasicNetwork(HurlStack())
    ).apply { start() }

    companion object {
        @Volatile
        private var instance: RequestQueueHolder? = null

        fun getInstance(context: Context): RequestQueueHolder =
            instance ?: synchronized(this) { instance ?: RequestQueueHolder(context).also { instance = it } }
    }
}
