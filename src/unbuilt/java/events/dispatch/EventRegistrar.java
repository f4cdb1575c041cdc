/*
 * Registers entries under an id with a type and state, and adds or removes Function1 handlers for
 * each id.
 */
package events.dispatch;

import kotlin.jvm.functions.Function1;

public interface EventRegistrar {

	void register
	(
		N2.c_2 id,
		N2.c_2 type,
		a3.c_2 state
	);

	void subscribe
	(
		N2.c_2 id,
		Function1 handler
	);

	void unsubscribe
	(
		N2.c_2 id,
		Function1 handler
	);
}
