/*
 * Flattens groups and their children into one RecyclerView list, with optional header, footer and
 * empty rows built by ViewHolderFactory objects. Subclasses supply the groups and view holders.
 * The adapter records expanded groups in expandedGroups and derives the item count, view types and
 * (group, child) indexes from that set. Flat order is: header, group 0, its children if expanded,
 * group 1, and so on, then the footer. Clicking an expandable group toggles its membership and
 * notifies an insert or remove of its children. A full data change prunes expanded groups that are
 * no longer present.
 */
package ui.tabbar.expand;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 可扩展的RecyclerView的适配器；用于展示分组列表
 * 通过继承本类, 重写方法
 */
public abstract class ExpandableGroupAdapter<GroupBean extends ExpandableGroupAdapter.ExpandableGroup<ChildBean>, ChildBean,
        GroupViewHolder extends ExpandableGroupAdapter.BaseGroupViewHolder, ChildViewHolder extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compared by identity: a change notification carrying only this payload makes
     * bindGroupViewHolder refresh the expand state and skip the rest of the bind.
     */
    public static final Object PAYLOAD_TOGGLE = new Object();

    /*
     * view类型标识位，用于分发ViewHolder
     * bit 26-30 用于区分视图种类，其余位留给 getGroupType/getChildType
     * ChildBean 的视图标识,为 TYPE_CHILD | getChildType
     */
    private static final int TYPE_CHILD = 0x1 << (32 - 5);
    /**
     * GroupBean 的视图标识,为 TYPE_GROUP | getGroupType
     */
    private static final int TYPE_GROUP = 0x1 << (32 - 4);
    /**
     * HeaderView 的标识
     */
    private static final int TYPE_HEADER = 0x1 << (32 - 3);
    /**
     * Footerview 的 标识
     */
    private static final int TYPE_FOOTER = 0x1 << (32 - 6);

    /**
     * 列表为空时的视图标识符
     */
    private static final int TYPE_EMPTY = 0x1 << (32 - 2);

    /**
     * 视图种类标识位的掩码
     */
    private static final int TYPE_MASK = 0x1F << (32 - 6);

    /**
     * When set and getGroupCount returns 0, the list shows only the empty row, plus the header
     * when footerShown and headerFactory are both set.
     */
    public ViewHolderFactory emptyFactory;
    /**
     * header view Factory
     */
    public ViewHolderFactory headerFactory;
    /**
     * footer view Factory
     */
    public ViewHolderFactory footerFactory;

    /**
     * 记录已扩展的组列表（用于保存UI状态）
     */
    public Set<GroupBean> expandedGroups = new HashSet<>();
    /**
     * 列表为空时,是否同时显示header
     */
    public boolean footerShown;
    /**
     * 当前是否在显示空视图
     */
    public boolean emptyShown;

    /**
     * 抽象方法，用户自己实现,返回组列表中的Group数
     *
     * @return 组列表中的Group数
     */
    public abstract int getGroupCount();

    /**
     * 抽象方法，用户自己实现,返回指定的Group
     *
     * @param groupIndex 组内数据的索引:[0,getGroupCount-1]
     * @return 列表索引下的GroupDate
     */
    public abstract GroupBean getGroup(int groupIndex);

    /**
     * On a full data-set change, expandedGroups is rebuilt from the groups getGroup still returns,
     * matched by equals and hashCode. Removed groups then stop adding children to the count. Range
     * notifications do not reach onChanged.
     */
    public ExpandableGroupAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                List<GroupBean> retainGroup = new ArrayList<>();
                for (int index = 0; index < getGroupCount(); index++) {
                    GroupBean group = getGroup(index);
                    if (expandedGroups.contains(group)) {
                        retainGroup.add(group);
                    }
                }
                expandedGroups.clear();
                expandedGroups.addAll(retainGroup);
            }
        });
    }

    public void setFooterFactory(ViewHolderFactory factory) {
        if (footerFactory != factory) {
            footerFactory = factory;

            // Adding or removing a footer changes both the count and the type of the last row,
            // hence the full refresh.
            notifyDataSetChanged();
        }
    }

    /**
     * Returns {groupIndex, childIndex}, with childIndex -1 for a group row and {-1, -1} past the
     * data. base is the flat position of group i's row. Example, no header, group A expanded with
     * 2 children, B collapsed: position 2 gives i=0, 2 < 2 is false, so {0, 1}. Position 3 gives 2
     * < 3, base becomes 3, then i=1 matches and returns {1, -1}.
     */
    public final int[] flatToIndexes(int flatPosition) {

        if (headerFactory != null) {
            // The header takes position 0, so every data row shifts down by one.
            --flatPosition;
        }
        int[] indexes = new int[2];
        indexes[0] = -1;
        indexes[1] = -1;
        int base = 0;

        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (base == flatPosition) {
                indexes[0] = i;
                indexes[1] = -1;
                break;
            }

            GroupBean group = getGroup(i);

            if (expandedGroups.contains(group)) {
                int groupChildCount = group.getChildCount();
                // The first child sits one past the group row, which is why the child index
                // subtracts an extra 1.
                if (groupChildCount < flatPosition - base) {
                    base += groupChildCount;
                } else {
                    indexes[0] = i;
                    indexes[1] = flatPosition - base - 1;
                    break;
                }
            }
            ++base;
        }

        return indexes;
    }

    /**
     * 抽象方法，用户自己实现,创建GroupViewHolder
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType 声明子项目组视图类型。这允许具有不同视图类型的GroupAdapter
     *                 确定返回的GroupViewHolder的视图类型
     * @return GroupViewHolder的子类
     */
    public abstract GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType);

    public abstract ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType);

    /**
     * Default ignores payloads and does a full populate; subclasses override it for partial binds.
     */
    public void onBindChildViewHolder(ChildViewHolder holder, GroupBean group, ChildBean child,
                                      List<Object> payloads, int flatPosition) {
        populateChildViewHolder(holder, group, child, flatPosition);
    }

    // =====================================================================================方法
    public void bindChildViewHolder(ChildViewHolder holder, GroupBean group, ChildBean child, List<Object> payloads, int flatPosition) {
        onBindChildViewHolder(holder, group, child, payloads, flatPosition);
        // The listener is reinstalled on every bind and reports the flatPosition captured at that
        // bind.
        holder.itemView.setOnClickListener((v) -> {
            if (groupListener != null) {
                groupListener.onChildClick(group, child, flatPosition);
            }
        });
    }

    public void onBindGroupViewHolder(GroupViewHolder holder, GroupBean group, boolean expanded,
                                      List<Object> payloads, int itemPosition) {
        populateGroupViewHolder(holder, group, expanded, itemPosition);
    }

    public void bindGroupViewHolder(GroupViewHolder holder, GroupBean group, List<Object> payloads, int itemPosition) {
        // Payload binds reuse the listeners set by an earlier full bind; only null or empty
        // payloads reinstall them.
        if (payloads != null && payloads.size() != 0) {
            if (payloads.contains(PAYLOAD_TOGGLE)) {
                holder.setExpanded(this, isExpanded(group));
                if (payloads.size() == 1) {
                    // 只有展开状态的payload时不再继续绑定
                    return;
                }
            }
            onBindGroupViewHolder(holder, group, isExpanded(group), payloads, itemPosition);
        } else {
            holder.itemView.setOnLongClickListener((v) -> {
                if (groupListener != null) {
                    return groupListener.onGroupLongClick(group, itemPosition);
                }
                return false;
            });
            if (group != null && group.isExpandable()) {
                // 可展开的group：点击时展开或合拢,并插入/删除相应的子项
                holder.itemView.setOnClickListener((v) -> {
                    // The expanded state is read at click time from the set, not from the bind, so
                    // repeated clicks alternate correctly.
                    boolean expanded = expandedGroups.contains(group);
                    //用户可以选择是否拦截此事件,并自定义展开不展开的效果
                    if (groupListener == null ||
                            !groupListener.onInterceptToggle(group, expanded, itemPosition)) {
                        // The position is read at click time so the children land right after the
                        // current row. Example: a group at position 4 with 3 children expands with
                        // notifyItemRangeInserted(5, 3). The set changes before the notify, so
                        // getItemCount already matches the new row count.
                        int adapterPosition = holder.getAdapterPosition();
                        holder.setExpanded(this, !expanded);
                        if (expanded) {
                            expandedGroups.remove(group);
                            notifyItemRangeRemoved(adapterPosition + 1, group.getChildCount());
                        } else {
                            expandedGroups.add(group);
                            notifyItemRangeInserted(adapterPosition + 1, group.getChildCount());
                        }
                    }
                });
            } else {
                // 不可展开的group：点击时回调 onGroupClick
                holder.itemView.setOnClickListener((v) -> {
                    if (groupListener != null) {
                        groupListener.onGroupClick(group, v, itemPosition);
                    }
                });
            }
            // Populating runs after the listeners are set, so a subclass can replace them in its
            // populate method.
            populateGroupViewHolder(holder, group, isExpanded(group), itemPosition);

            View toggleView = holder.getToggleView();
            if (toggleView != null) {
                toggleView.setOnClickListener((v) -> {
                    if (groupListener != null) {
                        groupListener.onGroupArrowClick(group, itemPosition);
                    }
                });
            }
        }
    }

    public abstract void populateGroupViewHolder(GroupViewHolder holder, GroupBean group, boolean expanded,
                                                 int flatPosition);

    public abstract void populateChildViewHolder(ChildViewHolder holder, GroupBean group, ChildBean child,
                                                 int flatPosition);


    /**
     * A linear equals scan; getItemCount runs it once per expanded group.
     */
    public final int indexOfGroup(@NonNull GroupBean group) {
        for (int i = 0; i < getGroupCount(); ++i) {
            if (group.equals(getGroup(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getItemCount() {
        // Also sets emptyShown, which getItemViewType reads. Example: 3 groups, one expanded with
        // 4 children, plus a header and footer, gives 3 + 4 + 1 + 1 = 9. With no groups and
        // emptyFactory set, the result is 1, or 2 with a header, and the footer is left out.
        int count = getGroupCount();

        if (count == 0 && emptyFactory != null) {
            emptyShown = true;
            return footerShown && headerFactory != null ? 2 : 1;
        }

        emptyShown = false;
        for (GroupBean group : expandedGroups) {
            int index = indexOfGroup(group);
            // Groups still in the set but no longer listed are logged and not counted, for example
            // before the data observer prunes them.
            if (index < 0) {
                Log.e("BaseExpandableRecyclerV", "invalid index in expandgroupList : " + group);
                continue;
            }
            count += group.getChildCount();
        }

        if (headerFactory != null) {
            ++count;
        }

        if (footerFactory != null) {
            ++count;
        }

        return count;
    }

    /**
     * Overrides must keep their values out of bits 26 to 30, or getItemViewType throws.
     */
    public int getGroupType(GroupBean group) {
        return 0;
    }

    public int getChildType(GroupBean group, ChildBean child) {
        return 0;
    }

    @Override
    public final int getItemViewType(int flatPosition) {
        int viewType;
        // In empty mode, position 0 is the header only when footerShown and headerFactory are both
        // set; every other position is the empty row.
        if (emptyShown) {
            return flatPosition == 0 && footerShown && headerFactory != null
                    ? TYPE_HEADER : TYPE_EMPTY;
        }

        if (flatPosition == 0 && headerFactory != null) {
            viewType = TYPE_HEADER;
        } else if (flatPosition == getItemCount() - 1 && footerFactory != null) {
            viewType = TYPE_FOOTER;
        } else {
            int[] index = flatToIndexes(flatPosition);
            GroupBean group = getGroup(index[0]);
            if (index[1] < 0) {
                viewType = TYPE_GROUP;
                int groupType = getGroupType(group);
                if ((groupType & TYPE_MASK) != 0) {
                    throw new IllegalStateException(String.format(Locale.getDefault(),
                            "GroupType [%d] conflits with MASK [%d]", groupType, TYPE_MASK));
                }
                // Example: a group type of 3 gives TYPE_GROUP | 3. onCreateViewHolder masks out
                // the kind bits and XORs TYPE_GROUP away to hand 3 back to createGroupViewHolder.
                viewType |= groupType;
            } else {
                viewType = TYPE_CHILD;
                int childType = getChildType(group, group.getChildAt(index[1]));
                if ((childType & TYPE_MASK) != 0) {
                    throw new IllegalStateException(String.format(Locale.getDefault(),
                            "ChildType [%d] conflits with MASK [%d]", childType, TYPE_MASK));
                }
                viewType |= childType;
            }
        }
        return viewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the five kind bits choose the branch; the low bits pass through unchanged as the
        // subclass's own type.
        int viewMask = viewType & TYPE_MASK;
        switch (viewMask) {
            case TYPE_HEADER:
                return headerFactory.createViewHolder(parent);
            case TYPE_FOOTER:
                return footerFactory.createViewHolder(parent);
            case TYPE_EMPTY:
                return emptyFactory.createViewHolder(parent);
            case TYPE_GROUP:
                return createGroupViewHolder(parent, viewType ^ TYPE_GROUP);
            case TYPE_CHILD:
                return createChildViewHolder(parent, viewType ^ TYPE_CHILD);
            default:
                // Reached when the kind bits match none of the five kinds, for example zero or two
                // of them set.
                throw new IllegalStateException(String.format(Locale.getDefault(), "Illegal view type : viewType[%d]", viewType));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Uses the type the holder was created with, then maps the position back to group and
        // child indexes; flatToIndexes removes the header offset.
        int viewType = holder.getItemViewType();
        switch (viewType & TYPE_MASK) {
            case TYPE_GROUP:
                int[] index = flatToIndexes(position);
                GroupBean group = getGroup(index[0]);
                bindGroupViewHolder((GroupViewHolder) holder, group, payloads, position);
                break;
            case TYPE_HEADER:
                headerFactory.bindViewHolder(holder);
                break;
            case TYPE_FOOTER:
                footerFactory.bindViewHolder(holder);
                break;
            case TYPE_EMPTY:
                emptyFactory.bindViewHolder(holder);
                break;

            case TYPE_CHILD:
                index = flatToIndexes(position);
                group = getGroup(index[0]);
                ChildBean child = group.getChildAt(index[1]);
                bindChildViewHolder((ChildViewHolder) holder, group, child, payloads, position);
                break;
        }
    }

    /**
     * 是否展开了Group
     *
     * @param group groupDate
     * @return Group是否已展开
     */
    public final boolean isExpanded(GroupBean group) {
        // Membership follows GroupBean's equals and hashCode.
        return expandedGroups.contains(group);
    }

    /**
     * 主要的Listenner
     */
    public ExpandableGroupListener<GroupBean, ChildBean> groupListener;

    /**
     * @param <GroupBean>   ExpandableGroup的类
     * @param <ChildBean>   ExpandableGroup下子项列表中元素的类型
     */
    public interface ExpandableGroupListener<GroupBean extends ExpandableGroup, ChildBean> {
        /**
         * 点击可展开的Group时调用，可拦截展开/合拢
         *
         * @param group         被点击的Group
         * @param isExpand      Group 是否已展开
         * @return 是否拦截此事件
         */
        boolean onInterceptToggle(GroupBean group, boolean isExpand, int flatPosition);

        /**
         * 箭头按钮被点击时回调
         *
         * @param group         箭头所属的Group
         */
        void onGroupArrowClick(GroupBean group, int flatPosition);

        /**
         * 当一个不可展开的元素被点击时,回调；可展开的参考{@link #onInterceptToggle(ExpandableGroup, boolean, int)}
         *
         * @param group         被点击的group
         * @param view          被点击的视图
         */
        void onGroupClick(GroupBean group, View view, int flatPosition);

        /**
         * 当children中列表的View被点击时，调用此方法
         *
         * @param group         该子对象所属的Group
         * @param child         被点击子对象
         */
        void onChildClick(GroupBean group, ChildBean child, int flatPosition);

        /**
         * 当Group的ViewHolder被长按时调用
         *
         * @param group         被长按的Group
         * @return 监听器是否消费了长按事件
         */
        boolean onGroupLongClick(GroupBean group, int flatPosition);
    }

    /**
     * 可展开的Group 列表数据
     */
    public interface ExpandableGroup<ChildBean> {
        /**
         * 返回此group中指定索引的子对象
         *
         * @param i 子对象的索引; [0,getChildCount()-1]
         * @return ChildBean子对象
         */
        ChildBean getChildAt(int i);
        /**
         * function 返回列表中孩子的数量
         * @return 子列表中的元素数量
         */
        int getChildCount();

        /**
         * 判断是否可展开
         *
         * @return Group是否可展开
         */
        boolean isExpandable();

    }


    /**
     * toggleView is null unless a subclass assigns it; when set, a full bind wires its click to
     * onGroupArrowClick, separate from the row click.
     */
    public abstract static class BaseGroupViewHolder extends RecyclerView.ViewHolder {
        public View toggleView;
        public BaseGroupViewHolder(View itemView) {
            super(itemView);
        }
        public View getToggleView() {
            return toggleView;
        }
        /**
         * 展开或折叠可拓展列表
         */
        public abstract void setExpanded(RecyclerView.Adapter adapter, boolean expand);
    }
}
