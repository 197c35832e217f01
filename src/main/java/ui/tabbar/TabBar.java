/*
 * Builds a horizontal bar of equal-width tabs. Tabs are queued with addTab and only become child
 * views when build runs, and build immediately selects the initial index. Listeners and a
 * ViewPager set before build therefore see that first selection. selectTab handles taps, the
 * initial selection and pager page changes. Its boolean separates user-driven selections, which
 * notify listeners and move the pager, from pager-driven ones, which only repaint.
 */
package ui.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabBar extends LinearLayout {

    public TabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public List<TabItem> tabs = new ArrayList<>();
    public OnTabChangeListener changeListener;
    public OnTabReselectListener reselectListener;
    public ViewPager viewPager;

    public TabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 添加一个子Tab
     */
    public TabBar addTab(TabItem tab) {
        tabs.add(tab);

        return this;
    }

    /**
     * 关联 ViewPager（滑动切换 Tab）
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // A null pager is ignored. A pager without an adapter is still stored, so taps still move
        // it, but it gets no page listener, so swipes will not update the tabs.
        if (viewPager == null) return;
        this.viewPager = viewPager;
        if (viewPager.getAdapter() == null) {
            return;
        }

        // 监听 ViewPager 页面变化
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Passing false repaints without firing onTabChanged or onReselect and without calling
            // setCurrentItem back on the pager that just moved.
            @Override
            public void onPageSelected(int position) {
                // 页面切换时更新 Tab 状态
                selectTab(position, false); // 只更新Tab状态，不通知监听器
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 构建Tab：强制等分
     */
    public TabBar build(int selectedIndex) {
        // Example: with four queued tabs and selectedIndex 2, four views get weight 1 each and are
        // painted unselected. Then selectTab(2, true) fires onTabChanged(-1, 2) and moves a linked
        // pager to page 2.
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TabItem item = tabs.get(i);

            // 宽度设为0，weight设为1.0f（强制等分）
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            addView(item, params);

            // 点击事件
            item.setState(false);
            // The lambda captures the per-iteration copy index, because the loop variable i is not
            // effectively final.
            item.setOnClickListener(view -> selectTab(index, true));
        }

        // 初始化选中态
        selectTab(selectedIndex, true);

        return this;
    }

    /**
     * 切换Tab
     */
    public void selectTab(int index, boolean needSyncViewPager) {
        // 处理重复选择
        if (index == selectedIndex && needSyncViewPager) {
            // A reselect counts only on user-driven calls; a pager event for the page already
            // selected falls through and just repaints.
            if (reselectListener != null) reselectListener.onReselect(index);
            return;
        }

        // 触发切换监听
        if (changeListener != null && needSyncViewPager) {
            // oldIndex is -1 for the first selection made by build.
            changeListener.onTabChanged(selectedIndex, index);
        }
        if (viewPager != null && needSyncViewPager) {
            // A linked pager follows the tap; its page listener only repaints.
            viewPager.setCurrentItem(index);
        }

        // 更新Tab选中态
        updateTabStates(index);
        // This is assigned last because updateTabStates reads the previous selectedIndex to know
        // which tab to unselect.
        selectedIndex = index;
    }


    public TabBar setOnTabChangeListener(OnTabChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    public TabBar setOnTabReselectListener(OnTabReselectListener listener) {
        this.reselectListener = listener;
        return this;
    }


    /**
     * -1 means nothing is selected yet; the range checks in updateTabStates skip it.
     */
    public int selectedIndex = -1; // 当前选中的 Tab 索引


    /**
     * 更新 Tab 选中状态
     */
    public final void updateTabStates(int index) {
        // 取消旧选中
        if (selectedIndex >= 0 && selectedIndex < tabs.size()) {
            // Out-of-range indexes, old or new, are skipped silently, though selectTab still
            // stores the new one in selectedIndex.
            tabs.get(selectedIndex).setState(false);
        }
        // 设置新选中
        if (index >= 0 && index < tabs.size()) {
            tabs.get(index).setState(true);
        }
    }

    /**
     * Tab切换监听接口
     */
    public interface OnTabChangeListener {
        // oldIndex: 原索引, newIndex: 新索引
        void onTabChanged(int oldIndex, int newIndex);
    }

/**
 * Tab重选监听接口（可选）：重复点击同一个 Tab 时触发
 */
public interface OnTabReselectListener {
    void onReselect(int index);
}
}
