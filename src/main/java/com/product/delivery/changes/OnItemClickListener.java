package com.product.delivery.changes;

/**
 * The callback gets only the position, so implementations must look up the item themselves.
 */
public interface OnItemClickListener {

    /**
     * Get an item click call back
     *
     * @param position - item position
     */
    void onItemClick(int position);

}
