/*
 * Contract for getting the program's executors: one non-null getter for each kind of work (API,
 * background, downloader, I/O, job, logger, offload, UA).
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ExecutorProvider {
    @NotNull
    Executor2 getApiExecutor();

    @NotNull
    Executor2 getBackgroundExecutor();

    @NotNull
    Executor2 getDownloaderExecutor();

    @NotNull
    Executor2 getIoExecutor();

    @NotNull
    Executor2 getJobExecutor();

    @NotNull
    Executor2 getLoggerExecutor();

    @NotNull
    Executor2 getOffloadExecutor();

    @NotNull
    Executor2 getUaExecutor();
}
