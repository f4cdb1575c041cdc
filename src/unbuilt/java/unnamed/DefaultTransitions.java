/*
 * Holds two shared ComposableLambdaHolder constants, built once in the static initializer, each
 * pairing a fixed integer key with a TransitionContentLambda content and a false flag.
 */
package unnamed;

public abstract class DefaultTransitions {

    public static final ComposableLambdaHolder SHORT_TRANSITION;
    public static final ComposableLambdaHolder LONG_TRANSITION;

    static {
        int shortKey = 954879418;
        TransitionContentLambda shortContent = TransitionContentLambda.SHORT_CONTENT;
        SHORT_TRANSITION = new ComposableLambdaHolder(shortKey, shortContent, false);
        int longKey = 1918065384;
        TransitionContentLambda longContent = TransitionContentLambda.LONG_CONTENT;
        LONG_TRANSITION = new ComposableLambdaHolder(longKey, longContent, false);
    }
}
