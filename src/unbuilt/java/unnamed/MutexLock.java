/*
 * A one-shot latch that lets a thread block in await until another thread calls unlock, optionally
 * handing over a content object first. Each instance gets a log tag numbered from the shared
 * counter, starting at 0. Once unlocked it stays unlocked: later await calls return at once, and
 * later unlock calls only log.
 */
package unnamed;

import com.galvano.platform.common.log.JoypleLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public final class MutexLock {
	public static final AtomicInteger idCounter = new AtomicInteger();

	public final boolean timedOut;
	public final String tag;
	public final CountDownLatch latch;
	public boolean locked = true;

	public Object content = null;

	public MutexLock() {
		timedOut = false;
		int id = idCounter.getAndIncrement();
		tag = "[MutexLock#" + id + "] ";
		latch = new CountDownLatch(1);
	}

	public final void await() {
		ConversionUtils.appendAndLog(tag, "Lock In: -1", new StringBuilder());
		// Skips the latch when unlock has already run, so late waiters do not block.
		if (!this.locked) {
			JoypleLogger.m(tag + "Lock is aleardy unlocked");
			return;
		}
		if (timedOut) {
			JoypleLogger.m(tag + "Lock is timeout");
			return;
		}
		try {
			// An interrupt is logged and the thread's interrupt flag restored; await then returns
			// even though the lock may still be held.
			latch.await();
		} catch (InterruptedException e) {
			JoypleLogger.d(tag + e, new Object[]{e});
			Thread.currentThread().interrupt();
		}
		JoypleLogger.k(tag + "Lock Out: -1");

	}

	// content payload를 저장하고, lock을 해제하는 함수
	public final void setContentAndUnlock(Object content) {
		// Content is set before countDown, and countDown happens-before await returns, so the
		// released waiter sees the content.
		this.setContent(content);
		this.unlock();
	}

	// content paylod 를 설정하는 함수
	public final void setContent(Object content) {
		ConversionUtils.appendAndLog(tag, "setContent", new StringBuilder());
		// Only the first non-null content is kept; later values are logged and dropped, while a
		// null content can still be replaced.
		if (this.content != null) {
			JoypleLogger.c(tag + "setContent already called : "
					                   + this.content + " : " + content);

			return;
		}
		this.content = content;
	}

	// lock을 해제하는 함수
	public final void unlock() {
		ConversionUtils.appendAndLog(tag, "Unlock In", new StringBuilder());
		if (!this.locked) {
			JoypleLogger.m(tag + "Lock is aleardy unlocked");
			return;
		}
		this.locked = false;
		latch.countDown();
		JoypleLogger.k(tag + "Unlock Out");
	}
}
