package unnamed;

/**
 * Keeps no state beyond the host it forwards dismiss() to.
 */
public final class FragmentDismisser {
    public final androidx.fragment.app.k host;

    public FragmentDismisser(androidx.fragment.app.k host) {
        this.host = host;
    }

    public final void dismiss() {
        this.host.d.F();
    }
}
