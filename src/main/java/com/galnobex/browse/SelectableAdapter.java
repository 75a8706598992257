package com.galnobex.browse;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * An adapter that keeps which positions are selected. A row is refreshed whenever its selection
 * changes, so it can be redrawn in its selected or default colors.
 */
abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * A TreeSet keeps positions unique and sorted, so getSelectedItems returns them in ascending
     * order without sorting.
     */
    private final TreeSet<Integer> selectedPositions = new TreeSet<>();

    boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    void toggleSelection(int position) {
        // remove returns false when the position was not selected, so one call deselects a
        // selected row or selects an unselected one.
        if (!selectedPositions.remove(position))
            selectedPositions.add(position);
        notifyItemChanged(position);
    }

    int getSelectedItemCount() {
        return selectedPositions.size();
    }

    /**
     * The selected positions in ascending order.
     */
    List<Integer> getSelectedItems() {
        return new ArrayList<>(selectedPositions);
    }

    void clearSelection() {
        // The copy is taken before clearing, because the cleared set could no longer say which
        // rows need redrawing.
        final List<Integer> selection = getSelectedItems();
        selectedPositions.clear();
        for (Integer position : selection)
            notifyItemChanged(position);
    }
}
