/*
 * Gathers many small one-argument functions into one Lambda subclass whose kind, fixed at
 * construction, picks the behavior in invoke. Kinds 0 to 16 convert values to and from plain
 * holders (PairValue, RectValue, numbers) and packed value types, mostly in pairs where each
 * direction has its own kind. Kinds 17 to 24 read view-tree owners from View tags or step to a
 * View's parent, and kind 25 clears a ListHolder. The companion holds one shared instance for each
 * kind from 0 to 24.
 */
package unnamed

import android.view.View

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * arity is passed to Lambda and is 1 for every instance built in this file; kind must match a
 * branch in invoke, or the call throws.
 */
class ConverterFunction(arity: Int, val kind: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {

    /**
     * Builds a kind-25 instance, the only kind with no shared companion value.
     */
    constructor(source: HolderSource?) : this(1, 25)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Kinds 26 to 28 throw the same exception as an unknown kind, built from the argument
            // by ArrayUtils.unexpectedArgument.
            28 -> throw ArrayUtils.unexpectedArgument(p1)
            27 -> throw ArrayUtils.unexpectedArgument(p1)
            26 -> throw ArrayUtils.unexpectedArgument(p1)
            25 -> {
                val source = p1 as ListHolder
                // Replaces the holder's items with an empty list and returns Unit, so this kind
                // works as an action rather than a converter.
                source.items = emptyList()
                return Unit
            }
            // The tag lookups return the owner, or null when the tag is absent or of another type
            // because of as?; the parent kinds return null when the parent is not a View, so used
            // together they let a caller walk up the tree until a match or the root.
            24 -> return (p1 as View).getTag(com.galvano.gw.R.id.view_tree_view_model_store_owner) as? ViewModelStoreHolder
            23 -> return (p1 as View).parent as? View
            22 -> return (p1 as View).getTag(com.galvano.gw.R.id.view_tree_saved_state_registry_owner) as? SavedStateOwner
            21 -> return (p1 as View).parent as? View
            20 -> return (p1 as View).getTag(com.galvano.gw.R.id.view_tree_on_back_pressed_dispatcher_owner) as? ActivityDispatcherHost
            19 -> return (p1 as View).parent as? View
            18 -> return (p1 as View).getTag(com.galvano.gw.R.id.view_tree_lifecycle_owner) as? HasLifecycle
            17 -> return (p1 as View).parent as? View
            16 -> return (p1 as PairValue).let { v -> SizeValue(AuthUtils.packFloats(v.first, v.second)) }
            15 -> return (p1 as SizeValue).packedValue.let { v -> PairValue(SizeValue.widthOf(v), SizeValue.heightOf(v)) }
            14 -> return (p1 as BoundsRect).let { v -> RectValue(v.first, v.second, v.third, v.fourth) }
            13 -> return (p1 as RectValue).let { v -> BoundsRect(v.first, v.second, v.third, v.fourth) }
            12 -> return (p1 as PairValue).let { v -> VelocityValue(GlobalSnapshotLock.packOffset(v.first, v.second)) }
            11 -> return (p1 as VelocityValue).packedValue.let { v -> PairValue(VelocityValue.xOf(v), VelocityValue.yOf(v)) }
            // Kind 10 truncates the stored float toward zero through toInt, so 2.7 gives 2; kind 9
            // also truncates, so the number 2.7 becomes DpValue(2.0).
            10 -> return (p1 as DpValue).packedValue.toInt()
            9 -> return DpValue((p1 as Number).toInt().toFloat())
            // Both floats go through MathUtils.roundToInt before packing, so fractions are lost
            // and the reverse kind 7 gives whole numbers back.
            8 -> return (p1 as PairValue).let { v -> IntSizeValue(IntSizeFactory.pack(MathUtils.roundToInt(v.first), MathUtils.roundToInt(v.second))) }
            // Unpacks the long with the high 32 bits as first and the low 32 bits as second;
            // 0x0000000300000004 yields (3.0, 4.0), and a low half of 0xFFFFFFFF reads as -1.0
            // because toInt keeps the sign.
            7 -> return (p1 as IntSizeValue).packedValue.let { v -> PairValue((v shr 32).toInt().toFloat(), (v and 0xffffffffL).toInt().toFloat()) }
            6 -> return (p1 as PairValue).let { v -> IntOffsetValue(ThrowableUtils.packIntOffset(MathUtils.roundToInt(v.first), MathUtils.roundToInt(v.second))) }
            5 -> return (p1 as IntOffsetValue).packedValue.let { v -> PairValue((v shr 32).toInt().toFloat(), (v and 0xffffffffL).toInt().toFloat()) }
            4 -> return (p1 as DpValue).packedValue
            3 -> return DpValue((p1 as Number).toFloat())
            2 -> return (p1 as DpValue).packedValue.let { v -> SpValue(v) }
            1 -> return (p1 as SpValue).packedValue.let { v -> DpValue(v) }
            0 -> return (p1 as PairValue).let { v -> DpOffset(DpOffsetFactory.pack(v.first, v.second)) }
            else -> throw ArrayUtils.unexpectedArgument(p1)
        }
    }

    companion object {
        /**
         * Shared instances for kinds 24 down to 0; they hold no state beyond kind, so one object
         * per kind can serve every caller.
         */
        val LAMBDA_24 = ConverterFunction(1, 24)
        val LAMBDA_23 = ConverterFunction(1, 23)
        val LAMBDA_22 = ConverterFunction(1, 22)
        val LAMBDA_21 = ConverterFunction(1, 21)
        val LAMBDA_20 = ConverterFunction(1, 20)
        val LAMBDA_19 = ConverterFunction(1, 19)
        val LAMBDA_18 = ConverterFunction(1, 18)
        val LAMBDA_17 = ConverterFunction(1, 17)
        val LAMBDA_16 = ConverterFunction(1, 16)
        val LAMBDA_15 = ConverterFunction(1, 15)
        val LAMBDA_14 = ConverterFunction(1, 14)
        val LAMBDA_13 = ConverterFunction(1, 13)
        val LAMBDA_12 = ConverterFunction(1, 12)
        val LAMBDA_11 = ConverterFunction(1, 11)
        val LAMBDA_10 = ConverterFunction(1, 10)
        val LAMBDA_9 = ConverterFunction(1, 9)
        val LAMBDA_8 = ConverterFunction(1, 8)
        val LAMBDA_7 = ConverterFunction(1, 7)
        val LAMBDA_6 = ConverterFunction(1, 6)
        val LAMBDA_5 = ConverterFunction(1, 5)
        val LAMBDA_4 = ConverterFunction(1, 4)
        val LAMBDA_3 = ConverterFunction(1, 3)
        val LAMBDA_2 = ConverterFunction(1, 2)
        val LAMBDA_1 = ConverterFunction(1, 1)
        val LAMBDA_0 = ConverterFunction(1, 0)
    }
}
