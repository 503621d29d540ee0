/*
 * Starts the download when the upgrade dialog is confirmed.
 */
package com.quavavo.pztranslate.app

import unnamed.UpgradeDialog

class UpgradeDialogListener(val activity: AppActivity) : UpgradeDialog.Listener {

    override fun onConfirm() {
        activity.bindUpgradeService()
    }

}
