/*
 * Reports whether the application's current configuration is in night mode.
 */
package unnamed

import android.content.res.Configuration
import com.quavavo.pztranslate.app.AppApplication

object ThemeUtils {
    @JvmStatic
    fun isDarkTheme(): Boolean {
        // The mask keeps only the night bits of uiMode.
        val mode = AppApplication.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return mode == Configuration.UI_MODE_NIGHT_YES
    }
}
