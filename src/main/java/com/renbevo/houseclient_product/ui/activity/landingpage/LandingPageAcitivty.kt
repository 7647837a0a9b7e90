/*
 * Shows the landing images carried in the photoPath extra in a ViewPager with a RadioGroup
 * indicator, and counts down on the skip label before moving on to MainActivity. initView reads
 * the countdown length from the first AppStart, starts countdownTask on timerHandler and builds
 * the pager. If the extra or its list is missing, the screen gets neither pages nor a timer. The
 * user leaves for MainActivity by tapping skip, by tapping an image whose skipType is 1, 2 or 4,
 * or when the countdown reaches zero. onDestroy removes the countdown callback.
 */
package com.renbevo.houseclient_product.ui.activity.landingpage

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.bumptech.glide.Glide
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.ScaleUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.model.result.landingpage.AppStart
import com.renbevo.houseclient_product.model.result.landingpage.LandingPageResult
import com.renbevo.houseclient_product.ui.activity.home.MainActivity

import org.jetbrains.anko.startActivity

class LandingPageAcitivty : BaseActivity<BaseViewModel>() {
    /**
     * Copy of the page list; initView clears and refills it, and setupViewPager hands it to the
     * adapter.
     */
    private var appStartList: ArrayList<AppStart> = ArrayList()

    /**
     * Created in onCreate before initView, which may start the countdown on it.
     */
    private lateinit var timerHandler: Handler
    /**
     * Seconds shown on the skip label; initView replaces the default with the first page's
     * stopSeconds.
     */
    private var countdownSeconds: Int = 3
    /**
     *  定时关闭页面
     */
    private val countdownTask = object : Runnable {
        // Shows the current value, then re-posts itself every second while the value is above zero
        // and leaves once it reaches zero. A start of 3 shows 3, 2, 1 and 0, and switches on the
        // fourth tick, about three seconds later. This path starts MainActivity without forwarding
        // this activity's extras.
        override fun run() {
            val skipText = findViewById<TextView>(R.id.tvLandingSkip)
            skipText.text = "跳过（${countdownSeconds}s）"
            if (countdownSeconds > 0) {
                timerHandler.postDelayed(this, 1000)
            } else {
                startActivity<MainActivity>()
                finish()
            }
            countdownSeconds -= 1
        }
    }

    /**
     * The skip label leaves with no page bundle, so skipToMain forwards only the incoming extras.
     */
    private fun setSkipClickListener() {
        findViewById<TextView>(R.id.tvLandingSkip).setOnClickListener {
            if (!AppUtils.isClickAllowed()) return@setOnClickListener

            skipToMain(null)
        }
    }

    fun initView() {
        // A missing extra, or one that is not a LandingPageResult, returns here and leaves the
        // screen with no timer and no pages.
        var landingPageBean: LandingPageResult = intent.getSerializableExtra("photoPath") as? LandingPageResult ?: return
        if (!StringFormatUtils.isEmpty(landingPageBean))
        try{
            if(landingPageBean!=null&&landingPageBean!=null){
                val appList = landingPageBean.appStartList
                appStartList.clear()

                // A null or empty appStartList also skips the countdown and the pager setup.
                if (appList != null && appList.size > 0) {
                    appStartList.addAll(appList)

                    var stopSeconds = 3
                    val strSeconds = appStartList[0].stopSeconds
                    if (!strSeconds.isNullOrEmpty()) {
                        try {
                            stopSeconds = strSeconds!!.toDouble().toInt()
                        } catch (e: java.lang.Exception) {
                            stopSeconds = 3
                        }
                    }
                    countdownSeconds = stopSeconds
                    // Called directly so the label shows the first value at once rather than one
                    // second later.
                    countdownTask.run()
                    setupViewPager()
                }
            }
        }catch (e:Exception){}

    }

    override fun shouldUseStatusBar(): Boolean {
        return false
    }

    override fun onBackPressed() {

        super.onBackPressed()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        timerHandler = Handler()
        setContentView(R.layout.activity_landing_page)
        initView()
        setSkipClickListener()
    }

    override fun onDestroy() {
        releaseResources()
        super.onDestroy()
    }

    /**
     * 释放资源
     */
    fun releaseResources() {
        // Stops a pending countdown so it cannot start MainActivity after this activity is
        // destroyed.
        timerHandler.removeCallbacks(countdownTask)
    }

    private var pagerAdapter: MViewPagerAdapger? = null

    /**
     * 设置 ViewPager 及指示器
     */
    fun setupViewPager() {
        for (i in appStartList.indices) {
        }
        // The adapter holds the same list as appStartList, so its size gives the number of
        // indicator dots.
        pagerAdapter = MViewPagerAdapger(appStartList)
        val vpLanding = findViewById<ViewPager>(R.id.vpLanding)
        vpLanding.adapter = pagerAdapter

        // 设置 RadioButton，使用 LayoutInflate 选择到布局即可
        val rgLandingIndicator = findViewById<RadioGroup>(R.id.rgLandingIndicator)
        // currentItem is 0 right after the adapter is set, so the first dot starts checked.
        buildIndicators(
            rgLandingIndicator,
            pagerAdapter!!.landingPageBean.size, findViewById<ViewPager>(R.id.vpLanding).currentItem
        )

        findViewById<ViewPager>(R.id.vpLanding).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Dots exist only when there are two or more pages, which is why childCount is
            // checked; the position modulo the page count picks the matching dot.
            override fun onPageSelected(position: Int) {
                val findViewById = findViewById<RadioGroup>(R.id.rgLandingIndicator)
                if (findViewById.childCount > 1) {
                    findViewById<RadioGroup>(R.id.rgLandingIndicator)
                        .check(findViewById<RadioGroup>(R.id.rgLandingIndicator).getChildAt(position % pagerAdapter!!.landingPageBean.size).id)
                }
            }
        })


    }

    /**
     * Shows one ImageView per page and keeps only the most recently destroyed view for reuse.
     */
    inner class MViewPagerAdapger(val landingPageBean: List<AppStart>) : PagerAdapter() {

        private var cachedImageView: ImageView? = null

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getCount(): Int {
            return landingPageBean.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // 复用已移除且未挂载的 ImageView
            val landingPageItem = if (cachedImageView != null && cachedImageView!!.parent == null) {
                cachedImageView as ImageView
            } else {
                LayoutInflater.from(container.context)
                    .inflate(R.layout.item_landing_page, container, false) as ImageView
            }

            // Because getCount equals the list size, the modulo leaves position unchanged and
            // keeps the index inside the list.
            val appStart = landingPageBean[position % landingPageBean.size]

            Glide.with(container.context).load(
                appStart.androidImage
            ).centerCrop().into(landingPageItem)

            container.addView(landingPageItem)

            landingPageItem.setOnClickListener {
                if (!AppUtils.isClickAllowed()) return@setOnClickListener

                // Only skip types 1, 2 and 4 react to a tap; the type is passed as an int under
                // skip_type, with skipContent under skip_content.
                if (appStart.skipType == "2" || appStart.skipType == "1"|| appStart.skipType == "4") {
                    val bundle = Bundle()
                    bundle.putInt("skip_type", appStart.skipType.toInt())
                    bundle.putString("skip_content", appStart.skipContent)
                    skipToMain(bundle)
                }
            }

            return landingPageItem
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val recycleableImageView = `object` as ImageView
            container.removeView(recycleableImageView)
            // Kept so that instantiateItem can reuse it once it has no parent.
            cachedImageView = recycleableImageView
        }

    }

    @Synchronized
    fun skipToMain(bundle: Bundle?) {
        // The page bundle goes in first and the incoming intent's extras are copied after it, so
        // an incoming skip_type or skip_content would replace the page's value.
        val intent = Intent(this, MainActivity::class.java)
        if (bundle != null) intent.putExtras(bundle)

        // 传递的参数
        if (getIntent().extras != null){
            intent.putExtras(getIntent())
        }
        startActivity(intent)

        finish()
    }

    /**
     * 根据页数生成指示器
     */
    private fun buildIndicators(viewGroup: RadioGroup, itemCount: Int, currentIndex: Int) {
        // Clears old dots first; with zero or one page no indicator is shown.
        viewGroup.removeAllViews()
        if (itemCount <= 1) return

        val inflater = LayoutInflater.from(viewGroup.context)
        // Each dot is a circle 10 units across with 6-unit margins on the left and right, all
        // converted by ScaleUtils.scaleToScreen.
        val circleSizePx = ScaleUtils.scaleToScreen(10, viewGroup.context)
        val margin = ScaleUtils.scaleToScreen(6, viewGroup.context)

        for (i in 0 until itemCount) {
            val radioButton = inflater.inflate(R.layout.widget_home_indicator, null, false) as RadioButton
            radioButton.setBackgroundResource(R.drawable.indicator_selector)
            val layoutParams = RadioGroup.LayoutParams(circleSizePx, circleSizePx)
            layoutParams.leftMargin = margin
            layoutParams.rightMargin = margin
            viewGroup.addView(radioButton, layoutParams)
            // Only the dot at currentIndex starts checked.
            if (i == currentIndex) {
                radioButton.isChecked = true
            }
        }
    }
}
