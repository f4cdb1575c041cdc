/*
 * Mutable holder of three support flags, which build turns into an OffloadSupport.
 */
package unnamed;

public final class FormatCapabilities {
    public boolean formatSupported;
    public boolean gaplessSupported;
    public boolean speedChangeSupported;

    public FormatCapabilities(boolean z, boolean z2, boolean z3) {
        this.formatSupported = z;
        this.gaplessSupported = z2;
        this.speedChangeSupported = z3;
    }

    public OffloadSupport build() {
        // Gapless and speed-change flags need format support set. For example, (false, true,
        // false) logs a warning and returns null, while (false, false, false) still builds.
        if (this.formatSupported || (!this.gaplessSupported && !this.speedChangeSupported)) {
            return new OffloadSupport(this);
        }
        DataStoreLog.warn("Secondary offload attribute fields are true but primary isFormatSupported is false");
        return null;
    }

    public FormatCapabilities() {}
}
