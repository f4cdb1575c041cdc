/*
 * Routes callbacks from several unrelated subsystems through one class, where an integer type code
 * and one untyped target object decide which behaviour runs and what the target is cast to. The
 * methods cover a resumable HTTP download written into a random-access cache file, element
 * handlers for an EBML media parser that keep all parsing state on the extractor, JSON
 * serialisation, option lookup, audio sink errors, server results for account, subscription and
 * sharing flows, and forwarding of ad events and rewards to mediation callbacks. Each method casts
 * the target to the type it expects, so a target built for a different role fails with a
 * ClassCastException when that method runs. This class holds no state beyond the two fields, so
 * call order only matters through the target, most of all for the parser, whose block handling
 * resumes from counters kept on the extractor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import com.bytedance.sdk.component.LD.Lxb.IeN;
import com.bytedance.sdk.component.LD.Lxb.LD_2;
import com.bytedance.sdk.component.LD.Lxb.VVE;
import com.bytedance.sdk.openadsdk.api.init.BiddingTokenCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.google.ads.mediation.mintegral.MintegralMediationAdapter;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.galvano.platform.common.log.JoypleLogger;
import com.mbridge.msdk.out.RewardInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DispatchHolder implements ResultCallback, com.bytedance.sdk.component.LD.Lxb.lk, AudioSinkListener, RewardItem, PAGAppOpenAdInteractionListener, PAGInterstitialAdInteractionListener, BiddingTokenCallback, PAGNativeAdInteractionListener, PAGRewardedAdInteractionListener {
    // Selects which wrapped object and behaviour this instance serves.
    public final int type;
    /**
     * The object each method casts and works on; its runtime class must match the role chosen by
     * type, and it is null after the int-only constructor.
     */
    public Object target;

    /**
     * Type 7 instance owning an empty insertion-ordered map as its target.
     */
    public DispatchHolder() {
        this.type = 7;
        target = new LinkedHashMap<>();
    }

    /**
     * Completion handler for the download request: on a response it streams the body into the
     * task's cache file at the resume offset, and on a null response it only marks the task
     * failed; the IOException overload below does the same for transport errors.
     */
    @Override
    public void Lxb(LD_2 call, IeN response) {
        DownloadTask task = (DownloadTask) this.target;
        if (response != null) {
            InputStream inputStream = null;
            VVE vve = null;
            try {
                // successful is read straight from the response; when it is false the body is
                // never opened and totalLength becomes -1.
                task.successful = response.ZU();
                if (((DownloadTask) this.target).successful) {
                    vve = response.lc();
                } else {
                    ((DownloadTask) this.target).successful = false;
                    ((DownloadTask) this.target).totalLength = -1L;
                }
                // totalLength is counted from the start of the file, not of this response:
                // startOffset 1000 plus a body value of 500 gives 1500, which the completion check
                // later compares with cacheFile.length().
                if ((((DownloadTask) this.target).successful) && vve != null) {
                    ((DownloadTask) this.target).totalLength = vve.Lxb() + ((DownloadTask) this.target).startOffset;
                    inputStream = vve.lk();
                }
                if (inputStream != null) {
                    byte[] buffer = new byte[8192];
                    // Writes start at startOffset so a resumed download appends after the bytes
                    // already in the cache file.
                    long writeOffset = ((DownloadTask) this.target).startOffset;
                    // buffered counts bytes held in buffer since the last flush; totalRead counts
                    // all bytes read from this response.
                    int buffered = 0;
                    long totalRead = 0L;
                    while (true) {
                        // Each read fills only the free tail of the buffer, so buffered never
                        // exceeds 8192 and a full buffer lines up with a multiple of 8192 in
                        // totalRead.
                        int read = inputStream.read(buffer, buffered, 8192 - buffered);
                        if (read == -1) {
                            break;
                        }
                        buffered += read;
                        totalRead += (long) read;
                        // Flush on every full buffer and once the expected length is reached.
                        boolean flush = totalRead % 8192L == 0L
                                || totalRead == ((DownloadTask) this.target).totalLength - ((DownloadTask) this.target).startOffset;
                        ((DownloadTask) this.target).tracker.STP();
                        ((DownloadTask) this.target).tracker.NXR();
                        // With 20000 bytes expected after startOffset, flushes happen at 8192,
                        // 16384 and 20000 total bytes read, each writing the buffered bytes at
                        // writeOffset.
                        if (flush) {
                            // Seek and write are done under writeLock so no other writer holding
                            // the same lock can move the file pointer between them.
                            synchronized (((DownloadTask) this.target).writeLock) {
                                RandomAccessFile output = ((DownloadTask) this.target).output;
                                int position = Long.valueOf(writeOffset).intValue();
                                ((DownloadTask) this.target).tracker.STP();
                                try {
                                    output.seek((long) position);
                                    output.write(buffer, 0, buffered);
                                } catch (Throwable writeError) {
                                    throw writeError;
                                }
                                // After a flush the write offset advances by exactly the bytes
                                // written and the buffer is reused from index 0.
                                writeOffset += (long) buffered;
                                buffered = 0;
                            }
                        }
                    }
                    ((DownloadTask) this.target).tracker.NXR();
                }
            } catch (Throwable th) {
                ((DownloadTask) this.target).successful = false;
                ((DownloadTask) this.target).totalLength = -1L;
            }
            // Resources are always released; a fully written file completes the task.
            try {
                // Streams are closed after the try above, so they are released whether the
                // transfer succeeded or threw.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (vve != null) {
                    vve.close();
                }
                response.close();
                // The task completes only when the flag is still set and the cache file holds
                // exactly totalLength bytes; a short or failed transfer leaves it incomplete.
                if (((DownloadTask) this.target).successful
                        && ((DownloadTask) this.target).cacheFile.length() == ((DownloadTask) this.target).totalLength) {
                    DownloadTask.complete((DownloadTask) this.target);
                }
            } catch (Throwable ignored) {
            }
        } else {
            // A null response is treated as a failed download with an unknown length of -1.
            task.successful = false;
            ((DownloadTask) this.target).totalLength = -1L;
        }
    }

    /**
     * Handles binary EBML elements for the extractor; ids 161 and 163 carry sample blocks parsed
     * through blockState 0, 1 and 2, and the other ids store raw payloads on the current track or
     * seek entry. Because progress sits in blockState and blockSampleIndex on the extractor, a
     * repeated call for the same block skips the steps already done.
     */
    public void readBlock(int id, int size, PeekableInput input) throws MediaParseException {
        MkvExtractor extractor = (MkvExtractor) this.target;
        DataSourceFactory varintReader = extractor.varintReader;
        SparseArray<MkvTrack> tracks = extractor.tracks;
        sm3 seekIdBytes = extractor.seekIdBytes;
        sm3 scratch = extractor.scratch;
        if (id == 161 || id == 163) {
            // State 0 reads the variable-length track number at the start of the block and records
            // how many bytes it took, so later sizes can subtract it.
            if (extractor.blockState == 0) {
                extractor.blockTrackNumber = (int) varintReader.readUnsignedVarint(input, false, true, 8);
                extractor.blockTrackNumberLength = varintReader.lastLength;
                extractor.blockDurationUs = -9223372036854775807L;
                extractor.blockState = 1;
                scratch.C(0);
            }
            MkvTrack track = tracks.get(extractor.blockTrackNumber);
            // Blocks for an unknown track number are skipped whole and the state returns to 0 for
            // the next block.
            if (track == null) {
                input.skipFully(size - extractor.blockTrackNumberLength);
                extractor.blockState = 0;
                return;
            }
            // getClass() throws NullPointerException when the track has no output, so the block is
            // not parsed for such a track.
            track.output.getClass();
            if (extractor.blockState == 1) {
                // readScratch is given a cumulative length: 3 here covers the two timecode bytes
                // and the flags byte, 4 below adds the sample-count byte.
                extractor.readScratch(input, 3);
                // Lacing mode from the block flags.
                int lacing = (scratch.a[2] & 6) >> 1;
                if (lacing == 0) {
                    extractor.blockSampleCount = 1;
                    // The sizes array is reused across blocks and only grows, to the larger of
                    // double its length or the needed count.
                    int[] sizes = extractor.blockSampleSizes;
                    if (sizes == null) {
                        sizes = new int[1];
                    } else if (sizes.length < 1) {
                        sizes = new int[Math.max(sizes.length * 2, 1)];
                    }
                    extractor.blockSampleSizes = sizes;
                    // Without lacing the single sample is everything after the track number and
                    // the 3 header bytes.
                    sizes[0] = (size - extractor.blockTrackNumberLength) - 3;
                } else {
                    extractor.readScratch(input, 4);
                    // The stored count byte is one less than the sample count, so 0 means 1 sample
                    // and 255 means 256.
                    int sampleCount = (scratch.a[3] & 255) + 1;
                    extractor.blockSampleCount = sampleCount;
                    int[] sizes = extractor.blockSampleSizes;
                    if (sizes == null) {
                        sizes = new int[sampleCount];
                    } else if (sizes.length < sampleCount) {
                        sizes = new int[Math.max(sizes.length * 2, sampleCount)];
                    }
                    extractor.blockSampleSizes = sizes;
                    if (lacing == 2) {
                        int remaining = size - extractor.blockTrackNumberLength;
                        // Fixed-size lacing splits the payload evenly: size 1000, track number
                        // length 1 and 3 samples give (999 - 4) / 3 = 331 bytes each, with any
                        // remainder dropped.
                        Arrays.fill(sizes, 0, sampleCount, (remaining - 4) / sampleCount);
                    } else {
                        // Byte-sum lacing: each size but the last is the sum of lace bytes up to
                        // the first byte below 255, and the last sample takes whatever remains.
                        if (lacing == 1) {
                            int sampleIndex = 0;
                            int headerSize = 4;
                            int totalSize = 0;
                            while (true) {
                                int lastIndex = extractor.blockSampleCount - 1;
                                int[] sampleSizes = extractor.blockSampleSizes;
                                if (sampleIndex >= lastIndex) {
                                    // Example with 2 samples, size 1000, track number length 1:
                                    // lace bytes 255 and 45 give a first size of 300 and
                                    // headerSize 6, so the last is 1000 - 1 - 6 - 300 = 693.
                                    sampleSizes[lastIndex] = ((size - extractor.blockTrackNumberLength) - headerSize) - totalSize;
                                    break;
                                }
                                sampleSizes[sampleIndex] = 0;
                                while (true) {
                                    int nextHeaderSize = headerSize + 1;
                                    extractor.readScratch(input, nextHeaderSize);
                                    int laceByte = scratch.a[headerSize] & 255;
                                    int[] currentSizes = extractor.blockSampleSizes;
                                    currentSizes[sampleIndex] = currentSizes[sampleIndex] + laceByte;
                                    // A byte of 255 continues the same size, so a size of exactly
                                    // 255 is written as 255 followed by 0.
                                    if (laceByte != 255) {
                                        totalSize += currentSizes[sampleIndex];
                                        sampleIndex++;
                                        headerSize = nextHeaderSize;
                                        break;
                                    }
                                    headerSize = nextHeaderSize;
                                }
                            }
                        } else if (lacing != 3) {
                            throw MediaParseException.createMalformed("Unexpected lacing value: " + lacing, null);
                        } else {
                            // Varint lacing: the first size is an unsigned EBML varint and each
                            // later one is a signed difference from the previous size; the last
                            // again takes the remainder.
                            int sampleIndex = 0;
                            int headerSize = 4;
                            int totalSize = 0;
                            while (true) {
                                int lastIndex = extractor.blockSampleCount - 1;
                                int[] sampleSizes = extractor.blockSampleSizes;
                                if (sampleIndex >= lastIndex) {
                                    sampleSizes[lastIndex] = ((size - extractor.blockTrackNumberLength) - headerSize) - totalSize;
                                    break;
                                }
                                sampleSizes[sampleIndex] = 0;
                                int readPosition = headerSize + 1;
                                extractor.readScratch(input, readPosition);
                                // A zero first byte has no length marker bit, so the varint length
                                // cannot be found.
                                if (scratch.a[headerSize] == 0) {
                                    throw MediaParseException.createMalformed("No valid varint length mask found", null);
                                }
                                int maskIndex = 0;
                                int varintEnd;
                                long value;
                                while (true) {
                                    if (maskIndex >= 8) {
                                        value = 0L;
                                        varintEnd = readPosition;
                                        break;
                                    }
                                    // The position of the highest set bit gives the varint's extra
                                    // byte count: 0x81 has maskIndex 0 and no extra bytes, 0x40
                                    // has maskIndex 1 and one extra byte.
                                    int mask = 1 << (7 - maskIndex);
                                    if ((scratch.a[headerSize] & mask) == 0) {
                                        maskIndex++;
                                        continue;
                                    }
                                    varintEnd = readPosition + maskIndex;
                                    extractor.readScratch(input, varintEnd);
                                    // The marker bit is cleared and the remaining bytes are
                                    // appended big-endian.
                                    value = ~mask & (scratch.a[headerSize] & 255);
                                    for (; readPosition < varintEnd; readPosition++) {
                                        value = (value << 8) | (scratch.a[readPosition] & 255);
                                    }
                                    // Later sizes are signed differences to the previous one.
                                    if (sampleIndex > 0) {
                                        // Differences are stored with an offset of 2^(7n-1) - 1
                                        // for an n-byte varint: one byte subtracts 63, so 0xBF (63
                                        // after masking) means a difference of 0; two bytes
                                        // subtract 8191.
                                        value -= (1L << ((maskIndex * 7) + 6)) - 1L;
                                    }
                                    break;
                                }
                                // Sizes beyond int range are rejected before the cast rather than
                                // being truncated.
                                if (value < -2147483648L || value > 2147483647L) {
                                    throw MediaParseException.createMalformed("EBML lacing sample size out of range.", null);
                                }
                                int sampleSize = (int) value;
                                int[] currentSizes = extractor.blockSampleSizes;
                                // For later samples the decoded difference is added to the
                                // previous size, so differences -10 and +4 after a first size of
                                // 100 give 90 and 94.
                                if (sampleIndex != 0) {
                                    sampleSize += currentSizes[sampleIndex - 1];
                                }
                                currentSizes[sampleIndex] = sampleSize;
                                totalSize += sampleSize;
                                sampleIndex++;
                                headerSize = varintEnd;
                            }
                        }
                    }
                }
                byte[] header = scratch.a;
                // The first timecode byte is not masked, so it sign-extends and the relative
                // timecode is a signed 16-bit value: bytes 0xFF 0xFE give -2.
                int relativeTimecode = (header[1] & 255) | (header[0] << 8);
                // Block time is the cluster time plus the converted relative timecode.
                extractor.blockTimeUs = extractor.toTimeUs(relativeTimecode) + extractor.clusterTimecodeUs;
                // The flag value 1 is set for every block of a type 2 track, and for id 163 blocks
                // only when bit 0x80 of the flags byte is set.
                extractor.blockFlags = (track.type == 2 || (id == 163 && (scratch.a[2] & 128) == 128)) ? 1 : 0;
                extractor.blockState = 2;
                extractor.blockSampleIndex = 0;
            }
            // For id 161 each size slot is replaced with writeSampleData's result and blockState
            // stays 2 when all samples are written; no sample is committed here.
            if (id != 163) {
                while (true) {
                    int sampleIndex = extractor.blockSampleIndex;
                    if (sampleIndex >= extractor.blockSampleCount) {
                        return;
                    }
                    int[] sizes = extractor.blockSampleSizes;
                    sizes[sampleIndex] = extractor.writeSampleData(input, track, sizes[sampleIndex], true);
                    extractor.blockSampleIndex++;
                }
            } else {
                // For id 163 each sample is committed as it is written, and the state returns to 0
                // after the last one so the next block starts fresh.
                while (true) {
                    int sampleIndex = extractor.blockSampleIndex;
                    if (sampleIndex >= extractor.blockSampleCount) {
                        extractor.blockState = 0;
                        return;
                    }
                    int written = extractor.writeSampleData(input, track, extractor.blockSampleSizes[sampleIndex], false);
                    // Laced samples are spaced by the track's default duration: sample index 2
                    // with 20,000,000 ns adds 2 * 20,000,000 / 1000 = 40,000 us to blockTimeUs.
                    extractor.commitSample(track, (((extractor.blockSampleIndex * track.defaultSampleDurationNs) / 1000) + extractor.blockTimeUs), extractor.blockFlags, written, 0);
                    extractor.blockSampleIndex++;
                }
            }
        } else if (id != 165) {
            if (id != 16877) {
                if (id != 16981) {
                    if (id != 18402) {
                        if (id != 21419) {
                            if (id != 25506) {
                                if (id != 30322) {
                                    // Any binary id not handled above stops parsing with a
                                    // malformed-input error.
                                    throw MediaParseException.createMalformed("Unexpected id: " + id, null);
                                } else {
                                    extractor.checkTrackEntry(id);
                                    // Each payload here is copied into a new array sized exactly
                                    // to the element and attached to the current track.
                                    byte[] projectionData = new byte[size];
                                    extractor.currentTrack.projectionData = projectionData;
                                    input.readFully(projectionData, 0, size);
                                    return;
                                }
                            } else {
                                extractor.checkTrackEntry(id);
                                byte[] codecPrivate = new byte[size];
                                extractor.currentTrack.codecPrivate = codecPrivate;
                                input.readFully(codecPrivate, 0, size);
                                return;
                            }
                        } else {
                            byte[] idBytes = seekIdBytes.a;
                            Arrays.fill(idBytes, (byte) 0);
                            // The id bytes are right-aligned in the zeroed four-byte array, so a
                            // 2-byte id lands in positions 2 and 3 with two leading zero bytes.
                            input.readFully(seekIdBytes.a, 4 - size, size);
                            seekIdBytes.F(0);
                            extractor.seekEntryId = (int) seekIdBytes.v();
                            return;
                        }
                    } else {
                        byte[] keyId = new byte[size];
                        input.readFully(keyId, 0, size);
                        extractor.checkTrackEntry(id);
                        // The key id read from the element is wrapped with fixed mode 1 and zero
                        // counts.
                        extractor.currentTrack.encryptionData = new EncryptionData(1, keyId, 0, 0);
                        return;
                    }
                } else {
                    extractor.checkTrackEntry(id);
                    byte[] strippedBytes = new byte[size];
                    extractor.currentTrack.strippedBytes = strippedBytes;
                    input.readFully(strippedBytes, 0, size);
                    return;
                }
            } else {
                extractor.checkTrackEntry(id);
                MkvTrack currentTrack = extractor.currentTrack;
                int addIdType = currentTrack.blockAddIdType;
                // The config bytes are kept only for these two blockAddIdType values, which must
                // already have been set through setLongElement; any other value skips the payload.
                if (addIdType == 1685485123 || addIdType == 1685480259) {
                    byte[] configBytes = new byte[size];
                    currentTrack.dolbyVisionConfigBytes = configBytes;
                    input.readFully(configBytes, 0, size);
                    return;
                }
                input.skipFully(size);
                return;
            }
        } else if (extractor.blockState == 2) {
            // Additional block data is read only while a block is in its writing state; otherwise
            // the outer branch does nothing and the bytes stay unread.
            MkvTrack track = tracks.get(extractor.blockTrackNumber);
            int additionalId = extractor.blockAdditionalId;
            sm3 additionalData = extractor.blockAdditionalData;
            // Only additional id 4 on a V_VP9 track is kept, in the reusable blockAdditionalData
            // buffer; all other additions are skipped.
            if (additionalId == 4 && "V_VP9".equals(track.codecId)) {
                additionalData.C(size);
                input.readFully(additionalData.a, 0, size);
                return;
            }
            input.skipFully(size);
        }
    }

    /**
     * Serialises obj to JSON text using the encoders held by the target config.
     */
    public String serializeToString(Object obj) {
        StringWriter stringWriter = new StringWriter();
        try {
            // A new encoder context is made per call, so no writer state carries over between
            // calls.
            JsonEncoderConfig config = (JsonEncoderConfig) this.target;
            JsonEncoderContext context = new JsonEncoderContext(stringWriter, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
            context.add(obj);
            context.close();
            context.jsonWriter.flush();
        } catch (IOException unused) {
        }
        // If encoding throws IOException, whatever was already written is returned, which may be
        // partial or empty.
        return stringWriter.toString();
    }

    private final void reset() {
    }

    /**
     * Linear search of the current options for the first entry with the given id.
     */
    public int findValueById(int valueId) {
        List entries = ((OptionStore) this.target).current().options;
        int size = entries.size();
        int index = 0;
        Object obj;
        while (true) {
            if (index >= size) {
                obj = null;
                break;
            }
            obj = entries.get(index);
            if (((OptionEntry) obj).id == valueId) {
                break;
            }
            index++;
        }
        OptionEntry entry = (OptionEntry) obj;
        // A missing id returns 0, which callers cannot tell apart from an entry whose value is 0.
        return entry != null ? entry.value : 0;
    }

    /**
     * Handles unsigned-integer EBML elements: most ids store a value on the current track or on
     * the extractor, and a few only validate a header value and throw when it is unsupported.
     */
    public void setLongElement(int id, long value) throws MediaParseException {
        boolean flag = false;
        MkvExtractor extractor = (MkvExtractor) this.target;
        // Ids 20529 and 20530 are checked first, outside the switch; they require values 0 and 1
        // and store nothing.
        if (id != 20529) {
            if (id != 20530) {
                switch (id) {
                    case 131:
                        // checkTrackEntry runs before every write to currentTrack in this method.
                        extractor.checkTrackEntry(id);
                        extractor.currentTrack.type = (int) value;
                        return;
                    case 136:
                        extractor.checkTrackEntry(id);
                        // Only the value 1 sets the flag; 0 and any other value leave it false.
                        if (value == 1) {
                            flag = true;
                        }
                        extractor.currentTrack.flagDefault = flag;
                        return;
                    case 155:
                        // Durations and timecodes go through toTimeUs, so they depend on the
                        // timecodeScale set by id 2807729.
                        extractor.blockDurationUs = extractor.toTimeUs(value);
                        return;
                    case 159:
                        extractor.checkTrackEntry(id);
                        extractor.currentTrack.channelCount = (int) value;
                        return;
                    case 176:
                        extractor.checkTrackEntry(id);
                        extractor.currentTrack.width = (int) value;
                        return;
                    case 179:
                        extractor.checkCues(id);
                        // Cue times and cluster positions are collected in two parallel lists.
                        extractor.cueTimesUs.add(extractor.toTimeUs(value));
                        return;
                    case 186:
                        extractor.checkTrackEntry(id);
                        extractor.currentTrack.height = (int) value;
                        return;
                    case 215:
                        extractor.checkTrackEntry(id);
                        extractor.currentTrack.number = (int) value;
                        return;
                    case 231:
                        extractor.clusterTimecodeUs = extractor.toTimeUs(value);
                        return;
                    case 238:
                        extractor.blockAdditionalId = (int) value;
                        return;
                    case 241:
                        // Only the first cluster position is added while seenCueClusterPosition is
                        // false; later ones are ignored until the flag is cleared.
                        if (!extractor.seenCueClusterPosition) {
                            extractor.checkCues(id);
                            extractor.cueClusterPositions.add(value);
                            extractor.seenCueClusterPosition = true;
                            return;
                        }
                        return;
                    case 251:
                        extractor.blockHasReferenceBlock = true;
                        return;
                    case 16871:
                        extractor.checkTrackEntry(id);
                        extractor.currentTrack.blockAddIdType = (int) value;
                        return;
                    case 16980:
                        // These cases accept exactly one supported value, or the range 1 to 2 for
                        // id 17029, and throw for anything else.
                        if (value != 3) {
                            throw MediaParseException.createMalformed("ContentCompAlgo " + value + " not supported", null);
                        }
                        return;
                    case 17029:
                        if (value < 1 || value > 2) {
                            throw MediaParseException.createMalformed("DocTypeReadVersion " + value + " not supported", null);
                        }
                        return;
                    case 17143:
                        if (value != 1) {
                            throw MediaParseException.createMalformed("EBMLReadVersion " + value + " not supported", null);
                        }
                        return;
                    case 18401:
                        if (value != 5) {
                            throw MediaParseException.createMalformed("ContentEncAlgo " + value + " not supported", null);
                        }
                        return;
                    case 18408:
                        if (value != 1) {
                            throw MediaParseException.createMalformed("AESSettingsCipherMode " + value + " not supported", null);
                        }
                        return;
                    case 21420:
                        // Seek positions are stored as absolute offsets by adding the segment
                        // content start.
                        extractor.seekEntryPosition = value + extractor.segmentContentPosition;
                        return;
                    case 21432:
                        int stereoMode = (int) value;
                        extractor.checkTrackEntry(id);
                        // Input codes 0, 1, 3 and 15 map to 0, 2, 1 and 3; any other code leaves
                        // stereoMode unchanged.
                        if (stereoMode == 0) {
                            extractor.currentTrack.stereoMode = 0;
                            return;
                        } else if (stereoMode == 1) {
                            extractor.currentTrack.stereoMode = 2;
                            return;
                        } else if (stereoMode == 3) {
                            extractor.currentTrack.stereoMode = 1;
                            return;
                        } else if (stereoMode == 15) {
                            extractor.currentTrack.stereoMode = 3;
                            return;
                        } else {
                            return;
                        }
                    case 21680:
                        extractor.checkTrackEntry(id);
                        extractor.currentTrack.displayWidth = (int) value;
                        return;
                    case 21682:
                        extractor.checkTrackEntry(id);
                        extractor.currentTrack.displayUnit = (int) value;
                        return;
                    case 21690:
                        extractor.checkTrackEntry(id);
                        extractor.currentTrack.displayHeight = (int) value;
                        return;
                    case 21930:
                        extractor.checkTrackEntry(id);
                        if (value == 1) {
                            flag = true;
                        }
                        extractor.currentTrack.flagForced = flag;
                        return;
                    case 21938:
                        extractor.checkTrackEntry(id);
                        MkvTrack track = extractor.currentTrack;
                        // A bits-per-channel value also marks the track as having color info.
                        track.hasColorInfo = true;
                        track.bitsPerChannel = (int) value;
                        return;
                    case 21998:
                        extractor.checkTrackEntry(id);
                        extractor.currentTrack.maxBlockAdditionId = (int) value;
                        return;
                    case 22186:
                        extractor.checkTrackEntry(id);
                        extractor.currentTrack.codecDelayNs = value;
                        return;
                    case 22203:
                        extractor.checkTrackEntry(id);
                        extractor.currentTrack.seekPreRollNs = value;
                        return;
                    case 25188:
                        extractor.checkTrackEntry(id);
                        extractor.currentTrack.audioBitDepth = (int) value;
                        return;
                    case 30114:
                        extractor.discardPaddingNs = value;
                        return;
                    case 30321:
                        int projectionType = (int) value;
                        extractor.checkTrackEntry(id);
                        // Only projection types 0 to 3 are stored, unchanged; other values are
                        // ignored.
                        if (projectionType == 0) {
                            extractor.currentTrack.projectionType = 0;
                            return;
                        } else if (projectionType == 1) {
                            extractor.currentTrack.projectionType = 1;
                            return;
                        } else if (projectionType == 2) {
                            extractor.currentTrack.projectionType = 2;
                            return;
                        } else if (projectionType == 3) {
                            extractor.currentTrack.projectionType = 3;
                            return;
                        } else {
                            return;
                        }
                    case 2352003:
                        extractor.checkTrackEntry(id);
                        extractor.currentTrack.defaultSampleDurationNs = (int) value;
                        return;
                    case 2807729:
                        // timecodeScale is stored as-is; it only affects later toTimeUs calls.
                        extractor.timecodeScale = value;
                        return;
                    // The inner switch handles the color ids; any id not listed in either switch
                    // is ignored without error.
                    default:
                        switch (id) {
                            case 21945:
                                int range = (int) value;
                                extractor.checkTrackEntry(id);
                                // Range codes are swapped: 1 becomes 2 and 2 becomes 1; other
                                // codes leave colorRange unchanged.
                                if (range == 1) {
                                    extractor.currentTrack.colorRange = 2;
                                    return;
                                } else if (range == 2) {
                                    extractor.currentTrack.colorRange = 1;
                                    return;
                                } else {
                                    return;
                                }
                            case 21946:
                                extractor.checkTrackEntry(id);
                                int transfer = ColorInfoMapper.mapTransfer((int) value);
                                // A mapper result of -1 leaves colorTransfer as it was; unlike id
                                // 21947, this id does not set hasColorInfo.
                                if (transfer != -1) {
                                    extractor.currentTrack.colorTransfer = transfer;
                                    return;
                                }
                                return;
                            case 21947:
                                extractor.checkTrackEntry(id);
                                // hasColorInfo is set even when the primaries value cannot be
                                // mapped.
                                extractor.currentTrack.hasColorInfo = true;
                                int colorSpace = ColorInfoMapper.mapPrimaries((int) value);
                                if (colorSpace != -1) {
                                    extractor.currentTrack.colorSpace = colorSpace;
                                    return;
                                }
                                return;
                            case 21948:
                                extractor.checkTrackEntry(id);
                                extractor.currentTrack.maxContentLuminance = (int) value;
                                return;
                            case 21949:
                                extractor.checkTrackEntry(id);
                                extractor.currentTrack.maxFrameAverageLuminance = (int) value;
                                return;
                            default:
                                return;
                        }
                }
            } else if (value != 1) {
                throw MediaParseException.createMalformed("ContentEncodingScope " + value + " not supported", null);
            }
        } else if (value != 0) {
            throw MediaParseException.createMalformed("ContentEncodingOrder " + value + " not supported", null);
        }
    }

    /**
     * Logs the sink error and, when the renderer's dispatcher has a handler, posts an event task
     * with code 4 to it; without a handler the error is only logged.
     */
    public void onAudioSinkError(Exception exc) {
        LogUtil.error("MediaCodecAudioRenderer", "Audio sink error", exc);
        AudioEventDispatcher dispatcher = ((CodecAudioRenderer) this.target).eventDispatcher;
        Handler handler = dispatcher.handler;
        if (handler != null) {
            handler.post(new AudioEventTask(dispatcher, exc, 4));
        }
    }

    /**
     * Handles a server result according to type: type 0 stores hashed ids, type 1 loads
     * subscriptions, types 3 and 4 continue sharing flows, and every other type forwards the
     * result to the target's callback.
     */
    @Override
    public void onResult(AdResultWrapper result) {
        switch (this.type) {
            case 0:
                // A failed collection is logged with its code and message and nothing is stored.
                if (!result.success) {
                    JoypleLogger.h(LogFormatter.concat(ServerConfig.TAG, "collectAdvertisingId, errorCode:%d, errorMessage:%s", new StringBuilder()), result.errorCode, result.errorMessage);
                    return;
                }
                JoypleLogger.g(ServerConfig.TAG + "collectAdvertisingId onComplete called");
                AdvertisingIdCollector collector = (AdvertisingIdCollector) ((RequestArgs) this.target).collector;
                Context context = collector.app.context;
                String hashedAdvertisingId = (String) ((RequestArgs) this.target).hashedAdvertisingId;

                // Both hashed values go into the account preferences; apply() writes them
                // asynchronously, so a read right after sees the edited in-memory values.
                SharedPreferences.Editor edit = JoypleLoginPrefs.getAccountPreferences(context).edit();
                edit.putString("hashAdvertisingId", hashedAdvertisingId);
                edit.apply();

                Context context2 = collector.app.context;
                String hashedUserKey = (String) ((RequestArgs) this.target).hashedUserKey;

                SharedPreferences.Editor edit2 = JoypleLoginPrefs.getAccountPreferences(context2).edit();
                edit2.putString("hashUserKey", hashedUserKey);
                edit2.apply();

                return;
            case 1: {
                AuthCallbackWrapper authCallback = (AuthCallbackWrapper) this.target;
                // Failures are turned into an ApiResultData with status 0 that carries the
                // original error code, message and data.
                if (!result.success) {
                    ApiResultData failure = new ApiResultData();
                    failure.status = 0;
                    authCallback.onResult(ResultUtil.toFailure(failure, result.errorCode, result.errorMessage, result.errorData, failure));
                } else {
                    JSONArray subscriptions = ((JSONObject) result.data).optJSONArray("subscriptions");
                    // A response without a subscriptions array is reported as failure code -500
                    // rather than as an empty success.
                    if (subscriptions == null) {
                        ApiResultData empty = new ApiResultData();
                        empty.status = 0;
                        empty.code = -500;
                        empty.message = "subscriptions is Empty";
                        authCallback.onResult(new AdResultWrapper(empty));
                    } else {
                        ArrayList<Subscription> list = new ArrayList<>();
                        for (int i = 0; i < subscriptions.length(); i++) {
                            JSONObject item = subscriptions.optJSONObject(i);
                            // Array entries that are not JSON objects are skipped, so the list can
                            // be shorter than the array.
                            if (item != null) {
                                list.add(new Subscription(item));
                            }
                        }
                        // Success wraps the list, which may be empty, with status 1.
                        ApiResultData loaded = new ApiResultData();
                        loaded.status = 1;
                        loaded.content = list;
                        authCallback.onResult(new AdResultWrapper(loaded));
                    }
                }
                return;
            }
            case 3: {
                boolean success = result.success;
                DrmLicenseSession session = (DrmLicenseSession) this.target;
                ResultCallback callback = (ResultCallback) session.callback;
                if (success) {
                    ShareRequest request = (ShareRequest) session.request;
                    Activity activity = (Activity) session.activity;
                    ShareData shareData = request.shareData;
                    // With share data present the text is shared directly; otherwise the request
                    // runs as a task whose result passes through a consent callback bound to the
                    // activity.
                    if (shareData != null) {
                        NationShareHelper.shareText(activity, shareData.text, new LoungePointTask(callback, 3));
                    } else {
                        ConsentResultCallback consentCallback = new ConsentResultCallback(callback, activity);
                        TaskRunner.instance.run(new ShareRequestTask(request, consentCallback, 2));
                    }
                } else {
                    int code = result.errorCode;
                    String message = result.errorMessage;
                    ApiResultData failure = new ApiResultData();
                    failure.status = 0;
                    failure.code = code;
                    // A null error message is replaced by an empty string before the failure
                    // reaches the callback.
                    failure.message = message != null ? message : "";
                    AdCallbackUtils.deliver(failure, callback);
                }
                return;
            }
            case 4: {
                boolean success = result.success;
                PendingShare holder = (PendingShare) this.target;
                ResultCallback callback = (ResultCallback) holder.callback;
                if (success) {
                    ShareRequest request = (ShareRequest) holder.request;
                    String payload = (String) holder.payload;
                    // getClass() here throws NullPointerException before the task is queued if the
                    // request is null.
                    request.getClass();
                    TaskRunner.instance.run(new CallbackTask(request, callback, payload, 24));
                } else {
                    int code = result.errorCode;
                    String message = result.errorMessage;
                    ApiResultData failure = new ApiResultData();
                    failure.status = 0;
                    failure.code = code;
                    failure.message = message != null ? message : "";
                    AdCallbackUtils.deliver(failure, callback);
                }
                return;
            }
            // Any type without its own case, including 2, treats the target as a
            // ConsentResultCallback and passes the result through unchanged.
            default:
                ((ConsentResultCallback) this.target).callback.onResult(result);
                return;
        }
    }

    /**
     * General constructor: type selects the role and obj becomes the target for that role.
     */
    public DispatchHolder(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Type 21 wraps a reward info whose amount is a string; every other type wraps a reward item
     * with an int amount, such as the type 27 holders made in onUserEarnedReward.
     */
    @Override
    public int getAmount() {
        switch (this.type) {
            case 21:
                try {
                    // A non-numeric amount string is logged and reported as 0 instead of failing
                    // the reward.
                    return Integer.parseInt(((RewardInfo) this.target).getRewardAmount());
                } catch (Exception e) {
                    Log.w(MintegralMediationAdapter.TAG, "Failed to get reward amount.", e);
                    return 0;
                }
            default:
                return ((PAGRewardItem) this.target).getRewardAmount();
        }
    }

    @Override
    public String getType() {
        // The reward name comes from whichever reward object this type wraps, matching getAmount.
        switch (this.type) {
            case 21:
                return ((RewardInfo) this.target).getRewardName();
            default:
                return ((PAGRewardItem) this.target).getRewardName();
        }
    }

    /**
     * Types 23, 24 and 26 use app-open, interstitial and privacy holders, and any other type the
     * rewarded holder; every branch skips the report when no mediation callback has been set.
     */
    @Override
    public void onAdClicked() {
        MediationAdCallback adCallback;
        switch (this.type) {
            case 23:
                adCallback = ((AppOpenAdHolder) this.target).adCallback;
                if (adCallback != null) {
                    adCallback.reportAdClicked();
                }
                return;
            case 24:
                adCallback = ((InterstitialAdHolder) this.target).adCallback;
                if (adCallback != null) {
                    adCallback.reportAdClicked();
                }
                return;
            case 26:
                adCallback = ((PrivacyHolder) this.target).adCallback;
                if (adCallback != null) {
                    adCallback.reportAdClicked();
                }
                return;
            default:
                adCallback = ((RewardedAdHolder) this.target).adCallback;
                if (adCallback != null) {
                    adCallback.reportAdClicked();
                }
                return;
        }
    }

    @Override
    public void onAdDismissed() {
        MediationAdCallback adCallback;
        switch (this.type) {
            case 23:
                adCallback = ((AppOpenAdHolder) this.target).adCallback;
                if (adCallback != null) {
                    adCallback.onAdClosed();
                }
                return;
            case 24:
                adCallback = ((InterstitialAdHolder) this.target).adCallback;
                if (adCallback != null) {
                    adCallback.onAdClosed();
                }
                return;
            // Type 26 has no close event to forward.
            case 26:
                return;
            default:
                adCallback = ((RewardedAdHolder) this.target).adCallback;
                if (adCallback != null) {
                    adCallback.onAdClosed();
                }
                return;
        }
    }

    /**
     * Types 23, 24 and the rewarded default report opened and then an impression; type 26 reports
     * only the impression.
     */
    @Override
    public void onAdShowed() {
        MediationAdCallback adCallback;
        switch (this.type) {
            case 23:
                AppOpenAdHolder appOpenAd = (AppOpenAdHolder) this.target;
                adCallback = appOpenAd.adCallback;
                if (adCallback != null) {
                    adCallback.onAdOpened();
                    appOpenAd.adCallback.reportAdImpression();
                }
                return;
            case 24:
                InterstitialAdHolder interstitialAd = (InterstitialAdHolder) this.target;
                adCallback = interstitialAd.adCallback;
                if (adCallback != null) {
                    adCallback.onAdOpened();
                    interstitialAd.adCallback.reportAdImpression();
                }
                return;
            case 26:
                adCallback = ((PrivacyHolder) this.target).adCallback;
                if (adCallback != null) {
                    adCallback.reportAdImpression();
                }
                return;
            default:
                RewardedAdHolder rewardedAd = (RewardedAdHolder) this.target;
                adCallback = rewardedAd.adCallback;
                if (adCallback != null) {
                    adCallback.onAdOpened();
                    rewardedAd.adCallback.reportAdImpression();
                }
                return;
        }
    }

    /**
     * Leaves target null, so only code that does not read target can run on this instance.
     */
    public DispatchHolder(int i) {
        this.type = i;
    }

    /**
     * Passes the collected bidding token straight to the signal callbacks as a success.
     */
    @Override
    public void onBiddingTokenCollected(String token) {
        ((SignalCallbacks) this.target).onSuccess(token);
    }

    /**
     * A transport failure marks the download task failed with an unknown length, like a null
     * response.
     */
    @Override
    public void Lxb(LD_2 call, IOException iOException) {
        ((DownloadTask) this.target).successful = false;
        ((DownloadTask) this.target).totalLength = -1L;
    }

    @Override
    public void onUserEarnedReward(PAGRewardItem pAGRewardItem) {
        // The SDK reward item is wrapped as type 27 so getAmount and getType read it through the
        // default branch.
        DispatchHolder rewardItem = new DispatchHolder(pAGRewardItem, 27);
        // The reward is dropped when no mediation callback is set on the rewarded holder.
        MediationRewardedAdCallback mediationRewardedAdCallback = ((RewardedAdHolder) this.target).adCallback;
        if (mediationRewardedAdCallback != null) {
            mediationRewardedAdCallback.onUserEarnedReward(rewardItem);
        }
    }

    /**
     * A reward failure is only logged as an error built from the code and message; no callback is
     * notified.
     */
    @Override
    public void onUserEarnedRewardFail(int i, String str) {
        AdError error = AdErrorUtil.createSdkError(i, "Failed to reward user: " + str);
        Log.d(PangleMediationAdapter.TAG, error.toString());
    }
}
