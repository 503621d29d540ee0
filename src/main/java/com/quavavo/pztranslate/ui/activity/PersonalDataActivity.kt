/*
 * Shows and edits the signed-in user's profile: avatar, nickname, id, phone and a notification
 * switch, all read from AccountManager's userInfo in fillData. Changing the avatar takes several
 * steps: a tap opens an image picker, the picked image is copied to avatar.jpg, ImageCropActivity
 * crops it at 1:1, and the cropped copy is written to crop_avatar.jpg and uploaded. If the crop
 * fails, the uncropped file is uploaded instead. Each successful edit asks AccountManager to
 * refresh the user info. The activity is subscribed to UserInfoEvent from onCreate until
 * onDestroy, and each event runs fillData again.
 */
package com.quavavo.pztranslate.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.HttpCallbackProxy
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.aop.SingleClick
import com.quavavo.pztranslate.app.AppActivity
import com.quavavo.pztranslate.busevent.UserInfoEvent
import com.quavavo.pztranslate.http.api.LogoutApi
import com.quavavo.pztranslate.http.api.UpdateImageApi
import com.quavavo.pztranslate.http.api.UserInfoModifyApi
import com.quavavo.pztranslate.http.model.HttpData
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.ui.dialog.BindPhoneDialog
import com.quavavo.widget.layout.SettingBar

import java.io.File

import org.greenrobot.eventbus.ThreadMode

import unnamed.FileTextWriter
import unnamed.AppFileDirs
import unnamed.InputDialog
import unnamed.ToastUtil
import unnamed.BaseDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The activity itself is the notification switch's listener; fillData attaches it.
 */
class PersonalDataActivity : AppActivity(), CompoundButton.OnCheckedChangeListener {
    private val avatarLayout: ViewGroup? by lazy { findViewById(R.id.fl_person_data_avatar) }
    private val avatarView: ImageView? by lazy { findViewById(R.id.iv_person_data_avatar) }
    /**
     * Set by fillData from the small avatar URL. When it is null, tapping the avatar image opens
     * the picker instead of the preview.
     */
    private var avatarUrl: Uri? = null

    private val nameView: SettingBar? by lazy { findViewById(R.id.sb_person_data_name) }
    private val idView: SettingBar? by lazy {
        findViewById(R.id.sb_person_data_id)
    }
    private val phoneView: SettingBar? by lazy { findViewById(R.id.cl_mobile) }

    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    private val PICK_IMAGE_REQ: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.personal_data_activity
    }

    override fun initView() {
        setOnClickListener(avatarLayout, avatarView, nameView, findViewById<TextView>(R.id.loginout), phoneView)
    }

    override fun initData() {
        fillData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick returns here, so nothing is copied, cropped or uploaded.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == PICK_IMAGE_REQ) {
            // The file name is fixed, so each new pick overwrites the previous copy.
            val imageFile = File(AppFileDirs.getImageDir(), "avatar.jpg")
            FileTextWriter.writeStream(imageFile, contentResolver.openInputStream(data!!.data!!))
            cropImageFile(imageFile)
        }
    }

    private fun cropImageFile(imageFile: File) {
        // The 1, 1 arguments ask for a square crop. The picked image was first copied into an app
        // File because the crop activity takes a File.
        ImageCropActivity.start(this, imageFile, 1, 1, object : ImageCropActivity.OnCropListener {
            override fun onSucceed(fileUri: Uri, fileName: String) {
                val file = File(AppFileDirs.getImageDir(), "crop_avatar.jpg")
                // Any old crop output is removed before the new stream is written.
                if (file.exists()) {
                    file.delete()
                }
                FileTextWriter.writeStream(file, contentResolver.openInputStream(fileUri))
                // Passing true deletes the cropped copy once the upload succeeds. The onError path
                // passes false, so avatar.jpg is kept.
                updateCropImage(file, true)
            }

            override fun onError(details: String) {
                updateCropImage(imageFile, false)
            }

            // Cancelling the crop uploads nothing and leaves avatar.jpg on disk.
            override fun onCancel() {

            }
        })
    }

    /**
     * Only the success callback is overridden here. On success it shows a toast, refreshes the
     * account and deletes the file if asked.
     */
    private fun updateCropImage(file: File, deleteFile: Boolean) {
        EasyHttp.post(this).api(UpdateImageApi().apply {
            setAvatarFile(file)
        }).request(object : HttpCallbackProxy<HttpData>(this) {
            override fun onHttpSuccess(data: HttpData) {
                ToastUtil.show("修改成功")
                AccountManager.getInstance().refreshUserInfo()
                if (deleteFile) {
                    file.delete()
                }
            }
        })
    }

    private fun getPhotoSelectIntent(): Intent {
        // The chooser wraps ACTION_PICK on the external image store. onActivityResult receives the
        // chosen content Uri.
        return Intent.createChooser(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "选择图片")
    }

    /**
     * Sends 1 for on and 0 for off, the same encoding fillData reads back through notifyStatus ==
     * 1.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        EasyHttp.post(this).api(UserInfoModifyApi().apply {
            setNotifyStatus(if (isChecked) 1 else 0)
        }).request(object : HttpCallbackProxy<HttpData>(this) {
            override fun onHttpSuccess(data: HttpData) {
                ToastUtil.show("修改成功")
                AccountManager.getInstance().refreshUserInfo()
            }
        })
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view == avatarLayout) {//avatar set
            startActivityForResult(getPhotoSelectIntent(), PICK_IMAGE_REQ)
        } else if (view == avatarView) {//avatar show preview
            if (avatarUrl != null) {
                ImagePreviewActivity.start(this, avatarUrl.toString())
            } else {
                // With no avatar URL, the tap is rerouted through the avatarLayout branch, which
                // opens the picker.
                avatarLayout?.let { onClick(it) }
            }
        } else if (view == nameView) {//name set
            InputDialog.Builder(this) // dialog context
                .setTitle(getString(R.string.personal_data_name_hint)) // dialog title
                .setContent(nameView?.getRightText()) // default
                .apply {
                    listener = (object : InputDialog.OnListener {
                        override fun onCancel(dialog: BaseDialog?) {}
                        override fun onConfirm(dialog: BaseDialog?, content: String) {
                            // Names shorter than two characters are dropped silently and no
                            // request is sent. For example, "A" (length 1) is ignored, while "Al"
                            // is sent.
                            if (TextUtils.isEmpty(content)) {
                                return
                            }
                            if (content.length < 2) {
                                return
                            }
                            EasyHttp.post(this@PersonalDataActivity).api(UserInfoModifyApi().apply {
                                setNickname(content)
                            }).request(object : HttpCallbackProxy<HttpData>(this@PersonalDataActivity) {
                                override fun onHttpSuccess(data: HttpData) {
                                    ToastUtil.show("修改成功")
                                    AccountManager.getInstance().refreshUserInfo()
                                    // The name row is updated with the accepted text as soon as
                                    // the server confirms.
                                    nameView?.setRightText(content)
                                }
                            })
                        }
                    })
                }.show()
        } else if (view.id == R.id.loginout) {
            // The request is bound to the application lifecycle rather than this activity, which
            // finishes two lines later. The null callback means the response is ignored.
            EasyHttp.post(ApplicationLifecycle.getInstance()).api(LogoutApi()).request(null)
            // The local logout runs at once, without waiting for the server call.
            AccountManager.getInstance().logout()
            finish()
        }else if (view == phoneView) {
            val info = AccountManager.getInstance().userInfo
            // The bind dialog opens only when no mobile number is on record. With a number
            // present, the tap does nothing.
            if (TextUtils.isEmpty(info?.mobile)){
                BindPhoneDialog(this).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregistering in onDestroy, so events are delivered
        // only while the activity exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode lets fillData touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdated(event: UserInfoEvent) {
        fillData()
    }

    private fun fillData() {
        val userInfo = AccountManager.getInstance().userInfo

        findViewById<Switch>(R.id.checked_notify).apply {
            // The listener is detached before isChecked is set, so this programmatic change does
            // not reach onCheckedChanged and send a modify request. It is attached again right
            // after.
            setOnCheckedChangeListener(null)
           // With no user info, the switch shows off.
           isChecked = userInfo != null && userInfo.notifyStatus == 1
            setOnCheckedChangeListener(this@PersonalDataActivity)
        }
        avatarView?.let { imageView ->
            avatarUrl = userInfo?.fullAvatarSmallUrl?.let { Uri.parse(it) }
            // A null URL or a failed load shows the default avatar. The image is center-cropped
            // and then cut to a circle.
            Glide.with(this).load(userInfo?.fullAvatarSmallUrl)
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .into(imageView)
        }
        idView?.setRightText(AccountManager.getInstance().userInfo?.uid)
        nameView?.setRightText(AccountManager.getInstance().userInfo?.nickname)
        val mobile = userInfo?.mobile
        // The phone row is written only when a number exists; otherwise the row keeps its text
        // from the layout.
        if (!TextUtils.isEmpty(mobile)) {
            phoneView?.setRightText(mobile)
        }
    }
}
