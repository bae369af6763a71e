/*
 * A plain preference row with an icon that is read from the IconPreference_icon1 XML attribute or
 * set later through setIcon. onBindView shows the icon when there is one and removes its space
 * when there is none.
 */
package com.ms.engage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ms.engage.R;
import com.ms.engage.ViewIds;

public class IconPreference extends Preference {
  private Drawable icon;

  public IconPreference(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public IconPreference(Context context, AttributeSet attrs, int defStyle) {
    // defStyle is used only in the styled-attribute lookup below and is not passed to Preference.
    super(context, attrs);

    setLayoutResource(R.layout.preference_icon);

    TypedArray styledAttributes = context.obtainStyledAttributes(attrs,R.styleable.IconPreference, defStyle, 0);
    icon = styledAttributes.getDrawable(R.styleable.IconPreference_icon1);
    // The TypedArray must be recycled once the drawable has been read from it.
    styledAttributes.recycle();
  }

  @Override
  public Drawable getIcon() {
    return icon;
  }

  @Override
  public void onBindView(View view) {
    super.onBindView(view);

    view.findViewById(android.R.id.widget_frame).setVisibility(View.VISIBLE);
    ImageView imageView = (ImageView) view.findViewById(ViewIds.icon);
    if (imageView != null) {
      // GONE rather than INVISIBLE, so a row without an icon does not keep a blank gap where the
      // icon would be.
      imageView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
      imageView.setImageDrawable(icon);
    }
  }

  @Override
  public void setIcon(Drawable icon) {
    // notifyChanged runs only when the value actually changes, so calling this again with the same
    // drawable does not trigger a rebind.
    if ((icon == null && this.icon != null)
        || (icon != null && !icon.equals(this.icon))) {
      this.icon = icon;
      notifyChanged();
    }
  }

}
