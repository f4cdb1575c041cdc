/*
 * Runs background tasks on one process-wide thread pool, created lazily on the first execute call
 * and sized to the available processor count.
 */
package com.galvano.platform;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JoypleThreadManager {

	private static final class JoypleThreadManagerHolder {
		public static final JoypleThreadManager instance = new JoypleThreadManager();
	}

	private ExecutorService _executorService;


	public static JoypleThreadManager getInstance() {
		return JoypleThreadManagerHolder.instance;
	}


	public synchronized void execute(Runnable runnable) {
		if (_executorService == null) {
			_executorService = Executors.newFixedThreadPool( Runtime.getRuntime().availableProcessors() );
		}

        _executorService.execute ( runnable );
	}


	public synchronized void shutdown() {
		if (_executorService != null) {
      Log.d ( "Test", "JoypleThreadManager : shutdown");
			// shutdownNow interrupts running tasks and drops queued ones; nulling the field lets
			// the next execute call build a fresh pool.
			_executorService.shutdownNow();
			_executorService = null;
		}
	}
}
