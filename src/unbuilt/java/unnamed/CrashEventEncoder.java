/*
 * Writes a crash execution record into an ObjectEncoderContext under five named keys: threads,
 * exception, appExitInfo, signal and binaries. The input must be a CrashExecutionData and the
 * output an ObjectEncoderContext, because encode casts both. A wrong type throws
 * ClassCastException. The shared INSTANCE holds no per-call state, so a single instance can serve
 * every call.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class CrashEventEncoder implements ObjectEncoder {
    public static final CrashEventEncoder INSTANCE = new CrashEventEncoder();
    public static final FieldDescriptor threadsKey = FieldDescriptor.of("threads");
    public static final FieldDescriptor exceptionKey = FieldDescriptor.of("exception");
    public static final FieldDescriptor appExitInfoKey = FieldDescriptor.of("appExitInfo");
    public static final FieldDescriptor signalKey = FieldDescriptor.of("signal");
    public static final FieldDescriptor binariesKey = FieldDescriptor.of("binaries");

    @Override
    public final void encode(Object input, Object output) throws IOException {
        CrashExecution crash = (CrashExecution) input;
        ObjectEncoderContext context = (ObjectEncoderContext) output;
        List threads = ((CrashExecutionData) crash).threads;
        context.add(threadsKey, threads);
        CrashExecutionData report = (CrashExecutionData) crash;
        CrashException exception = report.exception;
        context.add(exceptionKey, exception);
        context.add(appExitInfoKey, report.appExitInfo);
        context.add(signalKey, report.signal);
        context.add(binariesKey, report.binaries);
    }
}
