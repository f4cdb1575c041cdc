/*
 * An immutable-looking pair of double parts with value equality; the fields are public and
 * mutable, so a change after insertion into a hash-based collection alters its hash code.
 */
package unnamed;

public final class ComplexDouble {

   public double real;
   public double imaginary;


   public ComplexDouble(double real, double imaginary) {
      this.real = real;
      this.imaginary = imaginary;
   }



   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ComplexDouble)) {
         return false;
      } else {
         ComplexDouble complex = (ComplexDouble)other;
         // Double.compare treats NaN as equal to NaN and tells 0.0 from -0.0, unlike ==.
         if (Double.compare(this.real, complex.real) != 0) {
            return false;
         } else {
            return Double.compare(this.imaginary, complex.imaginary) == 0;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Standard 31-multiplier combine, so hash equals 31*hash(real) + hash(imaginary).
      int hash = Double.hashCode(this.real) * 31;
      return Double.hashCode(this.imaginary) + hash;
   }


   @Override
   public final String toString() {
      return "ComplexDouble(_real=" + this.real + ", _imaginary=" + this.imaginary + ")";
   }
}
