/*
 * Runs work either on the Android main thread or on one of several lazily created background
 * thread pools, all through a single process-wide instance. GetInstance returns the instance built
 * by a nested holder class, whose main-thread executor posts each runnable to a Handler on the
 * main Looper. execute picks a pool by EThreadType and creates a fixed pool on first use. shutdown
 * stops every created pool with shutdownNow and clears its field, so a later execute builds a
 * fresh pool. Both methods are synchronized on the instance, so pool creation and teardown cannot
 * interleave.
 */
package com.galvano.platform.common.core;

import android.os.Handler;
import android.os.Looper;

import com.galvano.platform.common.log.JoypleLogger;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JoypleThreadManager
{
    private final Executor mMainThread;
    private ExecutorService mDefaultExecutorService;
    private ExecutorService mCommonExecutorService;
    private ExecutorService mBillingExecutorService;
    private ExecutorService mAuthExecutorService;
    private JoypleThreadManager(Executor mainThread)
    {
        mMainThread = mainThread;
    }

    private static class MainThreadExecutor implements Executor
    {
        /**
         * Posted commands run later on the main thread in queue order, never inline on the
         * caller's thread.
         */
        private final Handler mainThreadHandler = new Handler( Looper.getMainLooper() );
        @Override
        public void execute( Runnable command )
        {
            mainThreadHandler.post( command );
        }
    }

    public static JoypleThreadManager GetInstance() {
        return JoypleThreadManagerHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM builds INSTANCE when this class is first used, which is on the first
     * GetInstance call, and class initialization makes that creation thread-safe.
     */
    private static final class JoypleThreadManagerHolder
    {
        public static final JoypleThreadManager INSTANCE = new JoypleThreadManager( new MainThreadExecutor() );
    }

    public enum EThreadType
    {
        DEFAULT, COMMON, Auth, BILLING
    }

    public Executor mainThread()
    {
        return mMainThread;
    }

    public synchronized void execute(EThreadType eThreadType, Runnable runnable){
        ExecutorService threadPool;
        if(eThreadType == EThreadType.DEFAULT){
            if(mDefaultExecutorService == null){
                int cpuCoreCount = Runtime.getRuntime().availableProcessors();
                // The pool size is the core count plus one; a 4-core device gets 5 threads.
                mDefaultExecutorService = Executors.newFixedThreadPool( cpuCoreCount + 1 );
            }
            threadPool = mDefaultExecutorService;
        } else if(eThreadType == EThreadType.COMMON){
            if(mCommonExecutorService == null){
                int cpuCoreCount = Runtime.getRuntime().availableProcessors();
                mCommonExecutorService = Executors.newFixedThreadPool( cpuCoreCount + 1 );
            }
            threadPool = mCommonExecutorService;
        } else {
            // Every type other than DEFAULT and COMMON, Auth included, reaches this branch and
            // runs on the billing pool.
            if(mBillingExecutorService == null){
                int cpuCoreCount = Runtime.getRuntime().availableProcessors();
                mBillingExecutorService = Executors.newFixedThreadPool( cpuCoreCount + 1 );
            }
            threadPool = mBillingExecutorService;
        }
        threadPool.execute( runnable );
    }


    public synchronized void shutdown()
    {
        if(mDefaultExecutorService != null)
        {
            JoypleLogger.d("JoypleThreadManager:Default shutdown");
            // shutdownNow interrupts running tasks and drops queued ones. Setting the field to
            // null lets the next execute create a new pool.
            mDefaultExecutorService.shutdownNow();
            mDefaultExecutorService = null;
        }
        if(mCommonExecutorService != null)
        {
            JoypleLogger.d("JoypleThreadManager:Common shutdown");
            mCommonExecutorService.shutdownNow();
            mCommonExecutorService = null;
        }
        if(mBillingExecutorService != null)
        {
            JoypleLogger.d("JoypleThreadManager:Billing shutdown");
            mBillingExecutorService.shutdownNow();
            mBillingExecutorService = null;
        }
    }
}
