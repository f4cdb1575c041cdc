/*
 * Broadcasts Status events to listeners through one process-wide instance. Callers register with
 * addStatusCallback, publish with notityStatus and unregister with removeStatusCallback.
 */
package com.galvano.platform.account.core;

import java.util.ArrayList;
import java.util.List;

public class JoypleStatusManager {

	/**
	 * A plain ArrayList. Registering the same callback twice makes it notified twice, and each
	 * remove drops only one occurrence.
	 */
	private List<StatusCallback> _joypleStatusCallback;
	
	public interface StatusCallback {
		void notityStatus(Status status);
	}

	public enum Status {
		JOYPLE_POLICY_START,
		JOYPLE_POLICY_SHOW,
		JOYPLE_POLICY_END,
		JOYPLE_AUTH_SHOW,
		BILLING_GOOGLE_PROMOTION
	}

	private JoypleStatusManager() {
		_joypleStatusCallback = new ArrayList<StatusCallback>();
	}
	
	/**
	 * Holder idiom: the instance is created on the first getInstance call, and class
	 * initialization makes that happen once.
	 */
	private static final class JoypleStatusHolder {
		public static final JoypleStatusManager instance = new JoypleStatusManager();
	}

	public static JoypleStatusManager getInstance() {
		return JoypleStatusHolder.instance;
	}
	
	public void addStatusCallback(StatusCallback callback) {
		_joypleStatusCallback.add(callback);
	}
	
	public void notityStatus(Status status) {
		// Iterating over a copy lets a callback add or remove listeners while it is being
		// notified, without a ConcurrentModificationException.
		for(StatusCallback callback : new ArrayList<StatusCallback>(_joypleStatusCallback)) {
			callback.notityStatus(status);
		}
	}
	
	public void removeStatusCallback(StatusCallback callback) {
		_joypleStatusCallback.remove(callback);
	}
}
