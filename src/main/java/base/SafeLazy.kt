/*
 * Computes a value on first access and caches it, so every thread sees the same result. Identity
 * checks against UninitializedValue tell "not yet computed" apart from a computed null.
 */
package base

import java.io.Serializable

class SafeLazy(initializer: () -> Any?) : Lazy<Any?>, Serializable {
    @Volatile
    private var cached: Any? = UninitializedValue
    /**
     * This is set to null after its single run, so the captured lambda and anything it references
     * can be garbage-collected.
     */
    private var initializer: (() -> Any?)? = initializer

    override fun isInitialized(): Boolean = this.cached !== UninitializedValue

    // Double-checked locking: the initializer runs at most once and is then released.
    override val value: Any?
        get() {
            if (this.cached !== UninitializedValue) {
                return this.cached
            }
            return synchronized(this) {
                if (this.cached === UninitializedValue) {
                    this.cached = this.initializer!!.invoke()
                    this.initializer = null
                }
                this.cached
            }
        }

    /**
     * Reading the text never triggers the computation; before the first access it returns a fixed
     * message.
     */
    override fun toString(): String = if (this.cached !== UninitializedValue) value.toString() else "Lazy value not initialized yet."
}
