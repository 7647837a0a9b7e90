/*
 * Draws schedule reminder messages in a one-to-one chat. newView inflates the row once and stores
 * a ViewHolder as its tag. bindView fills every text, the cover image and the bubble from the
 * ScheduleRemindMessage, and it runs for each row shown, including reused ones. The IM kit calls
 * getContentSummary for the conversation list text and onItemClick when the row is tapped.
 */
package com.renbevo.houseclient_product.commom.rong.message.ry_provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevo.houseclient_product.R;
import com.renbevo.houseclient_product.commom.rong.message.ScheduleRemindMessage;
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils;
import com.renbevo.houseclient_product.ui.activity.home.LookAtScheduleActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Description：单聊，行程提醒消息: the viewing trip (type, time, building and room, address, price,
 * payment, people, car) above the building it goes to; a tap opens the schedule map.
 */
@ProviderTag(messageContent = ScheduleRemindMessage.class,
        centerInHorizontal = false)
public class ScheduleRemindProvider extends IContainerItemProvider.MessageProvider<ScheduleRemindMessage> {

    /**
     * Created in newView and kept as the view tag for bindView.
     */
    private static class ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView buildingView;
        TextView addressView;
        TextView signPriceView;
        TextView payView;
        TextView peopleView;
        TextView carView;
        AsyncImageView coverView;
        TextView buildingNameView;
        TextView buildingAreaView;
        TextView buildingPriceView;
        /**
         * The bubble container whose background bindView switches by message direction.
         */
        View bubbleLayout;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent, so the layout root's own layout params are not applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.msg_schedule_remind, null);
        ViewHolder holder = new ViewHolder();
        holder.titleView = view.findViewById(R.id.tvScheduleTitle);
        holder.timeView = view.findViewById(R.id.tvScheduleMessageTime);
        holder.buildingView = view.findViewById(R.id.tvScheduleBuildingRoomNumber);
        holder.addressView = view.findViewById(R.id.tvScheduleAddress);
        holder.signPriceView = view.findViewById(R.id.tvScheduleSignPrice);
        holder.payView = view.findViewById(R.id.tvSchedulePay);
        holder.peopleView = view.findViewById(R.id.tvScheduleNumberPeople);
        holder.carView = view.findViewById(R.id.tvScheduleCar);
        holder.coverView = view.findViewById(R.id.ivScheduleBuildingImg);
        holder.buildingNameView = view.findViewById(R.id.tvScheduleBuildingNames);
        holder.buildingAreaView = view.findViewById(R.id.tvScheduleBuildingArea);
        holder.buildingPriceView = view.findViewById(R.id.tvScheduleBuildingPrice);
        holder.bubbleLayout = view.findViewById(R.id.rlSchedule);
        // bindView casts this tag back, so every view handed to bindView must come from newView.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, ScheduleRemindMessage content, UIMessage message) {
        // Rows are reused, so every field below is set on each bind; otherwise a previous
        // message's values would stay visible.
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.titleView.setText(content.getScheduleType());
        holder.timeView.setText(content.getScheduleTime());
        // Building and room number are joined directly into one text, with no separator between
        // them.
        holder.buildingView.setText(StringFormatUtils.orEmpty(content.getScheduleBuidling())
                + StringFormatUtils.orEmpty(content.getScheduleRoomNumber()));
        holder.addressView.setText(content.getScheduleAddress());
        holder.signPriceView.setText(content.getScheduleSignPrice());
        holder.payView.setText(content.getSchedulePay());
        holder.peopleView.setText(content.getSchedulePeople());
        holder.carView.setText(content.getScheduleCarNo());
        holder.buildingNameView.setText(content.getBuildingAlias());
        holder.buildingAreaView.setText(StringFormatUtils.formatArea(content.getReferenceBuildAreaMin(), content.getReferenceBuildAreaMax()));
        holder.buildingPriceView.setText(StringFormatUtils.formatUnitPrice(content.getReferenceAveragePrice(),
                content.getReferenceAveragePriceType(), ""));
        // Without a cover the drawable is cleared, so a reused row does not keep the last
        // message's picture.
        if (content.getAlbumCoverPicture() != null) {
            holder.coverView.setResource(content.getAlbumCoverPicture(), 0);
        } else {
            holder.coverView.setImageDrawable(null);
        }
        // Sent messages use the app's own bubble drawable and received ones the IM library's left
        // bubble.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.bubbleLayout.setBackgroundResource(R.drawable.bg_msg_browse_building);
        } else {
            holder.bubbleLayout.setBackgroundResource(io.rong.callkit.R.drawable.rc_ic_bubble_left_file);
        }
    }

    @Override
    public Spannable getContentSummary(ScheduleRemindMessage content) {
        // The context-free summary gives null; the overload below returns the fixed summary text.
        return null;
    }

    @Override
    public Spannable getContentSummary(Context context, ScheduleRemindMessage data) {
        // Every reminder gets the same summary, whatever its fields hold.
        return new SpannableString("行程提醒消息");
    }

    @Override
    public void onItemClick(View view, int position, ScheduleRemindMessage content, UIMessage message) {
        // The intent carries no extras, so the schedule screen receives nothing from this message
        // or its position.
        view.getContext().startActivity(new Intent(view.getContext(), LookAtScheduleActivity.class));
    }
}
