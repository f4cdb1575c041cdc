/*
 * A Runnable that performs one of two SearchView actions, picked by mode: 0 calls s() on the view,
 * and any other mode clears the cursor of its suggestions adapter.
 */
package unnamed;

import androidx.appcompat.widget.SearchView;

public final class SearchViewRunnable implements Runnable {

    public final int mode;

    public final SearchView searchView;

    public SearchViewRunnable(SearchView searchView, int mode) {
        this.mode = mode;
        this.searchView = searchView;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        SearchView searchView = this.searchView;
        switch (mode) {
            case 0:
                searchView.s();
                return;
            default:
                CursorAdapter adapter = searchView.O;
                // Only a SuggestionsAdapter has its cursor replaced by null; any other adapter is
                // left as it is.
                if (adapter instanceof SuggestionsAdapter) {
                    adapter.changeCursor(null);
                }
                return;
        }
    }

}
