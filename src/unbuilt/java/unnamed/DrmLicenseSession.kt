/*
 * Serves several unrelated roles, chosen by the constructor: editing a disk-cache entry, fetching
 * DRM license and provisioning responses over HTTP, resolving the messaging auto-init flag,
 * checking audio spatialization, recording metadata entries with a queued write task, and handling
 * an auth result. The four fields are storage whose meaning depends on the constructor. Instance
 * methods cast them to the types their constructor stored, so calling one on an instance built
 * another way can throw ClassCastException. The cache-editing methods lock the cache and refuse to
 * run once done is set. Both DRM requests go through fetchWithRedirects.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.Spatializer
import android.net.Uri
import android.text.TextUtils
import androidx.media3.common.Format
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers
import com.google.firebase.messaging.FirebaseMessaging
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Collections
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/* The fields hold different things depending on the constructor used. */
class DrmLicenseSession : ResultCallback {
    /**
     * Holds the main collaborator, which depends on the constructor: the cache entry, the data
     * source factory, the spatializer, the subscriber, the result callback, the context, the
     * marked list reference or a plain object.
     */
    @JvmField val holder: Any
    /**
     * Holds the pending-task slot, the default license URL, the written-segment flags, the
     * resolved auto-init flag, the activity or the name, depending on the constructor.
     */
    @JvmField var state: Any? = null
    @JvmField var owner: Any? = null
    /**
     * Set by every constructor that takes a flag, from its own meaning: large capacity, forced
     * default URL, check readiness, or enabled. For cache editing and auto-init it means "already
     * finished".
     */
    @JvmField var done: Boolean = false

    constructor(metadata: MetadataStore, largeCapacity: Boolean) {
        owner   = metadata
        state   = AtomicReference<Any?>(null)
        done    = largeCapacity
        // Capacity follows the flag: 8192 entries when large, else 1024. The mark starts false and
        // insertEntry sets it after each accepted change.
        val entries = ObjectList(if (largeCapacity) 8192 else 1024)
        holder  = AtomicMarkableReference(entries, false)
    }

    constructor() {
        holder = Any()
        state  = ArrayList<Any?>()
        owner  = ArrayList<Any?>()
        done   = true
    }

    constructor(
        defaultLicenseUrl: String?,
        forceDefaultLicenseUrl: Boolean,
        dataSourceFactory: DataSourceFactory
    ) {
        // Forcing the default URL requires a non-empty one; forced with null or "" is rejected
        // here.
        Checks.checkArgument(!forceDefaultLicenseUrl || !TextUtils.isEmpty(defaultLicenseUrl))
        holder = dataSourceFactory
        state  = defaultLicenseUrl
        done   = forceDefaultLicenseUrl
        // Extra request headers; getLicenseResponse copies them into every license request while
        // holding this map's lock.
        owner  = HashMap<String, String>()
    }

    constructor(
        messaging: FirebaseMessaging,
        subscriber: EventSubscriber
    ) {
        // done stays false, so the first initialize call resolves the flag.
        owner  = messaging
        holder = subscriber
    }

    constructor(
        context: Context,
        name: String?,
        settings: AppSettings,
        enabled: Boolean
    ) {
        holder  = context
        state   = name
        owner   = settings
        done    = enabled
    }

    constructor(
        flow: AuthFlow,
        callback: ResultCallback,
        checkReady: Boolean,
        activity: Activity
    ) {
        owner   = flow
        holder  = callback
        // When true, onResult resumes the flow for sessions that are not ready instead of starting
        // them.
        done    = checkReady
        state   = activity
    }

    constructor(
        cache: DiskCache,
        entry: CacheEntry
    ) {
        owner   = cache
        holder  = entry
        // Entries that are not yet readable track which segment was written; the array has two
        // slots, so segment indexes must be 0 or 1.
        state   = if (entry.readable) null else BooleanArray(2)
    }

    constructor(
        spatializer: Spatializer
    ) {
        holder  = spatializer
        // Records whether the platform reports any immersive audio support; canSpatialize does not
        // read it.
        done    = spatializer.immersiveAudioLevel != 0
    }

    /**
     * Ends the edit as a failure. A second close or closeWithSuccess throws IllegalStateException
     * from check. The cache is told only when this is still the entry's current editor, but done
     * is set either way.
     */
    fun close() {
        val cache = owner as DiskCache
        synchronized(cache) {
            check(!this.done)
            if ((holder as CacheEntry).currentEditor == this) cache.completeEdit(this, false)
            done = true
        }
    }

    /**
     * Asks the platform whether audio with this format's channel layout and sample rate can be
     * spatialized for the given attributes. The 16-bit PCM encoding only describes the layout and
     * does not depend on the format's own encoding.
     */
    fun canSpatialize(audioAttributes: PlaybackAudioAttributes, format: Format): Boolean {
        val containerMimeType = format.sampleMimeType
        val channelCount = format.channelCount
        /* E-AC3-JOC with 16 channels is checked as 12 channels */
        val effectiveChannelCount =
            if ("audio/eac3-joc" == containerMimeType && channelCount == 16) 12
            else channelCount
        val channelMask = GameUtils.channelMaskFor(effectiveChannelCount)

        val formatBuilder: AudioFormat.Builder = AudioFormat.Builder()
            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
            .setChannelMask(channelMask)

        val sampleRate = format.sampleRate
        // The sample rate is set only when known; otherwise the builder's default rate applies.
        if (sampleRate != Format.NO_VALUE) {
            formatBuilder.setSampleRate(sampleRate)
        }

        return (holder as Spatializer)
            .canBeSpatialized(
                audioAttributes.platformAttributes().attributes as AudioAttributes,
                formatBuilder.build()
            )
    }

    /**
     * Like close, but the cache completes the edit as a success.
     */
    fun closeWithSuccess() {
        val cache = owner as DiskCache
        synchronized(cache) {
            check(!this.done)
            if ((holder as CacheEntry).currentEditor == this) cache.completeEdit(this, true)
            done = true
        }
    }

    /**
     * Takes no lock. If this is the current editor, the edit is completed as a failure at once
     * when the cache allows direct completion; otherwise the entry is only flagged detached. A
     * non-current editor is left untouched.
     */
    fun dispose() {
        val entry = holder as CacheEntry
        if (entry.currentEditor == this) {
            val cache = owner as DiskCache
            if (cache.directCompletion) {
                cache.completeEdit(this, false)
                return
            }
            entry.detached = true
        }
    }

    @Throws(DrmException::class)
    fun getLicenseResponse(uuid: UUID, extractor: BinaryPayload): ByteArray {

        var licenseUrl: String? = extractor.licenseServerUrl
        // The default URL wins when it is forced or when the payload gives none. For example,
        // forced with a payload URL still uses the default.
        if (done || TextUtils.isEmpty(licenseUrl)) licenseUrl = state as String?
        if (TextUtils.isEmpty(licenseUrl)) {
            val emptyHeaders = Collections.emptyMap<String, String>()
            val emptyUri = Uri.EMPTY
            Checks.checkNotNull(emptyUri, "The uri must be set.")
            RequestSpec(emptyUri, 1, null, emptyHeaders, 0L, -1L, null, 0)
            // Both URLs are null or empty, so no request is made.
            throw DrmException(
                IllegalStateException("No license URL")
            )
        }

        val headerMap = HashMap<String, String>()

        // The content type depends on the DRM scheme: XML for PlayReady, JSON for ClearKey, raw
        // bytes for any other.
        headerMap.put(
            "Content-Type",
            when (uuid) {
                DrmSchemes.playReadyUuid -> "text/xml"
                DrmSchemes.clearKeyUuid  -> "application/json"
                else                     -> "application/octet-stream"
            }
        )

        if (DrmSchemes.playReadyUuid == uuid) {
            headerMap.put(
                "SOAPAction",
                "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense"
            )
        }

        val extraHeaders = owner as HashMap<String, String>
        synchronized(extraHeaders) {
            // Copied after the built-in headers, so an extra header with the same name replaces
            // Content-Type or SOAPAction.
            headerMap.putAll(extraHeaders)
        }

        // Cannot be null here, because TextUtils.isEmpty is true for null and that case has
        // already thrown.
        val fullUri: String = licenseUrl!!

        return fetchWithRedirects(
            holder as DataSourceFactory,
            fullUri,
            extractor.data,
            headerMap
        )
    }

    @Throws(DrmException::class)
    fun getProvisionResponse(config: ServerConfig): ByteArray {
        // The provisioning URL is the default URL with the payload appended as UTF-8 text after
        // "&signedRequest="; no body and no headers are sent.
        return fetchWithRedirects(holder as DataSourceFactory, config.defaultUrl + "&signedRequest=" + GameUtils.utf8String(config.data), null, Collections.emptyMap())
    }

    /**
     * Runs its body once per instance. When neither preferences nor manifest hold a flag, it
     * subscribes a task to the bus's default key. done is set even then, so later calls do
     * nothing.
     */
    @Synchronized
    fun initialize() {
        if (this.done) return
        this.state = readAutoInitFlag()
        if (this.state == null) {
            val listener = ScheduleTask(this)
            val bus = holder as EventBus
            bus.subscribe(bus.defaultKey, listener)
        }
        this.done = true
    }

    @Synchronized
    fun isDataCollectionEnabled(): Boolean {
        // Ensures the flag has been resolved before it is read.
        initialize()
        val enabled = state as Boolean?
        return enabled ?: (owner as FirebaseMessaging).a.isDataCollectionDefaultEnabled
    }

    /**
     * Returns a sink for one segment of the entry's dirty files. Any editor that is no longer
     * current gets a sink that discards writes. Under the cache lock it throws if this edit has
     * already ended.
     */
    fun openSegment(segmentIndex: Int): DataSink {
        val cache = owner as DiskCache
        synchronized(cache) {
            check(!this.done)

            val entry = holder as CacheEntry
            if (entry.currentEditor == this) {
                if (!entry.readable) {
                    val written = state as BooleanArray
                    // Marked before the file is opened, so a segment whose open fails still counts
                    // as written.
                    written[segmentIndex] = true
                }
                val file = entry.dirtyFiles[segmentIndex] as File
                val sink = try {
                    try {
                        FileSinks.open(file)
                    } catch (e: FileNotFoundException) {
                        /* the parent folder is missing: create it and retry */
                        file.parentFile.mkdirs()
                        FileSinks.open(file)
                    }
                } catch (e: FileNotFoundException) {
                    // Even after the retry the file cannot be opened, so writes are dropped
                    // instead of throwing.
                    return DiscardingSink()
                }
                // Write errors are routed to a callback built with the cache and this editor,
                // instead of reaching the caller.
                return ErrorHidingSink(sink, DispatchingCallback(14, cache, this))
            }
            return DiscardingSink()
        }
    }

    /**
     * Resolves the flag from two sources in order, saved preferences and then manifest meta-data.
     * It returns null when neither has it or when the package lookup fails.
     */
    fun readAutoInitFlag(): Boolean? {
        val ctx: Context = (owner as FirebaseMessaging).a.applicationContext

        /* ---- 1) value saved in SharedPreferences ---- */
        val prefs: SharedPreferences =
            ctx.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)

        if (prefs.contains("auto_init")) {
            // The default false is never used, because the key was checked first.
            return prefs.getBoolean("auto_init", false)
        }

        /* ---- 2) <meta-data> entry in AndroidManifest.xml via ApplicationInfo ---- */
        try {
            val packageManager: PackageManager? = ctx.packageManager
            if (packageManager != null) {
                val info: ApplicationInfo? = packageManager.getApplicationInfo(
                    ctx.packageName,
                    PackageManager.GET_META_DATA
                )
                if (info != null) {
                    val metaData = info.metaData
                    if (metaData != null && metaData.containsKey(
                            "firebase_messaging_auto_init_enabled"
                        )
                    ) {
                        return info.metaData.getBoolean(
                            "firebase_messaging_auto_init_enabled"
                        )
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }

        // not set
        return null
    }

    /**
     * Queues at most one write task at a time through the pending slot in state.
     */
    fun scheduleCallback() {
        val task = SerializeTask(this, 28)
        val pending = state as AtomicReference<Any?>

        /* queue the task once; stop when another one is already pending */
        do {
            // Only the caller whose compareAndSet installs the task submits it to the workers.
            if (pending.compareAndSet(null, task)) {
                ((owner as MetadataStore).workers as CrashlyticsWorkers).b.a(task)
                return
            }
        } while (pending.get() == null)
    }

    /**
     * Returns false and schedules nothing when the list rejects the update. On success it marks
     * the reference as changed, keeping the same list, and then queues a write outside the lock.
     */
    fun insertEntry(key: String, value: String): Boolean {

        synchronized(this) {
            if (!((holder as AtomicMarkableReference<*>).reference as ObjectList).update(key, value)) {
                return false
            }
            val marked = holder as AtomicMarkableReference<ObjectList>
            marked.set(marked.reference, true)
        }

        scheduleCallback()
        return true

    }

    /**
     * Handles the SDK result in three ways, first match wins: a failure is reported, a session
     * that is not ready is resumed when done is set, and otherwise the existing session is started
     * or the login flow runs. A null result throws NullPointerException.
     */
    override fun onResult(result: SdkResult?) {

        val activity = state as Activity
        val flow = owner as AuthFlow
        val callback = holder as ResultCallback

        /* 1) failed result: report code and message */
        if (!result!!.isSuccess) {
            val code = result.code
            val message = result.message
            val error = ApiResult()
            error.status = 0
            error.code = code
            // A missing message is reported as "", and the status is always 0 for these errors.
            error.message = message ?: ""
            Callbacks.deliverError(error, callback)
            return
        }

        /* 2) session not ready yet: resume the flow */
        val sessionState = result.payload as SessionState
        if (this.done && !sessionState.ready) {
            val retry = RetryCallback(this, 3)
            // Resuming is posted to the shared UI executor with a retry callback that returns to
            // this object.
            UiExecutor.shared.post(ResumeTask(flow, retry, activity))
            return
        }

        /* 3) existing session: start it, else run the login flow */
        val session = flow.session
        if (session != null) {
            SessionLauncher.start(activity, session.id, CallbackAdapter(callback, 3))
            return
        }
        val login = LoginCallback(callback, activity)
        UiExecutor.shared.post(AuthTask(flow, login, 2))
    }

    companion object {

        /** Reads the whole response, following up to 5 HTTP 307/308 redirects. */
        @JvmStatic
        @Throws(DrmException::class)
        fun fetchWithRedirects(
            dataSourceFactory: DataSourceFactory,
            url: String,
            httpBody: ByteArray?,
            headers: Map<String, String>?
        ): ByteArray {

            val dataSource = CountingDataSource(dataSourceFactory.createDataSource())
            val uri = Uri.parse(url)
            Checks.checkNotNull(uri, "The uri must be set.")

            // The first request carries the body and headers and starts at position 0 with length
            // -1.
            var spec = RequestSpec(uri, 2, httpBody, headers, 0L, -1L, null, 1)

            var hop = 0
            try {
                while (true) {
                    // Each attempt opens a new stream on the same counting data source, so its
                    // last-opened URI reflects the latest hop.
                    val stream = DataSourceStream(dataSource, spec)
                    try {
                        /* ── read whole response ─────────────────────────────── */
                        val buf = ByteArray(4096)
                        val bos = ByteArrayOutputStream()
                        while (true) {
                            val n = stream.read(buf)
                            if (n == -1) break
                            bos.write(buf, 0, n)
                        }
                        // The finally block still closes the stream before this value leaves.
                        return bos.toByteArray()

                    } catch (exception: HttpException) {

                        /* ── manual 307/308 redirect handling ────────────────── */
                        var redirect: String? = null
                        val code = exception.responseCode
                        // hop counts the redirects already followed. Values 0 to 4 allow another,
                        // so the sixth 307 or 308 is rethrown. Only the first Location value is
                        // used.
                        if ((code == 307 || code == 308) && hop < 5) {
                            val headerFields = exception.headerFields
                            if (headerFields != null) {
                                val locations = headerFields["Location"] as List<*>?
                                if (locations != null && !locations.isEmpty()) {
                                    redirect = locations[0] as String?
                                }
                            }
                        }

                        // The rethrown error reaches the outer catch and is wrapped there.
                        if (redirect == null) throw exception          // not a redirect we handle
                        hop++

                        val builder = spec.buildUpon()
                        builder.uri = Uri.parse(redirect)
                        Checks.checkNotNull(builder.uri, "The uri must be set.")
                        // Only the URI changes. The method, body, headers, position, length, key
                        // and flags carry over to the next hop.
                        spec = RequestSpec(
                            builder.uri as Uri,
                            builder.httpMethod,
                            builder.httpBody as ByteArray?,
                            builder.headers as Map<String, String>?,
                            builder.position,
                            builder.length,
                            builder.key as String?,
                            builder.flags
                        )

                    } finally {
                        /* ── guaranteed close ────────────────────────────────── */
                        try { stream.close() } catch (ignored: IOException) {}
                    }
                }
            } catch (e: Exception) {
                dataSource.lastOpenedUri!!
                dataSource.upstream.responseHeaders
                // Every failure, including an HTTP status that is not handled, leaves as a
                // DrmException wrapping the cause.
                throw DrmException(e)
            }
        }
    }
}
