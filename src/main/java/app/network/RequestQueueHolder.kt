package app.network

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/** One Volley queue for the process. */
class RequestQueueHolder private constructor(context: Context) {
    val queue: RequestQueue = Volley.newRequestQueue(context.applicationContext)

    companion object {
        @Volatile
        private var instance: RequestQueueHolder? = null

        fun getInstance(context: Context): RequestQueueHolder =
            instance ?: synchronized(this) { instance ?: RequestQueueHolder(context).also { instance = it } }
    }
}
