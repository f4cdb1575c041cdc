/*
 * Declares a two-way int index translation, toLocal and toGlobal, for implementers to supply.
 */
package unnamed;

public interface IndexMapper {

    public int toLocal(int index);

    public int toGlobal(int index);

}
