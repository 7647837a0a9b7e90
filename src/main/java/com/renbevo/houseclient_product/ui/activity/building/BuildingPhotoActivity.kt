/*
 * Shows a building's photos as one grid split into titled sections, with a horizontal tab strip
 * that stays in step with the grid. initData parses the JSON in the "info" extra and groups the
 * images by annexType. For each known type, in a fixed order, it adds a tab, then a header entry
 * and that type's images to the flat annexList that the adapter displays. Scrolling the grid
 * highlights and centres the tab of the first visible section, and tapping a tab centres it and
 * jumps the grid to its header. Tapping an image opens ImagePagerActivity with every image path
 * flattened in tab order, each tab's start offset and the tapped image's index.
 */
package com.renbevo.houseclient_product.ui.activity.building

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.adapter.building.BuildingPhotoAdapter
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.DimenUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.model.result.Building.Annex

class BuildingPhotoActivity : BaseActivity<BaseViewModel>() {

    private fun initView() {

    }

    private var adapter: BuildingPhotoAdapter? = null
    /**
     * Index the next added tab will get; after initData it equals the number of tabs in the strip.
     */
    private var tabIndex = 0

    private var infoJson: String? = null
    /**
     * Flat list the adapter shows: for each tab, one header entry followed by its images.
     * Positions here are the positions used by the grid, by tabPositionMap and by the click
     * handler.
     */
    val annexList: ArrayList<Annex> = ArrayList()
    /**
     * Maps a tab index to the annexList position of that tab's header, used to jump the grid when
     * a tab is tapped.
     */
    val tabPositionMap: HashMap<Int, Int> = HashMap()
    /**
     * Groups parsed images by their annexType string, keyed like "101"; tab tags are looked up
     * here again when an image is tapped.
     */
    val imageMap: HashMap<String, ArrayList<Annex>> = HashMap()
    /**
     * Type codes in the order their tabs and sections appear.
     */
    private val titleList: ArrayList<Int> = ArrayList()

    /**
     * Must be called before the section's header is appended, so the recorded size is the header's
     * position. The tag holds the type code that the image click handler later uses as an imageMap
     * key.
     */
    private fun addTab(title: String?, tagValue: Int) {
        LogUtils.logWarn("123", "map size = " + annexList.size)
        // Remembers where this tab's section starts in the list
        tabPositionMap[tabIndex] = annexList.size
        val tab = createTabView(tabIndex++, title)
        tab.tag = tagValue
        findViewById<LinearLayout>(R.id.llBuildingPhotoTabs).addView(tab)
    }

    private fun initData() {
        titleList.add(101)
        titleList.add(102)
        titleList.add(103)
        titleList.add(104)
        titleList.add(105)
        titleList.add(106)
        titleList.add(107)
        titleList.add(108)
        infoJson = intent.getStringExtra("info")
        // A blank or missing extra skips parsing and leaves every section empty, so no tabs are
        // added.
        if (StringFormatUtils.isEmpty(infoJson).not()) {
            val list: ArrayList<Annex>? = Gson().fromJson(infoJson, AnnexListTypeToken().type)
            if (list?.isNotEmpty() == true) {
                list.forEach {
                    // Each parsed item needs a non-null annexType, or the !! throws. Items whose
                    // type is not among titleList's codes are grouped here but never shown.
                    var annexList = imageMap[it.annexType!!]
                    if (annexList == null) {
                        annexList = ArrayList()
                        imageMap[it.annexType!!] = annexList
                    }
                    // Marks the entry as a real image, which the item click handler requires
                    // before it opens the pager.
                    it.imageType = 1
                    annexList.add(it)
                }
            }
        }
        // Counts images across all sections, so imageIndex is a running number over the whole list
        // rather than per section.
        var imageIndex = 0
        titleList.forEachIndexed { index, element ->
            val funList = imageMap[element.toString()]
            // Types with no images get neither a tab nor a header. Example: 2 images of type 101
            // and 3 of type 103 give tab 0 with its header at 0 and images at 1–2, then tab 1 with
            // its header at 3 and images at 4–6 carrying imageIndex 2–4. titleIndex is 0 for
            // positions 0–2 and 1 for positions 3–6.
            if (funList?.isNotEmpty() == true) {
                val title = when (element) {
                    101 -> "效果图"
                    102 -> "样板间"
                    103 -> "环境规划图"
                    104 -> "配套实景图"
                    105 -> "楼盘实景图"
                    106 -> "楼栋分布图"
                    107 -> "户型"
                    108 -> "预售证"
                    else -> {
                        null
                    }
                }
                if (!title.isNullOrEmpty()) {
                    // The tab label adds the section's image count in brackets after the title,
                    // e.g. 3 images give "(3)".
                    val tempTitle = title + "(" + funList.size + ")"
                    addTab(tempTitle, titleList[index])
                    // Section header entry followed by the section's images
                    val annex = Annex(title!!)
                    // The header and the images below carry their tab's index (addTab has already
                    // incremented tabIndex).
                    annex.titleIndex = tabIndex - 1
                    annexList.add(annex)
                    funList.forEachIndexed { funIndex, annex ->
                        annex.imageIndex = imageIndex++
                        annex.titleIndex = tabIndex - 1
                        annexList.add(annex)
                    }
                }
            }
        }
        // annexList is complete at this point and is handed to the adapter as its data.
        adapter = BuildingPhotoAdapter(this@BuildingPhotoActivity, annexList)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Three columns; the lookup below gives view type 0 all 3 spans and every other item 1, so
        // images lay out three per row.
        val gridLayoutManager = GridLayoutManager(this@BuildingPhotoActivity, 3)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (getAdapter() != null) {
                    // Headers take the full row
                    return if (getAdapter()!!.getItemViewType(position) == 0) {
                        3
                    } else {
                        1
                    }
                }
                return 0
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = gridLayoutManager
        adapter?.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Runs on every scroll step. The first visible item's titleIndex picks the tab to
                // highlight, so a section's tab becomes active once its header or any of its
                // images reaches the top.
                val index = gridLayoutManager.findFirstVisibleItemPosition()
                val curIndex = getTitleIndexAt(index)
                if (findViewById<LinearLayout>(R.id.llBuildingPhotoTabs) != null) {
                    if (findViewById<LinearLayout>(R.id.llBuildingPhotoTabs).childCount > 0) {
                        var position = 0
                        for (i in 0 until findViewById<LinearLayout>(R.id.llBuildingPhotoTabs).childCount) {
                            if (i == curIndex) {
                                findViewById<LinearLayout>(R.id.llBuildingPhotoTabs).getChildAt(i).isSelected = true
                                findViewById<LinearLayout>(R.id.llBuildingPhotoTabs).getChildAt(i).findViewById<View>(R.id.tvBuildingPhotoTip)
                                        .visibility = View.VISIBLE
                            } else {
                                findViewById<LinearLayout>(R.id.llBuildingPhotoTabs).getChildAt(i).isSelected = false
                                findViewById<LinearLayout>(R.id.llBuildingPhotoTabs).getChildAt(i).findViewById<View>(R.id.tvBuildingPhotoTip)
                                        .visibility = View.GONE
                            }
                            // Adds the widths of all tabs left of the current one, then half of
                            // the current tab's width less 24dp. This relies on measuredWidth,
                            // which stays zero until the strip has been measured.
                            if (i < curIndex) {
                                position += findViewById<LinearLayout>(R.id.llBuildingPhotoTabs).getChildAt(i).measuredWidth
                            } else if (i == curIndex) {
                                position += (findViewById<LinearLayout>(R.id.llBuildingPhotoTabs).getChildAt(i).measuredWidth - DimenUtils.dp2px(this@BuildingPhotoActivity, 24f)) / 2
                            }
                        }
                        // Keep the selected tab near the middle of the tab strip
                        position -= findViewById<HorizontalScrollView>(R.id.hsvBuildingPhotoTabs).measuredWidth / 2 - DimenUtils.dp2px(this@BuildingPhotoActivity, 24f)
                        // Example with 200px tabs, a 1080px strip, curIndex 4 and the 24dp value
                        // as 72px: 800 + (200 − 72) / 2 = 864, minus (540 − 72) = 468, gives 396.
                        // For curIndex 0 the result is negative and clamps to 0, the strip's
                        // start.
                        if (position < 0) {
                            position = 0
                        }
                        findViewById<HorizontalScrollView>(R.id.hsvBuildingPhotoTabs).smoothScrollTo(position, 0)
                    }
                }
            }
        })
    }

    private fun bindItemClickListener() {
        adapter?.mOnItemClickListener = (object : BaseRecycleViewHolder.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (!AppUtils.isClickAllowed()) {
                    return
                }
                // Entries with imageType 0 do nothing; initData sets 1 on every parsed image.
                if (annexList[position].imageType == 0) {
                    return
                }
                val intent = Intent(this@BuildingPhotoActivity, ImagePagerActivity::class.java)
                val imageUrls: ArrayList<String> = ArrayList()
                val imageNames: ArrayList<String> = ArrayList()
                val imageCounts: ArrayList<Int> = ArrayList()
                var index = 0
                if (findViewById<LinearLayout>(R.id.llBuildingPhotoTabs) != null) {
                    if (findViewById<LinearLayout>(R.id.llBuildingPhotoTabs).childCount > 0) {
                        // Walks tabs in strip order, which is titleList order, so the flattened
                        // urls follow the same section order as the grid.
                        for (i in 0 until findViewById<LinearLayout>(R.id.llBuildingPhotoTabs).childCount) {
                            val tab = findViewById<LinearLayout>(R.id.llBuildingPhotoTabs).getChildAt(i)
                            val tag = tab.tag.toString()
                            // Start offset of this tab's images in the flat url list
                            imageCounts.add(imageUrls.size)
                            // Each tab's tag is a type code with images in imageMap, since
                            // initData only adds tabs for non-empty types. The tapped entry is
                            // matched with == (equals), and its flat position becomes the pager's
                            // start index. Example: tabs with 2 and 3 images give imageCounts [0,
                            // 2], and tapping the second image of the second tab gives index 3.
                            for (index1 in 0 until imageMap[tag]!!.size) {
                                if (annexList[position] == imageMap[tag]!![index1]) {
                                    index = imageUrls.size
                                }
                                // Every image needs a non-null annexPath, or the !! throws.
                                imageUrls.add(imageMap[tag]!![index1].annexPath!!)
                            }
                            val tabName = tab.findViewById<TextView>(R.id.tvBuildingPhotoTab).text.toString()
                            // The name taken is the tab's label, count suffix included.
                            imageNames.add(tabName)
                        }
                    }
                }
                // toArray fills the given array when it is large enough, and this one is exactly
                // the list's size. The "" values are therefore overwritten, and the extras are
                // full String arrays; the same holds for the names below.
                val imageUrls2 = arrayOfNulls<String>(imageUrls.size)
                for (index1 in imageUrls2.indices) {
                    imageUrls2[index1] = ""
                }
                imageUrls.toArray(imageUrls2)
                val imageNames2 = arrayOfNulls<String>(imageNames.size)
                for (index1 in imageNames2.indices) {
                    imageNames2[index1] = ""
                }
                imageNames.toArray(imageNames2)
                intent.putExtra("image_index", index)
                intent.putExtra("image_urls", imageUrls2)
                intent.putExtra("image_names", imageNames2)
                // The ArrayList<Int> goes as a Serializable extra; it pairs with image_names,
                // giving each name's start offset in image_urls.
                intent.putExtra("image_count", imageCounts)
                startActivity(intent)
            }
        })
    }

    /**
     * Returns the tab index of the section holding a list position; index must be a valid
     * annexList position.
     */
    fun getTitleIndexAt(index: Int): Int {
        return annexList[index].titleIndex
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_building_photo)
        initView()
        // initData must come after setContentView, since it looks up views, and before
        // bindItemClickListener, which sets nothing while adapter is still null.
        initData()
        bindItemClickListener()
    }

    /**
     * Read by the grid's span lookup to get each position's view type.
     */
    fun getAdapter(): BuildingPhotoAdapter? {
        return adapter
    }

    /**
     * position is the tab's index in the strip and in tabPositionMap; only tab 0 starts
     * highlighted, matching a grid that opens at its first section.
     */
    private fun createTabView(position: Int, title: String?): View {
        val tabView = layoutInflater.inflate(R.layout.item_building_photo_hscroll_tab, null)
        tabView.findViewById<TextView>(R.id.tvBuildingPhotoTab).text = title
        if (position == 0) {
            tabView.isSelected = true
            tabView.findViewById<View>(R.id.tvBuildingPhotoTip).visibility = View.VISIBLE
        } else {
            tabView.isSelected = false
            tabView.findViewById<View>(R.id.tvBuildingPhotoTip).visibility = View.GONE
        }
        // On tap, applies the same highlight and centring arithmetic as the scroll listener, using
        // this tab's index, then moves the grid to this tab's header.
        tabView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isClickAllowed()) {
                    return
                }
                if (findViewById<LinearLayout>(R.id.llBuildingPhotoTabs) != null) {
                    if (findViewById<LinearLayout>(R.id.llBuildingPhotoTabs).childCount > 0) {
                        var position1 = 0
                        for (i in 0 until findViewById<LinearLayout>(R.id.llBuildingPhotoTabs).childCount) {
                            if (i == position) {
                                findViewById<LinearLayout>(R.id.llBuildingPhotoTabs).getChildAt(i).isSelected = true
                                findViewById<LinearLayout>(R.id.llBuildingPhotoTabs).getChildAt(i).findViewById<View>(R.id.tvBuildingPhotoTip)
                                        .visibility = View.VISIBLE
                            } else {
                                findViewById<LinearLayout>(R.id.llBuildingPhotoTabs).getChildAt(i).isSelected = false
                                findViewById<LinearLayout>(R.id.llBuildingPhotoTabs).getChildAt(i).findViewById<View>(R.id.tvBuildingPhotoTip)
                                        .visibility = View.GONE
                            }
                            if (i < position) {
                                position1 += findViewById<LinearLayout>(R.id.llBuildingPhotoTabs).getChildAt(i).measuredWidth
                            } else if (i == position) {
                                position1 += (findViewById<LinearLayout>(R.id.llBuildingPhotoTabs).getChildAt(i).measuredWidth - DimenUtils.dp2px(this@BuildingPhotoActivity, 24f)) / 2
                            }
                        }
                        position1 -= findViewById<HorizontalScrollView>(R.id.hsvBuildingPhotoTabs).measuredWidth / 2 - DimenUtils.dp2px(this@BuildingPhotoActivity, 24f)
                        if (position1 < 0) {
                            position1 = 0
                        }
                        findViewById<HorizontalScrollView>(R.id.hsvBuildingPhotoTabs).smoothScrollTo(position1, 0)
                        // Every tab index has an entry in tabPositionMap because addTab records
                        // one per tab; offset 0 below puts the header flush with the grid's top.
                        LogUtils.logWarn("123", "postition = " + tabPositionMap[position]!!)
                        (findViewById<RecyclerView>(R.id.recyclerView).layoutManager as GridLayoutManager).scrollToPositionWithOffset(tabPositionMap[position]!!, 0)
                    }
                }
            }
        })
        return tabView
    }

}
