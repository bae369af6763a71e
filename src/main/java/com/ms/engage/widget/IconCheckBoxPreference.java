/*
 * A checkbox preference that shows an extra icon and tints its checkbox to suit the app's theme.
 * The icon is held in a field of its own rather than in Preference's icon. setIcon asks for a
 * rebind only when the drawable changes, and onBindView applies the tint and the icon each time
 * the row's view is bound.
 */
package com.ms.engage.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ms.engage.BoolRes;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.EngageApp;
import com.ms.engage.ViewIds;

public class IconCheckBoxPreference extends CheckBoxPreference {
    /**
     * Set only through setIcon; the XML constructors leave it null, so no icon is shown until one
     * is assigned.
     */
    private Drawable icon;
    /**
     * Applied only in onBindView and only when an icon exists, so call this before the row is
     * bound.
     */
    private int iconVisibility = View.VISIBLE;

    private Context context;

    public void setIconVisibility(int visibility) {
        iconVisibility = visibility;
    }

    /**
     * Delegates with a default style of 0; the three-argument constructor already stores the
     * context.
     */
    public IconCheckBoxPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public IconCheckBoxPreference(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);

        // The custom layout must contain the platform widget_frame and checkbox ids and the app's
        // icon id, which onBindView looks up.
        setLayoutResource(R.layout.preference_icon_checkbox);
        this.context = context;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        view.findViewById(android.R.id.widget_frame).setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) view.findViewById(ViewIds.icon);
        CheckBox checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
        // Theme type 6 keeps the layout's own checkbox drawable and tint; any other theme gets the
        // material drawable.
        if (EngageApp.getThemeType() !=6) {
            checkBox.setButtonDrawable(R.drawable.abc_btn_check_material);

            if (context.getResources().getBoolean(BoolRes.isStphApp)){
                // setButtonTintList needs Lollipop or later, so on KitKat and older only the
                // drawable is changed.
                if (Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT)
                    checkBox.setButtonTintList(context.getResources().getColorStateList(ColorResources.unreadCountColor));
            }else {
                if (Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT)
                    checkBox.setButtonTintList(context.getResources().getColorStateList(ColorResources.theme_color));
            }
        }
        // Runs after the theme tint, so a disabled preference is always grey on Lollipop and
        // later, whatever the theme.
        if (!isEnabled() && Build.VERSION.SDK_INT >Build.VERSION_CODES.KITKAT)
            checkBox.setButtonTintList(context.getResources().getColorStateList(ColorResources.grey));

        // With a null icon the image view is left exactly as the layout inflated it.
        if (imageView != null && icon != null) {
            imageView.setVisibility(iconVisibility);
            imageView.setImageDrawable(icon);
        }
    }

    /**
     * Both branches skip unchanged values, so setting null twice, or the same drawable twice,
     * causes at most one notifyChanged and one rebind.
     */
    @Override
    public void setIcon(Drawable icon) {
        if ((icon == null && this.icon != null)
                || (icon != null && !icon.equals(this.icon))) {
            this.icon = icon;
            notifyChanged();
        }
    }

}
