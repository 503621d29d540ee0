package unnamed

import com.tencent.mmkv.MMKV

/**
 * Read-aloud settings (voice, speed, auto-play) set by SoundSettingLayout and read by the players.
 */
class ConfigHolder {
    private val store = MMKV.mmkvWithID("sound_settings")

    /** 0 female, 1 male. */
    val gender: Int
        get() = store.decodeInt("gender", 0)

    /** One of the speed tags of layout_sound_settings; SoundPlayer.normalizeSpeed maps it to a rate. */
    val speed: String
        get() = store.decodeString("speed", "1")!!

    /** The flag is passed by SoundSettingLayout and changes nothing stored. */
    fun setGender(gender: Int, fromUser: Boolean) {
        store.encode("gender", gender)
    }

    fun setSpeed(speed: String) {
        store.encode("speed", speed)
        // The player reads the speed once when built, so a live one gets the new value here.
        SoundPlayer.instance?.setSpeed(speed.toFloat())
    }

    fun isAutoPlay(): Boolean = store.decodeInt("auto_play", 0) == 1

    fun setAutoPlay(autoPlay: Boolean) {
        store.encode("auto_play", if (autoPlay) 1 else 0)
    }

    companion object {
        private var instance: ConfigHolder? = null

        fun getInstance(): ConfigHolder {
            if (instance == null) instance = ConfigHolder()
            return instance!!
        }
    }
}
