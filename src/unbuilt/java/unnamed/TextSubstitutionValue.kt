/*
 * Pairs an original text with its substitution, a display flag and a cached layout.
 */
package unnamed

data class TextSubstitutionValue(
    val original: String,
    var substitution: String,
    var isShowingSubstitution: Boolean = false,
    var layoutCache: LayoutCache? = null
)
