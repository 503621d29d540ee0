/*
 * Exposes three named Symbol sentinels as static Java fields through @JvmField.
 */
package unnamed

@JvmField
val NULL_TOKEN = Symbol("NULL")
@JvmField
val UNINITIALIZED_TOKEN = Symbol("UNINITIALIZED")

@JvmField
val DONE_TOKEN = Symbol("DONE")
