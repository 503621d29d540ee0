/*
 * Holds translation settings, each backed by the MMKV instance "translate_settings". Every getter
 * reads the stored value with a default, and every setter writes at once, so separate instances
 * see the same values. The session* fields live only in memory and are not stored. MMKV must be
 * initialised before this class is built.
 */
package unnamed

import com.tencent.mmkv.MMKV

class SettingsStore {
    /**
     * This is public, so other code can read or write keys here directly, alongside the typed
     * properties.
     */
    val store = MMKV.mmkvWithID("translate_settings")

    var ext: String?
        get() = store.decodeString("ext", null)
        set(value) { store.encode("ext", value) }

    /**
     * These start as null in each new instance and are lost with it.
     */
    var sessionFrom: String? = null
    var sessionTo: String? = null
    var sessionScene: String? = null
    var sessionExt: String? = null

    /**
     * A missing key yields the default "en", which the !! relies on; sceneType and to work the
     * same way.
     */
    var from: String
        get() = store.decodeString("from", "en")!!
        set(value) { store.encode("from", value) }

    var interval: Float
        get() = store.decodeFloat("interval", 3f)
        set(value) { store.encode("interval", value) }

    var launchApp: Int
        get() = store.decodeInt("launchApp", 0)
        set(value) { store.encode("launchApp", value) }

    var left: Int
        get() = store.decodeInt("left", 0)
        set(value) { store.encode("left", value) }

    var orientation: Int
        get() = store.decodeInt("orientation", 1)
        set(value) { store.encode("orientation", value) }

    /**
     * Unlike the other string keys, no default is passed here, so a missing key reads as null.
     */
    var packageName: String?
        get() = store.decodeString("packageName")
        set(value) { store.encode("packageName", value) }

    var resultBackgroundColor: String?
        get() = store.decodeString("resultBackgroundColor", null)
        set(value) { store.encode("resultBackgroundColor", value) }

    var resultFontColor: String?
        get() = store.decodeString("resultFontColor", null)
        set(value) { store.encode("resultFontColor", value) }

    var resultFontSize: Int
        get() = store.decodeInt("resultFontSize", 0)
        set(value) { store.encode("resultFontSize", value) }

    /**
     * Its default of 16 matches DEFAULT_MIN_FONT_SIZE below.
     */
    var resultMinFontSize: Int
        get() = store.decodeInt("resultMinFontSize", 16)
        set(value) { store.encode("resultMinFontSize", value) }

    var resultTransparent: Int
        get() = store.decodeInt("resultTransparent", 100)
        set(value) { store.encode("resultTransparent", value) }

    var resultZoomFontSize: Int
        get() = store.decodeInt("resultZoomFontSize", 0)
        set(value) { store.encode("resultZoomFontSize", value) }

    var right: Int
        get() = store.decodeInt("right", 0)
        set(value) { store.encode("right", value) }

    var sceneType: String
        get() = store.decodeString("sceneType", "1")!!
        set(value) { store.encode("sceneType", value) }

    var to: String
        get() = store.decodeString("to", "zh-CHS")!!
        set(value) { store.encode("to", value) }

    var top: Int
        get() = store.decodeInt("top", 0)
        set(value) { store.encode("top", value) }

    var transAuto: Int
        get() = store.decodeInt("transAuto", 0)
        set(value) { store.encode("transAuto", value) }

    var bottom: Int
        get() = store.decodeInt("bottom", 0)
        set(value) { store.encode("bottom", value) }

    var displayDuration: Float
        get() = store.decodeFloat("displayDuration", 3f)
        set(value) { store.encode("displayDuration", value) }

    /**
     * Neither constant is read in this file, and DEFAULT_RESULT_SIZE differs from the 0 returned
     * for an unset resultFontSize.
     */
    companion object {
        const val DEFAULT_RESULT_SIZE = 76
        const val DEFAULT_MIN_FONT_SIZE = 16
    }
}
