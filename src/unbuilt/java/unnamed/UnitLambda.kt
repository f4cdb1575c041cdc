/*
 * A shared callback that accepts an `Item` and does nothing.
 */
package unnamed

object UnitLambda : (Item) -> Unit {

    override fun invoke(item: Item) {}
}
