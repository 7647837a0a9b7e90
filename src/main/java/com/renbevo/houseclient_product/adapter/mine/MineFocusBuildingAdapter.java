/*
 * Binds each BuildingBaseInfo to a recycled row of a followed-buildings list: cover image, name,
 * street, area, property type, sales status, unit price, build-area range and highlight text. Null
 * strings are replaced by "" before display. The property-type and sales-status codes are parsed
 * as integers and mapped to fixed labels. A building with no sales status has its status label
 * hidden.
 */
package com.renbevo.houseclient_product.adapter.mine;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renbevo.houseclient_product.R;
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils;
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2;
import com.renbevo.houseclient_product.model.result.Building.BuildingBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout passed to the constructor must contain every view id that convert looks up.
 */
public class MineFocusBuildingAdapter extends BaseQuickAdapter<BuildingBaseInfo, BaseViewHolder> {

    public MineFocusBuildingAdapter(@LayoutRes int layoutResId, @Nullable List<BuildingBaseInfo> data) {
        super(layoutResId, data);
    }

    /**
     * BaseQuickAdapter calls this for each bound row, and views may still hold a previous item's
     * state, so fields and visibility are set again on each call.
     */
    @Override
    protected void convert(BaseViewHolder viewHolder, BuildingBaseInfo item) {
        // A null cover URL is passed to the loader as an empty string.
        ImageView building_img = (ImageView) viewHolder.getView(R.id.building_image);
        //封面
        ImageLoader2.load(item.getAlbumCoverPicture() != null ? item.getAlbumCoverPicture() : "", building_img);
        TextView building_area = (TextView) viewHolder.getView(R.id.building_area);
        //楼盘名称
        viewHolder.setText(R.id.building_name, item.getBuildingAlias() == null ? "" : item.getBuildingAlias());
        //楼盘地址
        viewHolder.setText(R.id.building_address, item.getStreetName() == null ? "" : item.getStreetName());
        //区域
        viewHolder.setText(R.id.building_area_name, item.getAreaName() == null ? "" : item.getAreaName());
        //获取PropertyType值
        TextView building_type = (TextView) viewHolder.getView(R.id.building_type);
        TextView building_status = (TextView) viewHolder.getView(R.id.building_status);
        // Only a non-empty property type shows the label; null or "" hides it.
        if (item.getPropertyType() != null && item.getPropertyType().length() > 0) {
            building_type.setVisibility(View.VISIBLE);
            String propertyType = item.getPropertyType();
            // Only the first of several comma-separated codes is used: for "9,1", indexOf returns
            // 1, substring(0, 1) gives "9" and the label reads 洋房.
            if (item.getPropertyType().length() > 1 && item.getPropertyType().contains(",")) {
                int property_type = item.getPropertyType().indexOf(",");
                propertyType = item.getPropertyType().substring(0, property_type);
            }
            // Codes 1 to 10 each have a label; any other integer leaves the label text unchanged.
            switch (Integer.valueOf(propertyType)) {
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
        } else {
            // GONE, so the missing type takes no space in the row.
            building_type.setVisibility(View.GONE);
        }
        //获取SalesStatus值
        building_status.setVisibility(View.VISIBLE);
        // The label is made visible just above because this recycled row may have been hidden for
        // an earlier item; a null status hides it again in the else branch.
        if(item.getSalesStatus()!=null){
            // The status string is parsed as an integer and 1 to 4 map to labels, so "2" gives 在售;
            // other codes leave the text as it was.
            switch (Integer.valueOf(item.getSalesStatus())) {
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
            }
        } else {
            // The label is hidden rather than left empty when the building has no status.
            building_status.setVisibility(View.GONE);
        }
        //均价
        viewHolder.setText(R.id.building_price, StringFormatUtils.formatUnitPrice(item.getReferenceAveragePrice(), item.getReferenceAveragePriceType(), ""));
        //建面
        building_area.setText("建面 "+StringFormatUtils.formatArea(item.getReferenceBuildAreaMin(),item.getReferenceBuildAreaMax()));
        //楼盘亮点
        viewHolder.setText(R.id.building_spot, item.getBuildingBrightSpot() != null ? item.getBuildingBrightSpot() : "");
        new ArrayList<String>();
    }
}
