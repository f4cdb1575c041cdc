/*
 * Splits each packed point into its X and Y parts and records both at the same time in two
 * separate sample queues.
 */
package unnamed;

public final class DualTimestampQueue {
   public final SampleQueue firstQueue = new SampleQueue(0);
   public final SampleQueue secondQueue = new SampleQueue(0);
   public long firstSampleTime = PackedPoint.INITIAL;
   public long lastValue;

   public void add(long time, long point) {
      this.firstQueue.add(time, PackedPoint.getX(point));
      this.secondQueue.add(time, PackedPoint.getY(point));
   }

   /**
    * Nulls every sample slot and rewinds both indexes; lastValue returns to 0 while
    * firstSampleTime keeps its value.
    */
   public void clear() {
      SampleQueue firstQueue = this.firstQueue;
      io.fill((Sample[]) firstQueue.samples, null);
      firstQueue.index = 0;
      SampleQueue secondQueue = this.secondQueue;
      io.fill((Sample[]) secondQueue.samples, null);
      secondQueue.index = 0;
      this.lastValue = 0L;
   }
}
