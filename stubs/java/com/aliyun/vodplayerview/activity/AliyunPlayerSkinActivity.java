/**
 * Stand-in for the Aliyun VOD player skin's AliyunPlayerSkinActivity: a plain Activity with no player
 * that shows, in a TextView, the URL of each video in the "info" extra (a JSON array of objects
 * with "annexPath"; the extra as given when it is not such an array).
 */
package com.aliyun.vodplayerview.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

public class AliyunPlayerSkinActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String info = getIntent().getStringExtra("info");
        if (info == null) info = "";
        StringBuilder urls = new StringBuilder();
        try {
            JSONArray videos = new JSONArray(info);
            for (int i = 0; i < videos.length(); i++) {
                if (urls.length() > 0) urls.append('\n');
                urls.append(videos.getJSONObject(i).optString("annexPath"));
            }
        } catch (JSONException e) {
            urls.append(info);
        }
        TextView view = new TextView(this);
        view.setText(urls);
        setContentView(view);
    }
}
