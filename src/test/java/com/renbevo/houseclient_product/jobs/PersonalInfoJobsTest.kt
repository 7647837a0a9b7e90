/*
 * Tests of the personal info screen, opened from the mine tab's header: the fields it shows,
 * avatar upload from the album and the camera, the gender sheet and name editing. openPersonalInfo
 * signs in, starts the app, taps the header and keeps the PersonalInfoActivity that tap started in
 * personal; the helpers read labels from it and tap items in the latest dialog. Child screens such
 * as the image picker, the camera and the name editor are launched from the intent the screen
 * asked for, and their result is handed back by hand with receiveResult. Saved values are checked
 * through the PreferenceUtils keys heading and name.
 */
package com.renbevo.houseclient_product.jobs

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.lzy.imagepicker.ui.ImageGridActivity
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.commom.utils.date.ChatRoomManager
import com.renbevo.houseclient_product.testing.AppTestCase
import com.renbevo.houseclient_product.ui.activity.person.PersonalInfoActivity
import com.renbevo.houseclient_product.ui.activity.person.editinfo.EditInfoActivity
import com.renbevo.houseclient_product.ui.view.LoadingDailog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Personal info from the mine tab's header, and its avatar, gender and name edits. */
class PersonalInfoJobsTest : AppTestCase() {

    /**
     * Set by openPersonalInfo and replaced when a test relaunches the screen.
     */
    private lateinit var personal: PersonalInfoActivity

    private fun openPersonalInfo(phone: String) {
        signIn(phone)
        val main = startApp().get()
        click(main.findViewById(R.id.rbMine))
        click(main.getMineFragment()!!.requireView().findViewById(R.id.rlMineHead))
        personal = followStarted(PersonalInfoActivity::class.java).get()
    }

    private fun label(id: Int) = personal.findViewById<TextView>(id).text.toString()

    private fun tapSheetItem(text: String) {
        val found = ArrayList<View>()
        // findViewsWithText also matches views that only contain the text, ignoring case, so the
        // next line keeps an exact match; first throws if there is none.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        click(found.first { (it as TextView).text == text })
    }

    /**
     * Holds the saved avatar path; it reads as an empty string until an upload succeeds.
     */
    private fun heading() = PreferenceUtils.getValue(app, "heading", "").toString()

    private fun picture(file: File): File {
        // The Pictures directory may not exist yet, so it is created before writing a 40×30
        // solid-blue PNG at full quality.
        file.parentFile.mkdirs()
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Picks [file] in the album (the picker lists the Pictures directory) and hands the pick back. */
    private fun pickFromAlbum(file: File) {
        click(personal.findViewById(R.id.rlPersonalavatar))
        tapSheetItem("从手机相册选择")
        val request = shadowOf(personal).nextStartedActivityForResult
        assertEquals(ImageGridActivity::class.java.name, request.intent.component!!.className)
        val picker = launch(ImageGridActivity::class.java, request.intent).get()
        // The picker's first content child is the list whose adapter items are compared with file
        // names.
        val list = picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // first throws if the file is not among the listed items.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == file.name }
        list.performItemClick(null, position, position.toLong())
        // The picker's own result code and intent are forwarded to personal, as the framework
        // would on return.
        shadowOf(personal).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    @Test
    fun personalInfoShowsNameMaskedPhoneAndGenderAndSetsTheChatUser() {
        openPersonalInfo("13800138000")
        // The masked phone appears once the profile has loaded; the name falls back to the full
        // phone number, and the chat user is set to the account's id.
        assertTrue(waitUntil { label(R.id.tvPersonalPhone) == "138****8000" })
        assertEquals("13800138000", label(R.id.tvPersonalName))
        assertEquals("先生", label(R.id.tvPersonalSex))
        assertEquals("100001", ChatRoomManager.getCurrentUser().userId)
    }

    @Test
    fun avatarFromTheAlbumAndFromTheCameraIsUploadedAndSaved() {
        openPersonalInfo("13900000067")
        pickFromAlbum(picture(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "beach.png")))
        // The upload is done once heading holds a server upload path.
        assertTrue(waitUntil { heading().contains("/upload/head_") })
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        val fromAlbum = heading()

        // the device's camera app takes the picture into the file the app names (its media scanner keeps the file's name)
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            // call wraps the file path it receives as a file Uri under EXTRA_STREAM; every other
            // member is inert.
            override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply { putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(File(arg!!))) }
            override fun onCreate() = true
            override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
            override fun getType(u: Uri): String? = null
            override fun insert(u: Uri, v: ContentValues?): Uri? = null
            override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
            override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        }.apply { attachInfo(app, ProviderInfo().apply { authority = MediaStore.AUTHORITY }) })
        // A resolve entry for ACTION_IMAGE_CAPTURE gives the capture intent an activity to resolve
        // to.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "camera.Capture" } })
        click(personal.findViewById(R.id.rlPersonalavatar))
        tapSheetItem("拍照")
        val capture = shadowOf(personal).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // Writes a picture at the EXTRA_OUTPUT path the app put in the intent, standing in for the
        // camera.
        picture(File(capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!))
        // A null data intent with RESULT_OK is passed back, so the app must read the picture from
        // the path it chose.
        shadowOf(personal).receiveResult(capture.intent, Activity.RESULT_OK, null)
        // The camera upload must produce a new path, different from the album one.
        assertTrue(waitUntil { heading().contains("/upload/head_") && heading() != fromAlbum })
    }

    @Test
    fun avatarIsNotUploadedWithoutNetworkOrWhenThePictureCannotBeRead() {
        openPersonalInfo("13900000071")
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // A file of plain text under an image name cannot be decoded as a picture.
        val broken = File(pictures, "broken.jpg").apply { parentFile.mkdirs(); writeText("not an image") }
        pickFromAlbum(broken)
        settle()
        // A picture that cannot be read leaves no loading dialog showing and nothing saved.
        assertFalse(ShadowDialog.getShownDialogs().any { it is LoadingDailog && it.isShowing })
        assertEquals("", heading())

        // Removing the active network must stop the upload with the network error toast before
        // anything is saved.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        pickFromAlbum(picture(File(pictures, "street.png")))
        settle()
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getShownDialogs().any { it is LoadingDailog && it.isShowing })
        assertEquals("", heading())
    }

    @Test
    fun genderChosenInTheSheetIsSavedAndShown() {
        openPersonalInfo("13900000068")
        // A fresh account has no gender and shows the not-filled text.
        assertTrue(waitUntil { label(R.id.tvPersonalSex) == "未填写" })
        click(personal.findViewById(R.id.rlPersonalSex))
        tapSheetItem("女士")
        assertTrue(waitUntil { label(R.id.tvPersonalSex) == "女士" })
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        // Relaunching the screen must show the saved gender again, not only the label that was
        // just set.
        personal = launch(PersonalInfoActivity::class.java).get()
        assertTrue(waitUntil { label(R.id.tvPersonalSex) == "女士" })
    }

    @Test
    fun newDisplayNameIsSavedAndShownOnPersonalInfo() {
        openPersonalInfo("13900000069")
        assertTrue(waitUntil { label(R.id.tvPersonalName) == "13900000069" })
        click(personal.findViewById(R.id.rlPersonalName))
        // The name editor is started for result; its intent carries the current name, which fills
        // the field.
        val request = shadowOf(personal).nextStartedActivityForResult
        val edit = launch(EditInfoActivity::class.java, request.intent).get()
        assertEquals("13900000069", edit.findViewById<EditText>(R.id.editContent).text.toString())
        edit.findViewById<EditText>(R.id.editContent).setText("王先生")
        click(edit.findViewById(R.id.tvEditInfoSave))
        assertTrue(waitUntil { edit.isFinishing })
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals("王先生", PreferenceUtils.getValue(app, "name", "").toString())
        // Handing the editor's result back updates the label on personal info.
        shadowOf(personal).receiveResult(request.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        assertEquals("王先生", label(R.id.tvPersonalName))
    }

    @Test
    fun blankUnchangedOrRequestlessNameIsNotSaved() {
        openPersonalInfo("13900000070")
        assertTrue(waitUntil { label(R.id.tvPersonalName) == "13900000070" })
        click(personal.findViewById(R.id.rlPersonalName))
        val request = shadowOf(personal).nextStartedActivityForResult.intent
        // A blank entry and one equal to the current name once trimmed are both refused, so the
        // editor stays open.
        for (typed in listOf("   ", " 13900000070 ")) {
            val edit = launch(EditInfoActivity::class.java, request).get()
            edit.findViewById<EditText>(R.id.editContent).setText(typed)
            click(edit.findViewById(R.id.tvEditInfoSave))
            settle()
            assertFalse(typed, edit.isFinishing)
        }
        // An editor built by hand with only the userName extra saves nothing: it shows no toast
        // and keeps the stored name.
        val bare = launch(EditInfoActivity::class.java, Intent(app, EditInfoActivity::class.java).putExtra("userName", "13900000070")).get()
        bare.findViewById<EditText>(R.id.editContent).setText("李女士")
        click(bare.findViewById(R.id.tvEditInfoSave))
        settle()
        assertFalse(bare.isFinishing)
        assertNull(ShadowToast.getLatestToast())
        assertEquals("13900000070", PreferenceUtils.getValue(app, "name", "").toString())
    }
}
