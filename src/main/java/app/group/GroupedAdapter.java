package app.group;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter of expandable groups: each group is one header row followed, while it is
 * expanded, by one row per child. Tapping a header folds or unfolds it.
 */
public abstract class GroupedAdapter<H, C> extends RecyclerView.Adapter<GroupedAdapter.GroupViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHILD = 1;

    public final Context context;
    public final int headLayoutId;
    public final int childLayoutId;
    public final List<GroupEntry<H, C>> groups;
    /**
     * One entry per row: the group and, for a child row, the child's index (-1 for a header).
     */
    private final List<int[]> rows = new ArrayList<>();
    public boolean deviceCheckable = true;

    public GroupedAdapter(Context context, int headLayoutId, int childLayoutId, List<GroupEntry<H, C>> groups) {
        this.context = context;
        this.headLayoutId = headLayoutId;
        this.childLayoutId = childLayoutId;
        this.groups = groups;
        buildRows();
    }

    /**
     * Binds the row at position; the holder is a HeaderViewHolder or a ChildViewHolder.
     */
    public abstract void convert(GroupViewHolder holder, int position);

    private void buildRows() {
        rows.clear();
        for (int g = 0; g < groups.size(); g++) {
            rows.add(new int[]{g, -1});
            GroupEntry<H, C> entry = groups.get(g);
            if (entry.expanded) {
                for (int c = 0; c < entry.devices.size(); c++) {
                    rows.add(new int[]{g, c});
                }
            }
        }
    }

    /**
     * Redraws after the group list changed; the rows are rebuilt from it.
     */
    public void refreshGroups() {
        notifyDataSetChanged();
    }

    public void setGroupExpanded(boolean expanded, int groupIndex) {
        groups.get(groupIndex).expanded = expanded;
        notifyDataSetChanged();
    }

    /**
     * While false, the check boxes of child rows are disabled.
     */
    public void setDeviceCheckable(boolean checkable) {
        deviceCheckable = checkable;
        notifyDataSetChanged();
    }

    /**
     * The group whose header or child sits at position, or null past the end.
     */
    public GroupEntry<H, C> getGroup(int position) {
        if (position < 0 || position >= rows.size()) {
            return null;
        }
        return groups.get(rows.get(position)[0]);
    }

    /**
     * The child at position, or null for a header row.
     */
    public C getChild(int position) {
        int[] row = rows.get(position);
        return row[1] < 0 ? null : groups.get(row[0]).devices.get(row[1]);
    }

    @Override
    public int getItemCount() {
        buildRows();
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position)[1] < 0 ? TYPE_HEADER : TYPE_CHILD;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(headLayoutId, parent, false));
        }
        return new ChildViewHolder(inflater.inflate(childLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        if (holder instanceof ChildViewHolder) {
            setChecksEnabled(holder.itemView, true);
        }
        convert(holder, position);
        if (holder instanceof HeaderViewHolder) {
            GroupEntry<H, C> entry = getGroup(position);
            holder.itemView.setOnClickListener(v -> {
                entry.expanded = !entry.expanded;
                notifyDataSetChanged();
            });
        } else if (!deviceCheckable) {
            setChecksEnabled(holder.itemView, false);
        }
    }

    private static void setChecksEnabled(View view, boolean enabled) {
        if (view instanceof CompoundButton) {
            view.setEnabled(enabled);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setChecksEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * A group and its children.
     */
    public static class GroupEntry<H, C> {
        public H group;
        public List<C> devices;
        public boolean expanded;

        public GroupEntry(H group, List<C> devices, boolean expanded) {
            this.group = group;
            this.devices = devices;
            this.expanded = expanded;
        }
    }

    /**
     * Row holder that caches the views it has looked up.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public GroupViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }

    public static class HeaderViewHolder extends GroupViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ChildViewHolder extends GroupViewHolder {
        public ChildViewHolder(View itemView) {
            super(itemView);
        }
    }
}
