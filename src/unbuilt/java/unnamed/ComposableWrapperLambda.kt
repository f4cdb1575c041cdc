/*
 * Holds the arguments of one SlotScaffold layout call and replays them when invoked as a
 * two-argument composable lambda with a composer. The id fixed at construction picks layoutPrimary
 * for 0, layoutSecondary for 1 and layoutFallback for any other value.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ComposableWrapperLambda(
	@JvmField val mode: Int,
	@JvmField val firstSlot: Function2<*, *, *>?,
	@JvmField val contentSlot: Function3<*, *, *, *>?,
	@JvmField val secondSlot: Function2<*, *, *>?,
	@JvmField val thirdSlot: Function2<*, *, *>?,
	@JvmField val modifier: ij5?,
	@JvmField val lastSlot: Function2<*, *, *>?,
	@JvmField val changed: Int,
	@JvmField val id: Int
) : Lambda<Any>(2), Function2<ci0, Int, Any> {
	/**
	 * The changedBits argument is ignored: the layout receives the stored changed value with bit 0
	 * set, passed through GlobalSnapshotLock.updateFlags, and the call always returns Unit.
	 */
	override fun invoke(composer: ci0, changedBits: Int): Any {
		when (id) {
			0 -> SlotScaffold.layoutPrimary(
				mode,
				firstSlot,
				contentSlot,
				secondSlot,
				thirdSlot,
				modifier,
				lastSlot,
				composer,
				GlobalSnapshotLock.updateFlags(changed or 1)
			)
			1 -> SlotScaffold.layoutSecondary(
				mode,
				firstSlot,
				contentSlot,
				secondSlot,
				thirdSlot,
				modifier,
				lastSlot,
				composer,
				GlobalSnapshotLock.updateFlags(changed or 1)
			)
			else -> SlotScaffold.layoutFallback(
				mode,
				firstSlot,
				contentSlot,
				secondSlot,
				thirdSlot,
				modifier,
				lastSlot,
				composer,
				GlobalSnapshotLock.updateFlags(changed or 1)
			)
		}
		return Unit
	}
}
