package com.quavavo.pztranslate.text

import com.quavavo.pztranslate.http.model.UserInfoBean
import com.quavavo.pztranslate.manager.AccountManager
import server.BackendServer

/** Signs in at the backend stand-in and hands the account its sid and user, as the login screens do. */
object TextAccount {
    fun login(server: BackendServer, member: Boolean = false): UserInfoBean {
        val info = TextJobs.login(server, member)
        AccountManager.getInstance().setAccessToken(info.sid)
        AccountManager.getInstance().userInfo = info
        return info
    }
}
