/*
 * Function reference whose invoke runs a check on the calling thread, chosen by id. Ids 0 and 1
 * pass the current thread's name and a fixed prefix to StringsKt.x with false as the last
 * argument. Id 2 reports whether the caller is off the main looper. Any other id returns
 * ReferenceResolver.resolve applied to the receiver.
 */
package unnamed;

import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class FirebaseThreadCheck extends FunctionReferenceBase implements Function0 {
    public final int id;

    public FirebaseThreadCheck(int arity, Object obj, Class owner, String name, String signature, int flags, int id) {
        super(arity, flags, owner, obj, name, signature);
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0: {
                ThreadChecks threadChecks = (ThreadChecks) receiver;
                // getClass only forces a null check. The receiver and the thread name are not
                // otherwise used beyond the name being passed on.
                threadChecks.getClass();
                String name = Thread.currentThread().getName();
                name.getClass();
                return StringsKt.x(name, "Firebase Background Thread #", false);
            }
            case 1: {
                ThreadChecks threadChecks = (ThreadChecks) receiver;
                threadChecks.getClass();
                String name = Thread.currentThread().getName();
                name.getClass();
                return StringsKt.x(name, "Firebase Blocking Thread #", false);
            }
            case 2: {
                ThreadChecks threadChecks = (ThreadChecks) receiver;
                threadChecks.getClass();
                // True on any thread other than the main looper's thread.
                return !Looper.getMainLooper().isCurrentThread();
            }
            case 3: return ReferenceResolver.resolve((ReferenceTarget) receiver);
            default: return ReferenceResolver.resolve((ReferenceTarget) receiver);
        }
    }
}
