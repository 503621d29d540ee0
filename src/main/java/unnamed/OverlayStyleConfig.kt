package unnamed

import com.quavavo.pztranslate.manager.ConfigManager

/** Style of the translated lines over the screen, from the screen-translation settings. */
object OverlayStyleConfig {
    private val settings: SettingsStore get() = ConfigManager.getInstance().cacheManager

    val minTextSize: Int get() = settings.resultMinFontSize

    val backgroundColor: String? get() = settings.resultBackgroundColor

    val textColor: String? get() = settings.resultFontColor

    /** 0–100. */
    val backgroundAlpha: Int get() = settings.resultTransparent
}
