/** Stand-in for Umeng Share's SHARE_MEDIA: the share platforms. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ
}
