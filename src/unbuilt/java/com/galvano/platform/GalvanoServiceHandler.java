/*
 * Keeps a process-wide set of registered services and delivers each event, with its extras, to
 * every one of them.
 */
package com.galvano.platform;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class GalvanoServiceHandler {

	private static final class GalvanoServiceHandlerHolder {
		public static final GalvanoServiceHandler instance = new GalvanoServiceHandler();
	}

	/**
	 * A HashSet: adding the same service twice keeps one entry, and delivery order is unspecified.
	 * Changing the set from inside receiveEvent can throw ConcurrentModificationException during
	 * the broadcast.
	 */
	private Set<GalvanoService> services = new HashSet<GalvanoService>();


	private GalvanoServiceHandler() {
		// Singleton
	}

	static GalvanoServiceHandler getInstance() {
		return GalvanoServiceHandlerHolder.instance;
	}

	void add(GalvanoService service) {
		services.add(service);
	}

	void broadcastEvent(GalvanoEvent event, JSONObject extras) {
		for (GalvanoService service : services) {
			service.receiveEvent(event, extras);
		}
	}

	boolean hasService() {
		return !services.isEmpty();
	}

	void remove(GalvanoService service) {
		services.remove(service);
	}

}
