/*
 * Wraps a thrown exception as a serializable value whose equality, hash code and text all come
 * from that exception.
 */
package base

import java.io.Serializable

class Failure(@JvmField val exception: Throwable) : Serializable {
    override fun equals(other: Any?): Boolean = other is Failure && this.exception == other.exception

    override fun hashCode(): Int = this.exception.hashCode()

    override fun toString(): String = "Failure(" + this.exception + ")"
}
