package unnamed

import com.quavavo.pztranslate.http.ai.model.TranslateModeBean
import com.quavavo.pztranslate.http.model.TransConfigBean
import com.quavavo.pztranslate.manager.ConfigManager

/**
 * Process-wide state of screen translation: the settings handed over at service start, whether
 * the floating service runs, and the translation config the backend gave for the current languages.
 */
object AppRuntime {
    private var settings: SettingsStore? = null
    private var transConfig: TransConfigBean? = null

    var isRunning = false
        private set

    fun setSettings(store: SettingsStore) {
        settings = store
    }

    fun setServiceRunning(running: Boolean) {
        isRunning = running
    }

    fun setTransConfig(config: TransConfigBean?) {
        transConfig = config
    }

    /** risk_value of the config: milliseconds to hold a result back. */
    fun getResultDelay(): Long = transConfig?.riskValue ?: 0L

    fun getTranslateMode(): TranslateModeBean? = transConfig?.modeBean

    /** Empty until a config has been fetched, which makes the next run fetch one first. */
    fun getTransToken(): String? = transConfig?.saltD

    fun getTransFrom(): String = (settings ?: ConfigManager.getInstance().cacheManager).from

    fun getTransTo(): String = (settings ?: ConfigManager.getInstance().cacheManager).to
}
