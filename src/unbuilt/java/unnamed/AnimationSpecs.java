/*
 * Builds three shared SpringSpec constants once, at class load, through
 * GlobalSnapshotLock.createSpec. defaultSpec passes 5 and no value object. longSpec and dpSpec
 * pass 1, with a (1, 1) pair packed and wrapped as an offset or as a size.
 */
package unnamed;

import java.util.Map;

public abstract class AnimationSpecs {

    public static final SpringSpec defaultSpec;
    public static final SpringSpec longSpec;
    public static final SpringSpec dpSpec;

    static
    {
        Threshold threshold = ThresholdDefaults.DEFAULT;
        defaultSpec = GlobalSnapshotLock.createSpec(5, (Object) null);
        int flags = IntOffsetValue.DEFAULT_FLAGS;
        Map thresholds = ThresholdRegistry.VALUES;
        final long offset = ThrowableUtils.packInts(1, 1);
        longSpec = GlobalSnapshotLock.createSpec(1, (Object) new IntOffsetValue(offset));
        final long size = SizeUtils.packSize(1, 1);
        dpSpec = GlobalSnapshotLock.createSpec(1, (Object) new IntSizeValue(size));
    }

}
