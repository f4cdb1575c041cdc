/*
 * Implements many unrelated two-argument functions in one class and picks the behaviour by id on
 * every call. The companion keeps one shared instance for each id from 0 to 29. Ids 0 to 12 query
 * an intrinsic size from p1, 13 to 16 only check argument types, and 17, 18, 21 and 23 produce
 * saveable values. Ids 24 to 29 merge two property values, three of them by throwing. Every branch
 * casts its arguments, so a wrong type or a misplaced null fails with an exception.
 */
package unnamed

import android.graphics.Matrix

import kotlin.jvm.internal.Lambda

class PropertyMergeFunction(
	arity: Int,
	@JvmField val id: Int
) : Lambda<Any?>(arity), Function2<Any?, Any?, Any?> {
	override fun invoke(p1: Any?, p2: Any?): Any? {
		val id = this.id
		val map: Map<Any?, Any?>? = null
		return when (id) {
			// Ids 0 to 3 give min width, max width, min height and max height, and later ids reuse
			// these: 4, 5, 8 and 12 min width, 9 max width, 6, 7 and 10 min height, 11 max height.
			// Any Number for p2 is truncated by toInt.
			0 -> (p1 as IntrinsicSource).minWidth((p2 as Number).toInt())
			1 -> (p1 as IntrinsicSource).maxWidth((p2 as Number).toInt())
			2 -> (p1 as IntrinsicSource).minHeight((p2 as Number).toInt())
			3 -> (p1 as IntrinsicSource).maxHeight((p2 as Number).toInt())
			4 -> (p1 as IntrinsicSource).minWidth((p2 as Number).toInt())
			5 -> (p1 as IntrinsicSource).minWidth((p2 as Number).toInt())
			6 -> (p1 as IntrinsicSource).minHeight((p2 as Number).toInt())
			7 -> (p1 as IntrinsicSource).minHeight((p2 as Number).toInt())
			8 -> (p1 as IntrinsicSource).minWidth((p2 as Number).toInt())
			9 -> (p1 as IntrinsicSource).maxWidth((p2 as Number).toInt())
			10 -> (p1 as IntrinsicSource).minHeight((p2 as Number).toInt())
			11 -> (p1 as IntrinsicSource).maxHeight((p2 as Number).toInt())
			12 -> (p1 as IntrinsicSource).minWidth((p2 as Number).toInt())
			// Ids 13 to 16 do nothing beyond the casts: p1 must be a Number and p2 a String, and
			// the result is Unit.
			13 -> {
				(p1 as Number).toInt()
				p2 as String
				Unit
			}
			14 -> {
				(p1 as Number).toInt()
				p2 as String
				Unit
			}
			15 -> {
				(p1 as Number).toInt()
				p2 as String
				Unit
			}
			16 -> {
				(p1 as Number).toInt()
				p2 as String
				Unit
			}
			17 -> {
				p1 as SaveScope?
				val state = p2 as ListScrollState
				// Stores the scroll position as a two-element list, index first and offset second.
				listOf(state.firstVisibleIndex(), state.firstVisibleOffset())
			}
			18 -> {
				p1 as SaveScope?
				val holder = p2 as SaveableHolder
				// Before saving, every key of the holder is released from the parent registry when
				// one is present.
				val registry = holder.parentState.value as SaveRegistry?
				if (registry != null) {
					val iterator = holder.keys.iterator()
					while (iterator.hasNext()) {
						registry.release(iterator.next())
					}
				}
				val saved = holder.registry.save()
				// map is null throughout, so an empty save returns null instead of an empty map.
				if (!saved.isEmpty()) saved else map
			}
			19 -> {
				val entry = p1 as FileEntry
				p2 as PathOptions
				// p2 is only type-checked. The path string is parsed with the flag true, and the
				// parsed bytes become the NormalizedPath.
				val s = PathParser.parse(entry.path.asString(), true).bytes.asString()
				NormalizedPath(s)
			}
			20 -> {
				(p1 as RenderLayer).getMatrix(p2 as Matrix)
				Unit
			}
			21 -> {
				p1 as SaveScope?
				val holder = p2 as SavedStatesHolder
				// Starts from a copy of the existing saved states, so entries without shouldSave
				// keep their old values, while an entry whose save is empty drops its key.
				// Example: {a: x} with entry a saving nothing becomes empty, and the branch
				// returns null.
				val states = MapUtils.toMutableMap(holder.savedStates)
				for (entry in holder.entries.values as Collection<SavedEntry>) {
					if (entry.shouldSave) {
						val saved = entry.registry.save()
						val empty = saved.isEmpty()
						val key = entry.key
						if (empty) {
							states.remove(key)
							continue
						}
						states[key] = saved
					}
				}
				if (!states.isEmpty()) states else map
			}
			22 -> {
				// Id 22 returns p2 unchanged, and id 23 returns the inner current value of p2.
				p1 as SaveScope?
				p2
			}
			23 -> {
				p1 as SaveScope?
				(p2 as ValueHolder).inner.currentValue()
			}
			24 -> {
				// A null first returns second as is. Otherwise the result is a new list of first
				// followed by second, so [1, 2] and [3] give [1, 2, 3], leaving both inputs
				// untouched. With a non-null first, a null second makes the cast throw.
				val first = p1 as List<Any?>?
				var second = p2 as List<Any?>?
				if (first != null) {
					val merged = first.toMutableList()
					merged.addAll(second as Collection<Any?>)
					second = merged
				}
				second
			}
			25 -> {
				// Keeps p1 and discards p2.
				val unit = p1 as Unit?
				p2 as Unit?
				unit
			}
			26 -> {
				// Ids 26 to 28 always throw IllegalStateException once the casts pass, so these
				// properties can never be merged.
				p1 as Unit?
				p2 as Unit?
				throw IllegalStateException("merge function called on unmergeable property IsDialog. A dialog should not be a child of a clickable/focusable node.")
			}
			27 -> {
				p1 as Unit?
				p2 as Unit?
				throw IllegalStateException("merge function called on unmergeable property IsPopup. A popup should not be a child of a clickable/focusable node.")
			}
			28 -> {
				p1 as String?
				p2 as String?
				throw IllegalStateException("merge function called on unmergeable property PaneTitle.")
			}
			else -> {
				// Returns p1, but p2 must be a non-null IntProperty because its value is read.
				val first = p1 as IntProperty?
				(p2 as IntProperty).value
				first
			}
		}
	}

	companion object {
		/**
		 * Each PROPERTY_n has id n and arity 2 and is shared by all callers.
		 */
		@JvmField
		val PROPERTY_0: PropertyMergeFunction = PropertyMergeFunction(2, 0)

		@JvmField
		val PROPERTY_1: PropertyMergeFunction = PropertyMergeFunction(2, 1)

		@JvmField
		val PROPERTY_2: PropertyMergeFunction = PropertyMergeFunction(2, 2)

		@JvmField
		val PROPERTY_3: PropertyMergeFunction = PropertyMergeFunction(2, 3)

		@JvmField
		val PROPERTY_4: PropertyMergeFunction = PropertyMergeFunction(2, 4)

		@JvmField
		val PROPERTY_5: PropertyMergeFunction = PropertyMergeFunction(2, 5)

		@JvmField
		val PROPERTY_6: PropertyMergeFunction = PropertyMergeFunction(2, 6)

		@JvmField
		val PROPERTY_7: PropertyMergeFunction = PropertyMergeFunction(2, 7)

		@JvmField
		val PROPERTY_8: PropertyMergeFunction = PropertyMergeFunction(2, 8)

		@JvmField
		val PROPERTY_9: PropertyMergeFunction = PropertyMergeFunction(2, 9)

		@JvmField
		val PROPERTY_10: PropertyMergeFunction = PropertyMergeFunction(2, 10)

		@JvmField
		val PROPERTY_11: PropertyMergeFunction = PropertyMergeFunction(2, 11)

		@JvmField
		val PROPERTY_12: PropertyMergeFunction = PropertyMergeFunction(2, 12)

		@JvmField
		val PROPERTY_13: PropertyMergeFunction = PropertyMergeFunction(2, 13)

		@JvmField
		val PROPERTY_14: PropertyMergeFunction = PropertyMergeFunction(2, 14)

		@JvmField
		val PROPERTY_15: PropertyMergeFunction = PropertyMergeFunction(2, 15)

		@JvmField
		val PROPERTY_16: PropertyMergeFunction = PropertyMergeFunction(2, 16)

		@JvmField
		val PROPERTY_17: PropertyMergeFunction = PropertyMergeFunction(2, 17)

		@JvmField
		val PROPERTY_18: PropertyMergeFunction = PropertyMergeFunction(2, 18)

		@JvmField
		val PROPERTY_19: PropertyMergeFunction = PropertyMergeFunction(2, 19)

		@JvmField
		val PROPERTY_20: PropertyMergeFunction = PropertyMergeFunction(2, 20)

		@JvmField
		val PROPERTY_21: PropertyMergeFunction = PropertyMergeFunction(2, 21)

		@JvmField
		val PROPERTY_22: PropertyMergeFunction = PropertyMergeFunction(2, 22)

		@JvmField
		val PROPERTY_23: PropertyMergeFunction = PropertyMergeFunction(2, 23)

		@JvmField
		val PROPERTY_24: PropertyMergeFunction = PropertyMergeFunction(2, 24)

		@JvmField
		val PROPERTY_25: PropertyMergeFunction = PropertyMergeFunction(2, 25)

		@JvmField
		val PROPERTY_26: PropertyMergeFunction = PropertyMergeFunction(2, 26)

		@JvmField
		val PROPERTY_27: PropertyMergeFunction = PropertyMergeFunction(2, 27)

		@JvmField
		val PROPERTY_28: PropertyMergeFunction = PropertyMergeFunction(2, 28)

		@JvmField
		val PROPERTY_29: PropertyMergeFunction = PropertyMergeFunction(2, 29)
	}
}
