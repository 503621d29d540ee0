/*
 * Shows the account header: avatar, nickname, user ID, membership icon and date when logged in, or
 * a login prompt with the default avatar when not. All data comes from the AccountManager
 * singleton and is read again each time refreshUserInfo runs. That happens once at inflation and
 * then whenever the host calls it. showArrow sets a flag that refreshUserInfo honours, so the
 * arrow survives later refreshes but stays hidden while logged out.
 */
package com.quavavo.pztranslate.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.manager.AccountManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class PersonalHeaderView(
        context: Context, attrs: AttributeSet? = null) :
        ConstraintLayout(context, attrs, 0, 0) {

    /**
     * Remembers that showArrow was called and is never reset to false.
     */
    private var arrowVisible = false

    init {
        View.inflate(context, R.layout.view_personal_header, this)
        refreshUserInfo()
    }

    fun showArrow() {
        arrowVisible = true
        // Before login only the flag is set, and the arrow appears on the first refresh after
        // login.
        if (AccountManager.getInstance().isLoggedIn) {
            findViewById<ImageView>(R.id.icon_arrow).visibility = View.VISIBLE
        }
    }

    fun refreshUserInfo() {
        if (AccountManager.getInstance().isLoggedIn) {
            findViewById<ImageView>(R.id.icon_vip).visibility = View.VISIBLE
            findViewById<BoldTextView>(R.id.nickname).visibility = View.VISIBLE
            findViewById<TextView>(R.id.user_id).visibility = View.VISIBLE
            findViewById<TextView>(R.id.vip_date).visibility = View.VISIBLE
            findViewById<BoldTextView>(R.id.login_text).visibility = View.GONE
            findViewById<BoldTextView>(R.id.nickname).text = AccountManager.getInstance().userInfo?.nickname
            findViewById<TextView>(R.id.user_id).text = "用户ID：" + AccountManager.getInstance().userInfo?.uid
            // A value of 1 selects the member icon and expiry date. Any other value, including a
            // missing userInfo, shows the leftcount string and the non-member icon.
            if (AccountManager.getInstance().userInfo?.isMember == 1) {
                findViewById<ImageView>(R.id.icon_vip).setImageResource(R.mipmap.icon_vip)
                findViewById<TextView>(R.id.vip_date).text = "会员有效期：" + AccountManager.getInstance().userInfo?.memberExpireAt
            } else {
                findViewById<TextView>(R.id.vip_date).text = resources.getString(R.string.leftcount)
                findViewById<ImageView>(R.id.icon_vip).setImageResource(R.mipmap.icon_vip_no)
            }
            // The remote avatar is cached on disk in both its original and transformed form, and
            // the default avatar is shown while loading and on failure.
            Glide.with(this).load(AccountManager.getInstance().userInfo?.getFullAvatarSmallUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar).transform(MultiTransformation(CenterCrop(), CircleCrop())).into(findViewById<AppCompatImageView>(R.id.d_iv_avatar))
            // The logged-in branch only ever shows the arrow and never hides it.
            if (arrowVisible) {
                findViewById<ImageView>(R.id.icon_arrow).visibility = View.VISIBLE
            }
        } else {
            findViewById<ImageView>(R.id.icon_vip).visibility = View.GONE
            findViewById<BoldTextView>(R.id.nickname).visibility = View.GONE
            findViewById<TextView>(R.id.user_id).visibility = View.GONE
            findViewById<TextView>(R.id.vip_date).visibility = View.GONE
            findViewById<BoldTextView>(R.id.login_text).visibility = View.VISIBLE
            // The arrow is hidden here even if showArrow was called, because it applies only to
            // logged-in users.
            findViewById<ImageView>(R.id.icon_arrow).visibility = View.GONE
            Glide.with(this).load(R.mipmap.default_avatar).placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar).transform(MultiTransformation(CenterCrop(), CircleCrop())).into(findViewById<AppCompatImageView>(R.id.d_iv_avatar))
        }
    }
}
