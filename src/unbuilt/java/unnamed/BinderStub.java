/*
 * Abstract Binder base that also exposes itself as an IInterface and a BinderInterface.
 */
package unnamed;

import android.os.Binder;
import android.os.IInterface;

public abstract class BinderStub extends Binder implements BinderInterface, IInterface {

    public static final int DEFAULT_CODE = 0;

}
