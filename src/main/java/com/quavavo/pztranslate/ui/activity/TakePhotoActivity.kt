/*
 * Drives a camera-translation screen that has a CameraX preview and capture, a gallery pick, and
 * five modes chosen by a tab pager. Every photo, whether from the shutter or the gallery, goes
 * through handleImageResult. On the crop-word page it goes to a CropWordTask. On the paragraph and
 * word pages it opens PhotoTransActivity. On the other two pages it is translated in place by
 * TransImage3Task. The screen switches between a camera state and a result state through
 * updateState, which sets mIsShowResult; initCameraConfig refuses to bind while a result is shown,
 * and releaseCamera and backToTakePhoto move between the two states. Bitmaps, the result file path
 * and the result text are shared fields that resetBitmaps clears before each new photo and on
 * destroy.
 */
package com.quavavo.pztranslate.ui.activity

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppActivity
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.busevent.HomeDataChangedEvent
import com.quavavo.pztranslate.database.entity.DBTransRecord
import com.quavavo.pztranslate.database.entity.HomeDataType
import com.quavavo.pztranslate.http.model.AiSceneItem
import com.quavavo.pztranslate.http.model.TransYDRespone
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.manager.ConfigManager
import com.quavavo.pztranslate.manager.CropWordTask
import com.quavavo.pztranslate.manager.TransImage3Task
import com.quavavo.pztranslate.utils.TranslateFactory
import com.quavavo.pztranslate.widget.BoldTextView
import com.quavavo.pztranslate.widget.CropWordView
import com.quavavo.pztranslate.widget.PhotoResultView

import java.io.File

import unnamed.AppDirs
import unnamed.AppUtils
import unnamed.BitmapLoader
import unnamed.BitmapUtils
import androidx.core.content.ContextCompat
import unnamed.DatabaseManager
import unnamed.ScreenUtil
import unnamed.FastModeDialog
import unnamed.GalleryUtils
import unnamed.IoUtils
import unnamed.LanguageHelper
import unnamed.LogUtils
import org.greenrobot.eventbus.EventBus
import unnamed.PhotoGuideDialog
import unnamed.PrefsUtil
import unnamed.SceneSelectDialog
import unnamed.TabTitleAdapter
import unnamed.ToastUtil

/**
 * description： 新拍照翻译页面
 */
class TakePhotoActivity : AppActivity(), View.OnClickListener, LanguageHelper.OnLanguageChangedListener {

    // 拍照翻译的模式
    companion object {
        // 类型 0:AI翻译,1:原图直译,2:拍照跟读,3:拍照点词,4:单词点读
        const val TAB_AI_TRANS      = 0
        /**
         * These values are compared with ViewPager.currentItem and used as indexes into
         * mIsShownTips, so they must stay in the same order as the five titles given to the
         * adapter in initView.
         */
        const val TAB_IMAGE_TRANS          = 1
        const val TAB_PARAG_TRANS   = 2
        private const val TAB_WORD_TRANS           = 3
        const val TAB_CROP_WORD     = 4
    }

    /**
     * Request code for the gallery chooser; onActivityResult handles only this code and ignores
     * any result that is not RESULT_OK.
     */
    private val PICK_IMAGE_REQ = 1

    /**
     * Endless scan-line animator built by startScanAnimation. stopScanAnimation only cancels it
     * and does not set it back to null.
     */
    private var mValueAnimator: ValueAnimator? = null

    /**
     * A non-null value means the camera is bound. initCameraConfig returns early while it is set,
     * so releaseCamera must clear it before a rebind can happen.
     */
    private var mCameraProvider : ProcessCameraProvider? = null
    /**
     * Capture use case from the last initCameraConfig; takePhoto does nothing while it is null.
     * releaseCamera leaves it set.
     */
    private var mImageCapture : ImageCapture? = null

    /**
     * Photo being translated on the AI and original-image pages. startTransImages writes it to
     * post_photo.jpg, and resetBitmaps recycles it.
     */
    private var mCurBitmap: Bitmap? = null
    /**
     * Decoded from the rendered result file. It is shown in photo_result_preview and written to
     * the gallery by onReadStoragePermissionSuccess.
     */
    private var mCurTransResultBitmap: Bitmap? = null

    /**
     * True shows the translated image and false shows the original; only updateTransImage turns it
     * into view state.
     */
    private var mShowTransImage = true
    private var mTransImageIng = true  // 图片翻译是否正在翻译 true: 正在翻译 false: 翻译完成
    /**
     * Copy of the last updateState argument. It blocks camera binding and decides whether the
     * previews and result tools can show.
     */
    private var mIsShowResult = false

    /**
     * Translation text. The copy button acts on it and is shown only when it is not empty.
     */
    private var mTransResultText: String? = null
    /**
     * Path of the rendered result image. Empty means nothing to save, which the share button and
     * onReadStoragePermissionSuccess both check.
     */
    private var mTransResultFilePath: String = ""

    /**
     * Handle returned by bindToLifecycle, used for the torch and for tap-to-focus metering.
     */
    private var mCamera: Camera? = null

    private var mCameraSelector : CameraSelector? = null

    /**
     * True while the ProcessCameraProvider future is pending, so a second posted bind from
     * onResume or backToTakePhoto returns instead of starting another.
     */
    private var mIsCameraLoading = false

    /**
     * Local torch state. initCameraConfig turns it off on every bind, so the torch never carries
     * over a rebind.
     */
    private var mFlashOn = false

    private var mTransImageTask: TransImage3Task? = null

    /**
     * Makes onResume ask for the camera permission only on the first resume of this instance.
     */
    private var mIsFirst = true

    /**
     * True from takePicture until its callback fires, so a second tap cannot start another capture
     * into the same file.
     */
    private var mIsTaking = false

    /**
     * Set once a translation result is saved to the database. onDestroy then posts a single
     * HomeDataChangedEvent.
     */
    private var mIsDataChanged = false

    private var mCropWordTask: CropWordTask? = null

    /**
     * One flag per tab, indexed by page position, so each tab's tip shows at most once per
     * activity instance. It needs one entry for each of the five pages.
     */
    private var mIsShownTips = arrayOf(false, false, false, false, false)

    private var mLanguageHelper: LanguageHelper? = null

    /**
     * Screen-space rectangle of the crop-word frame. It is built once in initView and the same
     * object is given to both CropWordView and CropWordTask.
     */
    private val cropRect = RectF()

    /**
     * Hides the tip text. showTextTips posts it with a delay, and other code also runs it directly
     * to hide the tip at once.
     */
    private val mDismissTipRunnable = Runnable {
        findViewById<BoldTextView>(R.id.tv_tips).visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_camera
    }

    /**
     * Wires the toolbar, buttons, language row, fast-mode switch and tabs. It then either opens a
     * history record passed in the "data" extra or shows the current tab's tip. The page from the
     * "index" extra is set before onModeUpdate and showTextTips, because both read
     * ViewPager.currentItem.
     */
    override fun initView() {
        // Pushes the toolbar down by the status bar height so it sits below the status bar.
        val toolbarParams = findViewById<ConstraintLayout>(R.id.toolbar).layoutParams as ConstraintLayout.LayoutParams
        toolbarParams.topMargin = ScreenUtil.getStatusBarHeight()
        findViewById<ConstraintLayout>(R.id.toolbar).layoutParams = toolbarParams

        findViewById<View>(R.id.btn_takephoto).setOnClickListener(this)
        findViewById<View>(R.id.btn_close).setOnClickListener(this)
        findViewById<View>(R.id.btn_gallery).setOnClickListener(this)
        findViewById<View>(R.id.btn_flashlight).setOnClickListener(this)
        findViewById<View>(R.id.btn_takeback).setOnClickListener(this)
        findViewById<View>(R.id.btn_share).setOnClickListener(this)
        findViewById<View>(R.id.image_trans).setOnClickListener(this)
        findViewById<View>(R.id.image_origin).setOnClickListener(this)
        findViewById<View>(R.id.btn_copy).setOnClickListener(this)
        findViewById<View>(R.id.scene_settings).setOnClickListener(this)

        // The helper owns the from/to language row and supplies langFrom and langTo when
        // startTransImages sends a request.
        mLanguageHelper =LanguageHelper(this,findViewById(R.id.cl_languages), TranslateFactory.TYPE_IMAGE, this)
        // 初始化闪光灯状态显示
        updateFlashlight()

        // Fast mode is a stored preference. The switch writes it on every change, and
        // startTransImages reads it back from the preference rather than from the switch.
        findViewById<Switch>(R.id.checked_fast).isChecked = PrefsUtil.getBoolean(this,"bool_photo_trans_fast",false)
        findViewById<Switch>(R.id.checked_fast).setOnCheckedChangeListener { _, isChecked ->
            PrefsUtil.putBoolean(this,"bool_photo_trans_fast",isChecked)
        }

        // 创建适配器
        val adapterList = listOf("领域翻译", "原图直译", "拍照跟读", "拍照点词", "单词点读")
        val adapter = TabTitleAdapter(adapterList)
        findViewById<ViewPager>(R.id.tabviewpager).setAdapter(adapter)

        // Each custom tab shows its title and is marked selected if it is the current page when
        // built. The AI, word and crop-word tabs get a badge: the AI tab uses ic_vip_tab and the
        // other two use ic_en_tab.
        findViewById<SmartTabLayout>(R.id.tabLayout)
            .setCustomTabView { container, position, adapter ->
                val view = LayoutInflater.from(this@TakePhotoActivity)
                    .inflate(R.layout.item_camera_tab, container, false)
                view.findViewById<BoldTextView>(R.id.text).text = adapter.getPageTitle(position)
                view.findViewById<BoldTextView>(R.id.text).isSelected = position == findViewById<ViewPager>(R.id.tabviewpager).currentItem
                if(position == TAB_AI_TRANS || position == TAB_WORD_TRANS || position == TAB_CROP_WORD) {
                    view.findViewById<ImageView>(R.id.vip_icon).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.vip_icon).setImageResource(if(position == TAB_AI_TRANS) R.drawable.ic_vip_tab else R.drawable.ic_en_tab)
                } else {
                    view.findViewById<ImageView>(R.id.vip_icon).visibility = View.GONE
                }

                view
            }
        findViewById<SmartTabLayout>(R.id.tabLayout).setViewPager(findViewById<ViewPager>(R.id.tabviewpager))

        // Defaults to the original-image page when no "index" extra is given. setCurrentItem runs
        // before the page listener is added, so this first selection does not store
        // int_photo_type.
        val pageIndex = intent.getIntExtra("index", TAB_IMAGE_TRANS)
        findViewById<ViewPager>(R.id.tabviewpager).setCurrentItem(pageIndex)
        findViewById<ViewPager>(R.id.tabviewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Every page change stores the position as int_photo_type, rebuilds the mode controls,
            // and shows that page's tip if it has not been shown yet.
            override fun onPageSelected(position: Int) {
                PrefsUtil.putInt(this@TakePhotoActivity,"int_photo_type", position)
                onModeUpdate()
                showTextTips()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        /**
         * 点击历史记录 显示对应的数据
         */
        onModeUpdate()
        // A history record opens straight into the result state with its saved source and rendered
        // images, without taking a photo.
        var data = intent.getParcelableExtra<DBTransRecord>("data")
        if(data != null) {//历史记录跳转 显示对应的数据
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, which leaves
            // the original preview empty.
            mCurBitmap = BitmapFactory.decodeFile(data.srcPath, null)
            findViewById<PhotoResultView>(R.id.photo_origin_preview).setImageBitmap(mCurBitmap)
            // Setting the result state here makes mIsShowResult true before onResume, so
            // initCameraConfig will not bind the camera while a record is shown.
            updateState(true)

            mTransResultText = data.result
            // A null transPath becomes an empty string, which keeps share and save from acting.
            mTransResultFilePath = data.transPath?:""
            mCurTransResultBitmap = BitmapFactory.decodeFile(mTransResultFilePath)
            findViewById<PhotoResultView>(R.id.photo_result_preview)?.setImageBitmap(mCurTransResultBitmap)

            mShowTransImage = true
            updateTransImage()
            updateBottomButtons(true)
            // Hides the tip at once, since a record view shows no tip.
            mDismissTipRunnable.run()
        } else{
            showTextTips()
        }

        updateSceneText()
        // 加载首页数据
        ConfigManager.getInstance().loadHomeData()

        // The crop frame is 60% of the screen width and centred, with its top at dp_130 and a
        // height of dp_38. For example, on a 1080 px wide screen it is 648 px wide, with left 216
        // and right 864.
        val scaleX = 0.6f       // 宽度缩放比例
        val height = resources.getDimensionPixelSize(R.dimen.dp_38)  // 高度固定

        val screenWidth = resources.displayMetrics.widthPixels.toFloat()
        val width = screenWidth * scaleX

        val left = (screenWidth - width) / 2
        val top = resources.getDimensionPixelSize(R.dimen.dp_130).toFloat()
        val right = left + width
        val bottom = top + height

        cropRect.set(left, top, right, bottom)
        findViewById<CropWordView>(R.id.overlay).setRect(cropRect)
    }

    override fun initData() {
    }

    override fun isStatusBarDarkFont(): Boolean {
        return false
    }

    /**
     * The camera is unbound on every pause, so onResume has to bind it again. The pending tip hide
     * is removed and run at once so it cannot fire after the pause.
     */
    override fun onPause() {
        super.onPause()
        releaseCamera()
        findViewById<BoldTextView>(R.id.tv_tips).removeCallbacks(mDismissTipRunnable)
        // 手动执行销毁任务
        mDismissTipRunnable.run()
    }

    /**
     * The permission request is made only on the first resume. Binding is posted to the preview
     * view so it runs after the view is laid out, because its width and height set the target
     * resolution. If the permission is not granted yet, nothing is bound here; binding happens on
     * a later resume once it is granted.
     */
    override fun onResume() {
        super.onResume()
        if(mIsFirst) {
            var content = getString(R.string.permisson_camera)
            val title = "开始拍照翻译"
            requestCameraPermission(title, content)
            mIsFirst = false
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED) {
            findViewById<PreviewView>(R.id.base_preview)?.post {
                initCameraConfig(this)
            }
        }
    }

    override fun onLanguageChanged() {
    }

    override fun onCameraPermissionSuccess() {
        super.onCameraPermissionSuccess()
    }

    /**
     * Runs after the storage request from the share button succeeds. It saves only when a result
     * path exists and a result bitmap was decoded.
     */
    override fun onReadStoragePermissionSuccess() {
        super.onReadStoragePermissionSuccess()
        if (!TextUtils.isEmpty(mTransResultFilePath) && mCurTransResultBitmap != null) {
            AppUtils.saveBitmap(this, mCurTransResultBitmap!!)
            GalleryUtils.addFile(this, File(mTransResultFilePath))
            ToastUtil.show("保存至相册成功")
        }
    }

    /**
     * Cancels both tasks and the scan animation and frees the bitmaps. The home-data event is
     * posted only if a result was saved during this instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCropWordTask?.cancel()
        resetBitmaps()
        releaseCamera()
        stopScanAnimation()
        mTransImageTask?.cancel()
        if(mIsDataChanged) {
            EventBus.getDefault().post(HomeDataChangedEvent())
        }
    }

    /**
     * 点击事件处理
     */
    override fun onClick(v: View) {
        when (v.id) {

            R.id.btn_close -> {
                finish()
            }

            R.id.scene_settings -> {
                showSceneDialog()
            }
            R.id.btn_copy -> {
                if(!TextUtils.isEmpty(mTransResultText)){
                    AppUtils.copyText(mTransResultText!!)
                    ToastUtil.show("复制成功")
                }
            }
            // Toggling sets both the continuous torch and the capture flash mode. The torch call
            // is skipped while mCamera is null, and the next bind turns mFlashOn off again.
            R.id.btn_flashlight -> {
                mFlashOn = !mFlashOn
                updateFlashlight()

                mCamera?.cameraControl?.enableTorch(mFlashOn)
                mImageCapture?.setFlashMode(if (mFlashOn) { ImageCapture.FLASH_MODE_ON } else {
                    ImageCapture.FLASH_MODE_OFF
                })
            }

            R.id.btn_gallery -> {
                // Gallery picking, like the shutter, requires membership; it stops here when
                // checkMembership returns false.
                if(!AccountManager.getInstance().checkMembership(this)) {
                    return
                }
                val selectIntent = getPhotoSelectIntent()
                startActivityForResult(selectIntent, PICK_IMAGE_REQ)
            }

            R.id.btn_takephoto -> {
                takePhoto()
            }

            R.id.btn_takeback -> {
                backToTakePhoto()
            }

            // Saving first asks for storage permission; onReadStoragePermissionSuccess does the
            // actual save.
            R.id.btn_share -> {
                if (!TextUtils.isEmpty(mTransResultFilePath)) {
                    requestReadStoragePermission("开始保存翻译结果", "为了正常保存翻译功能，请开启存储权限")
                }
            }

            // Switches between the translated and original previews without reloading any bitmap.
            R.id.image_trans -> {
                mShowTransImage = true
                updateTransImage()
            }

            R.id.image_origin -> {
                mShowTransImage = false
                updateTransImage()
            }
        }
    }

    // 打开快速模式开关
    fun openFastMode() {
        // Sets the switch and also writes the preference directly. Setting the switch to a new
        // value fires its listener too, which writes the same value.
        findViewById<Switch>(R.id.checked_fast).isChecked = true
        PrefsUtil.putBoolean(this,"bool_photo_trans_fast",true)
    }

    /**
     * 回到图片模式
     */
    private fun backToTakePhoto() {
        // Clears the result, returns to the camera state, then rebinds. updateState(false) must
        // come before initCameraConfig, which returns early while mIsShowResult is true.
        resetBitmaps()
        mShowTransImage = true
        updateState(false)

        findViewById<PreviewView>(R.id.base_preview)?.post {
            initCameraConfig(this)
        }
    }

    /**
     * Copies the picked image into photopick.jpg in the cache directory, replacing any earlier
     * copy. It then loads that copy and sends it down the same path as a captured photo.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK)return

        if (requestCode == PICK_IMAGE_REQ) {
            val path = File(AppDirs.cacheDir(), "photopick.jpg")
            if (path.exists()) {
                path.delete()
            }
            path.createNewFile()
            IoUtils.writeToFile(
                path,
                contentResolver.openInputStream(data!!.data!!)
            )
            val uri = Uri.fromFile(path)
            // 转换成CropBitmap
            val cropBitmap = BitmapLoader().load(this,uri)
            // 处理拍照之后的图片显示和翻译流程
            handleImageResult(cropBitmap)
        }
    }

    /**
     * Wraps an ACTION_PICK on external-storage images in a system chooser.
     */
    private fun getPhotoSelectIntent(): Intent {
        val selectIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        return Intent.createChooser(selectIntent, "选择图片")
    }

    /**
     * 初始化相机配置
     */
    private fun initCameraConfig(context: Context) {
        // Skips when the camera is already bound, while a bind is pending, or while a result is
        // shown.
        if (mCameraProvider != null || mIsCameraLoading || mIsShowResult) return

        mFlashOn = false
        updateFlashlight()
        mIsCameraLoading = true
        // The listener runs on the main executor, so the field updates and view reads inside it
        // happen on the UI thread.
        val cameraProviderFuture =ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            mCameraProvider = cameraProvider
            // Preview and capture both target the preview view's pixel size and the display's
            // current rotation.
            val preview = Preview.Builder()
                .setTargetResolution(Size(
                    findViewById<PreviewView>(R.id.base_preview).width,
                    findViewById<PreviewView>(R.id.base_preview).height))
                .setTargetRotation(windowManager.defaultDisplay.rotation)
                .build()
            findViewById<PreviewView>(R.id.base_preview).let {
                preview.setSurfaceProvider(it.surfaceProvider)
            }

            mCameraSelector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()

            mImageCapture = ImageCapture.Builder()
                .setTargetResolution(Size(
                    findViewById<PreviewView>(R.id.base_preview).width,
                    findViewById<PreviewView>(R.id.base_preview).height))
                .setTargetRotation(windowManager.defaultDisplay.rotation)
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .setFlashMode(ImageCapture.FLASH_MODE_AUTO)
                .build()
            try {
                // unbindAll before binding drops any earlier use cases on this provider, so a
                // repeated bind does not stack a second set.
                cameraProvider.unbindAll()
                mCamera = cameraProvider.bindToLifecycle(
                    this, mCameraSelector!!, preview, mImageCapture
                )
            } catch (e: Exception) {
                // A failed bind is shown to the user and tried again on the next initCameraConfig.
                LogUtils.error("bind camera error", e)
                ToastUtil.show("相机启动失败，请重试")
                mCameraProvider = null
            }
            // Cleared after both success and failure, so a later call is allowed to bind again.
            mIsCameraLoading = false
        }, ContextCompat.getMainExecutor(this))
        // Each touch-down on the pager area starts autofocus, exposure and white-balance metering
        // at that point, if a camera is bound, and draws the focus ring there. Returning false
        // lets the pager still handle the touch. Every bind sets this listener again, replacing
        // the earlier one.
        findViewById<ViewPager>(R.id.tabviewpager).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (mCamera != null) {
                    val factory = findViewById<PreviewView>(R.id.base_preview).meteringPointFactory
                    val point = factory.createPoint(event.x, event.y)
                    val action = FocusMeteringAction
                        .Builder(point, FocusMeteringAction.FLAG_AF or FocusMeteringAction.FLAG_AE or FocusMeteringAction.FLAG_AWB)
                        .build()
                    mCamera?.cameraControl?.startFocusAndMetering(action)
                }
                showTapView(event.x.toInt(), event.y.toInt())
            }
            false
        }
    }



    /**
     * 处理拍照之后返回的图片Uri,显示相片
     * @param cropBitmap
     */
    private fun handleImageResult(cropBitmap: Bitmap?) {
        // Routes by the current page. Crop-word cuts out the frame region, the paragraph and word
        // pages open PhotoTransActivity, and the AI and original-image pages translate in place. A
        // null bitmap from BitmapLoader only shows a failure toast.
        if(cropBitmap != null) {
            val pageIndex = findViewById<ViewPager>(R.id.tabviewpager).currentItem
            if (pageIndex == TAB_CROP_WORD) {
                // Any earlier crop task is cancelled first, so only the newest task drives the
                // overlay and progress bar.
                mCropWordTask?.cancel()
                   mCropWordTask = CropWordTask(this)
                   mCropWordTask?.startCropWord(
                       cropBitmap,
                       findViewById(R.id.overlay),
                       cropRect,
                       findViewById(R.id.progress_bar)
                )
            } else if (pageIndex == TAB_WORD_TRANS || pageIndex == TAB_PARAG_TRANS) {
                // The paragraph page maps to imageParagraphType and the word page to
                // imageWordsType.
                var type = if (pageIndex == TAB_PARAG_TRANS) HomeDataType.imageParagraphType else HomeDataType.imageWordsType
                goCompareTrans(cropBitmap, type)
            } else {
                onImageTakeSuccess(cropBitmap)
            }
        }else{
            ToastUtil.show("拍照失败，请重试")
        }
    }

    /**
     * 拍照成功处理
     */
    private fun onImageTakeSuccess(cropBitmap: Bitmap){
        // Frees the previous bitmaps first, then shows the new photo in the result state. The
        // camera is released because the result state has no preview.
        resetBitmaps()
        // The original shows until saveImageTransData switches to the translated image.
        mShowTransImage = false
        mCurBitmap = cropBitmap
        findViewById<PhotoResultView>(R.id.photo_origin_preview).setImageBitmap(cropBitmap)

        updateState(true)
        // 拍照完成，关闭相机
        releaseCamera()
        // 开始进行翻译
        startTransImages()
    }

    /**
     * 图片翻译完成之后，保存数据
     */
    private fun saveImageTransData(imageFilePath: String, renderFilePath: String,text:String?) {
        // saveTransResultImage returns a file path, which is this inside apply. It becomes the
        // share path and is decoded into the result preview. Records saved here always use
        // imageOriginType, including on the AI page.
        DatabaseManager.getInstance().saveTransResultImage(
                    HomeDataType.imageOriginType,
                    TranslateFactory.getImageFromLang(),
                    TranslateFactory.getImageToLang(),
                    imageFilePath,
                    renderFilePath, text
            ).apply {
                mTransResultText = text
                mTransResultFilePath = this
                mCurTransResultBitmap = BitmapFactory.decodeFile(this)
                findViewById<PhotoResultView>(R.id.photo_result_preview)?.setImageBitmap(mCurTransResultBitmap)
                mShowTransImage = true
                updateTransImage()
                mIsDataChanged = true
            }
    }

    // 跳转到对照翻译页面
    private fun goCompareTrans(cropBitmap:Bitmap,type:Int){
         // The bitmap is passed through a fixed cache file that is replaced on every call. Its
         // path goes in the "path" extra and the mode goes in "busi_type".
         val path = File(AppDirs.cacheDir(),"phottrans2.jpg")
        if (path.exists()){ path.delete() }
        path.createNewFile()
            //写入图片
            BitmapUtils.saveBitmapToFile(path,cropBitmap)
            startActivity(Intent(this, PhotoTransActivity::class.java).apply {
                putExtra("busi_type", type)
                putExtra("path", path.path)
            })        
    }

    /**
     * 停止扫描动画，重置UI
     */
    private fun stopScanAnimation() {
        // Cancelling stops the repeat but keeps the animator object; the scan view is hidden.
        mValueAnimator?.cancel()
        findViewById<View>(R.id.scan).visibility = View.GONE
    }

    /**
     * 开始扫描动画
     */
    private fun startScanAnimation() {
        // The scan view grows from 0 to the full preview height over 2 s, then restarts. For
        // example, with a 1000 px preview it is 500 px tall halfway through.
        val translationYMax = findViewById<PreviewView>(R.id.base_preview).height
        findViewById<View>(R.id.scan).visibility = View.VISIBLE
        mValueAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener { animator ->
                val fraction = animator.animatedValue as Float
                findViewById<View>(R.id.scan).let { scan ->
                    val layoutParams = scan.layoutParams
                    layoutParams.height = (translationYMax * fraction).toInt()
                    scan.layoutParams = layoutParams
                }
            }
        }
        mValueAnimator?.start()
    }

    /**
     * 启动图片翻译
     */
    private fun startTransImages() {
        // Disables the result buttons, starts the scan, writes mCurBitmap to post_photo.jpg, and
        // sends that file with a mode type and the helper's languages.
        mTransImageIng = true
        updateBottomButtons(false)
        startScanAnimation() // 启动扫描动画
        var path = File(AppDirs.cacheDir(),"post_photo.jpg")
        if (path.exists()){ path.delete() }
        path.createNewFile()
        BitmapUtils.saveBitmapToFile(path,mCurBitmap)

        // On success the result is saved and shown, the scan stops, and the result buttons are
        // enabled. On failure the screen goes back to the camera.
        mTransImageTask = TransImage3Task(object : TransImage3Task.Callback {
            override fun onSuccess(result: TransYDRespone) {
                // The render path from the response is what the database save turns into the
                // shared result file.
                saveImageTransData(
                     path.absolutePath,result.getRenderImage(),result.getTransResultText()
                )
                stopScanAnimation()
                updateBottomButtons(true)
                if (result.isRecommendFast()) { // 提示推荐快速模式
                    FastModeDialog(this@TakePhotoActivity).show()
                }
            }

            // Shows the response's message when there is one, otherwise a default text, then
            // returns to the camera and rebinds.
            override fun onFailure(result: TransYDRespone) {
                ToastUtil.show(result.getMsg()?:"翻译失败，请重试")
                backToTakePhoto()
                stopScanAnimation()
            }
        })

        // 调用图片翻译接口
        var type = 0
        if (findViewById<ViewPager>(R.id.tabviewpager).currentItem == TAB_AI_TRANS) {
            type = 18
        } else if (findViewById<ViewPager>(R.id.tabviewpager).currentItem == TAB_IMAGE_TRANS) {
            val fast = PrefsUtil.getBoolean(
                AppApplication.getAppContext(),
                "bool_photo_trans_fast", false)
            type = if (fast) { 16 } else { 15 }   // 快速的类型是16
        }
        // mLanguageHelper is set in initView, so it is non-null by the time any photo can be
        // translated.
        mTransImageTask?.translateImage(this, type, path, mLanguageHelper!!.langFrom, mLanguageHelper!!.langTo)
    }

    /**
     * 重置bitmap
     */
    private fun resetBitmaps() {
        // Each bitmap is recycled only if it is not already recycled, then nulled. The path is
        // emptied so share and save do nothing until a new result arrives, and both previews drop
        // the bitmaps just recycled.
        if (mCurBitmap != null && !mCurBitmap!!.isRecycled) {
            mCurBitmap!!.recycle()
            mCurBitmap = null
        }
        if (mCurTransResultBitmap != null && !mCurTransResultBitmap!!.isRecycled) {
            mCurTransResultBitmap?.recycle()
            mCurTransResultBitmap = null
        }
        mTransResultFilePath = ""
        findViewById<PhotoResultView>(R.id.photo_result_preview)?.setImageBitmap(null)
        findViewById<PhotoResultView>(R.id.photo_origin_preview)?.setImageBitmap(null)
    }

    /**
     * Unbinding stops preview and capture, and nulling the provider lets initCameraConfig bind
     * again. mCamera and mImageCapture keep their values.
     */
    private fun releaseCamera() {
        mCameraProvider?.unbindAll()
        mCameraProvider = null
    }

    /**
     * 拍照并返回结果
     */
    private fun takePhoto() {
        // Taking a photo requires membership; it stops here when checkMembership returns false.
        if(!AccountManager.getInstance().checkMembership(this)) {
            return
        }
        // This blocks a second capture until the callback arrives. Both onImageSaved and onError
        // clear the flag; with no capture use case yet there is no callback, so nothing starts.
        if (mIsTaking || mImageCapture == null) return
        mIsTaking = true

        // Any tip on screen is hidden before capture.
        findViewById<BoldTextView>(R.id.tv_tips).removeCallbacks(mDismissTipRunnable)
        // 手动执行销毁任务
        mDismissTipRunnable.run()
        // Each capture overwrites photo.jpg in the cache directory.
        val path = File(AppDirs.cacheDir(), "photo.jpg")
        if (path.exists()) {
            path.delete()
        }
        val outputOptions = ImageCapture.OutputFileOptions.Builder(path).build()
        // The start time is used only to log how long the capture took.
        val startTime = System.currentTimeMillis()
        mImageCapture?.takePicture(
            outputOptions, ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                // Runs on the main executor. The flag is cleared before loading, so a failed load
                // still allows a new capture.
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    mIsTaking = false
                    val uri = Uri.fromFile(path)
                    // 转换成CropBitmap
                    val cropBitmap = BitmapLoader().load(this@TakePhotoActivity,uri)
                    val takeTime = System.currentTimeMillis() - startTime
                    LogUtils.d("take photo success =" + uri +"   time=" + takeTime)
                    // 处理拍照之后的图片显示和翻译流程
                    handleImageResult(cropBitmap)
                }

                override fun onError(exception: ImageCaptureException) {
                    LogUtils.error("create image error", exception)
                    mIsTaking = false
                    ToastUtil.show("拍照失败，请重试")
                }
            }
        )
    }

    /**
     * 更新底部操作区域
     * @param isFinished 是否已经有结果
     */
    private fun updateBottomButtons(isFinished: Boolean) {
        // While translating, take-back and share stay visible but are disabled and dimmed to 60%
        // opacity.
        findViewById<TextView>(R.id.btn_takeback).apply {
            isEnabled = isFinished
            alpha = if (isFinished) 1.0f else 0.6f
        }
        findViewById<TextView>(R.id.btn_share).apply {
            isEnabled = isFinished
            alpha = if (isFinished) 1.0f else 0.6f
        }
        // Result tools show only when translation is done and the result state is on.
        findViewById<View>(R.id.cl_result_tools).visibility = if(isFinished && mIsShowResult) View.VISIBLE else View.GONE
        if (isFinished) {
            // Copy appears only when there is result text to copy.
            findViewById<TextView>(R.id.btn_copy).visibility = if (TextUtils.isEmpty(mTransResultText)) View.GONE else View.VISIBLE
        } else {
            findViewById<TextView>(R.id.btn_copy).visibility = View.GONE
        }
    }

    /**
     * 更新拍照页面Ui
     * @param isShowResult 是否显示结果页面
     */
    private fun updateState(isShowResult: Boolean) {
        // Switches between camera controls and result controls. The fast-mode row and scene button
        // come back only in the camera state and only on their own pages. Result tools are always
        // hidden here and shown later by updateBottomButtons(true). It ends with updateTransImage
        // so the previews follow mIsShowResult.
        mIsShowResult = isShowResult
        findViewById<TextView>(R.id.btn_takephoto).visibility = if (isShowResult) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.btn_flashlight).visibility = if (isShowResult) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.btn_gallery).visibility = if (isShowResult) View.GONE else View.VISIBLE
        findViewById<PreviewView>(R.id.base_preview).visibility = if (isShowResult) View.GONE else View.VISIBLE
        // 结果操作按钮
        findViewById<TextView>(R.id.btn_takeback).visibility = if (isShowResult) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.btn_share).visibility = if (isShowResult) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.btn_copy).visibility = if (isShowResult) View.VISIBLE else View.GONE
        // tabLayout
        findViewById<SmartTabLayout>(R.id.tabLayout).visibility =if (isShowResult) View.GONE else View.VISIBLE
        // 快捷模式设置
        findViewById<ConstraintLayout>(R.id.mode_fast).visibility = if (isShowResult || findViewById<ViewPager>(R.id.tabviewpager).currentItem != TAB_IMAGE_TRANS) View.GONE else View.VISIBLE
        // AI翻译场景设置
        findViewById<TextView>(R.id.scene_settings).visibility =
            if (isShowResult || findViewById<ViewPager>(R.id.tabviewpager).currentItem != TAB_AI_TRANS) View.GONE else View.VISIBLE
        // 底部操作区域
        findViewById<View>(R.id.cl_result_tools).visibility = View.GONE
        updateTransImage()
    }

    /**
     * 更新模式
     */
    private fun onModeUpdate(){
        // Sets the camera controls for each page. Original-image shows the fast row and AI shows
        // the scene button. Word and crop-word hide the language row and show a tv_pen label. Only
        // crop-word hides the gallery button and shows the crop frame and its hint. The crop-word
        // branch leaves progress_bar unchanged; that bar is the one passed to CropWordTask.
        val pageIndex = findViewById<ViewPager>(R.id.tabviewpager).currentItem
        findViewById<ConstraintLayout>(R.id.mode_fast).visibility = if (pageIndex == TAB_IMAGE_TRANS) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.scene_settings).visibility = if (pageIndex == TAB_AI_TRANS) View.VISIBLE else View.GONE
        if (pageIndex == TAB_WORD_TRANS) {
            // 单词点词模式
            findViewById<ConstraintLayout>(R.id.cl_languages).visibility = View.GONE
            findViewById<BoldTextView>(R.id.tv_pen).visibility = View.VISIBLE
            findViewById<BoldTextView>(R.id.tv_pen).text = "拍全文-点击取词 "
            findViewById<TextView>(R.id.btn_takephoto).text = "拍照点词"
            findViewById<TextView>(R.id.btn_gallery).visibility = View.VISIBLE
            findViewById<CropWordView>(R.id.overlay).visibility = View.GONE
            findViewById<TextView>(R.id.tv_cropword_tips).visibility = View.GONE
            findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        } else if (pageIndex == TAB_CROP_WORD) {
                // 单词本模式
            findViewById<BoldTextView>(R.id.tv_pen).text = "拍单词-智能点读"
            findViewById<ConstraintLayout>(R.id.cl_languages).visibility = View.GONE
            findViewById<BoldTextView>(R.id.tv_pen).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_takephoto).text = "点击取词"
            findViewById<TextView>(R.id.btn_gallery).visibility = View.GONE
            findViewById<CropWordView>(R.id.overlay).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cropword_tips).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.cl_languages).visibility = View.VISIBLE
            findViewById<BoldTextView>(R.id.tv_pen).visibility = View.GONE
            findViewById<TextView>(R.id.btn_takephoto).text = "拍照翻译"
            findViewById<TextView>(R.id.btn_gallery).visibility = View.VISIBLE
            findViewById<CropWordView>(R.id.overlay).visibility = View.GONE
            findViewById<TextView>(R.id.tv_cropword_tips).visibility = View.GONE
            findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        }
    }

    /**
     *  更新图片显示模式
     */
    private fun updateTransImage() {
        // Previews show only in the result state; outside it both are gone, whatever
        // mShowTransImage is.
        findViewById<TextView>(R.id.image_origin).isSelected = !mShowTransImage
        findViewById<TextView>(R.id.image_trans).isSelected = mShowTransImage
        findViewById<PhotoResultView>(R.id.photo_origin_preview).visibility = if (mIsShowResult && !mShowTransImage) View.VISIBLE else View.GONE
        findViewById<PhotoResultView>(R.id.photo_result_preview).visibility = if (mIsShowResult && mShowTransImage) View.VISIBLE else View.GONE
    }

    // 点击后显示对焦框
    private fun showTapView(x: Int, y: Int) {
        // Centres the ring on the tap by subtracting half its size from the margins; for example,
        // a 100 px ring at (300, 500) gets margins of 250 and 450. Any running fade is cancelled,
        // then the ring is set opaque and fades over 400 ms, and is hidden when the fade ends or
        // is cancelled.
        val focusView = findViewById<ImageView>(R.id.iv_focus)
        val layoutParams = focusView.layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = x - focusView.width / 2
        layoutParams.topMargin = y - focusView.height / 2
        findViewById<ImageView>(R.id.iv_focus).layoutParams = layoutParams
        findViewById<ImageView>(R.id.iv_focus).animate().cancel()
        findViewById<ImageView>(R.id.iv_focus).alpha = 1F
        findViewById<ImageView>(R.id.iv_focus).animate().setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) { findViewById<ImageView>(R.id.iv_focus).visibility = View.VISIBLE }
                override fun onAnimationEnd(animation: Animator) { findViewById<ImageView>(R.id.iv_focus).visibility = View.INVISIBLE }
                override fun onAnimationCancel(animation: Animator) {findViewById<ImageView>(R.id.iv_focus).visibility = View.INVISIBLE }
                override fun onAnimationRepeat(animation: Animator) {}
            }).setDuration(400).alpha(0F).start()
    }

    // 场景选择对话框
    private fun showSceneDialog() {
        // Lists ConfigManager's scenes with the current one marked. Choosing one stores its id and
        // refreshes the button label.
        SceneSelectDialog(
            this,
            ConfigManager.getInstance().aiSceneItems,
            ConfigManager.getInstance().getTransScene(),
            object : SceneSelectDialog.OnSelectListener {
                override fun onSelect(item: AiSceneItem) {
                    ConfigManager.getInstance().setTransScene(item.id)
                    updateSceneText()
                }
            }
        ).show()
    }

    // 更新场景文本
    private fun updateSceneText() {
        // The label is the current scene name followed by a fixed suffix.
        findViewById<TextView>(R.id.scene_settings).text =
            "${ConfigManager.getInstance().getCurrentSceneName()} | 专业领域"
    }

    private fun updateFlashlight() {
    }

    /**
     * Shows each page's tip once per instance, tracked in mIsShownTips. Text tips disappear after
     * 3 s through mDismissTipRunnable. The AI page shows no text and opens the scene dialog the
     * first time ever, and the original-image page also opens the photo guide the first time ever,
     * each tracked by a stored flag. Crop-word shows no tip.
     */
    private fun showTextTips() {
        val pageIndex = findViewById<ViewPager>(R.id.tabviewpager).currentItem
        if (mIsShownTips[pageIndex]) return
        mIsShownTips[pageIndex] = true
        // Removing any pending hide first keeps an earlier tip's delayed hide from cutting this
        // one short.
        findViewById<BoldTextView>(R.id.tv_tips).removeCallbacks(mDismissTipRunnable)
        if (pageIndex == TAB_AI_TRANS) {
            findViewById<BoldTextView>(R.id.tv_tips).visibility = View.GONE
            // 显示场景引导
            if (PrefsUtil.getBoolean(this,"bool_show_scene_guide",true)){
                // The flag is cleared before the dialog is shown, so it opens at most once across
                // launches.
                PrefsUtil.putBoolean(this,"bool_show_scene_guide",false)
                showSceneDialog()
            }
        } else if (pageIndex == TAB_IMAGE_TRANS) {
            findViewById<BoldTextView>(R.id.tv_tips).text = "外国文字拍一拍秒变中文"
            findViewById<BoldTextView>(R.id.tv_tips).visibility = View.VISIBLE
            // 3秒之后，消失
            findViewById<BoldTextView>(R.id.tv_tips).postDelayed(mDismissTipRunnable, 3000)
            // 显示拍照指导
            if (PrefsUtil.getBoolean(this,"bool_show_photo_guide",true)){
                PrefsUtil.putBoolean(this,"bool_show_photo_guide",false)
                 PhotoGuideDialog(this).show()
            }
        }else if(pageIndex == TAB_PARAG_TRANS){
            findViewById<BoldTextView>(R.id.tv_tips).text = "原文译文对比，分段翻译朗读"
            findViewById<BoldTextView>(R.id.tv_tips).visibility = View.VISIBLE
            // 3秒之后，消失
            findViewById<BoldTextView>(R.id.tv_tips).postDelayed(mDismissTipRunnable, 3000)
        }else if(pageIndex == TAB_WORD_TRANS){
            findViewById<BoldTextView>(R.id.tv_tips).text = "扫一扫，全文单词点读发音"
            findViewById<BoldTextView>(R.id.tv_tips).visibility = View.VISIBLE
            // 3秒之后，消失
            findViewById<BoldTextView>(R.id.tv_tips).postDelayed(mDismissTipRunnable, 3000)
        } else if(pageIndex == TAB_CROP_WORD) {
            findViewById<BoldTextView>(R.id.tv_tips).visibility = View.GONE
        }
    }
}
