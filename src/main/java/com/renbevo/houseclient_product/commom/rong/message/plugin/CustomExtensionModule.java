/*
 * Replaces the chat input's plugin list with a fixed set of entries: the library's image plugin
 * plus the app's image, audio call and building plugins. The three app plugins are created once in
 * the constructor, and the same instances are returned on every call, so their per-click fields
 * persist between conversations.
 */
package com.renbevo.houseclient_product.commom.rong.message.plugin;

import com.renbevo.houseclient_product.MyApplication;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class CustomExtensionModule extends DefaultExtensionModule {

    private SendImagePlugin imagePlugin;
    private AudioCallPlugin audioCallPlugin;
    private BrowseBuildingPlugin browseBuildingPlugin;

    public CustomExtensionModule() {
        super();

        imagePlugin = new SendImagePlugin();
        audioCallPlugin = new AudioCallPlugin();
        browseBuildingPlugin=new BrowseBuildingPlugin();
    }

    /**
     * 重写父类方法，定制化会话界面的加号区域。
     *
     * @param conversationType 会话类型。
     * @return 对会话界面交互插件。
     */
    @Override
    public List<IPluginModule> getPluginModules(
            Conversation.ConversationType conversationType) {
        // The conversation type is ignored, so every conversation gets the same four entries in
        // this order, and none of the parent's default plugins are kept.
        List<IPluginModule> pluginModuleList = new ArrayList<>();
        ImagePlugin plugin=new ImagePlugin();
        plugin.obtainDrawable(MyApplication.getApp());
        pluginModuleList.add(new ImagePlugin());
        pluginModuleList.add(imagePlugin);
        pluginModuleList.add(audioCallPlugin);
        pluginModuleList.add(browseBuildingPlugin);

        return pluginModuleList;
    }
}
