/*
 * Renders BrowseBuildingMessage items in the chat list as a building card and opens the building's
 * detail page when one is tapped. newView inflates the card layout and stores its child views in a
 * ViewHolder tag. bindView reads that tag back and fills the card from the message, so it depends
 * on views created by newView. The Context overload of getContentSummary supplies the building
 * alias as the conversation-list preview.
 */
package com.renbevo.houseclient_product.commom.rong.message.ry_provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevo.houseclient_product.R;
import com.renbevo.houseclient_product.commom.rong.message.BrowseBuildingMessage;
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils;
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Description：单聊 楼盘消息
 */
@ProviderTag(messageContent = BrowseBuildingMessage.class,
        centerInHorizontal = false)
public class BrowseBuildingMessageProvider extends IContainerItemProvider.MessageProvider<BrowseBuildingMessage> {


    /**
     * Caches the card's child views between newView and bindView. Each field points at the view id
     * newView assigns to it, and the field names do not follow those ids, so go by the id when
     * changing the layout.
     */
    private static class ViewHolder {

        TextView aliasView;
        TextView streetNameView;
        TextView areaNameView;
        TextView areaRangeView;
        TextView priceView;

        TextView propertyTextView;
        AsyncImageView albumCoverView;

        LinearLayout bubbleLayout;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.hreport_msg_browse_building, null);
        ViewHolder holder = new ViewHolder();
        holder.aliasView = (TextView) view.findViewById(R.id.tv_status);
        holder.streetNameView = (TextView) view.findViewById(R.id.tv_warrantor_phone);
        holder.areaNameView = (TextView) view.findViewById(R.id.tv_alias);
        holder.priceView = (TextView) view.findViewById(R.id.tv_street_name);
        holder.areaRangeView = (TextView) view.findViewById(R.id.tv_area_name);
        holder.albumCoverView = (AsyncImageView) view.findViewById(R.id.iv_album_cover);
        holder.bubbleLayout = (LinearLayout) view.findViewById(io.rong.callkit.R.id.rc_layout);
        holder.propertyTextView = (TextView) view.findViewById(R.id.tv_property);

        TextView priceLabel = (TextView) view.findViewById(R.id.tv_street_num);

        // The new params keep only the current width and height, and all four margins of the
        // bubble are set to zero.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.bubbleLayout.getLayoutParams());
        layoutParams.setMargins(0, 0, 0, 0);
        holder.bubbleLayout.setLayoutParams(layoutParams);

        // The holder travels with the view as its tag; bindView casts the tag back, so every view
        // passed to bindView must come from newView.
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View v, int position, BrowseBuildingMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.aliasView.setText(content.getBuildingAlias());
        holder.streetNameView.setText(content.getStreetName());
        holder.areaNameView.setText( content.getAreaName());

        // The area text is built by StringFormatUtils.formatArea from the minimum and maximum
        // reference build areas.
        String areaText=StringFormatUtils.formatArea( content.getReferenceBuildAreaMin(), content.getReferenceBuildAreaMax());

        holder.areaRangeView.setText(areaText);
        //单价

        holder.priceView.setText(StringFormatUtils.formatUnitPrice( content.getReferenceAveragePrice(),content.getReferenceAveragePriceType(),""));
        //楼盘类型
        if (TextUtils.isEmpty(content.getPropertyText())){
            // Visibility is set in both branches because views are recycled: a card hidden for an
            // empty property text must be shown again for the next message that has one.
            holder.propertyTextView.setVisibility(View.GONE);

        }else{
            holder.propertyTextView.setVisibility(View.VISIBLE);
            holder.propertyTextView.setText(content.getPropertyText());
        }




        // With no cover URL, no image load is started and the cover is cleared.
        if (content.getAlbumCoverPicture() != null) {
            holder.albumCoverView.setResource(content.getAlbumCoverPicture(), 0);
        } else {
            holder.albumCoverView.setImageDrawable(null);
        }

        // Sent messages use the app's building bubble background, and received ones use the
        // library's left file bubble.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.bubbleLayout.setBackgroundResource(R.drawable.bg_msg_browse_building);

        } else {
            holder.bubbleLayout.setBackgroundResource(io.rong.callkit.R.drawable.rc_ic_bubble_left_file);

        }

    }

    @Override
    public Spannable getContentSummary(BrowseBuildingMessage content) {
        // This overload returns null; the list preview comes from the overload that takes a
        // Context.
        return null;
    }

    @Override
    public Spannable getContentSummary(Context context, BrowseBuildingMessage data) {
        // StringFormatUtils.orEmpty is applied to the alias before it is wrapped, so the preview
        // text is the building alias alone.
        String alias = StringFormatUtils.orEmpty(data.getBuildingAlias());
        return new SpannableString(alias);
    }

    @Override
    public void onItemClick(View view, int position, BrowseBuildingMessage content, UIMessage message) {

        Intent intent = new Intent(view.getContext(), BuildingDetailsActivity.class);
        // The id set by BrowseBuildingPlugin from BuildingBaseInfo.getId() is passed under the
        // "buildingId" extra.
        intent.putExtra("buildingId", content.getBuildingId());
        view.getContext().startActivity(intent);
    }
}
