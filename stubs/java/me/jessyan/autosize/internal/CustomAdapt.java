/**
 * Stand-in for AndroidAutoSize's CustomAdapt: an activity that gives its own design size, and
 * whether it is measured along the width or the height.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
