/*
 * Interface that extends StyleElement and adds no members of its own.
 */
package unnamed;

public
interface DisplayStyle extends StyleElement {
}
