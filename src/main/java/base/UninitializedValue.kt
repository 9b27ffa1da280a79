package base

/**
 * Marks a SafeLazy whose initializer has not run yet; compared by identity.
 */
object UninitializedValue
