/*
 * Implements one tab as a FrameLayout that inflates an icon and a label. It keeps an icon resource
 * and a text color for each of its two states, and setState switches between the pairs. The icon
 * and color setters only store values; nothing changes on screen until the next setState call.
 * setName updates the label at once. Every constructor reaches initViews, so the child views exist
 * before anything writes to them.
 */
package ui.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qianhuan.wifi.key.R;

public class TabItem extends FrameLayout {
    public int normalIconRes;
    public int selectedIconRes;
    public int normalColor;
    public int selectColor;

    public ImageView iconView;
    public TextView labelView;
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Needs labelView, which initViews sets during construction.
        labelView.setText(name);
    }

    public void setNameVisibility(int visibility) {
        labelView.setVisibility(visibility);
    }

    public void setNormalColor(@ColorInt int normalColor) {
        this.normalColor = normalColor;
    }

    public void setNormalIconRes(@DrawableRes int normalIconRes) {
        this.normalIconRes = normalIconRes;
    }

    public void setSelectColor(@ColorInt int selectColor) {
        this.selectColor = selectColor;
    }

    public void setSelectedIconRes(@DrawableRes int selectedIconRes) {
        this.selectedIconRes = selectedIconRes;
    }


    public TabItem(@NonNull Context context) {
        this(context, null);
    }

    public TabItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Passing this as root attaches the inflated views into this layout, so the findViewById
        // calls below can find them.
        inflate(getContext(), R.layout.view_tab, this);
        iconView = findViewById(R.id.iv_tab);
        labelView = findViewById(R.id.tv_tab);
    }

    public TabItem(@NonNull Context context, int normalIconRes, int selectedIconRes,  String name,int normalColor,int selectColor) {
        this(context);
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
        // Called after this(context) so the label already exists when the name is written.
        this.setName(name);
        this.normalColor = normalColor;
        this.selectColor = selectColor;
    }

    public TabItem(@NonNull Context context, int normalIconRes, int selectedIconRes, String name,int normalColor,int selectColor,int visibility) {
        this(context);
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
        this.setName(name);
        this.normalColor = normalColor;
        this.selectColor = selectColor;
        // For example, View.GONE hides the label and leaves an icon-only tab.
        this.setNameVisibility(visibility);
    }

    /**
     * Applies the stored pair for the state in full on each call, so changed resources or colors
     * show up here.
     */
    public void setState(boolean isSelected)
    {
        if (isSelected) {
            iconView.setImageResource(selectedIconRes);
            labelView.setTextColor(selectColor);
        } else {
            iconView.setImageResource(normalIconRes);
            labelView.setTextColor(normalColor);
        }
    }

}
