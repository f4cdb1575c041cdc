package tuple

/** Four values read by position (AgeRangeManager reads the age dialog texts this way). */
open class Quadruple<A, B, C, D>(private val first: A, private val second: B, private val third: C, private val fourth: D) {
    fun first(): A = first
    fun second(): B = second
    fun third(): C = third
    fun fourth(): D = fourth
}
