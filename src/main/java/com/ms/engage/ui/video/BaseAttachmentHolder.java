/*
 * Base holder for attachment views: holds the Activity that subclasses launch screens from, and
 * makes each subclass fill its views in bind.
 */
package com.ms.engage.ui.video;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseAttachmentHolder extends RecyclerView.ViewHolder {

    public BaseAttachmentHolder(View view) {
        super(view);
    }

    public Activity activity;

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    public abstract void bind(BaseAttachmentHolder bHolder, Object bItem, int position);

}
