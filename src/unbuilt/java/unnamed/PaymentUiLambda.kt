/*
 * Holds a kind tag and four untyped slots in one two-argument function, and invoke picks its
 * behaviour from the tag. Kinds 0 and 1 pass the stored values on to v92.g and w20.f. Kind 2 gets
 * a jo3 view model from the current store owner, composes through si2.a and registers a
 * Policy_Close entry in u60.a. Every other kind reads a ZIP extended timestamp extra field from an
 * rz3 and writes up to three times into o14 holders. Which slot holds which value depends on the
 * constructor used.
 */
package unnamed

import com.galvano.platform.billing.ui.limit.PaymentLimitActivity

import java.io.Serializable
import kotlin.jvm.internal.Lambda

class PaymentUiLambda : Lambda<Any?>, Function2<Any?, Any?, Any?> {

    /**
     * Only 0, 1 and 2 have their own branches. Any other value falls through to the zip-field
     * parsing branch.
     */
    val kind: Int
    val source: Any?
    val target: Any?
    val extra: Any?
    val last: Any?

    constructor(modifier: w83, state: hx2, onChange: Function1<*, *>, config: x5, changed: Int) : super(2) {
        kind = 1
        target = modifier
        source = state
        extra = onChange
        last = config
    }

    /**
     * The generic constructor sets kind and every slot directly. For kind 2, source must be a
     * String and extra a PaymentLimitActivity, or invoke fails on its casts.
     */
    constructor(kind: Int, target: Serializable?, source: Any?, extra: Any?, last: Any?) : super(2) {
        this.kind = kind
        this.source = source
        this.target = target
        this.extra = extra
        this.last = last
    }

    constructor(onClick: Function0<*>, modifier: w83, params: mf2, content: Function2<*, *, *>, changed: Int) : super(2) {
        kind = 0
        source = onClick
        target = modifier
        extra = params
        last = content
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?): Any? {
        // In every branch p1 must be a Number. Kinds 0 and 1 only cast-check it and pass fixed
        // gm5.D values instead.
        when (kind) {
            0 -> {
                val ci = p0 as ci0
                (p1 as Number).toInt()
                v92.g(
                    source as Function0<Unit>,
                    target as w83,
                    extra as mf2,
                    last as Function2<ci0, Int, Unit>,
                    ci, gm5.D(1)
                )
                return Unit
            }

            1 -> {
                val ci = p0 as ci0
                (p1 as Number).toInt()
                w20.f(
                    target as w83, source as hx2, extra as Function1<Any?, Unit>,
                    last as x5, ci, gm5.D(65)
                )
                return Unit
            }

            2 -> {
                val ci = p0 as ci0
                val i = (p1 as Number).toInt()
                val s = source as String
                if ((i and 0xb) == 2 && (ci as ii0).D()) {
                    (ci as ii0).Q()
                } else {
                    val ix2 = ix2(s)
                    val ii2 = ci as ii0
                    ii2.V(1729797275)
                    val ae = rv2.a(ii2)
                    // With no store owner this branch returns null instead of Unit, after
                    // reporting through v23.r.
                    if (ae == null) {
                        v23.r("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                        return null
                    }
                    // Owners that are qx1 supply their own default creation extras. All others get
                    // wr0.b.
                    val xr =
                        (if (ae is qx1) ae.defaultViewModelCreationExtras else wr0.b)
                    val vd = cm.a0(jo3::class.java, ae, ix2, xr, ii2)
                    ii2.r(false)
                    val vm = vd as jo3
                    val handler = ii2.k(xi0.f) as ap1
                    si2.a(
                        target as ti2,
                        iy.z(ii2, -1721096795, y5(15, handler, vm)),
                        ii2, 48
                    )
                    val map = u60.a
                    val value = yn0(
                        s, extra as PaymentLimitActivity, last as jo2, vm, 4
                    )
                    // This runs on every pass through the non-skipped path and stores a fresh yn0
                    // under the same fixed key each time.
                    map.put("Policy_Close", value)
                }
                return Unit
            }

            else -> {
                val headerId = (p0 as Number).toInt()
                val lng = (p1 as Number).toLong()
                val rz = source as rz3

                // Extended timestamp extra field: a flags byte followed by the present 4-byte times
                if (headerId == 21589) {
                    // At least the flags byte must be present before anything is read.
                    if (lng < 1L) {
                        lw1.g("bad zip: extended timestamp extra too short")
                        return null
                    }
                    val bl = rz.readByte()
                    val bl2 = (bl.toInt() and 1) == 1
                    val bl3 = (bl.toInt() and 2) == 2
                    val bl4 = (bl.toInt() and 4) == 4
                    // j counts the required bytes: one for the flags plus four per flagged time.
                    // For example, flags 0b011 give j = 1 + 4 + 4 = 9, and with bit 2 also set the
                    // length must be at least 13.
                    var j = 1L
                    if (bl2) j = 5L
                    if (bl3) j += 4L

                    if (lng < (if (bl4) j + 4L else j)) {
                        lw1.g("bad zip: extended timestamp extra too short")
                        return null
                    }
                    // Times are read in flag order, and each is multiplied by 1000 before it is
                    // stored.
                    if (bl2) {
                        (target as o14).a = rz.h() * 1000L
                    }
                    if (bl3) {
                        (extra as o14).a = rz.h() * 1000L
                    }
                    if (bl4) {
                        (last as o14).a = rz.h() * 1000L
                    }
                }

                // Any other header id reads nothing and returns Unit.
                return Unit
            }
        }
    }
}
