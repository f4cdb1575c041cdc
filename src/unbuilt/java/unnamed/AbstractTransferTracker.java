/*
 * Base for readable data sources that report transfer progress to registered BandwidthEstimator
 * listeners. Callers are expected to call onTransferStart, then onBytesTransferred any number of
 * times, then onTransferEnd; the dataSpec field carries the current transfer between these calls
 * and is cleared at the end. Listener counters change only when isNetwork is true: start opens a
 * sample window for the first active stream, byte counts accumulate into that sample, and end
 * closes the sample, feeds a sliding percentile and may refresh the bitrate estimate.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;

public abstract class AbstractTransferTracker implements ReadableDataSource {

    /**
     * Fixed at construction; when false, every event still reaches the listeners but leaves their
     * counters untouched.
     */
    public final boolean isNetwork;
    public final ArrayList listeners;
    /**
     * Loops iterate up to this count, which grows only when a new distinct listener is added.
     */
    public int listenerCount;
    public TransferSpec dataSpec;

    public AbstractTransferTracker(boolean isNetwork) {
        this.isNetwork = isNetwork;
        listeners = new ArrayList(1);
    }

    @Override
    public final void addTransferListener(BandwidthEstimator transferListener) {
        // Dereferences the listener so a null argument throws NullPointerException before anything
        // is stored.
        transferListener.getClass();
        // A listener already present is not added twice, so each estimator sees each event once.
        if (!listeners.contains(transferListener)) {
            listeners.add(transferListener);
            listenerCount++;
        }
    }

    public final void onTransferEnd() {
        TransferSpec dataSpec = this.dataSpec;
        int unused = BinarySearchUtil.sdkInt;
        for (int i = 0; i < listenerCount; i++) {
            BandwidthEstimator listener = (BandwidthEstimator) listeners.get(i);
            synchronized (listener) {
                EstimateTable unusedEstimates = BandwidthEstimator.initialEstimates;
                // Only network transfers feed the bandwidth estimate.
                boolean fullSpeed;
                if (isNetwork) {
                    int unusedFlags = dataSpec.flags;
                    fullSpeed = true;
                } else {
                    fullSpeed = false;
                }
                if (fullSpeed) {
                    // An end without a matching start leaves streamCount at zero and fails this
                    // check.
                    Checks.checkState(listener.streamCount > 0);
                    listener.clock.getClass();
                    long nowMs = SystemClock.elapsedRealtime();
                    int sampleElapsedMs = (int) (nowMs - listener.sampleStartTimeMs);
                    listener.totalElapsedTimeMs += (long) sampleElapsedMs;
                    long totalBytes = listener.totalBytesTransferred;
                    long sampleBytes = listener.sampleBytesTransferred;
                    listener.totalBytesTransferred = totalBytes + sampleBytes;
                    // A zero-millisecond sample is skipped, which also keeps the rate division
                    // below from dividing by zero.
                    if (sampleElapsedMs > 0) {
                        // Weight is the square root of the byte count and the rate is in bits per
                        // second; 125000 bytes over 1000 ms gives weight 353 and a rate of
                        // 1000000.
                        listener.slidingPercentile.addSample((int) Math.sqrt(sampleBytes), sampleBytes * 8000.0F / sampleElapsedMs);
                        // The percentile only replaces the estimate after 2000 ms or 524288 bytes
                        // in total; before that the previous estimate is passed on.
                        if (listener.totalElapsedTimeMs >= 2000L || listener.totalBytesTransferred >= 524288L) {
                            listener.bitrateEstimate = (long) listener.slidingPercentile.getPercentile();
                        }
                        listener.maybeNotifySample(sampleElapsedMs, listener.sampleBytesTransferred, listener.bitrateEstimate);
                        // The next sample starts now with zero bytes, so overlapping streams share
                        // one continuous window.
                        listener.sampleStartTimeMs = nowMs;
                        listener.sampleBytesTransferred = 0L;
                    }
                    listener.streamCount--;
                }
            }
        }
        // Cleared after the listeners are updated; on a network source, onBytesTransferred or
        // onTransferEnd called before the next start dereferences this null spec.
        this.dataSpec = null;
    }
    
    public final void onTransferStart(TransferSpec dataSpec) {
        this.dataSpec = dataSpec;
        for (int i = 0; i < listenerCount; i++) {
            BandwidthEstimator listener = (BandwidthEstimator) listeners.get(i);
            synchronized (listener) {
                EstimateTable unusedEstimates = BandwidthEstimator.initialEstimates;
                boolean fullSpeed;
                if (isNetwork) {
                    int unusedFlags = dataSpec.flags;
                    fullSpeed = true;
                } else {
                    fullSpeed = false;
                }
                if (fullSpeed) {
                    // Only the first of overlapping streams starts the sample clock; later starts
                    // just raise the count.
                    if (listener.streamCount == 0) {
                        listener.clock.getClass();
                        listener.sampleStartTimeMs = SystemClock.elapsedRealtime();
                    }
                    listener.streamCount++;
                }
            }
        }
    }

    public final void onBytesTransferred(int n) {
        TransferSpec dataSpec = this.dataSpec;
        int unused = BinarySearchUtil.sdkInt;
        for (int i = 0; i < listenerCount; i++) {
            BandwidthEstimator listener = (BandwidthEstimator) listeners.get(i);
            synchronized (listener) {
                EstimateTable unusedEstimates = BandwidthEstimator.initialEstimates;
                boolean fullSpeed;
                if (isNetwork) {
                    int unusedFlags = dataSpec.flags;
                    fullSpeed = true;
                } else {
                    fullSpeed = false;
                }
                if (fullSpeed) {
                    // Bytes are counted per sample, not per stream, and move into the totals only
                    // at transfer end.
                    listener.sampleBytesTransferred += (long) n;
                }
            }
        }
    }

    public final void clearListeners() {
        for (int i = 0; i < listenerCount; i++) {
            ((BandwidthEstimator) listeners.get(i)).getClass();
        }
    }
}
