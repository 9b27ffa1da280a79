/*
 * Holds two values as an immutable, serializable pair that is compared field by field.
 */
package base

import java.io.Serializable

class Pair<out A, out B>(@JvmField val first: A, @JvmField val second: B) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is Pair<*, *> && first == other.first && second == other.second
    }

    override fun hashCode(): Int {
        // A null field counts as 0, so Pair(null, 2) hashes to 0 * 31 + 2 = 2.
        return (first?.hashCode() ?: 0) * 31 + (second?.hashCode() ?: 0)
    }

    override fun toString(): String = "(" + this.first + ", " + this.second + ")"
}
