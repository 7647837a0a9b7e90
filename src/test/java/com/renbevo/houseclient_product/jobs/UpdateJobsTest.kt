/*
 * Runs the app from launch through its update dialog to the download service, then checks two
 * outcomes. With external storage mounted, the service shows a progress notification, stops itself
 * and asks to install the APK. With storage removed, it toasts and starts no activity. Both tests
 * share tapUpdate, which asserts the dialog's content and returns the service intent that the tap
 * queued.
 */
package com.renbevo.houseclient_product.jobs

import android.app.AlertDialog
import android.content.Intent
import android.os.Environment
import com.renbevo.houseclient_product.testing.AppTestCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import sskj.lee.appupdatelibrary.NotifyDownloadService
import sskj.lee.appupdatelibrary.SimpleUpdateFragment
import java.io.File

/** The version check on Main offers the backend's newer version; "update" downloads it and asks to install it. */
class UpdateJobsTest : AppTestCase() {

    /** Main's version check → update dialog → tap update → the service it starts, as the system runs it. */
    private fun tapUpdate(): Intent {
        val main = startApp().get()
        // The cast fails if no update fragment is under this tag, so a version check that offers
        // nothing fails the test here.
        val fragment = main.fragmentManager.findFragmentByTag("tag") as SimpleUpdateFragment
        val dialog = fragment.dialog as AlertDialog
        assertEquals("1.2.0", shadowOf(dialog).title)
        assertTrue(shadowOf(dialog).message.startsWith("版本更新内容:\n1. 地图找房更流畅"))
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        // Robolectric records the intent instead of running the service, so the test builds the
        // service itself from it.
        val service = shadowOf(app).nextStartedService
        assertEquals(NotifyDownloadService::class.java.name, service.component!!.className)
        return service
    }

    @Test
    fun updateDialogDownloadsTheApkWithProgressAndAsksToInstallIt() {
        // This is set before the service is built, so its storage check sees a mounted card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1; the download
        // completes later, hence the wait below.
        val service = Robolectric.buildService(NotifyDownloadService::class.java, tapUpdate()).create().startCommand(0, 1).get()
        assertEquals("正在下载", shadowOf(shadowOf(service).lastForegroundNotification).contentTitle)
        // This idles the main looper every 20 ms for up to 10 s until the install activity is
        // queued; on timeout it returns false.
        assertTrue(waitUntil(10000) { shadowOf(app).peekNextStartedActivity() != null })
        assertTrue(shadowOf(service).isStoppedBySelf)
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.renbevo.houseclient_product.fileProvider", install.data!!.authority)
        // A non-empty file at this path shows that the downloaded bytes were written.
        val apk = File(Environment.getExternalStorageDirectory(), app.packageName + "/download/" + install.data!!.lastPathSegment)
        assertTrue(apk.length() > 0)
    }

    @Test
    fun withNoSdCardTheDownloadToastsAndInstallsNothing() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        Robolectric.buildService(NotifyDownloadService::class.java, tapUpdate()).create().startCommand(0, 1)
        assertTrue(waitUntil(10000) { ShadowToast.getTextOfLatestToast() == "未检测到SD卡" })
        // Lets remaining main-looper work run, so a late install request would still be caught.
        settle()
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
