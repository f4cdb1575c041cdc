/*
 * Holds an immutable pair of float coefficients, one for distance and one for velocity, with
 * value-based equals, hashCode and toString.
 */
package unnamed;

public final class FlingResult {

   public final float distanceCoefficient;
   public final float velocityCoefficient;


   public FlingResult(float distanceCoefficient, float velocityCoefficient) {
      this.distanceCoefficient = distanceCoefficient;
      this.velocityCoefficient = velocityCoefficient;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof FlingResult)) {
         return false;
      } else {
         FlingResult that = (FlingResult)other;
         float value = this.distanceCoefficient;
         float otherDistance = that.distanceCoefficient;
         // Float.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0. This
         // matches how Float.hashCode treats those values.
         if(Float.compare(value, otherDistance) != 0) {
            return false;
         } else {
            value = this.velocityCoefficient;
            float otherVelocity = that.velocityCoefficient;
            return Float.compare(value, otherVelocity) == 0;
         }
      }
   }

   @Override
   public final int hashCode() {
      float distance = this.distanceCoefficient;
      int hash = Float.hashCode(distance);
      float velocity = this.velocityCoefficient;
      // The hash is 31 × hash(distance) + hash(velocity), so swapping the two coefficients
      // generally gives a different hash.
      hash = hash * 31 + Float.hashCode(velocity);
       return hash;
   }

   @Override
   public final String toString() {
      // For distance 1.5 and velocity 0.2 this builds "FlingResult(distanceCoefficient=1.5,
      // velocityCoefficient=0.2)".
      String prefix = "FlingResult(distanceCoefficient=";
      StringBuilder builder = new StringBuilder(prefix);
      float distance = this.distanceCoefficient;
      StringBuilder withDistance = builder.append(distance);
      String velocityLabel = ", velocityCoefficient=";
      StringBuilder withVelocityLabel = withDistance.append(velocityLabel);
      float velocity = this.velocityCoefficient;
      return StringBuilderUtils.appendFloatAndChar(withVelocityLabel, velocity, ')');
   }
}
