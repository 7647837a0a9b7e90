/**
 * Stand-in for ImagePicker's ImageGridActivity: lists the image files of the device's Pictures
 * directory; a tapped image is returned as an ImageItem list under ImagePicker.EXTRA_RESULT_ITEMS
 * with the result code ImagePicker.RESULT_CODE_ITEMS. With no images, or on back, the result is
 * RESULT_CANCELED. Only single choice; no camera, preview or crop.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageGridActivity extends Activity {

    private static final List<String> IMAGE_SUFFIXES = Arrays.asList(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp");

    private final List<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        // Only the top level of the public Pictures directory is read, and images are chosen by
        // file extension, with no permission request. The real picker asks for storage permission
        // and queries the MediaStore across all folders. A null listing gives an empty list here.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        List<String> names = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && name.lastIndexOf('.') >= 0 && IMAGE_SUFFIXES.contains(name.substring(name.lastIndexOf('.')))) {
                    images.add(file);
                    names.add(file.getName());
                }
            }
        }
        if (images.isEmpty()) {
            finish();
            return;
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = new ImageItem();
                item.name = images.get(position).getName();
                item.path = images.get(position).getAbsolutePath();
                ArrayList<ImageItem> picked = new ArrayList<>();
                picked.add(item);
                setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
                finish();
            }
        });
        setContentView(list);
    }
}
