package unnamed;

/**
 * Receives one EventData per event.
 */
public interface ResultListener2 {
	public void onEvent(EventData ed);
}
