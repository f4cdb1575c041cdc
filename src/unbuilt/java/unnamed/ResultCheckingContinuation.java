/*
 * Continuation step that rethrows when the resumed result holds a failure and otherwise returns it
 * unchanged.
 */
package unnamed;

public final class ResultCheckingContinuation extends ContinuationBase {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultUtils.throwOnFailure(result);
        return result;
    }

    public ResultCheckingContinuation(ContinuationRef completion) {
        super(completion);
    }
}
