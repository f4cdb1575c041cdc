package unnamed;

/**
 * Always passes 0 to StateBase, whichever constructor is used.
 */
public class ZeroStateBase extends StateBase {
    public ZeroStateBase() {
        super(0);
    }

    // The argument is ignored; the base always starts from 0.
    public ZeroStateBase(int i) {
        super(0);
    }
}
