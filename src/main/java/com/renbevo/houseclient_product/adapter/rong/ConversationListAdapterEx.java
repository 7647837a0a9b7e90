/*
 * Extends the Rong IM conversation list adapter to report each bound row position to a listener,
 * draw portraits as circles and mark discussion conversations as remind-only before the base
 * adapter renders the row.
 */
package com.renbevo.houseclient_product.adapter.rong;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

public class ConversationListAdapterEx extends ConversationListAdapter {
    private int messageCount = 0;
    private ConversationListPosition conversationListPosition;

    private Context mContext;
    private OnPortraitItemClick mOnPortraitItemClick;

    public ConversationListPosition getListener() {
        return conversationListPosition;
    }

    public void setListener(ConversationListPosition conversationListPosition) {
        this.conversationListPosition = conversationListPosition;
    }

    /**
     * Callback that receives the position of each conversation row as it is bound.
     */
    public interface ConversationListPosition {
        void getPosition(int position);
    }

    public ConversationListAdapterEx(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected View newView(Context context, final int position, ViewGroup group) {
        View result = super.newView(context, position, group);
        return result;
    }

    /**
     * The listener is called before anything else, so setListener must have been called before the
     * list binds any row.
     */
    @Override
    protected void bindView(View v, final int position, UIConversation data) {
        conversationListPosition.getPosition(position);
        Log.e("position====", position+"");
        ViewHolder holder = (ViewHolder) v.getTag();
        // The holder comes from the view's tag set by the base adapter; the left portrait is
        // switched to circular drawing.
        holder.leftImageView.setCircle(true);
        if (data != null) {
            // Discussion conversations get the remind-only unread style, changed on the data
            // object before the base binding reads it.
            if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
                data.setUnreadType(UIConversation.UnreadRemindType.REMIND_ONLY);
            }
            if (data.getUnReadMessageCount() > 0) {
                messageCount = data.getUnReadMessageCount();
            }
        }

        // The base binding runs last so it uses the altered unread type and the circle setting.
        super.bindView(v, position, data);
    }
}
