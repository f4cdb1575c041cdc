/*
 * Declares a launch operation that takes block tags and two lambdas, shaped as a compiled Kotlin
 * suspend function.
 */
package firebase.session;

import java.util.Map;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

public interface SessionRunner {

  public Object launch(
    Map blockTags,
    Function2 backgroundLambda,
    Function2 blockingLambda,
    Continuation completion
  );
}
