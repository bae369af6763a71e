/*
 * Subscribes to bitmap results from the Fresco image pipeline, but both the result callback and
 * the failure callback throw AbstractMethodError.
 */
package com.ms.engage.ui;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

class BitmapCallback extends BaseBitmapDataSubscriber {

    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        throw new AbstractMethodError();
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        throw new AbstractMethodError();
    }

}
