/*
 * Kotlin Function1 that casts its argument to PlatformResult, passes it to the stored
 * ResultCallback and returns null. The kind code selects a switch branch, but every branch, the
 * default included, makes the same onResult call, so the code does not change the outcome.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ResultForwarder implements Function1 {

    /**
     * Kind code from the constructor; any int is accepted, because codes without a case fall to
     * the default branch.
     */
    public final int kind;

    public final ResultCallback callback;

    public ResultForwarder(ResultCallback resultCallback, int i) {
        this.kind = i;
        this.callback = resultCallback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Any other argument type fails this cast with ClassCastException before a branch runs; a
        // null argument passes the cast and reaches onResult as null.
        PlatformResult result = (PlatformResult) obj;
        switch (this.kind) {
            case 0:
                this.callback.onResult(result);
                // Null is the only value invoke ever returns.
                return null;
            case 1:
                this.callback.onResult(result);
                return null;
            case 2:
                this.callback.onResult(result);
                return null;
            case 3:
                this.callback.onResult(result);
                return null;
            case 4:
                this.callback.onResult(result);
                return null;
            case 5:
                this.callback.onResult(result);
                return null;
            case 6:
                this.callback.onResult(result);
                return null;
            case 7:
                this.callback.onResult(result);
                return null;
            case 8:
                this.callback.onResult(result);
                return null;
            case 9:
                this.callback.onResult(result);
                return null;
            case 10:
                this.callback.onResult(result);
                return null;
            case 11:
                this.callback.onResult(result);
                return null;
            case 12:
                this.callback.onResult(result);
                return null;
            case 13:
                this.callback.onResult(result);
                return null;
            case 14:
                this.callback.onResult(result);
                return null;
            case 15:
                this.callback.onResult(result);
                return null;
            case 16:
                this.callback.onResult(result);
                return null;
            case 17:
                this.callback.onResult(result);
                return null;
            case 18:
                this.callback.onResult(result);
                return null;
            case 19:
                this.callback.onResult(result);
                return null;
            case 20:
                this.callback.onResult(result);
                return null;
            case 21:
                this.callback.onResult(result);
                return null;
            case 22:
                this.callback.onResult(result);
                return null;
            case 23:
                this.callback.onResult(result);
                return null;
            case 24:
                this.callback.onResult(result);
                return null;
            case 25:
                this.callback.onResult(result);
                return null;
            case 26:
                this.callback.onResult(result);
                return null;
            case 27:
                this.callback.onResult(result);
                return null;
            case 28:
                this.callback.onResult(result);
                return null;
            // Codes outside 0 to 28, negatives included, land here and behave like the numbered
            // cases.
            default:
                this.callback.onResult(result);
                return null;
        }
    }
}
