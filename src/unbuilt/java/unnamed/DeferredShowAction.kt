/*
 * Walks nodes one at a time, one node per call. Each call reports the next node at the target's
 * depth as a hit and gives the collector a new step for the node after it. When no node remains,
 * it hands off to the host's child hit test.
 */
package unnamed

class DeferredShowAction(
    private val host: HitTestHost,
    private val item: NodeLink,
    private val params: HitTestTarget,
    private val delay: Long,
    private val presenter: HitResultCollector,
    private val resumable: Boolean,
    private val restart: Boolean
) : () -> Unit {

    override fun invoke() {
        val depth = params.getDepth()
        val next = StateUtils.nextNode(item, depth)
        if (next == null) {
            host.hitTestChild(params, delay, presenter, resumable, restart)
        } else {
            presenter.recordHit(next, -1.0f, restart, DeferredShowAction(host, next, params, delay, presenter, resumable, restart))
        }
    }
}
