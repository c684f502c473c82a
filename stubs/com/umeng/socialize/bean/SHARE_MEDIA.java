// Stand-in for Umeng share's SHARE_MEDIA (platform enum; only the platform the app names).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
