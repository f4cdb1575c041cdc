/*
 * A two-argument function object bound to createSegment, kept as the shared CREATE_SEGMENT
 * instance, that builds a new segment from an id and the previous segment.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class SegmentCreator extends FunctionReferenceBase implements Function2 {
   public static final SegmentCreator CREATE_SEGMENT = new SegmentCreator(2, SemaphoreConstants.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

   public SegmentCreator(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }

   @Override
   public final Object invoke(Object id, Object previous) {
      // The id must be a Number and the previous value a SegmentNode or null; other types throw
      // ClassCastException.
      long longValue = ((Number) id).longValue();
      SegmentNode segment = (SegmentNode) previous;
      // The new node links back to the previous one and starts with 0 as its third argument.
      return new SegmentNode(longValue, segment, 0);
   }
}
