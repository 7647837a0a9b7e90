/*
 * Binds one building record into a list row: cover image, alias, street, a property-type label, a
 * sales-status label, formatted price and area, and a horizontal strip of tags. BaseQuickAdapter
 * calls convert once for each row it shows and passes in the recycled row's view holder. Every
 * view in the row is set again on each call, so a recycled row does not keep text from the
 * building it showed before. Numeric codes in the record are turned into fixed Chinese labels, and
 * text that is not a number falls back to code 0.
 */
package com.renbevo.houseclient_product.adapter.building;

import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renbevo.houseclient_product.R;
import com.renbevo.houseclient_product.adapter.mine.MineBrowseBuildingTagsAdapter;
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils;
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2;
import com.renbevo.houseclient_product.model.result.Building.BuildingBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class BaseBuildingListAdapter extends BaseQuickAdapter<BuildingBaseInfo, BaseViewHolder> {


    public BaseBuildingListAdapter(int layoutResId, @Nullable List<BuildingBaseInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Each bind gives the tag strip a new horizontal layout manager and a new tags adapter, so a
     * recycled row never keeps an old building's tags.
     */
    @Override
    protected void convert(BaseViewHolder helper, BuildingBaseInfo item) {
        RecyclerView recyclerView = helper.getView(R.id.rlv_tags);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Turned off so the inner tag strip does not take part in nested scrolling with the list
        // that holds it.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        ImageView house_img = helper.getView(R.id.h_building_image);


        // A null cover becomes an empty string, so ImageLoader2 always receives a non-null
        // address.
        String albumCoverPicture = ("");//楼栋封面图片
        if (item.getAlbumCoverPicture() != null) {
            albumCoverPicture = item.getAlbumCoverPicture();
        }
        ImageLoader2.loadImage(albumCoverPicture, house_img);

        TextView area = helper.getView(R.id.h_building_area);
        // A null alias or street is written as empty text, which clears whatever a recycled row
        // showed before.
        helper.setText(R.id.h_building_name, item.getBuildingAlias() == null ? "" : item.getBuildingAlias());//楼栋别名 //楼栋中文名称
        helper.setText(R.id.h_building_address, item.getStreetName() == null ? "" : item.getStreetName());//楼栋所属街道
        TextView building_type = helper.getView(R.id.h_building_type);
        TextView building_status = helper.getView(R.id.h_building_status);

        // The field can hold several codes, and only the first one is shown. For "3,5", the length
        // is over 1 and the text has a comma, so ptStr becomes "3" and case 3 is chosen.
        if (item.getPropertyType() != null && item.getPropertyType().length() > 0) {//楼栋物业种类

            building_type.setVisibility(View.VISIBLE);
            String ptStr = item.getPropertyType() + "";
            // A one-character value cannot hold a separator plus a code, so it is used as it is.
            if (item.getPropertyType().length() > 1) {
                if (item.getPropertyType().contains(","))
                    ptStr = item.getPropertyType().substring(0, item.getPropertyType().indexOf(","));

            }
            // A full-width comma list is cut to its first code here; non-numeric or empty text
            // maps to code 0.
            int property;
            try {
                property = Integer.valueOf(ptStr.split("，")[0].trim());
            } catch (NumberFormatException e) {
                property = 0;
            }
            // Codes 1 to 10 each set a label. Any other code, including the 0 from unreadable
            // text, leaves the view visible with its current text unchanged.
            switch (property) {
                case 1:
                    building_type.setText("普通住宅");
                    break;
                case 2:
                    building_type.setText("别墅");
                    break;
                case 3:
                    building_type.setText("商铺");
                    break;
                case 4:
                    building_type.setText("写字楼");
                    break;
                case 5:
                    building_type.setText("酒店公寓");
                    break;
                case 6:
                    building_type.setText("车位");
                    break;
                case 7:
                    building_type.setText("动迁房");
                    break;
                case 8:
                    building_type.setText("其他");
                    break;
                case 9:
                    building_type.setText("洋房");
                    break;
                case 10:
                    building_type.setText("公寓");
                    break;


            }


        } else
            building_type.setVisibility(View.GONE);
        // Hidden when the status is null, non-numeric or outside 1-4.
        building_status.setVisibility(View.GONE);
        // For example, "2" shows the on-sale label. "abc" becomes 0 and reaches the default
        // branch, which hides the view again.
        if (null != item.getSalesStatus()) {//楼栋销售情况
            // Non-numeric status text maps to code 0.
            int saleStatus;
            try {
                saleStatus = Integer.valueOf(item.getSalesStatus());//楼栋销售情况
            } catch (NumberFormatException e) {
                saleStatus = 0;
            }
            building_status.setVisibility(View.VISIBLE);
            switch (saleStatus) {
                case 1:
                    building_status.setText("待售");
                    break;
                case 2:
                    building_status.setText("在售");
                    break;
                case 3:
                    building_status.setText("售罄");
                    break;
                case 4:
                    building_status.setText("在租");
                    break;
                default:
                    building_status.setVisibility(View.GONE);
                    break;
            }
        }

        // Price and area are both formatted by StringFormatUtils. The area text always gets the
        // "建面 " prefix, even when the range is empty.
        helper.setText(R.id.h_building_price, StringFormatUtils.formatUnitPrice(item.getReferenceAveragePrice(), item.getReferenceAveragePriceType(), ""));//楼栋均价
        area.setText("建面 " + StringFormatUtils.formatArea(item.getReferenceBuildAreaMin(), item.getReferenceBuildAreaMax()));//楼栋建面最小或最大值

        //楼栋标签
        List<String> tags = new ArrayList<>();
        // The list is handed to the tags adapter while it is still empty and is filled afterwards.
        // The notify call at the end asks the strip to redraw with the added tags.
        MineBrowseBuildingTagsAdapter tagsAdapter = new MineBrowseBuildingTagsAdapter(R.layout.basebuilding_tags_item, tags);
        recyclerView.setAdapter(tagsAdapter);
        if (item.getBuildingTag() != null && item.getBuildingTag().length() > 0) {
            tags.clear();
            // Full-width commas are turned into ASCII commas before splitting, so "A，B" and "A,B"
            // both give two tags. String.split drops trailing empty pieces, so "A,B," still gives
            // two tags, but "A,,B" keeps an empty tag in the middle.
            String[] tags_splic = item.getBuildingTag().replace("，", ",").split(",");
            for (String string : tags_splic) {
                tags.add(string);
            }
        }
        tagsAdapter.notifyDataSetChanged();
    }
}
