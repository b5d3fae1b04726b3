/*
 * Stores the fixed view-type number given at construction and returns it to ItemDelegate callers.
 */
package net.zennoria.artedu.delegate;

public abstract class AbstractItemDelegate<T> implements ItemDelegate<T> {

    protected int itemViewType;

    public AbstractItemDelegate(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    @Override
    public int getItemViewType() {
        return itemViewType;
    }

}
