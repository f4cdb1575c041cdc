/*
 * Plays two roles, chosen by kind. With kind 0 (the no-arg constructor) it records a layout
 * anchor: adapter position, pixel coordinate and whether layout runs from the end, worked out
 * against an OrientationHelper stored in helper. With kind 1 it holds a growing byte buffer in
 * helper; coordinate is the write offset and layoutFromEnd gates whether appends happen. Each
 * method casts helper to the type its role needs, so helper must match the role the method belongs
 * to. reset and toString branch on kind.
 */
package unnamed;

import android.view.View;

import java.util.Arrays;

public final class AnchorInfo {

    public boolean layoutFromEnd;
    public boolean valid;
    public int coordinate;
    public final int kind;
    public int position;
    public Object helper;

    /**
     * Starts in buffer mode with a 131-byte buffer whose third byte is set to 1. coordinate starts
     * at zero, so appends begin at offset 0.
     */
    public AnchorInfo(int position) {
        kind = 1;
        this.position = position;
        byte[] bytes = new byte[131];
        helper = bytes;
        bytes[2] = 1;
    }

    /**
     * Copies textArr[start, end) into the buffer at coordinate and advances coordinate past it;
     * does nothing while layoutFromEnd is false. When the buffer is too short it grows to twice
     * the required length: with 131 bytes, coordinate 130 and 5 new bytes, 135 are needed, so the
     * array becomes 270 long.
     */
    public void appendBytes(byte[] textArr, int start, int end) {
        if (!this.layoutFromEnd) {
            return;
        } else {
            int length = end - start;
            byte[] selfBytes = (byte[]) this.helper;
            int selfLength = selfBytes.length;
            int requiredLength = this.coordinate + length;
            if (selfLength < requiredLength) {
                this.helper = Arrays.copyOf(selfBytes, requiredLength * 2);
            }

            System.arraycopy(textArr, start, (byte[]) this.helper, this.coordinate, length);
            this.coordinate = this.coordinate + length;

            return;
        }
    }

    /**
     * Anchors at the padded end edge when laying out from the end, otherwise at the padded start
     * edge.
     */
    public void assignCoordinate() {
        int coordinateBase;
        boolean fromEnd = this.layoutFromEnd;
        OrientationHelper helper = (OrientationHelper) this.helper;
        if (fromEnd) {
            coordinateBase = helper.getEndAfterPadding();
        } else {
            coordinateBase = helper.getStartAfterPadding();
        }
        this.coordinate = coordinateBase;
    }

    /**
     * Sets position from the given child and derives coordinate from the child's decorated bounds.
     * The simple branch applies when the space has not shrunk; otherwise the coordinate is pulled
     * back so the child stays inside the padded area.
     */
    public void assignFromView(int position, View child) {
        OrientationHelper helper = (OrientationHelper) this.helper;
        int spaceChange;
        // spaceChange is the total space minus baseOffset, and is 0 while baseOffset still holds
        // the unset marker Integer.MIN_VALUE.
        if (Integer.MIN_VALUE == helper.baseOffset) {
            spaceChange = 0;
        } else {
            spaceChange = helper.getTotalSpace() - helper.baseOffset;
        }
        if (spaceChange >= 0) {
            if (this.layoutFromEnd) {
                int decoratedStart = helper.getDecoratedStart(child);
                int totalSpaceChange = Integer.MIN_VALUE != helper.baseOffset
                        ? helper.getTotalSpace() - helper.baseOffset : 0;
                this.coordinate = totalSpaceChange + decoratedStart;
            } else {
                this.coordinate = helper.getDecoratedEnd(child);
            }
            this.position = position;
            return;
        }
        this.position = position;
        if (this.layoutFromEnd) {
            // endAfterPadding - endMargin simplifies to decoratedStart + spaceChange; e.g. end
            // 1000, spaceChange -20, start 900 gives endMargin 120 and coordinate 880.
            int endMargin = helper.getEndAfterPadding() - spaceChange - helper.getDecoratedStart(child);
            this.coordinate = helper.getEndAfterPadding() - endMargin;
            if (endMargin > 0) {
                int measurement = helper.getDecoratedMeasurement(child);
                int estimatedStart = this.coordinate - measurement;
                int startAfterPadding = helper.getStartAfterPadding();
                // The reference edge is the smaller of the child's decorated end and
                // startAfterPadding. If the estimated start falls before it, coordinate moves
                // forward by at most endMargin: with coordinate 880, size 900 and reference 0,
                // startMargin is -20 and coordinate becomes 900.
                int startMargin = estimatedStart
                        - (Math.min(helper.getDecoratedEnd(child) - startAfterPadding, 0) + startAfterPadding);
                if (startMargin < 0) {
                    int current = this.coordinate;
                    this.coordinate = Math.min(endMargin, -startMargin) + current;
                    return;
                }
            }
        } else {
            int decoratedEnd = helper.getDecoratedEnd(child);
            // E.g. start padding 0, end 500, size 600, endAfterPadding 1000, spaceChange -10,
            // decorated start -100: previousEndMargin is 1110, endMargin is 1000 - 1100 = -100, so
            // coordinate drops by min(500, 100) to 400.
            int startMargin = decoratedEnd - helper.getStartAfterPadding();
            this.coordinate = decoratedEnd;
            if (startMargin > 0) {
                int estimatedEnd = helper.getDecoratedMeasurement(child) + decoratedEnd;
                int previousEndMargin = helper.getEndAfterPadding() - spaceChange - helper.getDecoratedStart(child);
                int endMargin = helper.getEndAfterPadding() - Math.min(0, previousEndMargin) - estimatedEnd;
                if (endMargin < 0) {
                    this.coordinate -= Math.min(startMargin, -endMargin);
                }
            }
        }
    }

    /**
     * Acts only when layoutFromEnd is set: it shifts coordinate back by amount, clears the flag,
     * marks the anchor valid and returns true. Otherwise it changes nothing and returns false.
     */
    public boolean consumeScroll(int amount) {
        if (!this.layoutFromEnd) {
            return false;
        }
        this.coordinate -= amount;
        this.layoutFromEnd = false;
        this.valid = true;
        return true;
    }

 /**
  * kind 0 sets position to -1 and coordinate to Integer.MIN_VALUE as unset markers. Other kinds
  * keep position and coordinate and only clear the two flags.
  */
 public final void reset() {
  switch (kind) {
   case 0:
    this.position = -1;
    this.coordinate = Integer.MIN_VALUE;
    this.layoutFromEnd = false;
    this.valid = false;
    return;
   default:
    this.layoutFromEnd = false;
    this.valid = false;
    return;
  }
 }

 /**
  * Requires layoutFromEnd to be false on entry. It sets the flag only when position equals the
  * stored position, and in that case also sets coordinate to 3 and clears valid.
  */
 public void updateFromPosition(int position) {
  Conditions.checkCondition(!this.layoutFromEnd);
  this.layoutFromEnd = position == this.position;
  if (this.layoutFromEnd) {
   this.coordinate = 3;
   this.valid = false;
  }
 }

 @Override
 public String toString() {
  // Only kind 0 has a readable form listing the four anchor fields. The helper call receives valid
  // and '}' to finish the text.
  switch (kind) {
   case 0:
    return StringBuilderUtils.appendAndClose(new StringBuilder("AnchorInfo{mPosition=").append(this.position)
            .append(", mCoordinate=").append(this.coordinate)
            .append(", mLayoutFromEnd=").append(this.layoutFromEnd).append(", mValid="), this.valid, '}');
   default:
    return super.toString();
  }
 }

    /**
     * Starts in anchor mode; reset then puts the unset markers in place.
     */
    public AnchorInfo() {
        kind = 0;
        reset();
    }
}
