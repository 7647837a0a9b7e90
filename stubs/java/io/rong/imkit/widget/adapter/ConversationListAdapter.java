/**
 * Stand-in for RongCloud IMKit's ConversationListAdapter: the conversation list's rows (portrait, title,
 * summary of the latest message through its item provider, unread count). Subclasses may override
 * newView/bindView; the row's ViewHolder is its tag.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIConversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        items.clear();
    }

    public void addCollection(Collection<UIConversation> collection) {
        items.addAll(collection);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(context, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    /**
     * Builds the row in code from plain views, where IMKit inflates it from the kit's own layout
     * resource.
     */
    protected View newView(Context context, int position, ViewGroup group) {
        ViewHolder holder = new ViewHolder();
        LinearLayout row = new LinearLayout(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        holder.leftImageView = new AsyncImageView(context);
        row.addView(holder.leftImageView, new LinearLayout.LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        holder.conversationTitle = new TextView(context);
        holder.conversationContent = new TextView(context);
        texts.addView(holder.conversationTitle);
        texts.addView(holder.conversationContent);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout side = new LinearLayout(context);
        side.setOrientation(LinearLayout.VERTICAL);
        holder.conversationTime = new TextView(context);
        holder.unReadMsgCount = new TextView(context);
        side.addView(holder.conversationTime);
        side.addView(holder.unReadMsgCount);
        row.addView(side);
        row.setTag(holder);
        return row;
    }

    protected void bindView(View v, int position, UIConversation data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(data.getConversationTargetId());
        holder.conversationTitle.setText(user != null && user.getName() != null ? user.getName() : data.getConversationTargetId());
        holder.leftImageView.setResource(user != null && user.getPortraitUri() != null ? user.getPortraitUri().toString() : null, 0);
        holder.conversationContent.setText(summary(data.getMessageContent()));
        // Formats every time with one fixed month-day-time pattern, where IMKit changes the format
        // by how recent the time is.
        holder.conversationTime.setText(DateFormat.format("MM-dd HH:mm", data.getUIConversationTime()));
        int unread = data.getUnReadMessageCount();
        holder.unReadMsgCount.setText(unread == 0 || data.getUnReadType() == UIConversation.UnreadRemindType.NO_REMIND ? ""
                : data.getUnReadType() == UIConversation.UnreadRemindType.REMIND_ONLY ? "●" : String.valueOf(unread));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private CharSequence summary(MessageContent content) {
        if (content == null) return "";
        IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageTemplate(content.getClass());
        CharSequence text = provider == null ? null : provider.getContentSummary(context, content);
        if (text != null) return text;
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return "[" + (tag == null ? content.getClass().getSimpleName() : tag.value()) + "]";
    }

    public static class ViewHolder {
        public AsyncImageView leftImageView;
        public TextView conversationTitle;
        public TextView conversationContent;
        public TextView conversationTime;
        public TextView unReadMsgCount;
    }
}
