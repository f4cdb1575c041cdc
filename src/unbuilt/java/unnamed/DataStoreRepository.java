/*
 * Repository over a value held in a DataStore that is reached through one static delegate and the
 * application context. The constructor reads the store's data stream and wraps it twice in
 * TransformedStream, first with a StreamHandler and then with this repository. It keeps the result
 * in flow and launches a RepositoryTask in a scope built from the given coroutine context. cached
 * starts empty.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.CoroutineContext;

public final class DataStoreRepository {
    public final AtomicReference<Object> cached;
    public final TransformedStream flow;
    public final Context appContext;
    public static final RepositoryCompanion companion;
    public static final StoreDelegate dataStoreDelegate;
    public final CoroutineContext coroutineContext;

    public DataStoreRepository(Context appContext, CoroutineContext coroutineContext) {
        super();
        // Both arguments are checked before any field is set, so a null argument fails before the
        // store is touched.
        Objects.requireNonNull(appContext);
        Objects.requireNonNull(coroutineContext);
        this.appContext = appContext;
        this.coroutineContext = coroutineContext;
        this.cached = new AtomicReference<>();

        // getClass here only forces a null check on the companion before its properties array is
        // read.
        companion.getClass();
        PropertyRef property = RepositoryCompanion.properties[0];

        // The delegate is static, so every repository instance reads the same store named by
        // StoreNames.DEFAULT.
        StoreDelegate delegate = dataStoreDelegate;

        ValueStream data = ((ValueStore) delegate.getValue(appContext, property)).getData();
        TransformedStream mapped = new TransformedStream(data, new StreamHandler(3, null), 0);

        this.flow = new TransformedStream(mapped, this, 2);
        // The task is launched from the constructor, so one task starts for each repository
        // instance.
        LocaleUtil.launch(ErrorFactory.scopeFor(coroutineContext), null, new RepositoryTask(this, null, 7), 3);
    }

    static {
        companion = new RepositoryCompanion();
        dataStoreDelegate = SessionStore.createDelegate(StoreNames.DEFAULT, new CorruptionFallback(StoreDefaults.FALLBACK_PRODUCER));
    }
}
