package com.raltelor.android.util

/**
 * Base for a companion object that keeps one instance built from an argument:
 * `companion object : SingletonHolder<Config, Context>(::Config)`, then `Config.shared(context)`.
 * The first argument builds the instance; later arguments are ignored.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile
    private var instance: T? = null

    fun shared(arg: A): T {
        instance?.let { return it }
        return synchronized(this) {
            instance ?: creator!!(arg).also {
                instance = it
                creator = null
            }
        }
    }
}
