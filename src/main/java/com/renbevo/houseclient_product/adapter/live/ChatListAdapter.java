/*
 * Shows Rong IM messages in a BaseQuickAdapter list where each row is a FrameLayout holding one
 * message view. convert looks up the view class for the runtime class of the message content
 * through ChatRoomManager. It reuses the row's current child when the class matches, and otherwise
 * builds a new view through its Context constructor. It then fills the view with the content and
 * ChatRoomManager's current user.
 */
package com.renbevo.houseclient_product.adapter.live;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renbevo.houseclient_product.commom.utils.date.ChatRoomManager;
import com.renbevo.houseclient_product.commom.widget.messageview.BaseMsgView;
import com.renbevo.houseclient_product.commom.widget.messageview.UnknownMsgView;

import io.rong.imlib.model.Message;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class ChatListAdapter extends BaseQuickAdapter<Message,BaseViewHolder> {

    private Context context;
    private ArrayList<Message> msgList;

    public ChatListAdapter(@Nullable ArrayList<Message> data) {
        super(data);
    }
    /**
     * Only appends to mData; no change notification is sent here, so the caller must refresh the
     * list.
     */
    public void addMessage(Message msg) {
        mData.add(msg);
    }

    /**
     * Each row is a frame that holds the message view that convert picks for its message.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The frame starts empty, so the first convert on it finds no child.
        return new BaseViewHolder(new FrameLayout(parent.getContext()));
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        ViewGroup row = (ViewGroup) helper.getConvertView();
        // Null on a freshly created row, because the frame has no children yet.
        BaseMsgView baseMsgView = (BaseMsgView) row.getChildAt(0);
        // The key is the runtime class of the content; null means no view class is registered for
        // it.
        Class msgViewClass = ChatRoomManager.getMsgViewClass(item.getContent().getClass());
        //If the MsgType is not found, use the UnknownMsgView instead.
        if (msgViewClass == null) {
            // Unknown types always get a new view, so the swap below always replaces the old
            // child.
            baseMsgView = new UnknownMsgView(mContext);
        } else {
            if (baseMsgView == null
                    || baseMsgView.getClass() != msgViewClass) {//Refresh the View.
                try {
                    // Each registered view class needs a public constructor taking a Context; any
                    // reflective failure is rethrown as a RuntimeException.
                    Constructor constructor = msgViewClass.getConstructor(Context.class);
                    baseMsgView = (BaseMsgView) constructor.newInstance(mContext);
                } catch (Exception e) {
                    throw new RuntimeException("baseMsgView newInstance failed.");
                }
            }
        }
        // The child is swapped only when a new view was made, so each row keeps exactly one child
        // and a reused view stays attached.
        if (row.getChildAt(0) != baseMsgView) {
            row.removeAllViews();
            row.addView(baseMsgView);
        }
        baseMsgView.setContent(item.getContent(), ChatRoomManager.getCurrentUser());
    }



    @Override
    public long getItemId(int i) {
        return 0;
    }

    class ViewHolder {
        TextView tvInfo;
    }
}
