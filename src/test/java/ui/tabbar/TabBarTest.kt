/*
 * Builds a three-tab TabBar and checks the change and reselect callbacks, the icon and label color
 * each tab shows, and how the bar links with a ViewPager. The bar is built fresh for each test,
 * and build(0) already fires the first change event. A tap on a tab moves the pager, while a pager
 * page change only updates the shown tab without calling the listener.
 */
package ui.tabbar

import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.qianhuan.wifi.key.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabBarTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    private val bar = TabBar(app, null).apply {
        // The last two arguments act as the normal and selected label colors (1 and 2), as shown()
        // confirms.
        repeat(3) { addTab(TabItem(app, R.drawable.icon_wifi, R.drawable.icon_wifi_selected, "t$it", 1, 2)) }
        setOnTabChangeListener { old, new -> events += "$old>$new" }
        setOnTabReselectListener { events += "again $it" }
        // Selecting index 0 here fires the change listener with old index -1, giving the first
        // event "-1>0".
        build(0)
    }

    /**
     * Returns the drawable resource the icon was created from and the label's current text color.
     */
    private fun shown(i: Int) = bar.tabs[i].run {
        shadowOf(iconView.drawable).createdFromResId to labelView.currentTextColor
    }

    @Test
    fun tapSelectsNotifiesAndTapAgainReselects() {
        bar.tabs[1].performClick()
        bar.tabs[1].performClick()
        // The first tap fires "0>1", and a second tap on the same tab fires only the reselect
        // callback.
        assertEquals(listOf("-1>0", "0>1", "again 1"), events)
        assertEquals(R.drawable.icon_wifi_selected to 2, shown(1))
        assertEquals(R.drawable.icon_wifi to 1, shown(0))
    }

    @Test
    fun tapMovesPagerAndPagerSelectsTabsSilently() {
        val pager = ViewPager(app).apply {
            adapter = object : PagerAdapter() {
                override fun getCount() = 3
                override fun isViewFromObject(v: View, o: Any) = v === o
            }
        }
        // The pager adapter has three pages and no views, which is enough for currentItem changes.
        bar.setupWithViewPager(pager)
        bar.tabs[1].performClick()
        assertEquals(1, pager.currentItem)
        pager.currentItem = 1
        pager.currentItem = 2
        // Setting the pager to 1 and then 2 adds no events, yet tab 2 shows the selected icon and
        // color.
        assertEquals(listOf("-1>0", "0>1"), events)
        assertEquals(R.drawable.icon_wifi_selected to 2, shown(2))
    }
}
