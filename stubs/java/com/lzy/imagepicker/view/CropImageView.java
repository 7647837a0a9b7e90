/**
 * Stand-in for ImagePicker's CropImageView, of which the app uses only the crop frame shapes.
 */
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE
    }
}
