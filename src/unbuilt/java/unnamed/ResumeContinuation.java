/*
 * Continuation for a suspended SegmentSemaphore.acquire call: it holds the semaphore and the
 * suspension state, and on resume it calls acquire again with itself.
 */
package unnamed;

public final class ResumeContinuation extends SuspendContinuation {

   public SegmentSemaphore segment;
   public Object result;
   public int label;

   public final SegmentSemaphore semaphore;

   public ResumeContinuation(SegmentSemaphore semaphore, SuspendContinuation completion) {
      super(completion);

      this.semaphore = semaphore;
   }


   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the top bit of label before re-entering acquire with this continuation, after result
      // has been stored.
      this.label |= Integer.MIN_VALUE;
      return SegmentSemaphore.acquire(this.semaphore, this);
   }
}
