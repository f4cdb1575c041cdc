package unnamed

/**
 * Invoking it calls scrollTo with the stored offset on an object reached from host.
 */
class ScrollAction(private val host: kp2, private val offset: Long) : Function0<Unit> {
    override fun invoke() {
        host.a().C0().scrollTo(offset)
    }
}
