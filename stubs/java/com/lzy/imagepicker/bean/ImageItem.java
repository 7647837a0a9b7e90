/**
 * Stand-in for ImagePicker's ImageItem: a picked image's file name and path.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String name;
    public String path;
}
