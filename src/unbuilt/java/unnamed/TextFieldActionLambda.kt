/*
 * One callable object that runs one of several text field actions, picked by case, so a single
 * class can stand in for many no-argument lambdas.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class TextFieldActionLambda(
    val text: TextFieldState,
    val case: Int
) : Lambda<Any>(0), Function0<Any> {
    /**
     * Cases 0 to 3 run a single action and return true; cases 4 to 6 also call commit and return
     * Unit.
     */
    override fun invoke(): Any {
        return when (case) {
            0 -> {
                text.undo()
                true
            }
            1 -> {
                text.setFocus(true)
                true
            }
            2 -> {
                text.toggleSelection(true)
                true
            }
            3 -> {
                text.cut()
                true
            }
            4 -> {
                text.toggleSelection(true)
                text.commit()
                Unit
            }
            5 -> {
                text.cut()
                text.commit()
                Unit
            }
            6 -> {
                text.undo()
                text.commit()
                Unit
            }
            else -> {
                // Any other case selects all the text. It builds a value whose selection spans 0
                // to the text length, e.g. 0..5 for "hello", passes it to onChange, copies that
                // selection into lastValue and requests focus.
                val annotatedString = text.value().annotatedString
                val characterCount =
                    TextFieldState.makeValue(
                        annotatedString,
                        TextRanges.of(
                            0,
                            text.value().annotatedString.text.length
                        )
                    )
                text.onChange
                    .invoke(
                        characterCount
                    )
                text.lastValue =
                    text.lastValue.copy(selection = characterCount.selection)
                text.setFocus(true)
                Unit
            }
        }
    }
}
