/*
 * Tracks per-holder layout records and old changed holders. Records come from a shared pool and
 * carry flag bits: 1 is cleared by clearPreLayout, 4 goes with primary info and 8 with secondary
 * info. A record is removed and returned to the pool once it has neither 4 nor 8 set, or when its
 * holder is removed.
 */
package unnamed;

public final class ViewInfoStore {
    public final HolderSparseArray oldChangedHolders;
    public final HolderArrayMap layoutHolderMap;

    public ViewInfoStore() {
        this.layoutHolderMap = new HolderArrayMap(0);
        this.oldChangedHolders = new HolderSparseArray(null);
    }

    /**
     * Takes one kind of info out of a holder's record and clears that flag. It returns null when
     * the holder has no record or the flag is not set.
     */
    public final ItemInfo popInfo(androidx.recyclerview.widget.p holder, int flag) {
        int index = this.layoutHolderMap.indexOfKey(holder);
        if (index >= 0) {
            RecycledBundle record = (RecycledBundle) this.layoutHolderMap.valueAt(index);
            if (record != null) {
                int flags = record.flags;
                if ((flags & flag) != 0) {
                    // For flags 12 and flag 4, the flags become 8 and primary is returned, and the
                    // record stays because bit 8 remains.
                    flags &= ~flag;
                    record.flags = flags;
                    ItemInfo info;
                    if (flag == 4) {
                        info = record.primary;
                    } else {
                        if (flag != 8) {
                            // A flag other than 4 or 8 goes to ErrorUtils.fail; if that returns,
                            // the method returns null. The flag bit has already been cleared from
                            // the record by then.
                            ErrorUtils.fail("Must provide flag PRE or POST");
                            return null;
                        }

                        info = record.secondary;
                    }

                    // 12 covers bits 4 and 8. A record left with only bit 1, or no bits, is
                    // removed here.
                    if ((flags & 12) == 0) {
                        this.layoutHolderMap.removeAt(index);
                        // Fields are cleared before release, so a pooled record is reused with no
                        // flags or info.
                        record.flags = 0;
                        record.primary = null;
                        record.secondary = null;
                        RecycledBundle.pool.release(record);
                    }

                    return info;
                }
            }
        }

        return null;
    }

    public final void clearPreLayout(androidx.recyclerview.widget.p holder) {
        final RecycledBundle record = (RecycledBundle) this.layoutHolderMap.get(holder);
        if (record == null) {
            return;
        }
        // -2 clears only bit 1 and leaves bits 4 and 8 and their info in place.
        record.flags &= -2;
    }

    public final void removeViewHolder(androidx.recyclerview.widget.p holder) {
        // Scans from the end and stops at the first match, so at most one entry is marked per
        // call.
        for (int index = this.oldChangedHolders.size() - 1; index >= 0; --index) {
            if (holder == this.oldChangedHolders.valueAt(index)) {
                Object[] values = this.oldChangedHolders.values;
                // The entry is replaced with the shared marker instead of being shifted out, and
                // the garbage flag is set. An entry that already holds the marker is not marked
                // again.
                if (values[index] != AndroidUtils.syncLock1) {
                    values[index] = AndroidUtils.syncLock1;
                    this.oldChangedHolders.garbage = true;
                }
                break;
            }
        }

        // Drops the record whatever its flags are, and returns it to the pool cleared.
        RecycledBundle record = (RecycledBundle) this.layoutHolderMap.remove(holder);
        if (record != null) {
            record.flags = 0;
            record.primary = null;
            record.secondary = null;
            RecycledBundle.pool.release(record);
        }
    }

    public final void recordPost(androidx.recyclerview.widget.p holder, ItemInfo info) {
        RecycledBundle existing = (RecycledBundle) this.layoutHolderMap.get(holder);
        RecycledBundle record = existing;
        // Reuses the existing record, so primary info and other flag bits survive; only secondary
        // and bit 8 are set.
        if (existing == null) {
            record = RecycledBundle.obtain();
            this.layoutHolderMap.put(holder, record);
        }

        record.secondary = info;
        record.flags |= 8;
    }

}
