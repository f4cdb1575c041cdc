/*
 * An immutable path command holding two relative control deltas, dx1/dy1 and dx2/dy2, with value
 * equality over all four.
 */
package unnamed;

public final class RelativeReflectiveCurveTo extends PathCommand
{
    public final float dx1;
    public final float dy1;
    public final float dx2;
    public final float dy2;
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RelativeReflectiveCurveTo)) {
            return false;
        }
        final RelativeReflectiveCurveTo relativeReflectiveCurveTo = (RelativeReflectiveCurveTo)o;
        // Float.compare is used instead of ==, so two NaN fields compare equal while 0.0 and -0.0
        // differ.
        return Float.compare(this.dx1, relativeReflectiveCurveTo.dx1) == 0 && Float.compare(this.dy1, relativeReflectiveCurveTo.dy1) == 0 && Float.compare(this.dx2, relativeReflectiveCurveTo.dx2) == 0 && Float.compare(this.dy2, relativeReflectiveCurveTo.dy2) == 0;
    }
    
    @Override
    public final int hashCode() {
        // Folds the fields in the order dx1, dy1, dx2, dy2: it seeds with 31 times the hash of dx1
        // and passes each partial result through HashHelper.mixFloat before adding the hash of
        // dy2.
        return Float.hashCode(this.dy2) + HashHelper.mixFloat(this.dx2, HashHelper.mixFloat(this.dy1, Float.hashCode(this.dx1) * 31, 31), 31);
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("RelativeReflectiveCurveTo(dx1=");
        sb.append(this.dx1);
        sb.append("");
        sb.append(this.dy1);
        sb.append("");
        sb.append(this.dx2);
        sb.append("");
        return ResponseHelper.finishString(sb, this.dy2, ')');
    }
    
    public RelativeReflectiveCurveTo(final float dx1, final float dy1, final float dx2, final float dy2) {
        super(2);
        this.dx1 = dx1;
        this.dy1 = dy1;
        this.dx2 = dx2;
        this.dy2 = dy2;
    }
}
