/*
 * Provides a one-shot gate: one thread blocks in lock on a single-count latch until another calls
 * unlock or unlockWithContent, then reads the handed-over value with getContent. Once the lock is
 * released or has timed out, later lock calls return at once, so each instance serves one handoff.
 */
package com.galvano.platform.common.utils;

import com.galvano.platform.common.log.JoypleLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MutexLock<T> {

    /**
     * Gives each lock a distinct log id, such as "[MutexLock#0] ".
     */
    private static final AtomicInteger LOCK_ID = new AtomicInteger();

    public static <T> MutexLock<T> CreateLock() {
        return new MutexLock<>();
    }

    private final CountDownLatch mLatch;
    private final String mId;

    private boolean mbLockFlag;
    private boolean mbTimeover;
    private T mContent;

    private MutexLock() {
        mId = "[MutexLock#" + LOCK_ID.getAndIncrement() + "] ";
        mLatch = new CountDownLatch(1);

        mbLockFlag = true;
        mbTimeover = false;
    }

    public T getContent() {
        return mContent;
    }

    public boolean isLock() {
        return mbLockFlag;
    }

    public boolean isTimeout() {
        return mbTimeover;
    }

    public void lock() {
        this.lock(-1);
    }

    /**
     * Zero or a negative timeout waits with no limit; a positive one sets the timeout flag if the
     * latch is not released in time.
     */
    public void lock(long timeoutMilliSecond) {
        JoypleLogger.v(mId + "Lock In: " + timeoutMilliSecond);

        if (!mbLockFlag) {
            JoypleLogger.w(mId + "Lock is aleardy unlocked");
            return;
        } else if (mbTimeover) {
            JoypleLogger.w(mId + "Lock is timeout");
            return;
        }

        try {
            if (timeoutMilliSecond > 0) {
                mbTimeover = !mLatch.await(timeoutMilliSecond, TimeUnit.MILLISECONDS);
            } else {
                mLatch.await();
            }
        } catch (InterruptedException e) {
            JoypleLogger.e(mId + e, e);
            // An interrupted wait ends without content, so it reports as a timeout.
            mbTimeover = true;
            // Restores the interrupt flag the exception cleared, so callers can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }

        JoypleLogger.v(mId + "Lock Out: " + timeoutMilliSecond);
    }

    /**
     * Content is stored before the latch opens, so the waiter sees it when await returns.
     */
    public void unlockWithContent(T content) {
        setContent(content);
        unlock();
    }

    public void setContent(T content) {
        JoypleLogger.v(mId + "setContent");

        // Only the first non-null content is kept; later values are logged and dropped.
        if (mContent != null) {
            JoypleLogger.e(mId + "setContent already called : " + mContent + " : " + content);
            return;
        }

        mContent = content;
    }

    public void unlock() {
        JoypleLogger.v(mId + "Unlock In");

        if (!mbLockFlag) {
            JoypleLogger.w(mId + "Lock is aleardy unlocked");
            return;
        } else {
            mbLockFlag = false;
            mLatch.countDown();
        }

        JoypleLogger.v(mId + "Unlock Out");
    }
}
