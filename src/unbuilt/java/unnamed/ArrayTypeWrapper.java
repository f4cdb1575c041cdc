/*
 * Describes an element list whose serial name is the wrapped descriptor's name with "Array"
 * appended, so "Int" becomes "IntArray".
 */
package unnamed;

public final class ArrayTypeWrapper extends ElementListDescriptor {
  public final String arrayTypeName;

  public ArrayTypeWrapper(SerialDescriptorArray serialDescriptorArray) {
    super(serialDescriptorArray);
    this.arrayTypeName = serialDescriptorArray.getSerialName() + "Array";
  }

  @Override
  public String getSerialName() {
    return this.arrayTypeName;
  }
}
