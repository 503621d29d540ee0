/*
 * A CancellationException subclass that adds no message or members.
 */
package unnamed

import java.util.concurrent.CancellationException

class CoroutineCancelException : CancellationException() {

}
