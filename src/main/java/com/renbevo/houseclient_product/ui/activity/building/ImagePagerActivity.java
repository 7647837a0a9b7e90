/*
 * Shows a swipeable gallery of image URLs taken from intent extras, with one fragment per image,
 * and a title giving the position among the images. When the intent also carries image names, the
 * images are split into groups whose start indexes come from the "image_count" extra. A tab is
 * added per name: paging updates the selected group and centers its tab, and tapping a tab jumps
 * to that group's first image. selectedGroup also acts as the mode flag, with -1 meaning no
 * grouping. The pager position is saved with the instance state and restored when the activity is
 * recreated.
 */
package com.renbevo.houseclient_product.ui.activity.building;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevo.houseclient_product.R;
import com.renbevo.houseclient_product.commom.base.BaseActivity;
import com.renbevo.houseclient_product.commom.utils.AppUtils;
import com.renbevo.houseclient_product.commom.utils.LogUtils;
import com.renbevo.houseclient_product.ui.fragment.ImageDetailFragment;
import com.renbevo.houseclient_product.ui.view.TitleView;

import io.rong.imkit.plugin.image.HackyViewPager;

import java.util.List;

/**
 * 图片播放
 */
@SuppressLint("NewApi")
public class ImagePagerActivity extends BaseActivity {

    private static final String STATE_POSITION = "STATE_POSITION";

    private TitleView titleView;
    private HackyViewPager viewPager;
    private int imageIndex;
    private String[] imageUrls;
    private String[] imageNames;
    /**
     * Ascending start index of each group, one per name; for example [0, 4, 9] with 12 images
     * gives groups 0–3, 4–8 and 9–11.
     */
    private List<Integer> groupStarts;
    private LinearLayout tabContainer;
    private HorizontalScrollView tabScrollView;
    /**
     * Stays -1 unless onCreate finds "image_names", and onPageSelected branches on it to choose
     * grouped or plain titles.
     */
    private int selectedGroup = -1;

    /**
     * 让选中的分组滚动到中间
     */
    private void scrollTabToSelected() {
        // Posting defers the work until after layout, so the tab children have real positions and
        // widths to measure.
        tabContainer.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < tabContainer.getChildCount(); i++) {
                    tabContainer.getChildAt(i).setSelected(i == selectedGroup);
                }
                // Aligns the tab's center with the scroller's center: for a tab at left 300 and
                // width 100, padding 10 and a scroller width of 400, 300 + 10 − 200 + 50 = 160.
                // Tabs near the start would give a negative value, so it is clamped to 0.
                int left = tabContainer.getChildAt(selectedGroup).getLeft()
                        + getResources().getDimensionPixelOffset(R.dimen.tab_group_padding)
                        - tabScrollView.getMeasuredWidth() / 2
                        + tabContainer.getChildAt(selectedGroup).getMeasuredWidth() / 2;
                if (left < 0) {
                    left = 0;
                }
                tabScrollView.smoothScrollTo(left, 0);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        titleView = findViewById(R.id.title);
        tabContainer =  findViewById(R.id.tab_container);
        tabScrollView=findViewById(R.id.tabScrollView);
        titleView.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's right-hand view only logs when tapped.
                LogUtils.logWarn("123","click");
            }
        });
        imageIndex = getIntent().getIntExtra("image_index", 0);
        imageUrls = getIntent().getStringArrayExtra("image_urls");

        if (getIntent().hasExtra("image_names")) {//相册分组
            // Starts grouping on the first group, so addTab below marks the first tab as selected.
            selectedGroup = 0;
            groupStarts = getIntent().getIntegerArrayListExtra("image_count");
            imageNames = getIntent().getStringArrayExtra("image_names");
            for (int i = 0; i < imageNames.length; i++) {
                addTab(imageNames[i], i);
            }
            tabScrollView.setVisibility(View.VISIBLE);
        }
        viewPager = findViewById(R.id.pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(mAdapter);
        TextView indicator = findViewById(R.id.indicator);

        // Shows the title for page 0 up front; if the starting index is not 0, setCurrentItem at
        // the end triggers onPageSelected, which rewrites the title.
        updateTitle(0,0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int arg0) {
                if (selectedGroup != -1) {
                    // Works out the group from the page index on every change, so swipes across a
                    // group boundary move the tab selection too.
                    int theSelectedGroup = findGroupIndex(arg0);
                    updateTitle(arg0 , theSelectedGroup);
                    // Scrolls only when the group actually changes, which avoids re-centering on
                    // every swipe within one group.
                    if (selectedGroup != theSelectedGroup) {
                        selectedGroup = theSelectedGroup;
                        scrollTabToSelected();
                    }
                } else {
                    updateTitle(arg0, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // A saved position takes precedence over the intent's "image_index" when the activity is
        // recreated.
        if (savedInstanceState != null) {
            imageIndex = savedInstanceState.getInt(STATE_POSITION);
        }
        viewPager.setCurrentItem(imageIndex);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the live pager position, not the original intent index, so the restore returns to
        // the image the user was viewing.
        outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds one ImageDetailFragment per URL on demand as the pager asks for each position.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public String[] imageUrls;

        public ImagePagerAdapter(FragmentManager fm, String[] imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // A missing "image_urls" extra gives an empty pager instead of a crash in getCount.
            return imageUrls == null ? 0 : imageUrls.length;
        }

        @Override
        public Fragment getItem(int position) {
            String url = imageUrls[position];
            return ImageDetailFragment.newInstance(url);
        }

    }

    /**
     * Returns the i where groupStarts[i] ≤ position < groupStarts[i+1]; when no pair matches, the
     * loop's last step picks the final group. With starts [0, 4, 9], position 6 gives 1 and
     * position 10 gives 2; an empty list gives 0.
     */
    private int findGroupIndex(int position) {
        int groupIndex = 0;
        for (int i = 0; i < groupStarts.size(); i++) {
            if (i < groupStarts.size() - 1) {
                if (position >= groupStarts.get(i) && position < groupStarts.get(i + 1)) {
                    groupIndex = i;
                    break;
                }
            } else {
                groupIndex = i;
            }
        }
        return groupIndex;
    }
    private void updateTitle(int position , int selectedGroup){
        if (imageNames == null) {
            // Ungrouped mode counts against the whole adapter, using position + 1 and getCount.
            String text = getString(R.string.viewpager_indicator, position + 1, viewPager.getAdapter().getCount());
            titleView.setTitleName(text+"");
        } else {
            int maxOffset;
            int minOffset;
            // A group's size is the next start minus its own start, and the last group runs to the
            // end of imageUrls. With starts [0, 4, 9] and 12 images, group 1 has 9 − 4 = 5 images
            // and group 2 has 12 − 9 = 3.
            if (selectedGroup < groupStarts.size() - 1) {
                maxOffset = groupStarts.get(selectedGroup + 1);
                minOffset = groupStarts.get(selectedGroup);
            } else {
                maxOffset = imageUrls.length;
                minOffset = groupStarts.get(selectedGroup);
            }
            int groupTotal = maxOffset - minOffset;

            int groupOffset;
            // Group 0 uses the raw position, which equals position minus its start only when the
            // first start is 0. For position 6 in group 1, the offset is 6 − 4 = 2, so the title
            // shows 3 of 5.
            if (selectedGroup > 0) {
                groupOffset = position - groupStarts.get(selectedGroup);
            } else {
                groupOffset = position;
            }

            String text = getString(R.string.viewpager_indicator, groupOffset + 1, groupTotal);
            titleView.setTitleName(text+"");
        }
    }
    private void addTab(String name, int pos) {
        final View itemView = getLayoutInflater().inflate(R.layout.tab_item, null);
        TextView tab_name = itemView.findViewById(R.id.tab_name);
        tab_name.setText(name);
        // Marks the tab as selected if its index matches the group selected when tabs are built,
        // which is 0 in onCreate.
        itemView.setSelected(pos == selectedGroup);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the tap entirely when AppUtils.isClickAllowed returns false.
                if(!AppUtils.isClickAllowed())
                    return;
                // Setting selectedGroup before paging means onPageSelected finds the group
                // unchanged and does not scroll, so the scroll is done here instead.
                if (!itemView.isSelected()) {
                    selectedGroup = pos;
                    viewPager.setCurrentItem(groupStarts.get(pos));
                    scrollTabToSelected();
                }
            }
        });
        tabContainer.addView(itemView);
    }

}
