/*
 * Holds an immutable anchor made of a direction, an integer offset and a selectable id. equals,
 * hashCode and toString all use these three fields. Two instances are equal only when direction,
 * offset and selectableId all match, which keeps equals consistent with hashCode.
 */
package unnamed;

public final class AnchorInfo2 {

   public final AnchorDirection direction;
   public final int offset;
   public final long selectableId;


   public AnchorInfo2(AnchorDirection direction, int offset, long selectableId) {
      this.direction = direction;
      this.offset = offset;
      this.selectableId = selectableId;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof AnchorInfo2)) {
         return false;
      } else {
         AnchorInfo2 that = (AnchorInfo2)other;
         AnchorDirection direction = this.direction;
         AnchorDirection otherDirection = that.direction;
         // Fields are compared in the order direction, offset, id, and false is returned at the
         // first mismatch. The direction check is by reference, not by equals.
         if(direction != otherDirection) {
            return false;
         } else {
            int offset = this.offset;
            int otherOffset = that.offset;
            if(offset != otherOffset) {
               return false;
            } else {
               long selectableId = this.selectableId;
               long otherSelectableId = that.selectableId;
               return selectableId == otherSelectableId;
            }
         }
      }
   }

   @Override
   public final int hashCode() {
      int directionHash = this.direction.hashCode();
      // The direction hash is scaled by 31 before combineHash folds in the offset. The Long hash
      // of the id is then added, so all three fields affect the result.
      int combined = ArrayUtils.combineHash(this.offset, directionHash * 31, 31);
      long selectableId = this.selectableId;
      int idHash = Long.hashCode(selectableId);
      return combined + idHash;
   }

   @Override
   public final String toString() {
      // The prefix reads "AnchorInfo(", not the class name. Output looks like
      // "AnchorInfo(direction=X, offset=3, selectableId=7)", with the closing ')' added by the
      // helper after the id.
      StringBuilder builder = new StringBuilder("AnchorInfo(direction=");
      StringBuilder withDirection = builder.append(this.direction);
      String offsetLabel = ", offset=";
      StringBuilder withOffsetLabel = withDirection.append(offsetLabel);
      int offset = this.offset;
      StringBuilder withOffset = withOffsetLabel.append(offset);
      String selectableLabel = ", selectableId=";
      StringBuilder withSelectableLabel = withOffset.append(selectableLabel);
      long selectableId = this.selectableId;
      return ArrayUtils.appendLongAndChar(withSelectableLabel, selectableId, ')');
   }
}
