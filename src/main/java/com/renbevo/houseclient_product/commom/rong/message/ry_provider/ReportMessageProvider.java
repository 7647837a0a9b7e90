/*
 * Renders ReportMessage items as a bubble that shows either a viewing report or a shared link,
 * decided by whether the message has a share URL. newView inflates the bubble and caches its views
 * in a ViewHolder tag that bindView reads back. The same share-URL test chooses the bubble title,
 * the conversation-list preview text and, on tap, whether the report page or the shared URL opens
 * in WebLinkActivity.
 */
package com.renbevo.houseclient_product.commom.rong.message.ry_provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevo.houseclient_product.R;
import com.renbevo.houseclient_product.commom.rong.message.ReportMessage;
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils;
import com.renbevo.houseclient_product.converter.AppConfig;
import com.renbevo.houseclient_product.ui.activity.webview.WebLinkActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Description：单聊，报告消息
 */
@ProviderTag(messageContent = ReportMessage.class,
        centerInHorizontal = false)
public class ReportMessageProvider extends IContainerItemProvider.MessageProvider<ReportMessage> {


    private static class ViewHolder {

        TextView userNameView;
        AsyncImageView coverView;
        LinearLayout bubbleLayout;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.hreport_msg_report, null);

        ViewHolder holder = new ViewHolder();
        holder.userNameView = (TextView) view.findViewById(R.id.tv_user_name);
        holder.coverView = (AsyncImageView) view.findViewById(R.id.iv_cover);
        holder.bubbleLayout = (LinearLayout) view.findViewById(R.id.ll_bubble);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.bubbleLayout.getLayoutParams());
        // Only the right margin is set, to 20 pixels, and the new params keep the old width and
        // height.
        layoutParams.setMargins(0, 0, 20, 0);
        holder.bubbleLayout.setLayoutParams(layoutParams);
        view.setTag(holder);

        return view;
    }


    @Override
    public void bindView(View v, int position, ReportMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        //没有分享链接时为看房报告
        if (StringFormatUtils.isEmpty((Object) content.getShareUrl())) {
            // Without a share URL the title combines the user name and the building alias; for
            // example, user A and alias B give "A的看房报告-B".
            holder.userNameView.setText(content.getUserName()+"的看房报告"+"-"+content.getBuildingAlias());
        }else {
            holder.userNameView.setText(content.getUserName());
        }
        if (content.getAlbumCoverPicture() != null) {
            holder.coverView.setResource(content.getAlbumCoverPicture(), 0);
        } else {
            holder.coverView.setImageDrawable(null);
        }



        // Sent messages use the app's report bubble, and received ones use the library's left file
        // bubble.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.bubbleLayout.setBackgroundResource(R.drawable.bg_msg_report);

        } else {
            holder.bubbleLayout.setBackgroundResource(io.rong.callkit.R.drawable.rc_ic_bubble_left_file);

        }
    }

    @Override
    public Spannable getContentSummary(ReportMessage content) {
        return null;
    }

    @Override
    public Spannable getContentSummary(Context context, ReportMessage data) {

        String summary = "";

        //是直播才显示
        if (!StringFormatUtils.isEmpty((Object) data.getShareUrl())) {
            // A share URL marks a live message, so the preview is "直播消息"; otherwise it is
            // "看房报告消息".
            summary = "直播消息";
        } else {
            summary = "看房报告消息";
        }

        return new SpannableString(summary);
    }

    @Override
    public void onItemClick(View view, int position, ReportMessage content, UIMessage message) {
        //没有分享链接时打开看房报告页面
        if (StringFormatUtils.isEmpty((Object) content.getShareUrl())) {
            // The report page URL is built from AppConfig.h5BaseUrl and the report id; report id
            // 42 gives h5BaseUrl + "index.html?orderId=42#/hreport".
            WebLinkActivity.startWithTitleBar(view.getContext(), "",AppConfig.h5BaseUrl +"index.html?" + "orderId=" + content.getReportId() + "#/hreport", "y");
        } else if (isWebUrl(content.getShareUrl())) {
            // A share URL whose scheme is not http or https opens nothing, so a tap on such a
            // bubble has no effect.
            WebLinkActivity.startWithTitleBar(view.getContext(), "", content.getShareUrl(), "y");
        }
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
