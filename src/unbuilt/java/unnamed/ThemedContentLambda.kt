/*
 * Provides composable content bodies chosen by caseId, each called with a composer and an int of
 * change flags. Every case skips its group when the flags masked with 11 equal 2 and the composer
 * reports that it is skipping. Otherwise case 0 and the else branch call the function held in
 * state with 0, and case 1 renders a ContainerLayout whose content is a remembered case-0 instance
 * over the same state.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ThemedContentLambda(val state: StateRef, val caseId: Int) :
        Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    when (caseId) {
      0 -> {
        val composer = p1 as ComposerHandle
        // Skips the group when nothing changed and the composer allows skipping
        if (((p2 as Number).toInt() and 11) == 2 && (composer as ComposerState).isSkipping()) {
          (composer as ComposerState).skipGroup()
        } else {
          val content = state.value as Function2<ComposerHandle, Int, Unit>
          content(composer, 0)
        }
      }
      1 -> {
        val composer = p1 as ComposerHandle
        // Flags 2 and 6 both mask to 2 and allow skipping, while flags 3 mask to 3 and always run
        // the body.
        if (((p2 as Number).toInt() and 11) == 2 && (composer as ComposerState).isSkipping()) {
          (composer as ComposerState).skipGroup()
        } else {
          // The nested ThemedContentLambda(state, 0) is remembered under the fixed key -533674951,
          // so the layout's content reads the same state reference as this instance.
          ContainerLayout.render(
                  ModifierFactory.create(ModifierRoot.DEFAULT, false, Alignments.DEFAULT_ALIGNMENT),
                  GameUtils.rememberComposableLambda(
                          composer,
                          -533674951,
                          ThemedContentLambda(state, 0)
                  ),
                  composer,
                  48
          )
        }
      }
      else -> {
        val composer = p1 as ComposerHandle
        if (((p2 as Number).toInt() and 11) == 2 && (composer as ComposerState).isSkipping()) {
          (composer as ComposerState).skipGroup()
        } else {
          val content = state.value as Function2<ComposerHandle, Int, Unit>
          content(composer, 0)
        }
      }
    }
    return Unit
  }
}
