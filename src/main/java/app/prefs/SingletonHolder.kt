package app.prefs

/** A singleton that is handed the context it works with. */
abstract class ContextHolder<A> {
    abstract fun setContext(arg: A)
}

/** Makes the one instance on first use and hands it the caller's context on every use. */
open class SingletonHolder<T : ContextHolder<A>, A>(private val creator: (A) -> T) {
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val made = instance ?: synchronized(this) { instance ?: creator(arg).also { instance = it } }
        made.setContext(arg)
        return made
    }
}
