/*
 * Shows Rong IM messages through a plain BaseAdapter backed by its own list. getView takes the
 * recycled view, keeps it when its class matches the view class ChatRoomManager maps to the
 * content type, and otherwise builds one through its Context constructor. Each view is filled with
 * the content and the user info carried by that content.
 */
package com.renbevo.houseclient_product.adapter.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbevo.houseclient_product.commom.utils.date.ChatRoomManager;
import com.renbevo.houseclient_product.commom.widget.messageview.BaseMsgView;
import com.renbevo.houseclient_product.commom.widget.messageview.UnknownMsgView;

import io.rong.imlib.model.Message;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class ChatListAdapter1 extends BaseAdapter {

    private Context context;
    private ArrayList<Message> msgList;

    public ChatListAdapter1(Context context) {
        // Created here, so getCount is 0 until addMessage is called.
        this.msgList = new ArrayList<>();
        this.context = context;
    }

    /**
     * No notifyDataSetChanged is called here; the caller must refresh for the new row to show.
     */
    public void addMessage(Message msg) {
        msgList.add(msg);
    }

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public Object getItem(int i) {
        return msgList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The cast holds because every view this method returns is a BaseMsgView, and those are
        // the views passed back for recycling.
        BaseMsgView baseMsgView = (BaseMsgView) view;
        Message msg = msgList.get(i);
        Class msgViewClass = ChatRoomManager.getMsgViewClass(msg.getContent().getClass());
        //If the MsgType is not found, use the UnknownMsgView instead.
        if (msgViewClass == null) {
            // Unknown types always get a new view instead of reusing the recycled one.
            baseMsgView = new UnknownMsgView(viewGroup.getContext());
        } else {
            if (baseMsgView == null
                    || baseMsgView.getClass() != msgViewClass) {//Refresh the View.
                try {
                    // Each registered view class needs a public constructor that takes a Context.
                    Constructor constructor = msgViewClass.getConstructor(Context.class);
                    baseMsgView = (BaseMsgView) constructor.newInstance(viewGroup.getContext());
                } catch (Exception e) {
                    throw new RuntimeException("baseMsgView newInstance failed.");
                }
            }
        }
        // The user passed is the one attached to the message content, whereas ChatListAdapter
        // passes ChatRoomManager's current user.
        baseMsgView.setContent(msg.getContent(), msg.getContent().getUserInfo());
        return baseMsgView;
    }

    class ViewHolder {
        TextView tvInfo;
    }
}
