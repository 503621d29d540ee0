/*
 * Default methods that switch an implementer's StatusLayout between loading, error and hidden
 * states. Each one does nothing when getStatusLayout returns null.
 */
package unnamed

import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.widget.StatusLayout

/**
 *    desc   : 状态布局意图：加载中、完成、出错可重试
 */
interface StatusAction {

    fun getStatusLayout(): StatusLayout?

    fun showLoading() {
        getStatusLayout()?.let {
            it.showContainer()
            it.setIcon(null)
            it.setMessageResource(R.string.status_loading)
            // Clears any retry listener left over from an earlier showError, so a loading screen
            // cannot trigger a retry.
            it.retryListener = null
        }
    }

    fun showComplete() {
        getStatusLayout()?.hideContainer()
    }

    fun showError(listener: StatusLayout.OnRetryListener) {
        getStatusLayout()?.let {
            it.showContainer()
            it.setIconResource(R.drawable.status_error_ic)
            it.setMessageResource(R.string.status_error)
            it.retryListener = listener
        }
    }
}
