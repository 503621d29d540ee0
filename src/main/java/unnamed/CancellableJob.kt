/*
 * A Job extended with child-cancellation and completion calls returning Boolean.
 */
package unnamed

import kotlinx.coroutines.Job

public interface CancellableJob: Job {

    public fun childCancelled(exception: Throwable): Boolean

    public fun complete(): Boolean
}
