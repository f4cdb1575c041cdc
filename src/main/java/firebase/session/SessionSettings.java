/*
 * Exposes session configuration values plus a suspending sendSettings, which
 * DefaultSessionSettings completes at once with Unit.
 */
package firebase.session;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface SessionSettings {

  public Boolean getEnabled();

  public Double getSamplingRate();

  public kotlin.time.Duration getTimeout();

  /**
   * This is the compiled shape of a Kotlin suspend function: it takes a Continuation and returns
   * Object.
   */
  public Object sendSettings(Continuation continuationArg);

    abstract class DefaultSessionSettings {

      // Default sendSettings: nothing to send.
      public static Object defaultSendSettings(SessionSettings $this, Continuation continuationArg) {
        return Unit.INSTANCE;
      }
    }

}
