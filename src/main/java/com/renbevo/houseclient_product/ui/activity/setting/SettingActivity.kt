/*
 * The settings screen, built on BaseActivity. initViews() sets the title and version label,
 * onResume() refreshes the notification, location and logout rows, and initListeners() wires the
 * taps. The refresh happens in onResume() because the user changes notification and permission
 * settings in the system app-details screen this activity opens. When they come back, the labels
 * show the new state.
 */
package com.renbevo.houseclient_product.ui.activity.setting

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.ContextCompat
import android.view.View
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AppInfoUtils
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.UserController
import com.renbevo.houseclient_product.commom.widget.AlertDialog
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.ui.activity.webview.WebLinkActivity
import kotlinx.android.synthetic.main.activity_setting.*

/**
 * Settings, opened from Mine: whether notifications and the location permission are on (a tap
 * opens the app's system settings to change them), the user agreement / privacy / feedback page,
 * the app version, and logout (only when logged in, after a confirmation).
 */
class SettingActivity : BaseActivity<BaseViewModel>() {

    override val layoutId: Int get() = R.layout.activity_setting

    override fun initViews() {
        tvSettingTitle.setTitleName(getString(R.string.missing_ui_setting_title))
        // The version name gets a "V" prefix; for example, 1.2.0 shows as "V1.2.0".
        tvSettingVersion.text = "V" + AppInfoUtils.getVersionName(this)
    }

    override fun onResume() {
        super.onResume()
        tvSettingNotice.setText(
                if (NotificationManagerCompat.from(this).areNotificationsEnabled()) R.string.missing_ui_setting_on
                else R.string.missing_ui_setting_off)
        tvSettingLocation.setText(
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    R.string.missing_ui_setting_on
                else R.string.missing_ui_setting_off)
        // The logout row is hidden whenever isLoggedIn() returns false.
        rlLogout.visibility = if (isLoggedIn()) View.VISIBLE else View.GONE
    }

    override fun initListeners() {
        val openAppSettings = View.OnClickListener {
            // Each tap passes through AppUtils.isClickAllowed() first; a refused tap does nothing.
            if (AppUtils.isClickAllowed()) {
                // The "package:" URI with this app's package name opens this app's own details
                // page in system settings.
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
            }
        }
        rlSettingNotice.setOnClickListener(openAppSettings)
        rlSettingLocation.setOnClickListener(openAppSettings)
        val openAgreement = View.OnClickListener {
            if (AppUtils.isClickAllowed()) {
                // Both the privacy row and the feedback row open this same page. The empty title
                // makes WebLinkActivity show the page's own title, and "y" turns its title bar on.
                WebLinkActivity.startWithTitleBar(this, "", AppConfig.h5BaseUrl + "#/protoaol", "y")
            }
        }
        tvSettingPrivacyAgreement.setOnClickListener(openAgreement)
        rlSettingFeedback.setOnClickListener(openAgreement)
        rlLogout.setOnClickListener {
            if (!AppUtils.isClickAllowed()) return@setOnClickListener
            // Both buttons are set, so the dialog shows the divider between them.
            AlertDialog(this).builder().setTitle(getString(R.string.missing_ui_setting_logout))
                    .setMessage(getString(R.string.missing_ui_setting_logout_confirm))
                    .setPositiveButton(getString(R.string.missing_ui_setting_ok)) {
                        // By this point the dialog has already been dismissed; the activity closes
                        // right after logout.
                        UserController.logout(this)
                        finish()
                    }
                    .setNegativeButton(getString(R.string.missing_ui_cancel)) {}
                    .show()
        }
    }
}
