/*
 * Binds building-subscription messages. The item title becomes a bold heading, and the extras
 * JSON, parsed into MessageBuildingResult, decides what follows the heading. The parsed result
 * also fills a building card with name, area and street, price, area range, two tabs and a cover
 * image. The title prefix picks the appended detail: dynamic content, a formatted price, or an
 * opening date, with the item summary for any other title. Tapping the card opens
 * BuildingDetailsActivity with the building id as a string extra; without parsed extras the card
 * is hidden.
 */
package com.renbevo.houseclient_product.adapter.message;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.renbevo.houseclient_product.R;
import com.renbevo.houseclient_product.adapter.building.BuildTabAdapter;
import com.renbevo.houseclient_product.commom.utils.AppUtils;
import com.renbevo.houseclient_product.commom.utils.date.DateUtils;
import com.renbevo.houseclient_product.commom.utils.SpannableUtils;
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils;
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2;
import com.renbevo.houseclient_product.model.result.Building.BuildingTab;
import com.renbevo.houseclient_product.model.result.message.MessageBuildingResult;
import com.renbevo.houseclient_product.model.result.message.MessageItem;
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘消息适配器
 */

public class SubsrcibeMessageAdapter extends BaseQuickAdapter<MessageItem, BaseViewHolder> {
    /**
     * Holds the same list reference that was passed to the base adapter, not a copy.
     */
    List<MessageItem> data = new ArrayList<>();
    private Gson gson = new Gson();

    public SubsrcibeMessageAdapter(int layoutResId, @Nullable List<MessageItem> data) {
        super(layoutResId, data);
        this.data = data;
    }

    /**
     * Adds two styles beyond ActiveMessageAdapter's: type 2 is orange text and type 3 is grey
     * strikethrough text. Unknown types return null.
     */
    private SpannableStringBuilder setSpannableString(int colorType, String content) {
        SpannableStringBuilder spannable = null;
        switch (colorType) {
            case 0:
                SpannableUtils.SpannableBuilder builder0 = SpannableUtils.newBuilder(content);
                builder0.setForegroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                builder0.setSpanFlags(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder0.setBold();
                spannable = builder0.build();
                break;
            case 1:
                SpannableUtils.SpannableBuilder builder = SpannableUtils.newBuilder(content);
                builder.setForegroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                builder.setSpanFlags(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable = builder.build();
                break;
            case 2:
                SpannableUtils.SpannableBuilder builder2 = SpannableUtils.newBuilder(content);
                builder2.setForegroundColor(ContextCompat.getColor(mContext, R.color.color_tag_orange));
                builder2.setSpanFlags(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable = builder2.build();
                break;
            case 3:
                SpannableUtils.SpannableBuilder builder3 = SpannableUtils.newBuilder(content);
                builder3.setForegroundColor(ContextCompat.getColor(mContext, R.color.color_999999));
                builder3.setStrikethrough();
                builder3.setSpanFlags(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable = builder3.build();
                break;
            default:
                break;
        }
        return spannable;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageItem item) {
        TextView tvTitile = helper.getView(R.id.tv_property_message_title);
        String title = "";
        if (item.getTitle() != null) {
            // The prefix tests below run on this title, so the appended ": " does not affect them.
            title = item.getTitle() + ": ";
        }

        // Declared final so the click listener can read it; it is null when the extras are null or
        // empty.
        final MessageBuildingResult propertyResult = gson.fromJson(item.getExtras(), MessageBuildingResult.class);

        String messageCreateTime = "";
        if (item.getMessageCreateTime() != null) {
            messageCreateTime = item.getMessageCreateTime();
        }
        helper.setText(R.id.tv_message_property_time, messageCreateTime);

        // The summary is the fallback text for titles that match no prefix.
        String percentage = StringFormatUtils.orEmpty(item.getSummary());

        // setText resets the heading on each bind, and the appends below add to it in order.
        tvTitile.setText(setSpannableString(0, title));
        if (propertyResult != null) {
            // Formatted with an empty prefix for the heading; the card price further down is
            // formatted again with a label prefix.
            String price = StringFormatUtils.formatPriceWithFont(propertyResult.getPrice(), propertyResult.getReferenceAveragePriceType(), "");
            // A title matching none of the prefixes, including the empty title used when getTitle
            // is null, falls through to the summary.
            if (title.startsWith("新动态")) {
                tvTitile.append(setSpannableString(1, propertyResult.getDynamicContent()));
            } else if (title.startsWith("变价提醒")) {
                tvTitile.append(setSpannableString(2, price));
            } else if (title.startsWith("开盘提醒")) {
                // Appends the opening time formatted as yyyy-MM-dd, followed by a fixed suffix,
                // both as plain unstyled text.
                tvTitile.append(DateUtils.formatDate("yyyy-MM-dd", propertyResult.getOpenTime()));
                tvTitile.append(" 正式开盘");
            }else {
                tvTitile.append(setSpannableString(1, percentage));
            }


            // Shown again here because a recycled row may have been hidden by the else branch.
            helper.getView(R.id.rl_building_info).setVisibility(View.VISIBLE);
            String brightSpot = StringFormatUtils.orEmpty(propertyResult.getBuildingBrightSpot());
            helper.setText(R.id.tv_message_property_bright_spot, brightSpot);

            //楼盘名称
            helper.setText(R.id.tv_building_name, StringFormatUtils.orEmpty(propertyResult.getBuildingAlias()));
            //楼盘地址
            String address = StringFormatUtils.orEmpty(propertyResult.getAreaName()) +
                    " " + StringFormatUtils.orEmpty(propertyResult.getStreetName());

            // The area and street are joined by a space; when both are missing the text is a
            // single space.
            helper.setText(R.id.tv_building_address, address);
            //楼盘价格
            helper.setText(R.id.tv_building_price,
                    StringFormatUtils.orEmpty(propertyResult.getPrice()));


            // A new listener is set on each bind so that the captured propertyResult belongs to
            // the current row; taps are ignored while AppUtils.isClickAllowed returns false.
            helper.getView(R.id.rl_building_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AppUtils.isClickAllowed())
                        return;

                    Intent intent = new Intent(mContext, BuildingDetailsActivity.class);
                    // Appending "" turns the id into a String extra; for example, 42 becomes "42".
                    intent.putExtra("buildingId", propertyResult.getBuildingId() + "");
                    mContext.startActivity(intent);
                }
            });
            ImageView imageView = helper.getView(R.id.iv_building_image_test);
            ImageLoader2.load(propertyResult.getAlbumCoverPicture(), imageView);

            // Always exactly two tabs, property type then sales status, each added as returned,
            // including null.
            List<BuildingTab> tabList = new ArrayList<BuildingTab>();
            tabList.add(propertyResult.getPropertyTypeTab());
            tabList.add(propertyResult.getSalesStatusTab());
            RecyclerView recyclerView = helper.getView(R.id.rv_building_tab);
            // A new layout manager and tab adapter are attached on each bind, replacing those left
            // from the row's previous item.
            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(manager);
            BuildTabAdapter buildTabAdapter = new BuildTabAdapter(mContext, tabList);
            recyclerView.setAdapter(buildTabAdapter);
            buildTabAdapter.notifyDataSetChanged();

            String areaScope = StringFormatUtils.formatArea(propertyResult.getReferenceBuildAreaMin(), propertyResult.getReferenceBuildAreaMax());
            helper.setText(R.id.tv_building_area_scope, areaScope);


            // This overwrites the raw price set on tv_building_price above, so the formatted price
            // with its label prefix is what the card shows.
            String buildingPrice = StringFormatUtils.formatPriceWithFont(propertyResult.getPrice(), propertyResult.getReferenceAveragePriceType(), "均价 ");

            helper.setText(R.id.tv_building_price, buildingPrice);
        } else {
            // With the card hidden, the row shows only the heading and the time.
            helper.getView(R.id.rl_building_info).setVisibility(View.GONE);
        }
    }
}
