/*
 * Pool of reusable Chunk buffers spread over buckets picked by thread: recycle pushes a detached
 * chunk onto a bucket's linked list, and take pops one or makes a new Chunk. While a bucket is in
 * use its head is swapped for the EMPTY_SEGMENT sentinel, so a thread that meets the sentinel
 * skips the pool instead of waiting.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ChunkPool {

    public static final Chunk EMPTY_SEGMENT = new Chunk(new byte[0], 0, 0, false);
    public static final int HASH_BUCKET_COUNT;
    public static final AtomicReference<Chunk>[] hashBuckets;

    public static final void recycle(Chunk segment) {
        int i;
        segment.getClass();
        if (segment.next != null || segment.prev != null) {
            DataStoreLog.fail("Failed requirement.");
            return;
        }
        if (segment.shared) {
            return;
        }
        // Masking the thread id needs a power-of-two bucket count; with 8 buckets, id 13 maps to
        // bucket 5.
        int i2 = (int) (Thread.currentThread().getId() & ((long) (HASH_BUCKET_COUNT - 1)));
        AtomicReference<Chunk> bucket = hashBuckets[i2];
        Chunk head = bucket.getAndSet(EMPTY_SEGMENT);
        if (head == EMPTY_SEGMENT) {
            return;
        }
        if (head == null) {
            i = 0;
        } else {
            // The head's limit holds the bytes pooled in that list, 8192 per chunk; at 65536 the
            // bucket is full and the chunk is dropped.
            i = head.limit;
        }
        if (i >= 65536) {
            bucket.set(head);
            return;
        }
        segment.next = head;
        segment.pos = 0;
        segment.limit = 8192 + i;
        bucket.set(segment);
    }

    public static final Chunk take() {
        int i = (int) (Thread.currentThread().getId() & ((long) (HASH_BUCKET_COUNT - 1)));
        AtomicReference<Chunk> bucket = hashBuckets[i];
        Chunk head = bucket.getAndSet(EMPTY_SEGMENT);
        if (head == EMPTY_SEGMENT) {
            return new Chunk();
        } else if (head == null) {
            bucket.set(null);
            return new Chunk();
        } else {
            bucket.set(head.next);
            head.next = null;
            head.limit = 0;
            return head;
        }
    }

    static {
        int i = 0;
        // For example, 4 processors give highestOneBit(7) = 4 buckets.
        int highestOneBit = Integer.highestOneBit((Runtime.getRuntime().availableProcessors() * 2) - 1);
        HASH_BUCKET_COUNT = highestOneBit;
        AtomicReference<Chunk>[] buckets = new AtomicReference[highestOneBit];
        while (i < highestOneBit) {
            buckets[i] = new AtomicReference<>();
            i++;
        }
        hashBuckets = buckets;
    }
}
