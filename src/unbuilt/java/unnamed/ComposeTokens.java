/*
 * Builds ComposableContent wrappers from ContentLambdas once, at class load. The default and
 * alternate wrappers are exposed as defaultSpec and altSpec, each pairing a fixed integer key with
 * false.
 */
package unnamed;

public abstract class ComposeTokens {

    public static final ComposableContent defaultSpec;
    public static final ComposableContent altSpec;

    static {
        ContentLambdas initial = ContentLambdas.initialContent;
        new ComposableContent(1519764251, initial, false);
        ContentLambdas secondary = ContentLambdas.secondaryContent;
        new ComposableContent(836907051, secondary, false);
        ContentLambdas main = ContentLambdas.defaultContent;
        defaultSpec = new ComposableContent(-297736342, main, false);
        ContentLambdas alternate = ContentLambdas.altContent;
        altSpec = new ComposableContent(1545895435, alternate, false);
    }
}
