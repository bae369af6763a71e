package com.ms.engage.model;

import android.graphics.drawable.BitmapDrawable;

public class MediaInfo {
    // Fields that callers read and set, named as they use them
    public String key;
    public BitmapDrawable thumbnail;
    public String url;
    // (end of caller fields)
}
