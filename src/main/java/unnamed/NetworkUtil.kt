/*
 * Returns true only when the active network reports itself connected; with no manager or no active
 * network it returns false.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import com.quavavo.pztranslate.app.AppApplication

object NetworkUtil {
    @JvmStatic
    fun isConnected(): Boolean {
        val manager = AppApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo
        return info != null && info.isConnected
    }
}
