package unnamed

import android.content.res.Configuration
import com.quavavo.pztranslate.app.AppApplication

object ThemeUtils {
    /** True when the system runs in night mode. */
    fun isDarkTheme(): Boolean =
        AppApplication.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
