/*
 * Stores a binder, which may be null, into a bundle under a key through Bundle.putBinder,
 * available from API 18.
 */
package unnamed

import android.os.Bundle
import android.os.IBinder
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi

@RequiresApi(18)
object BundleBinders {
    @DoNotInline
    @JvmStatic
    fun putBinder(bundle: Bundle, key: String, binder: IBinder?) {
        bundle.putBinder(key, binder)
    }
}
