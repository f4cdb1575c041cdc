/*
 * Answers one of two store queries, chosen by mode. Mode 0 checks whether at least one events row
 * exists for the given context, inside a transaction on the store's database. Any other mode hands
 * the context to the store's inTransaction with a SwitchingCallback and returns that result cast
 * to Iterable. Both branches cast the provider's store field to EventStore, so the provider must
 * hold one.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class EventExistenceTask implements DatabaseTask {
    /**
     * Only 0 selects the existence check; every other value, negative ones included, takes the
     * default branch.
     */
    public final int mode;
    public final StoreProvider holder;
    public final EventContext contextKey;

    public EventExistenceTask(StoreProvider holder, EventContext contextKey, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.contextKey = contextKey;
    }

    @Override
    public final Object execute() {
        int i = this.mode;
        EventContext context = this.contextKey;
        StoreProvider provider = this.holder;
        switch (i) {
            case 0:
                EventStore store = (EventStore) provider.store;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                try {
                    // The context id is looked up in the same transaction as the events query, so
                    // both reads see one state. A null id means the context has no row, and the
                    // answer is false without touching the events table.
                    Long contextId = EventStore.getContextId(database, context);
                    boolean hasEvents = false;
                    if (contextId == null) {
                        hasEvents = Boolean.FALSE;
                    } else {
                        String id = contextId.toString();
                        // SELECT 1 with LIMIT 1 yields at most one row, so a single moveToNext
                        // decides the answer without reading any column.
                        Cursor cursor = store.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{id});
                        try {
                            if (cursor.moveToNext()) {
                                hasEvents = true;
                            }
                            cursor.close();
                        } catch (Throwable th) {
                            cursor.close();
                            // The cursor is closed on both the normal and the throwing path before
                            // the exception leaves the transaction block.
                            throw th;
                        }
                    }
                    // Marked successful only after both reads finish; if anything above throws,
                    // endTransaction in the finally block ends the transaction without that mark.
                    database.setTransactionSuccessful();
                    return Boolean.valueOf(hasEvents);
                } finally {
                    database.endTransaction();
                }
            default:
                EventStore eventStore = (EventStore) provider.store;
                eventStore.getClass();
                return (Iterable) eventStore.inTransaction(new SwitchingCallback(6, eventStore, context));
        }
    }
}
