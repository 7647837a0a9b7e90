/*
 * Shows the signed-in user's profile (avatar, name, masked phone, gender) and lets each field be
 * edited. The profile is fetched once at start, then bound into the views and into
 * personalRequest, which holds the last known values so an edit to one field can resend the
 * others. Gender choices are sent to the server at once. Name edits go through EditInfoActivity
 * and return through onActivityResult. An avatar from the camera or the picker is compressed,
 * uploaded as multipart form data, and the returned URL is saved through the same profile update.
 */
package com.renbevo.houseclient_product.ui.activity.person

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.widget.Toast

import com.google.gson.Gson
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.AppInfoUtils
import com.renbevo.houseclient_product.commom.utils.date.DateUtils
import com.renbevo.houseclient_product.commom.utils.ListUtils
import com.renbevo.houseclient_product.commom.utils.ImageCompressor
import com.renbevo.houseclient_product.commom.utils.maskMobile
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.network.NetworkUtils
import com.renbevo.houseclient_product.commom.utils.date.ChatRoomManager
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.commom.utils.image.ImageFileUtils
import com.renbevo.houseclient_product.commom.widget.GlideImageLoader
import com.renbevo.houseclient_product.model.request.BaseRequset
import com.renbevo.houseclient_product.model.request.EditPersonalRequest
import com.renbevo.houseclient_product.model.request.UpdataHeadImgRequest
import com.renbevo.houseclient_product.model.result.user.UploadPictureEntity
import com.renbevo.houseclient_product.model.result.user.UserInfoResult
import com.renbevo.houseclient_product.ui.activity.person.editinfo.EditInfoActivity
import com.renbevo.houseclient_product.ui.view.ActionSheetDialog

import io.rong.imlib.model.UserInfo

import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_personal_info.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Shared state: cameraFile is the capture target awaited by onActivityResult, imageList collects
 * compressed paths for one upload, and userInfoResult stays null until the profile loads, which
 * keeps every edit tap inert.
 */
class PersonalInfoActivity : BaseActivity<BaseViewModel>() {

    /**
     * context
     */
    private var context: Context? = null

    /**
     * 拍照
     */
    private var cameraFile: File? = null

    /**
     * 用户信息
     */
    var userInfoResult: UserInfoResult? = null

    /**
     * 男为:1；女为:2；未填写为:0
     */
    var selectedGender: Int = 0

    /**
     * image上传图片
     */
    private var imageList: ArrayList<String>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info)
        context = this
        // Restores the capture target saved in onSaveInstanceState. The activity can be recreated
        // while the camera app is open, and the request-code-1001 branch of onActivityResult reads
        // cameraFile with !!.
        cameraFile = savedInstanceState?.getString("cameraFile")?.let { File(it) }
        initView()
        initEvent()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Uses the same "cameraFile" key that onCreate reads back. Nothing is stored when no
        // capture has been started.
        cameraFile?.let { outState?.putString("cameraFile", it.absolutePath) }
    }

    private fun initView() {
        tvPersonalTitle.setBackgroundResource(com.renbevo.houseclient_product.R.color.white)
        // The fetch is asynchronous. Until its success callback sets userInfoResult, the avatar,
        // gender and name handlers do nothing.
        getPersonalInfo()
    }



    /**
     * onActivityResult matches pickImageRequestCode together with ImagePicker.RESULT_CODE_ITEMS.
     * The two permission codes below go only to requestPermissions.
     */
    private val pickImageRequestCode = 1000
    val storagePermissionRequestCode = 2
    val albumPermissionRequestCode = 3
    private fun initEvent() {
        /**
         * 编辑头像
         */
        rlPersonalavatar.setOnClickListener {
            // When AppUtils.isClickAllowed() returns false, the tap is dropped before any dialog
            // opens.
            if (!AppUtils.isClickAllowed()) return@setOnClickListener
            if (this@PersonalInfoActivity.userInfoResult != null) {
                showAvatarDialog()
            }
        }
        /**
         * 编辑性别
         */
        rlPersonalSex.setOnClickListener {
            if (!AppUtils.isClickAllowed()) return@setOnClickListener
            if (this@PersonalInfoActivity.userInfoResult != null) {
                showGenderDialog()
            }
        }
        /**
         * 编辑姓名
         */
        rlPersonalName.setOnClickListener {
            if (!AppUtils.isClickAllowed()) return@setOnClickListener
            if (this@PersonalInfoActivity.userInfoResult != null) {
                // Sends the current name and personalRequest serialized with Gson. The edited name
                // returns under editNameRequestCode in the "userName" extra.
                val intent = Intent(activity, EditInfoActivity::class.java)
                intent.putExtra("userName", this@PersonalInfoActivity.userInfoResult?.name)
                intent.putExtra("request", Gson().toJson(personalRequest))
                activity?.startActivityForResult(intent, editNameRequestCode)
            }
        }
        // This handler only runs the click check and performs no other action.
        tvPersonalTitle.tvRight?.setOnClickListener {
            if (!AppUtils.isClickAllowed()) return@setOnClickListener
        }
    }

    /**
     * Has the same value as editNameRequestCode (1). Permission results and activity results
     * arrive through different callbacks, so the two values are not compared against each other.
     */
    val cameraPermissionRequestCode = 1
    /**
     * 打开图片选择器
     */
    private fun openImagePicker() {
        // ImagePicker is a shared instance, so these settings must be applied before
        // ImageGridActivity starts below. The grid shows no camera button, allows one image and
        // does not crop.
        val imagePicker = ImagePicker.getInstance()
        //设置图片加载器
        imagePicker.setImageLoader(GlideImageLoader())
        //显示拍照按钮
        imagePicker.setShowCamera(false)
        //允许裁剪（单选才有效）
        imagePicker.setCrop(false)
        //是否按矩形区域保存
        imagePicker.setSaveRectangle(true)
        //选中数量限制
        imagePicker.setSelectLimit(1)
        //裁剪框形状
        imagePicker.setStyle(CropImageView.Style.RECTANGLE)
        //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusWidth(800)
        //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800)
        //输出图片的宽高
        imagePicker.setOutPutX(1000)
        imagePicker.setOutPutY(1000)
        val intent = Intent(this, ImageGridActivity::class.java)
        // The selection returns with result code ImagePicker.RESULT_CODE_ITEMS and the items in
        // EXTRA_RESULT_ITEMS.
        startActivityForResult(intent, pickImageRequestCode)
    }

    /**
     * 选择 性别
     */
    private fun showGenderDialog() {
        // Each choice sends the update at once as the string "1" or "2", keeps the current
        // headPortrait from personalRequest, and passes isShow = true.
        ActionSheetDialog(context).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("先生", ActionSheetDialog.SheetItemColor.Blue,
                        {
                            selectedGender = 1
                            updatePersonalInfo(selectedGender.toString(), personalRequest.headPortrait, true)
                        })
                .addSheetItem("女士", ActionSheetDialog.SheetItemColor.Blue,
                        {
                            selectedGender = 2
                            updatePersonalInfo(selectedGender.toString(), personalRequest.headPortrait, true)

                        }).show()

    }

    /**
     * 选择头像来源：拍照或相册
     */
    private fun showAvatarDialog() {
        // Camera path on API 23 and later: storage permission is checked first, then camera
        // permission. When either is missing, only that permission is requested and no capture
        // starts in this tap. Below API 23 the capture starts directly.
        ActionSheetDialog(context).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        {
                            // 检查拍照存储权限
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (context != null && ContextCompat.checkSelfPermission(context!!, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    // 开始拍照
                                    if (ContextCompat.checkSelfPermission(context!!, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                        // 1001 is the request code that the camera branch of
                                        // onActivityResult checks for.
                                        this@PersonalInfoActivity.startCameraCapture(1001)
                                    } else {
                                        // 请求拍照权限
                                        requestPermissions(arrayOf(android.Manifest.permission.CAMERA), cameraPermissionRequestCode)
                                    }
                                } else {
                                    // 请求拍照存储权限
                                    requestPermissions(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), storagePermissionRequestCode)
                                }
                            } else {
                                // 开始拍照
                                this@PersonalInfoActivity.startCameraCapture(1001)
                            }
                        })
                .addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Blue,
                        {
                            /**
                             * 检查存储权限
                             */
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // The album needs only storage permission. A denied or missing
                                // grant requests it under albumPermissionRequestCode and does not
                                // open the picker.
                                if (context != null && ContextCompat.checkSelfPermission(context!!, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    openImagePicker()
                                } else {
                                    requestPermissions(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), albumPermissionRequestCode)
                                }
                            } else {
                                openImagePicker()
                            }

                        }).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the name returned by the edit screen is applied here: to personalRequest, to the
        // label, and to userInfoResult. No server call is made in this branch.
        if (requestCode == editNameRequestCode && resultCode == Activity.RESULT_OK) {
            data?.let {
                personalRequest?.name = it.getStringExtra("userName")
                tvPersonalName.text = personalRequest.name
                userInfoResult?.name = personalRequest.name
            }

        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == pickImageRequestCode) {
                // The selected items come back as a serialized list. The cast assumes
                // ImagePicker's item type.
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                if (!ListUtils.isEmpty(images)) {
                    images.forEach {
                        val name = it.name
                        if (!TextUtils.isEmpty(name)) {
                            // Drops the text from the last dot on as the extension and appends a random
                            // six-digit suffix (100000 to 999999). For example, "a.jpg" becomes
                            // "a_482913.jpg", so a repeated pick gets a distinct compressed file
                            // name.
                            val dot = name.lastIndexOf(".")
                            // When the name has no dot, the whole name is kept as the stem and no
                            // extension is appended, so "IMG" becomes "IMG_482913".
                            val nm = if (dot >= 0) name.substring(0, dot) else name
                            val types = if (dot >= 0) name.substring(dot, name.length) else ""
                            // Math.random() lies in [0, 1). Multiplying by 9 and adding 1 gives
                            // [1, 10), and multiplying by 100000 gives [100000, 1000000). toInt
                            // truncates this to a value between 100000 and 999999.
                            it.name = StringBuilder().append(nm).append("_" + ((Math.random() * 9 + 1) * 100000).toInt()).append(types).toString()
                        }
                    }
                    /**
                     * 压缩
                     */
                    compressAndUpload(images)
                }

            }

        } else if (data == null && resultCode == Activity.RESULT_OK && requestCode == 1001) {
            /**
             * 判断 拍照相机返回的图片
             */
            val imeItem = ImageItem()
            // The camera wrote into cameraFile through EXTRA_OUTPUT, which is why this branch
            // expects a null data intent and reads the path from the field.
            imeItem.path = cameraFile!!.absolutePath
            val path = cameraFile!!.absolutePath
            // Takes the text after the last "/", so ".../Pictures/abc.jpg" yields "abc.jpg".
            // Unlike picked images, this name gets no random suffix.
            imeItem.name = path.substring(path.lastIndexOf("/") + 1, path.length)
            val images = ArrayList<ImageItem>()
            images.add(imeItem)
            /**
             * 压缩 上传
             */
            compressAndUpload(images)
        }

    }

    /**
     * 压缩图片后上传
     */
    private fun compressAndUpload(images: List<ImageItem>) {
        // Resets the list for each batch. An upload starts only when the number of compressed
        // paths equals the batch size. Both callers pass a single image (the picker limit is 1),
        // so one success triggers it.
        imageList = arrayListOf()
        images.forEach {
            /**
             * 压缩 上传
             */
            showLoadingDialog()
            val compressor = ImageCompressor.with(this)
            compressor.setSourceFile(it.path)
            // The compressed file is named after the item's name, which for picked images is the
            // suffixed name built in onActivityResult.
            compressor.setTargetDir(ImageFileUtils.createCompressedFile(it.name, this))
            compressor.compress(object : ImageCompressor.CompressListener {
                override fun onSuccess(file: File) {
                    imageList!!.add(file.absolutePath)
                    if (imageList!!.size == images.size) {
                        this@PersonalInfoActivity.uploadHeadImg()
                    }
                }

                // A failed compression only closes the loading dialog, so no upload happens for
                // that batch.
                override fun onError(e: Throwable) {
                    // 压缩失败
                    dismissLoadingDialog()

                }
            })
        }

    }

    private fun uploadHeadImg() {
        // Without a network, the loading dialog opened by compressAndUpload is closed here and the
        // compressed file is left unsent.
        if (!NetworkUtils.isNetworkAvailable()) {
            dismissLoadingDialog()
            Toast.makeText(this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show()
        } else {
            val fileMap: HashMap<String, RequestBody> = HashMap()

            // Only the first compressed path is sent.
            val file = File(imageList!![0])
            val requestFile = RequestBody.create(MediaType.parse("image/jpg"),
                    file)
            // The image goes in the "multipartFile" part, under the compressed file's name, with
            // the MIME type image/jpg.
            val photo = MultipartBody.Part.createFormData("multipartFile", file.getName(), requestFile)
            // The "title" part is the current date formatted by DateUtils plus ".png", independent
            // of the uploaded file's name.
            val fileName = DateUtils.formatDate(Date()) + ".png"
            val titlePart = RequestBody.create(MediaType.parse("multipart/form-data"), fileName)
            RequestBody.create(MediaType.parse("multipart/form-data"), file)
            val requestFrom = RequestBody.create(MediaType.parse("multipart/form-data"), "C_App_Android")
            val requestAppVersion = RequestBody.create(MediaType.parse("multipart/form-data"), AppInfoUtils.getVersionName(context))
            // appName, appVersion and title travel as separate text parts keyed by these map keys.
            fileMap.put("appName", requestFrom)
            fileMap.put("appVersion", requestAppVersion)
            fileMap.put("title", titlePart)
            // View.post queues the request on the UI thread's message queue.
            ivPersonalPortrait.post {
                httpRequest(apiStores.uploadHeadImg(fileMap, photo), {
                    it?.let {
                        // Only a non-empty imageURL continues. The new URL is passed to
                        // onHeadPortraitUrl (empty body) and then saved with the current gender
                        // from personalRequest and isShow = false.
                        if (it.imageURL != null && !TextUtils.isEmpty(it.imageURL)) {
                            val headPortrait = it.imageURL
                            this@PersonalInfoActivity.onHeadPortraitUrl(headPortrait)
                            this@PersonalInfoActivity.updatePersonalInfo(this@PersonalInfoActivity.personalRequest.gender, headPortrait, false)
                        }
                    }
                }, {
                }, {
                }, UploadPictureEntity::class.java, false)
            }

        }

    }

    /**
     * Mirror of the last known profile values. It is filled by bindUserInfo, changed by the name
     * result, and replaced after each successful updatePersonalInfo. updatePersonalInfo compares
     * against its headPortrait.
     */
    private var personalRequest = EditPersonalRequest()

    private val updataHeadImgRequest = UpdataHeadImgRequest()

    val editNameRequestCode = 1
    /**
     * 加载个人信息
     */
    fun getPersonalInfo() {
        // Sends an empty BaseRequset converted by AESUtil.getRequestString. Both failure callbacks
        // are empty, so a failed load leaves userInfoResult null and editing disabled.
        httpRequest(apiStores.getPersonalInfo(AESUtil.getRequestString(BaseRequset())), {
            it?.let {
                this@PersonalInfoActivity.userInfoResult = it
                this@PersonalInfoActivity.bindUserInfo(it)
            }
        }, {
        }, {
        }, UserInfoResult::class.java)
    }

    /**
     * Called with each new avatar URL before the profile update is sent.
     */
    fun onHeadPortraitUrl(url: String) {

    }

    fun bindUserInfo(userInfo: UserInfoResult) {
        // A null headPortrait is passed to the loader as an empty string.
        ImageLoader2.load(userInfo?.headPortrait ?: "", ivPersonalPortrait)
        personalRequest.name = userInfo.name
        personalRequest.headPortrait = userInfo.headPortrait
        personalRequest.gender = userInfo.gender
        tvPersonalName?.text = userInfo?.name
        tvPersonalPhone?.text = StringFormatUtils.maskPhone(userInfo?.phone)
        // Gender "1" shows 先生 and "2" shows 女士. Any other non-null value shows 未填写. A null gender
        // leaves the label as it was.
        when {
            userInfo?.gender != null -> {
                when {
                    userInfo?.gender.equals("1") -> tvPersonalSex.text = "先生"
                    userInfo?.gender.equals("2") -> tvPersonalSex.text = "女士"
                    else -> tvPersonalSex.text = "未填写"
                }
            }
        }
        /**
         * 设置当前用户
         */
        maskMobile(tvPersonalPhone.text.toString())
        // Registers the user's id, name and avatar with ChatRoomManager. A null headPortrait gives
        // a null Uri.
        ChatRoomManager.setCurrentUser(UserInfo(userInfo?.id, userInfo?.name, userInfo?.headPortrait?.let { Uri.parse(it) }))
    }


    /**
     * 修改用户信息
     */
    fun updatePersonalInfo(gender: String, headPortrait: String, isShow: Boolean) {
        // Builds a new request instead of editing personalRequest, so the old headPortrait is
        // still available for the comparison after success.
        val editPersonalRequest = EditPersonalRequest()
        editPersonalRequest.gender = gender
        editPersonalRequest.headPortrait = headPortrait
        // The name comes from the label, which already shows any name returned by
        // EditInfoActivity.
        editPersonalRequest.name = tvPersonalName.text.toString()
        httpRequest(apiStores.editPersonalInfo(AESUtil.getRequestString(editPersonalRequest)), {
            it?.let {
                Toast.makeText(this@PersonalInfoActivity, "修改成功", Toast.LENGTH_SHORT).show()
                // The server-returned avatar and name are stored under the "heading" and "name"
                // preferences only when they are non-null.
                if (it?.headPortrait != null) {
                    PreferenceUtils.putValue(activity, "heading", it?.headPortrait)
                }
                if (it?.name != null) {
                    PreferenceUtils.putValue(activity, "name", it?.name)
                }

                // The avatar is redrawn only when the sent URL differs from the previous one. This
                // comparison must run before personalRequest.headPortrait is overwritten below.
                if (editPersonalRequest.headPortrait != personalRequest.headPortrait) {
                    ImageLoader2.display(editPersonalRequest.headPortrait, ivPersonalPortrait)
                }
                personalRequest.headPortrait = editPersonalRequest.headPortrait
                personalRequest.gender = editPersonalRequest.gender
                personalRequest.name = editPersonalRequest.name
                // Uses the same gender-to-label mapping as bindUserInfo, now based on the value
                // that was sent.
                if (personalRequest.gender == "1") {
                    tvPersonalSex.text = "先生"
                } else if (personalRequest.gender == "2") {
                    tvPersonalSex.text = "女士"
                } else {
                    tvPersonalSex.text = "未填写"
                }
            }
        }, {
        }, {

        }, UserInfoResult::class.java, isShow)

    }

    /**
     * Does nothing when no app can handle ACTION_IMAGE_CAPTURE, and cameraFile then keeps its
     * earlier value. The target file is created before launch so its path is known when the result
     * arrives.
     */
    private fun startCameraCapture(requestCode: Int) {
        val captureIntent = Intent(
                MediaStore.ACTION_IMAGE_CAPTURE)
        captureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (captureIntent.resolveActivity(context?.packageManager) != null) {
            cameraFile = ImageFileUtils.createImageFile(context)
            if (cameraFile != null) {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile))
            }
            // Launched even when createImageFile returned null, in which case no EXTRA_OUTPUT is
            // attached.
            startActivityForResult(captureIntent, requestCode)
        }

    }

}
