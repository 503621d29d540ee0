/*
 * Exposes the floating ball's settings as properties that read and write straight through
 * PrefsUtil with the application context, so nothing is cached here and each access goes to
 * storage.
 */
package unnamed

import com.quavavo.pztranslate.app.AppApplication

object FloatBallPrefs {


    var isAutoHide: Boolean
        get() = PrefsUtil.getBoolean(AppApplication.context, "int_ball_autohide", false)
        set(value) {
            PrefsUtil.putBoolean(AppApplication.context, "int_ball_autohide", value)
        }


    var isEdgeEnabled: Boolean
        get() = PrefsUtil.getBoolean(AppApplication.context, "int_ball_edge", true)
        set(value) {
            PrefsUtil.putBoolean(AppApplication.context, "int_ball_edge", value)
        }

    /**
     * Defaults to 100 when never set, and no range is enforced on the stored value.
     */
    var ballSize: Int
        get() = PrefsUtil.getInt(AppApplication.context, "int_ball_size", 100)
        set(value) {
            PrefsUtil.putInt(AppApplication.context, "int_ball_size", value)
        }

    var ballTransparency: Int
        get() = PrefsUtil.getInt(AppApplication.context, "int_ball_transparent", 100)
        set(value) {
            PrefsUtil.putInt(AppApplication.context, "int_ball_transparent", value)
        }
}
