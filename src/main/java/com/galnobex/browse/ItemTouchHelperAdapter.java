/*
 * Callbacks through which a touch helper reports an item moved between positions or dismissed.
 */
package com.galnobex.browse;

interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
