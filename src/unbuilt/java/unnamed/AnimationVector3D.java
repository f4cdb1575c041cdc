/*
 * Three-float animation vector whose components are addressed by index 0, 1 and 2, matching
 * getSize of 3. setComponent and getComponent are the generic access path, and reset zeroes all
 * three in place.
 */
package unnamed;

public final class AnimationVector3D extends AnimationVectorBase {
    public float v1;
    public float v2;
    public float v3;

    public AnimationVector3D(float v1, float v2, float v3) {
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
    }

    @Override
    public int getSize() {
        return 3;
    }

    @Override
    public AnimationVectorBase copy() {
        return new AnimationVector3D(0f, 0f, 0f);
    }

    @Override
    public void reset() {
        this.v1 = 0f;
        this.v2 = 0f;
        this.v3 = 0f;
    }

    /**
     * Indexes other than 0 to 2 are ignored, leaving the vector unchanged.
     */
    @Override
    public void setComponent(float value, int index) {
        if (index == 0) {
            this.v1 = value;
        } else if (index == 1) {
            this.v2 = value;
        } else if (index == 2) {
            this.v3 = value;
        }
    }

    /**
     * Out-of-range indexes read as 0 rather than throwing.
     */
    @Override
    public float getComponent(int index) {
        if (index == 0) {
            return this.v1;
        } else if (index == 1) {
            return this.v2;
        } else if (index == 2) {
            return this.v3;
        }

        return 0;
    }

    /**
     * Equality requires another AnimationVector3D and compares each component with float ==, with
     * no tolerance.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AnimationVector3D)) return false;
        return ((AnimationVector3D) other).v1 == this.v1 &&
                ((AnimationVector3D) other).v2 == this.v2 &&
                ((AnimationVector3D) other).v3 == this.v3;
    }

    /**
     * v1's hash is scaled by 31, combined with v2 through ResultDispatcher.combineHash, and v3's
     * hash is added last.
     */
    @Override
    public int hashCode() {
        int result = Float.hashCode(this.v1) * 31;
        result = ResultDispatcher.combineHash(this.v2, result, 31);
        return Float.hashCode(this.v3) + result;
    }

    @Override
    public String toString() {
        return "AnimationVector3D: v1 = " + this.v1 + ", v2 = " + this.v2 + ", v3 = " + this.v3;
    }
}
