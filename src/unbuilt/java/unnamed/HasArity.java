/*
 * Function marker that also reports its arity as an int.
 */
package unnamed;

public interface HasArity extends FunctionMarker {
	public abstract int getArity();
}
