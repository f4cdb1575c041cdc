/*
 * Seek map backed by parallel arrays of sample times and byte positions, always seekable. Both
 * directions use the same floor binary search, one over times and one over positions.
 */
package unnamed;

public final class IndexSeekMap implements PositionSeekMap {
   public final long[] timesUs;
   public final long[] positions;
   public final long durationUs;
   public final long dataEndPosition;

   public IndexSeekMap(long[] timesUs, long[] positions, long durationUs, long dataEndPosition) {
      this.timesUs = timesUs;
      this.positions = positions;
      this.durationUs = durationUs;
      this.dataEndPosition = dataEndPosition;
   }

   @Override
   public boolean isSeekable() {
      return true;
   }

   @Override
   public long getDataEndPosition() {
      return this.dataEndPosition;
   }

   @Override
   public long getDurationUs() {
      return this.durationUs;
   }

   @Override
   public SeekPointPair getSeekPoints(long timeUs) {
      // Both arrays must be sorted ascending and of equal length. Example: times {0, 1000, 2000}
      // and positions {0, 500, 900}: timeUs 1500 gives floor index 1 and the pair (1000, 500) and
      // (2000, 900); an exact hit such as 1000, or a time past the last entry, gives one point
      // twice.
      int index = SearchUtil.binarySearchFloor(this.timesUs, timeUs, true);
      long[] times = this.timesUs;
      long[] positions = this.positions;
      SeekPosition seekPoint = new SeekPosition(times[index], positions[index]);
      // Add the following point when the requested time lies between two entries.
      if (times[index] < timeUs && index != this.timesUs.length - 1) {
         int nextIndex = index + 1;
         return new SeekPointPair(seekPoint, new SeekPosition(this.timesUs[nextIndex], this.positions[nextIndex]));
      } else {
         return new SeekPointPair(seekPoint, seekPoint);
      }
   }

   @Override
   public long getTimeUs(long position) {
      // Maps a byte position back to the time at the index the floor search finds, e.g. position
      // 700 gives 1000 with the arrays above.
      int index = SearchUtil.binarySearchFloor(this.positions, position, true);
      return this.timesUs[index];
   }
}
