package base

import java.io.Serializable

class Pair<out A, out B>(@JvmField val first: A, @JvmField val second: B) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Structural equality; pairs with different type arguments can still be equal.
        return other is Pair<*, *> && first == other.first && second == other.second
    }

    override fun hashCode(): Int {
        val first: A = this.first
        // Null components hash as 0; first hash 1 and second hash 2 give 1 * 31 + 2 = 33.
        var result = if (first?.hashCode() != null) first.hashCode() else 0
        val second: B = this.second
        return (result * 31) + if (second?.hashCode() != null) second.hashCode() else 0
    }

    override fun toString(): String = "(" + this.first + ", " + this.second + ")"
}
