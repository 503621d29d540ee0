/*
 * Calls ConfigManager.getInstance only for its side effect and discards the result.
 */
package unnamed

import com.quavavo.pztranslate.manager.ConfigManager

/**
 *    desc   : 同意隐私政策后、激活设备前的应用初始化：建立应用配置（设置存储）
 */
object AppInitHelper {

    @JvmStatic
    fun init() {
        ConfigManager.getInstance()
    }
}
