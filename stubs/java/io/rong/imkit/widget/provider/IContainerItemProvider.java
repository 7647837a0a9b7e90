/**
 * Stand-in for RongCloud IMKit's IContainerItemProvider: makes the view of one list item. Its nested
 * MessageProvider draws one message content type (named by the subclass's @ProviderTag) in the
 * conversation screen and gives its summary for the conversation list.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {
    View newView(Context context, ViewGroup group);

    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {
        public abstract void bindView(View v, int position, T content, UIMessage message);

        public abstract Spannable getContentSummary(T data);

        /** The conversation-list summary; by default the context-free one. */
        public Spannable getContentSummary(Context context, T data) {
            return getContentSummary(data);
        }

        public abstract void onItemClick(View view, int position, T content, UIMessage message);
    }
}
