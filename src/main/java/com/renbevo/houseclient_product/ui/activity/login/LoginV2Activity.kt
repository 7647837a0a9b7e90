/*
 * Drives a phone-number login screen that switches between a verification-code layout and a
 * password layout by toggling view visibility, keeping the title text, the action button's label
 * and its enabled state in step. The action button's current label selects what a tap does, and
 * checkLoginInputValid reads that same label to choose its validation rule, so the label must be
 * set before the enabled state is recomputed. Six single-digit code boxes pass focus forward as
 * each is filled and backward on delete, and they share the last focused box through
 * currentFocusET. The flags codeSent and isBackNavigating decide which layout resetLoginLayout
 * restores, and a 60-second countdown gates resending. The activity is registered with EventBus
 * between onCreate and onDestroy.
 */
package com.renbevo.houseclient_product.ui.activity.login

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.support.annotation.RequiresApi
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import com.githang.statusbar.StatusBarCompat
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.model.WXUserInfoBean

import kotlinx.android.synthetic.main.activity_login_v2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginV2Activity : BaseActivity<BaseViewModel>() {
    /**
     * Set to true only for the length of a back or cancel action; while it is true,
     * resetLoginLayout always takes its phone-entry branch, even if a code has been sent.
     */
    private var isBackNavigating = false
    /**
     * Becomes true when the resend label is tapped and false whenever the countdown's onFinish
     * runs; resetLoginLayout shows the code-entry boxes only when this is true and
     * isBackNavigating is false.
     */
    private var codeSent = false

    /**
     * setContentView must run before initView, because initView reaches every synthetic view from
     * the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_v2)
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.PrimaryShopColor))
        EventBus.getDefault().register(this)

        initView()
    }

    /**
     * Holds one slot per code box, so index n holds the whole current text of box et(n+1); each
     * box's watcher overwrites its own slot on every change, including with an empty string.
     */
    val verifyCodeDigits = arrayOf("", "", "", "", "", "")

    private val verifyCodeBtnText = "获取验证码"

    /**
     * Runs for 60000 ms in 1000 ms ticks; onTick shows whole seconds by integer division, so 42300
     * ms left is shown as 42.
     */
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            timeCountTV.text = String.format("%s 秒后可重发", (millisUntilFinished / 1000).toString())
        }

        // Back and cancel also call this directly, so besides ending the countdown it clears
        // codeSent and restores the send_again text, which the timeCountTV click handler needs
        // before it will act again.
        override fun onFinish() {
            codeSent = false
            timeCountTV.setTextColor(resources.getColor(com.aliyun.vodplayer.R.color.colorAccent))
            timeCountTV.text = getString(R.string.send_again)
        }
    }

    private fun requestVerifyCode() {
    }

    /**
     * When the title shows the login or code-entry text, back stays on this screen and returns to
     * the phone layout; any other title falls through to the default back behaviour.
     * isBackNavigating is set first so that resetLoginLayout skips its code-entry branch, and it
     * is cleared afterwards.
     */
    override fun onBackPressed() {
        countDownTimer?.onFinish()
        loginModeToggle.visibility = View.VISIBLE
        isBackNavigating = true
        if (loginTitleTv.text == getString(R.string.login_title) ||
            loginTitleTv.text == getString(R.string.input_verify_code)
        ) {
            resetLoginLayout()
            isBackNavigating = false
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Returns false unless the phone row is visible. With the code-request label, the phone text
     * must be exactly 11 characters; with the password row visible, the password must also be
     * non-empty. For example, 10 typed characters give false in either mode, and so does the
     * code-entry layout, because it hides the phone row.
     */
    private fun checkLoginInputValid(): Boolean {
        var validate = false
        if (inputPhoneNumLL.visibility == View.VISIBLE) {
            if (pwdOrVCodeLoginTv.text == verifyCodeBtnText) {
                validate =
                    phoneNumEt.text.isNotEmpty() && phoneNumEt.text.length == 11
            } else if (usrPwdRL.visibility == View.VISIBLE) {
                validate =
                    phoneNumEt.text.isNotEmpty() && phoneNumEt.text.length == 11 && usrPwdEt.text!!.isNotEmpty()
            }
        }
        return validate
    }

    /**
     * Chooses between two layouts: the six code boxes, focused at currentFocusET, when a code was
     * sent and this is not a back action; otherwise the phone entry with the code-request label.
     */
    private fun resetLoginLayout() {
        if (codeSent && !isBackNavigating) {
            inputPhoneNumLL.visibility = View.GONE
            usrPwdRL.visibility = View.GONE
            inputVerifyCodeLL.visibility = View.VISIBLE
            currentFocusET.requestFocus()
            loginTitleTv.text = getString(R.string.input_verify_code)
        } else {
            inputPhoneNumLL.visibility = View.VISIBLE
            inputVerifyCodeLL.visibility = View.GONE
            loginTitleTv.text = getString(R.string.welcome_to_join_us)
            pwdOrVCodeLoginTv.text = "获取验证码"
            // This must come after the label is set, because checkLoginInputValid picks its rule
            // from the label; an earlier call would still apply the previous mode's rule.
            pwdOrVCodeLoginTv.isEnabled = checkLoginInputValid()
            usrPwdRL.visibility = View.GONE
            forgotPwdTv.visibility = View.GONE
        }
    }

    /**
     * Switches to password mode. It shows the phone and password rows together and hides the code
     * boxes and the progress bar.
     */
    private fun showPasswordLogin() {
        progress_bar.visibility = View.GONE
        inputPhoneNumLL.visibility = View.VISIBLE
        inputVerifyCodeLL.visibility = View.GONE
        usrPwdRL.visibility = View.VISIBLE
        // Focus jumps to the password field only when the phone field already holds exactly 11
        // characters; otherwise it stays where the user is typing.
        if (phoneNumEt.text.length == 11) {
            usrPwdEt.requestFocus()
        }
        pwdOrVCodeLoginTv.text = "登录"
        forgotPwdTv.visibility = View.VISIBLE
        loginTitleTv.text = getString(R.string.login_title)
        // This comes last so that both the login label and the visible password row are in place,
        // which makes checkLoginInputValid apply the password rule.
        pwdOrVCodeLoginTv.isEnabled = checkLoginInputValid()
    }

    /**
     * Shows a toast and returns when the phone text is empty after trimming, so a phone field
     * holding only spaces counts as empty. Otherwise it hides the soft keyboard, using usrPwdEt's
     * window token to name the activity window.
     */
    @RequiresApi(3)
    private fun validatePhoneAndHideKeyboard() {
        val phoneNum = phoneNumEt.text
        if (TextUtils.isEmpty(phoneNum.trim().toString())) {
            Toast.makeText(this@LoginV2Activity, "请输入手机号", Toast.LENGTH_SHORT).show()
            return
        }

        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputManager.isActive) {
            inputManager.hideSoftInputFromWindow(usrPwdEt.windowToken, 0)
        }
    }

    /**
     * Called once from onCreate. It sets the initial mode to code request with the password row
     * hidden, then attaches every listener.
     */
    fun initView() {
        pwdOrVCodeLoginTv.text = verifyCodeBtnText
        usrPwdRL.visibility = View.GONE
        forgotPwdTv.visibility = View.GONE
        // Does the same as onBackPressed, except that from any other title it finishes the
        // activity instead of calling super. It clears isBackNavigating in both branches.
        cancelTv.setOnClickListener {
            // Every click handler in this method returns early when AppUtils.isClickAllowed() is
            // false.
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            countDownTimer?.onFinish()
            loginModeToggle.visibility = View.VISIBLE
            isBackNavigating = true
            if (loginTitleTv.text.toString() == getString(R.string.login_title) ||
                loginTitleTv.text == getString(R.string.input_verify_code)
            ) {
                resetLoginLayout()
                isBackNavigating = false
            } else {
                finish()
                isBackNavigating = false
            }
        }
        if (forgotPwdTv != null) {
            forgotPwdTv.setOnClickListener {
                if (!AppUtils.isClickAllowed()) {
                    return@setOnClickListener
                }
            }
        }
        // Checked shows the password layout; unchecked goes through resetLoginLayout, which can
        // open the code boxes directly if a code was sent.
        loginModeToggle.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                showPasswordLogin()
            } else {
                resetLoginLayout()
            }
        }
        toggleEye.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Show password
                usrPwdEt.transformationMethod = HideReturnsTransformationMethod.getInstance()
                // Move cursor to the end
                usrPwdEt?.setSelection(usrPwdEt?.text!!.length)
            } else {
                // Hide password
                usrPwdEt.transformationMethod = PasswordTransformationMethod.getInstance()
                // Move cursor to the end
                usrPwdEt?.setSelection(usrPwdEt?.text!!.length)
            }
        }
        if (phoneNumEt != null) {
            phoneNumEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // The clear button is shown only while the phone field has text; the visibility
                // check avoids setting VISIBLE again on each keystroke.
                override fun afterTextChanged(s: Editable?) {
                    if (s.toString().isEmpty()) {
                        eraseNumFL.visibility = View.GONE
                    } else {
                        if (eraseNumFL.visibility == View.GONE) {
                            eraseNumFL.visibility = View.VISIBLE
                        }
                    }
                    // At 11 characters in code mode the button is enabled directly. In password
                    // mode the focus moves and the button follows the full input check. Any
                    // other length disables the button.
                    if (s!!.length == 11) {
                        if (usrPwdRL.visibility == View.VISIBLE) {
                            //将焦点转移到密码输入框
                            usrPwdEt.requestFocus()
                            // Unlike code mode, reaching 11 characters here is not enough, because
                            // checkLoginInputValid also requires a non-empty password.
                            pwdOrVCodeLoginTv.isEnabled = checkLoginInputValid()
                        } else {
                            pwdOrVCodeLoginTv.isEnabled = true
                        }
                    } else {
                        pwdOrVCodeLoginTv.isEnabled = false
                    }
                }


            })
        }

        // 擦除（清空输入框）按钮的点击行为
        eraseNumFL.setOnClickListener {
            // Setting empty text fires the phone watcher above, which hides eraseNumFL and
            // disables the action button.
            if (!AppUtils.isClickAllowed()) return@setOnClickListener
            if (phoneNumEt.text.isNotEmpty()) {
                phoneNumEt.setText("")
                phoneNumEt.setSelection(0)
            }
        }
        if (usrPwdEt != null) {
            usrPwdEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Each password edit re-runs the full check, so clearing the password disables
                    // the login button even with a complete phone number.
                    pwdOrVCodeLoginTv.isEnabled = checkLoginInputValid()
                }

            })
        }
        // The tap is routed on the label that resetLoginLayout or showPasswordLogin last set; a
        // label matching neither branch does nothing.
        pwdOrVCodeLoginTv.setOnClickListener {
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            when (pwdOrVCodeLoginTv.text) {
                "获取验证码" -> {
                    // The button is disabled before the request so that repeated taps cannot start
                    // another; the phone watcher or a layout change enables it again.
                    pwdOrVCodeLoginTv.isEnabled = false
                    requestVerifyCode()
                }
                "登录" -> {
                    validatePhoneAndHideKeyboard()
                }
            }
        }
        timeCountTV.setOnClickListener {
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            // Acts only after onFinish has put send_again into the label; during the countdown
            // onTick keeps replacing the text, so taps are ignored.
            if (timeCountTV.text == getString(R.string.send_again)) {
                codeSent = true
                timeCountTV.setTextColor(resources.getColor(R.color.Neutrals08))
                requestVerifyCode()
            }
        }
        if (et1 != null) {
            et1.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Any non-empty text moves focus forward and selects the next box's contents, so
                // the next typed digit replaces an old one. Clearing a box leaves focus where it
                // is. The same pattern repeats through et5.
                override fun afterTextChanged(s: Editable?) {
                    verifyCodeDigits[0] = s.toString()
                    if (s.toString().isNotEmpty()) {
                        et1.clearFocus()
                        et2.requestFocus()
                        et2.selectAll()
                        // Remembered so that resetLoginLayout can return focus to this box when
                        // the code layout is shown again.
                        currentFocusET = et2
                    }
                }
            })
        }
        if (et2 != null) {
            et2.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    verifyCodeDigits[1] = s.toString()
                    if (s.toString().isNotEmpty()) {
                        et2.clearFocus()
                        et3.requestFocus()
                        et3.selectAll()
                        currentFocusET = et3
                    }
                }
            })
        }
        if (et3 != null) {
            et3.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    verifyCodeDigits[2] = s.toString()
                    if (s.toString().isNotEmpty()) {
                        et3.clearFocus()
                        et4.requestFocus()
                        et4.selectAll()
                        currentFocusET = et4
                    }
                }
            })
        }
        if (et4 != null) {
            et4.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    verifyCodeDigits[3] = s.toString()
                    if (s.toString().isNotEmpty()) {
                        et4.clearFocus()
                        et5.requestFocus()
                        et5.selectAll()
                        currentFocusET = et5
                    }
                }
            })
        }
        if (et5 != null) {
            et5.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    verifyCodeDigits[4] = s.toString()
                    if (s.toString().isNotEmpty()) {
                        et5.clearFocus()
                        et6.requestFocus()
                        et6.selectAll()
                        currentFocusET = et6
                    }
                }
            })
        }
        if (et6 != null) {
            et6.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // et6 is the last box, so filling it hands off to validatePhoneAndHideKeyboard
                    // instead of moving focus.
                    verifyCodeDigits[5] = s.toString()
                    if (verifyCodeDigits[5].isNotEmpty()) {
                        validatePhoneAndHideKeyboard()
                    }
                }
            })
        }
        // Tapping a box that already has focus selects its digit, so typing replaces it; the same
        // applies to et2 through et6.
        et1.setOnClickListener {
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            if (et1.hasFocus()) {
                et1.selectAll()
            }
        }
        et2.setOnClickListener {
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            if (et2.hasFocus()) {
                et2.selectAll()
            }
        }
        et3.setOnClickListener {
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            if (et3.hasFocus()) {
                et3.selectAll()
            }
        }
        et4.setOnClickListener {
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            if (et4.hasFocus()) {
                et4.selectAll()
            }
        }
        et5.setOnClickListener {
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            if (et5.hasFocus()) {
                et5.selectAll()
            }
        }
        et6.setOnClickListener {
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            if (et6.hasFocus()) {
                et6.selectAll()
            }
        }
        // et1 has no earlier box, so it gets DeleteKeyListener instead of a listener that moves
        // focus back.
        if (et1 != null) et1.setOnKeyListener(DeleteKeyListener())
        // 删除键：当前输入框为空时，焦点回到前一个输入框
        if (et2 != null) {
            // The check runs on key up, after the EditText has already handled the delete on key
            // down. For example, with "5" in et2, delete removes the 5 on down, the box is empty
            // on up, and focus moves to et1 with its digit selected, so the next delete clears
            // et1.
            et2.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_UP) {
                        if (et2.text.isEmpty()) {
                            et2.clearFocus()
                            et1.requestFocus()
                            currentFocusET = et1
                            et1.selectAll()
                        }
                    }
                    // Returning false leaves the key unconsumed, so the EditText still performs
                    // its normal deletion; the same holds for the listeners below.
                    return false
                }
            })
        }
        if (et3 != null) {
            et3.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_UP) {
                        if (et3.text.isEmpty()) {
                            et3.clearFocus()
                            et2.requestFocus()
                            currentFocusET = et2
                            et2.selectAll()
                        }
                    }
                    return false
                }
            })
        }
        if (et4 != null) {
            et4.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_UP) {
                        if (et4.text.isEmpty()) {
                            et4.clearFocus()
                            et3.requestFocus()
                            currentFocusET = et3
                            et3.selectAll()
                        }
                    }
                    return false
                }
            })
        }
        if (et5 != null) {
            et5.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_UP) {
                        if (et5.text.isEmpty()) {
                            et5.clearFocus()
                            et4.requestFocus()
                            currentFocusET = et4
                            et4.selectAll()
                        }
                    }
                    return false
                }
            })
        }
        if (et6 != null) {
            et6.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_UP) {
                        if (et6.text.isEmpty()) {
                            et6.clearFocus()
                            et5.requestFocus()
                            currentFocusET = et5
                            et5.selectAll()
                        }
                    }
                    return false
                }
            })
        }
    }

    /**
     * Returns false for every key, so the view's own key handling always proceeds.
     */
    class DeleteKeyListener : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_UP) {

            }
            return false
        }
    }

    /**
     * Assigned by the code boxes' watchers and delete listeners and read by resetLoginLayout's
     * code-entry branch; reading it before any assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentFocusET: EditText
    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in onCreate, so the activity stops receiving events
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * ThreadMode.MAIN delivers each WXUserInfoBean posted on the default EventBus on the main
     * thread, but only while the activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(wxUserInfoBean: WXUserInfoBean) {

    }

}
