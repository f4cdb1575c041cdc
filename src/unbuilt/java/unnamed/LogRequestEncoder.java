/*
 * Encodes a log batch as a single field named "logRequest" that holds the batch's logRequests,
 * through one shared INSTANCE.
 */
package unnamed;

public final class LogRequestEncoder implements Encoder
{
    public static final LogRequestEncoder INSTANCE;
    public static final FieldDescriptor LOG_REQUEST_DESCRIPTOR;
    
    @Override
    public final void encode(final Object o, final Object o2) {
        // The batch must be a LogBatchImpl, because the field is read from that class after an
        // unchecked cast.
        final LogBatch logBatch = (LogBatch)o;
        ((EncoderContext)o2).add(LogRequestEncoder.LOG_REQUEST_DESCRIPTOR, ((LogBatchImpl)logBatch).logRequests);
    }
    
    static {
        INSTANCE = new LogRequestEncoder();
        LOG_REQUEST_DESCRIPTOR = FieldDescriptor.of("logRequest");
    }
}
