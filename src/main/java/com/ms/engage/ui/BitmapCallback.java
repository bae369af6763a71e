package com.ms.engage.ui;

import android.graphics.Bitmap;

import e.b.b0.c_2;
import e.b.h0.g.b;

/**
 * Both callbacks throw AbstractMethodError, so a subclass must override both before use.
 */
class BitmapCallback extends b {

    @Override
    protected void a(Bitmap bitmap) {
        throw new AbstractMethodError();
    }

    @Override
    protected void e(c_2 dataSource) {
        throw new AbstractMethodError();
    }

}
