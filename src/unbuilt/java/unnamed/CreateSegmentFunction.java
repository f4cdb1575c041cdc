/*
 * A two-argument function-reference object named createSegment on SemaphoreConstants, shared
 * through INSTANCE. invoke unboxes the first argument as a long id and casts the second to the
 * previous PermitSegment. It then returns a new PermitSegment linked to that segment, with 0 as
 * the third argument.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class CreateSegmentFunction extends FunctionReferenceBase implements Function2 {
    public static final CreateSegmentFunction INSTANCE = new CreateSegmentFunction(2, SemaphoreConstants.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    public CreateSegmentFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        long longValue = ((Number) p1).longValue();
        PermitSegment segment = (PermitSegment) p2;
        int i = SemaphoreConstants.MAX_SPIN_CYCLES;
        return new PermitSegment(longValue, segment, 0);
    }
}
