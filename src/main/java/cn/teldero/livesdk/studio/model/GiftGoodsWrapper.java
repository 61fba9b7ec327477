/*
 * Pairs a Goods with a mutable selection flag for picking gifts. Equality and hashing go only
 * through the wrapped Goods, so two wrappers of equal goods compare equal whatever their selection
 * state. That lets a collection lookup find an item after it has been toggled.
 */
package cn.teldero.livesdk.studio.model;

import android.support.annotation.NonNull;

public class GiftGoodsWrapper {
    @NonNull
    private final Goods goods;
    private boolean selected;

    public GiftGoodsWrapper(@NonNull Goods goods) {
        this.goods = goods;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GiftGoodsWrapper)) {
            return false;
        }
        GiftGoodsWrapper wrapper = (GiftGoodsWrapper) o;
        return goods.equals(wrapper.goods);
    }

    @Override
    public int hashCode() {
        return goods.hashCode();
    }

    public void select(boolean select) {
        this.selected = select;
    }

    public boolean isSelected() {
        return this.selected;
    }

    @NonNull
    public Goods gift() {
        return this.goods;
    }
}
