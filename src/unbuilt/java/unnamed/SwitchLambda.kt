/*
 * Runs one of many small, unrelated actions picked by an integer code, so that a single
 * function-object class can stand in for many zero-argument lambdas. Each instance holds one
 * subject and one code, and invoke casts the subject to the type its branch expects before acting
 * on it. The branches build serial descriptors, group indexed entries, check popup and animation
 * state, validate a preferences file extension, collect X.509 certificates, and resume a
 * recomposer's frame awaiter. Others list class-loader resource roots by reading each jar's zip
 * central directory, drain pending observer sets, and reset host state. Nothing is shared between
 * calls beyond the subject's own fields.
 */
package unnamed

import android.view.inputmethod.BaseInputConnection
import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URL
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda

/**
 * The subject is cast to a different type in each branch, so pairing a subject with the wrong kind
 * fails with ClassCastException when invoke runs, not at construction; any kind above 20 falls
 * through to the ReadCounter branch.
 */
class SwitchLambda(
    @JvmField val subject: Any,
    @JvmField val kind: Int,
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> return DescriptorBuilders.buildDescriptor(
                "kotlin.Unit",
                ObjectKind.instance,
                emptyArray<Descriptor>(),
                DescriptorBuilderLambda(subject as HolderSource, 2),
            )
            1 -> {
                // entries grouped by their index, or by index and key when a key is present
                val map = HashMap<Any, LinkedHashSet<IndexedEntry>>()
                val entries = (subject as GroupedEntries).entries
                val size = entries.size
                for (i in 0 until size) {
                    val entry = entries[i] as IndexedEntry
                    // Example: entries (index 0, key "a"), (index 0, no key), (index 0, key "a")
                    // give two groups, IndexedKey(0, "a") and plain 0, with the third entry merged
                    // into the first group if the two are equal.
                    val key: Any = if (entry.key != null) {
                        IndexedKey(entry.index, entry.key)
                    } else {
                        entry.index
                    }
                    map.getOrPut(key) { LinkedHashSet() }.add(entry)
                }
                return map
            }
            2 -> {
                val owner = subject as PolymorphicSource
                val rf = DescriptorBuilders.buildDescriptor(
                    "kotlinx.serialization.Polymorphic",
                    PolymorphicOpenKind.instance,
                    emptyArray<Descriptor>(),
                    DescriptorBuilderLambda(owner, 9),
                )
                return ClassBoundDescriptor(rf, owner.baseClass)
            }
            3 -> {
                val owner = subject as PopupState
                // True only when the popup has a layout anchor and a known content size; either
                // one missing gives false.
                return PopupState.layoutAnchorOf(owner) != null && owner.popupContentSize != null
            }
            4 -> {
                val owner = subject as FileProvider2
                val s = owner.invoke() as File
                // The empty default means a name with no dot yields "" and is rejected. For
                // example, "settings.preferences_pb" passes, while "settings" and "settings.pb" go
                // to the error call.
                return if (s.name.substringAfterLast('.', "") == "preferences_pb") {
                    FilePaths.of(s.absoluteFile)
                } else {
                    MessageErrors.raise(
                        s,
                        " does not match required extension for Preferences file: preferences_pb",
                        "File extension for file: ",
                    )
                    null
                }
            }
            5 -> {
                val certificates = (subject as CertificateSource).certificates
                val iterable = certificates.get() as Iterable<Certificate>
                // Every element is cast, so any certificate that is not an X509Certificate throws
                // ClassCastException instead of being skipped.
                return iterable.map { cert -> cert as X509Certificate }
            }
            6 -> {
                val c = (subject as FrameClockRecomposer)
                var cont: ContinuationHolder? = null
                synchronized(c.stateLock) {
                    // The awaiter is taken under the same lock that guards the state check, so the
                    // pair is read consistently; a state at or below ShuttingDown throws, with the
                    // shutdown cause attached.
                    cont = c.nextFrameAwaiter()
                    if ((c.stateFlow.value as RecomposerState) <= RecomposerState.ShuttingDown) {
                        val error = c.shutdownCause
                        throw CancellationException(
                            "Recomposer shutdown; frame clock awaiter will never resume",
                        ).apply { initCause(error) }
                    }
                }
                // Resumption happens after the lock is released, and only when an awaiter was
                // present.
                cont?.resume(Unit)
                return Unit
            }
            7 -> return SourceStore(subject as ClassLoaderSource)
            8 -> {
                val source = subject as ClassLoader

                // directory roots
                val dirRoots = Collections.list(source.getResources("")).mapNotNull { url: URL ->
                    if (url.protocol != "file") {
                        null
                    } else {
                        FileSystems.system to FilePaths.of(File(url.toURI()))
                    }
                }

                // jar roots, read from the central directory of each jar
                val jarRoots = Collections.list(source.getResources("META-INF/MANIFEST.MF")).mapNotNull { url: URL ->
                    val us = url.toString()
                    // Each manifest lives inside a jar, so its URL has the form
                    // "jar:file:...!/META-INF/MANIFEST.MF"; URLs of any other shape are skipped.
                    if (!us.startsWith("jar:file:")) return@mapNotNull null
                    val bang = us.indexOf("!")
                    if (bang == -1) return@mapNotNull null
                    // substring(4, bang) strips the "jar:" prefix and everything from "!", so
                    // "jar:file:/a/b.jar!/META-INF/MANIFEST.MF" becomes "file:/a/b.jar".
                    val path = FilePaths.of(File(URI.create(us.substring(4, bang))))
                    val fileSystem = FileSystems.system
                    val predicate = EntryPredicate.instance
                    val archive = fileSystem.openReadOnly(path).use { fh ->
                        val size = fh.size()
                        // Under the zip format the end record is at least 22 bytes long, so the
                        // scan starts 22 bytes before the end, and a file shorter than 22 bytes
                        // cannot be a zip.
                        var scanOffset = size - 22L
                        if (scanOffset < 0L) {
                            throw IOException("not a zip: size=" + fh.size())
                        }
                        // The record may be followed by a comment of up to 65535 bytes, so the
                        // search goes back at most 65558 bytes, or to offset 0 for smaller files.
                        // For a 100-byte file that is offsets 78 down to 0.
                        val stopOffset = Math.max(size - 65558L, 0L)
                        lateinit var ld: CentralDirectoryRecord
                        var commentLength: Int
                        // scan backwards for the end of central directory record
                        while (true) {
                            val eocd = BufferedByteSource(fh.sourceAt(scanOffset))
                            try {
                                if (eocd.readIntLe() == 101010256) {
                                    // Two-byte fields are masked with 0xffff so that values above
                                    // 32767 read as unsigned rather than negative.
                                    val diskNumber = eocd.readShortLe().toInt() and 0xffff
                                    val directoryDisk = eocd.readShortLe().toInt() and 0xffff
                                    val entryCount = (eocd.readShortLe().toInt() and 0xffff).toLong()
                                    // Differing entry counts, or a disk number other than 0, mean
                                    // a multi-disk archive, which is rejected.
                                    if (entryCount != (eocd.readShortLe().toInt() and 0xffff).toLong() ||
                                        diskNumber != 0 || directoryDisk != 0
                                    ) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    eocd.skip(4L)
                                    // Masked to an unsigned 32-bit value, so offsets past 2 GiB
                                    // stay positive.
                                    val directoryOffset = eocd.readIntLe().toLong() and 0xffffffffL
                                    commentLength = eocd.readShortLe().toInt() and 0xffff
                                    ld = CentralDirectoryRecord(entryCount, directoryOffset, commentLength)
                                    // The comment is read past but not kept, and the loop stops
                                    // with scanOffset pointing at the record that was found.
                                    eocd.readString(commentLength)
                                    break
                                }
                            } finally {
                                eocd.close()
                            }
                            // On a signature miss the scan moves back one byte and tries again,
                            // failing once it passes stopOffset.
                            scanOffset += -1L
                            if (scanOffset < stopOffset) {
                                throw IOException("not a zip: end of central directory signature not found")
                            }
                        }

                        // zip64 locator and record, when present
                        val locatorOffset = scanOffset - 20L
                        // The zip64 locator, when present, sits 20 bytes before the end record;
                        // its values replace the 16- and 32-bit ones read above while the comment
                        // length is kept.
                        if (locatorOffset > 0L) {
                            BufferedByteSource(fh.sourceAt(locatorOffset)).use { locator ->
                                if (locator.readIntLe() == 117853008) {
                                    val recordDisk = locator.readIntLe()
                                    val recordOffset = locator.readLongLe()
                                    // The locator must name the zip64 record's disk as 0 and give
                                    // a total of exactly one disk.
                                    if (locator.readIntLe() != 1 || recordDisk != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    BufferedByteSource(fh.sourceAt(recordOffset)).use { zip64 ->
                                        val signature = zip64.readIntLe()
                                        if (signature != 101075792) {
                                            throw IOException(
                                                "bad zip: expected " + Utils.toHexString(101075792) +
                                                    " but was " + Utils.toHexString(signature),
                                            )
                                        }
                                        // Skips 12 bytes of header fields to reach the disk
                                        // numbers.
                                        zip64.skip(12L)
                                        val diskNumber = zip64.readIntLe()
                                        val directoryDisk = zip64.readIntLe()
                                        val entryCount = zip64.readLongLe()
                                        if (entryCount != zip64.readLongLe() || diskNumber != 0 || directoryDisk != 0) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        // Skips the 8-byte field between the entry counts and the
                                        // directory offset, which is not used here.
                                        zip64.skip(8L)
                                        val directoryOffset = zip64.readLongLe()
                                        ld = CentralDirectoryRecord(entryCount, directoryOffset, commentLength)
                                    }
                                }
                            }
                        }

                        val directoryOffset = ld.centralDirectoryOffset
                        val entries1 = ArrayList<ZipEntryRecord>()
                        BufferedByteSource(fh.sourceAt(directoryOffset)).use { source2 ->
                            var l = 0L
                            val a = ld.entryCount
                            while (l < a) {
                                val dm = Utils.readCentralDirectoryEntry(source2)
                                // A local header can only come before the central directory, so an
                                // entry pointing at or past it marks the archive as corrupt.
                                if (dm.offset >= directoryOffset) {
                                    throw IOException("bad zip: local file header offset >= central directory offset")
                                }
                                // Every entry is read to keep the stream position right, but only
                                // those accepted by the predicate are indexed.
                                if (predicate.invoke(dm) as Boolean) {
                                    entries1.add(dm)
                                }
                                l += 1L
                            }
                        }

                        // The file handle is closed by use once this archive object is built, so
                        // the central directory is read only this one time.
                        ZipArchiveFileSystem(path, fileSystem, Utils.buildEntryIndex(entries1))
                    }
                    archive to ResourceFiles.root
                }

                // Directory roots come first in the result, followed by jar roots, each in the
                // order the class loader returned them.
                return dirRoots + jarRoots
            }
            9 -> {
                val owner = subject as NodeSnapshotHolder
                val valTmp = owner.handler
                val value = owner.value
                // A null value reaches the error call instead of the handler's action, which takes
                // the holder and its value.
                return if (value != null) {
                    (valTmp.action as (Any?, Any?) -> Any?).invoke(owner, value)
                } else {
                    StateErrors.raise("Value should be initialized")
                    null
                }
            }
            10 -> return Utils.wrap(subject as androidx.activity.b)
            11 -> return (subject as ComposeHost).states
                .let { states ->
                    states.primaryState.isInProgress() ||
                        (states.activeFlag.value as Boolean) ||
                        (states.secondaryState?.isRunning() ?: false)
                }
            12 -> {
                ContentDispatch.perform(subject as ContentHost, ContentAction.standard)
                return Unit
            }
            13 -> return (subject as PolymorphicDescriptor).let { AndroidUtils.combine(it, it.parameters) }
            14 -> {
                val owner = subject as AnimationHolder
                val sizeState = owner.sizeState
                // The cached value is returned only when the packed size has been set and is not
                // empty; otherwise the result is null.
                return if ((sizeState.value as SizeValue).packed != SizeValue.UNSET &&
                    !SizeValue.isEmpty((sizeState.value as SizeValue).packed)
                ) {
                    owner.source.cachedValue
                } else {
                    null
                }
            }
            15 -> {
                do {
                    val owner = subject as SnapshotLoop
                    synchronized(owner.observers) {
                        // The busy flag stops a nested pass on the same loop from running while
                        // one is in progress; it is cleared in finally, so a callback that throws
                        // does not leave it set.
                        if (!owner.busy) {
                            owner.busy = true
                            try {
                                val holder = owner.observers
                                val size = holder.size
                                if (size > 0) {
                                    val list = holder.content
                                    var index = 0
                                    do {
                                        val element = list[index] as ObserverEntry
                                        val pending = element.pending
                                        val callback = element.callback
                                        val values = pending.elements
                                        val array = pending.metadata
                                        // The metadata array has one more control word than the
                                        // groups scanned, so lastSlot is the index of the final
                                        // group that is looked at.
                                        val lastSlot = array.size - 2
                                        if (lastSlot >= 0) {
                                            var slot = 0
                                            while (true) {
                                                var bits = array[slot]
                                                // skip groups whose control bytes are all empty or deleted
                                                if (bits.inv() shl 7 and bits and 0x8080808080808080UL.toLong() != 0x8080808080808080UL.toLong()) {
                                                    // For every group but the last, (slot - lastSlot) is
                                                    // negative, its inverse is non-negative and the
                                                    // shift gives 0, so all 8 slots are scanned. On the
                                                    // last group the difference is 0, its inverse is -1
                                                    // and the shift gives 1, so only 7 slots are
                                                    // scanned.
                                                    val slot2 = 8 - ((slot - lastSlot).inv() ushr 31)
                                                    var bit = 0
                                                    while (bit < slot2) {
                                                        // a full slot has its high control bit cleared
                                                        if ((bits and 0xFFL) < 128L) {
                                                            callback.invoke(values[(slot shl 3) + bit])
                                                        }
                                                        bits = bits shr 8
                                                        bit++
                                                    }
                                                    // Only the last group scans fewer than 8 slots, so
                                                    // this ends the walk there.
                                                    if (slot2 != 8) break
                                                }
                                                if (slot == lastSlot) break
                                                slot++
                                            }
                                        }
                                        // Each pending set is cleared after its callbacks run, so
                                        // a value is delivered once per pass; the pass runs while
                                        // the observers lock is held.
                                        pending.clear()
                                        index++
                                    } while (index < size)
                                }
                            } finally {
                                owner.busy = false
                            }
                        }
                    }
                } while (SnapshotLoop.shouldRepeat(subject as SnapshotLoop))
                return Unit
            }
            16 -> {
                val ev = (subject as BaseHost).state()
                val node = ev.root
                val childCount = (node.o() as LayoutHost).children.size
                // A change in the child count marks every stored node snapshot dirty.
                if (ev.knownChildCount != childCount) {
                    val iterator = ev.nodeStates.entries.iterator()
                    while (iterator.hasNext()) {
                        (iterator.next().value as NodeSnapshot).dirty = true
                    }
                    if (!node.x.d) {
                        androidx.compose.ui.node.a.Q(node, false, 3)
                    }
                }
                return Unit
            }
            17 -> {
                val host = subject as ViewHolder
                // Clears the active state before the reset, refresh and cleanup calls run in that
                // order; the branch always returns true.
                host.activeState.value = null
                Utils.reset(host)
                StateRefresh.refresh(host)
                StateCleanup.cleanup(host)
                return true
            }
            18 -> return BaseInputConnection((subject as InputHost).view, false)
            19 -> return InputSession((subject as InputSource).target)
            20 -> {
                val host = subject as ContainerHolder
                // Same sequence as the ViewHolder branch, applied to a ContainerHolder.
                host.activeState.value = null
                Utils.reset(host)
                StateRefresh.refresh(host)
                StateCleanup.cleanup(host)
                return true
            }
            else -> {
                val stack = subject as ReadCounter
                val sid = stack.expectedCount
                val holder = stack.countState
                // Calls h with g() + 1 only when g() equals expectedCount; otherwise nothing
                // changes.
                if (sid == holder.g()) {
                    holder.h(holder.g() + 1)
                }
                return Unit
            }
        }
    }
}
