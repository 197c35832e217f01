/*
 * Tests ExpandableGroupAdapter with small test classes: Group holds a title and child strings,
 * GroupHolder marks expansion by setting itemView activated, and GroupAdapter binds titles and
 * children into plain TextViews. A RecyclerView with a linear layout and no item animator is laid
 * out by rows(), which returns the visible texts in order. The tests cover header, footer and
 * empty rows, click toggling and its notifications, listener interception, the toggle payload,
 * flat position mapping and the type-mask check. Rows are clicked by their text, so rows() must
 * run first to create the child views.
 */
package ui.tabbar.expand

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication

/**
 * A group whose children are its item strings; expandable false makes clicks on it never expand.
 */
class Group(val title: String, val items: List<String>, val expandable: Boolean = true) :
    ExpandableGroupAdapter.ExpandableGroup<String> {
    override fun getChildAt(i: Int) = items[i]
    override fun getChildCount() = items.size
    override fun isExpandable() = expandable
}

/**
 * Expand state is shown only through isActivated, so tests can see a payload rebind without a full
 * rebind.
 */
class GroupHolder(view: TextView) : ExpandableGroupAdapter.BaseGroupViewHolder(view) {
    override fun setExpanded(adapter: RecyclerView.Adapter<*>, expand: Boolean) {
        itemView.isActivated = expand
    }
}

/**
 * The type argument is returned for every group, so a test can pick a colliding value.
 */
class GroupAdapter(private val groups: List<Group>, private val type: Int = 0) :
    ExpandableGroupAdapter<Group, String, GroupHolder, RecyclerView.ViewHolder>() {
    override fun getGroupCount() = groups.size
    override fun getGroup(i: Int) = groups[i]
    override fun getGroupType(group: Group) = type
    override fun createGroupViewHolder(parent: ViewGroup, viewType: Int) = GroupHolder(TextView(parent.context))
    override fun createChildViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}
    override fun populateGroupViewHolder(holder: GroupHolder, group: Group, expanded: Boolean, p: Int) =
        (holder.itemView as TextView).setText(group.title)
    override fun populateChildViewHolder(holder: RecyclerView.ViewHolder, group: Group, child: String, p: Int) =
        (holder.itemView as TextView).setText(child)
}

@RunWith(RobolectricTestRunner::class)
class ExpandableGroupAdapterTest {
    private val a = Group("A", listOf("a1", "a2"))
    /**
     * Group A has two children and is expandable; group B has one child and cannot expand.
     */
    private val adapter = GroupAdapter(listOf(a, Group("B", listOf("b1"), false)))
    private val events = mutableListOf<String>()
    private val rv = RecyclerView(getApplication()).also {
        it.layoutManager = LinearLayoutManager(it.context)
        // Without an item animator, removed rows leave the child list at once instead of staying
        // while they animate out.
        it.itemAnimator = null
        it.adapter = adapter
    }

    /**
     * A header, footer or empty row that is a TextView with fixed text and no binding work.
     */
    private fun row(text: String) = object : ViewHolderFactory {
        override fun createViewHolder(parent: ViewGroup) =
            ViewHolderFactory.PlaceholderViewHolder(TextView(parent.context).also { it.text = text })
        override fun bindViewHolder(h: RecyclerView.ViewHolder) {}
    }

    private fun rows(): String {
        // Measure spec 0 is UNSPECIFIED, and a 5000 px tall layout leaves room for every row to
        // get a child view.
        rv.measure(0, 0)
        rv.layout(0, 0, 99, 5000)
        return rv.children.joinToString(" ") { (it as TextView).text }
    }

    /**
     * Throws if no laid-out row has that text.
     */
    private fun click(text: String) = rv.children.first { (it as TextView).text == text }.performClick()

    @Test
    fun clickTogglesGroupRowsBetweenHeaderAndFooter() {
        adapter.headerFactory = row("H")
        adapter.footerFactory = row("F")
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(at: Int, n: Int) { events += "+$at,$n" }
            override fun onItemRangeRemoved(at: Int, n: Int) { events += "-$at,$n" }
        })
        assertEquals("H A B F", rows())
        click("A")
        assertEquals("H A a1 a2 B F", rows())
        click("A")
        assertEquals("H A B F", rows())
        // Expanding A inserts its 2 children at position 2, after header 0 and A at 1, and
        // collapsing removes the same range.
        assertEquals(listOf("+2,2", "-2,2"), events)
    }

    @Test
    fun listenerGetsClicksAndMayStopToggle() {
        var intercept = false
        adapter.groupListener = object : ExpandableGroupAdapter.ExpandableGroupListener<Group, String> {
            // Returning true stops the toggle; e is the expanded state at the moment of the click.
            override fun onInterceptToggle(g: Group, e: Boolean, p: Int) = intercept.also { events += "toggle $e" }
            override fun onGroupArrowClick(g: Group, p: Int) {}
            override fun onGroupClick(g: Group, v: View, p: Int) { events += g.title }
            override fun onChildClick(g: Group, c: String, p: Int) { events += c }
            override fun onGroupLongClick(g: Group, p: Int) = false
        }
        rows()
        // B is not expandable, so clicking it reaches onGroupClick without a toggle call.
        click("B")
        click("A")
        rows()
        click("a2")
        intercept = true
        click("A")
        assertEquals("A a1 a2 B", rows())
        // A's click fires "toggle false" and expands, a2's click reaches onChildClick, and the
        // intercepted click on A keeps it expanded.
        assertEquals(listOf("B", "toggle false", "a2", "toggle true"), events)
    }

    @Test
    fun togglePayloadRebindsOnlyExpandState() {
        rows()
        click("A")
        val view = rv.getChildAt(0) as TextView
        view.isActivated = false
        view.text = "x"
        // The toggle payload rebinds only the expand state: the text stays "x", while isActivated
        // is set back to true.
        adapter.notifyItemChanged(0, ExpandableGroupAdapter.PAYLOAD_TOGGLE)
        assertEquals("x a1 a2 B", rows())
        assertTrue(view.isActivated)
    }

    @Test
    fun flatToIndexesWithHeaderAndExpandedGroup() {
        adapter.headerFactory = row("H")
        adapter.expandedGroups.add(a)
        // With a header at 0 and A expanded, position 1 is A [0,-1], 2 and 3 are its children, 4
        // is B [1,-1], and 5 is past the end [-1,-1].
        val flat = (1..5).joinToString("") { adapter.flatToIndexes(it).contentToString() }
        assertEquals("[0, -1][0, 0][0, 1][1, -1][-1, -1]", flat)
    }

    @Test
    fun emptyRowFollowsFooterShown() {
        val empty = GroupAdapter(listOf()).apply { headerFactory = row("H"); footerFactory = row("F"); emptyFactory = row("E") }
        rv.adapter = empty
        // With no groups and footerShown off, only the empty row is shown, with neither header nor
        // footer.
        assertEquals("E", rows())
        empty.footerShown = true
        empty.notifyDataSetChanged()
        // After footerShown is set, the header appears before the empty row, but the footer still
        // does not.
        assertEquals("H E", rows())
    }

    @Test
    fun groupTypeCollidingWithMaskThrows() {
        // A group type of 1 shl 27 = 134,217,728 overlaps the bits the adapter keeps for its own
        // row kinds, so getItemViewType throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { GroupAdapter(listOf(a), 1 shl 27).getItemViewType(0) }
    }
}
