/*
 * Shows a selectable list of gifts in a RecyclerView, with each gift held in a GiftGoodsWrapper
 * that also carries its selected flag. getItemViewType picks a holder by gift type, and
 * onBindItemViewHolder fills the thumbnail, the name and either the price or the charisma, then
 * sets a click listener. A tap runs updateSelection first, which clears the previous row, marks
 * the tapped one, records selectPosition and scrolls to it. Only after that is the registered
 * OnGiftPresentSelectListener told.
 */
package cn.teldero.livesdk.studio.view.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.IssuanceUtils;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.view.BaseRecyclerAdapter;
import cn.teldero.livesdk.studio.model.ExtendInfo;
import cn.teldero.livesdk.studio.model.GiftGoodsWrapper;
import cn.teldero.livesdk.studio.model.Goods;
import android.support.v7.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 礼物列表显示
 */

public class GiftsPresentAdapter extends BaseRecyclerAdapter<GiftGoodsWrapper, GiftsPresentAdapter.GiftHolder> {

    /**
     * These two values only need to differ; getItemViewType returns one of them and
     * onCreateViewHolder checks for the special one.
     */
    private static final int VIEW_TYPE_GIFT_NORMAL = 0x60;
    private static final int VIEW_TYPE_GIFT_SPECIAL = 0x132;
    /**
     * Adapter index of the selected gift; -1 means nothing is selected.
     */
    private int selectPosition = -1;

    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new GiftItemDecoration(recyclerView.getContext()));
        // Kept so updateSelection can scroll to the chosen gift; it is cleared on detach.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Both holder kinds inflate the same layout; the special holder only reads an extra label
        // view from it.
        View convertView = ViewUtils.inflate(context, "wml_studio_present_cell", null);
        if (viewType == VIEW_TYPE_GIFT_SPECIAL) {
            return new SpecialGiftHolder(convertView);
        }
        return new GiftHolder(convertView);
    }

    @Override
    public int getItemViewType(int position) {
        GiftGoodsWrapper wrapper = getItem(position);
        // Gifts of type 4 get the charisma holder; a null wrapper falls back to the normal type.
        return wrapper != null && wrapper.gift().getType() == 4? VIEW_TYPE_GIFT_SPECIAL : VIEW_TYPE_GIFT_NORMAL;
    }

    @Override
    protected void onBindItemViewHolder(GiftHolder holder, @Nullable final GiftGoodsWrapper item, final int position) {
        final Context context = holder.itemView.getContext();
        // The selected state is read from the wrapper, so a recycled cell shows the flag of the
        // item now bound to it.
        holder.itemView.setSelected(item != null && item.isSelected());

        Goods gift = item != null ? item.gift() : null;
        if (gift != null) {
            String url = StringUtils.value(gift.getThumbnail());
            if(!TextUtils.isEmpty(url))
                Picasso.with(context).load(url).into(holder.thumbnail);
            holder.name.setText(gift.getName());
            
            
            ExtendInfo extra = gift.getExtendInfo();
            SpannableStringBuilder spanner = new SpannableStringBuilder();
            if (extra != null) {
                // Negative game points are clamped to zero and then skipped, so only positive
                // values build a tip.
                int gamePoints = Math.max(0, extra.getGamepoints());
                if (gamePoints > 0) {
                    // 游币设置
                    String tip = String.format("%s +%s",
                            IssuanceUtils.getGamePointTitle(), gamePoints);
                    int length = tip.length();
                    spanner.append(tip);
                    // Only the text from the plus sign to the end is shrunk; with 20 points the
                    // tip ends in "+20", and those three characters render at 85% size.
                    spanner.setSpan(new RelativeSizeSpan(0.85F),
                            tip.indexOf("+"), length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            if (holder.badge != null) {
                // The badge starts hidden on every bind; updateSelection shows it directly on the
                // tapped cell.
                holder.badge.setVisibility(View.INVISIBLE);
            }
            if (holder instanceof SpecialGiftHolder) {
                // 设置为魅力值
                holder.price.setText(String.format("+%s", gift.getCharisma()));
            } else {
                // 设置为价格
                holder.price.setText(gift.getPriceShopping() + "");
            }
        }

        // Rows without a gift get a null listener, which also clears any listener left on the
        // recycled view.
        View.OnClickListener clickAction = gift != null ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ViewUtils reports as too fast are ignored, so a double tap does not
                // select twice.
                if(!ViewUtils.isFastClick()) {
                    // 更新选择ID
                    updateSelection(v, item);
                    if (onGiftPresentSelectListener != null) {
                        // The position captured at bind time is written onto the gift so the
                        // listener can tell which cell was chosen.
                        item.gift().setPosition(position);
                        onGiftPresentSelectListener.onGiftPresentSelected(item.gift(), v);
                    }
                }
            }
        } : null;
        holder.itemView.setOnClickListener(clickAction);
    }

    @Override
    protected boolean bindClickHandlerOn(int position) {
        // False is returned for every position, so taps go to the listener set in
        // onBindItemViewHolder.
        return false;
    }

    /**
     * 获取当前选择的position
     */
    public int curSelectPos() {
        return selectPosition;
    }

    public int indexOf(Goods gift) {
        // A fresh wrapper around the gift is searched for, so a match depends on wrapper equality
        // rather than on the same instance.
        return gift != null && !isEmpty() ? super.indexOf(new GiftGoodsWrapper(gift)) : -1;
    }

    public void addAll(List<Goods> gifts) {
        if(gifts == null || gifts.isEmpty())
            return ;
        for (Goods gift : gifts) {
            if (gift != null) {
                GiftGoodsWrapper wrapper = new GiftGoodsWrapper(gift);
                // A gift whose wrapper equals one already held replaces that entry at the same
                // index, which keeps the order and the newest data. Null gifts are skipped.
                if(!dataSource.contains(wrapper))
                    dataSource.add(wrapper);
                else {
                    // 移除当前, 添加最新
                    int index = dataSource.indexOf(wrapper);
                    dataSource.remove(index);
                    dataSource.add(index, wrapper);
                }
            }
        }
    }

    public interface OnGiftPresentSelectListener {

        /**
         * 礼物选择回调方法
         *
         * @param gift 选择的礼物
         */
        void onGiftPresentSelected(Goods gift, @NonNull View cell);
    }

    public void setOnGiftPresentSelectListener(
            OnGiftPresentSelectListener onGiftPresentSelectListener) {
        this.onGiftPresentSelectListener = onGiftPresentSelectListener;
    }

    private OnGiftPresentSelectListener onGiftPresentSelectListener;


    static class GiftHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView name;
        TextView price;
        ImageView badge;

        GiftHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) ViewUtils.findViewById(itemView, "wml_iv_thumbnail");
            name = (TextView) ViewUtils.findViewById(itemView, "wml_tv_name");
            price = (TextView) ViewUtils.findViewById(itemView, "wml_tv_price");
            badge = (ImageView) ViewUtils.findViewById(itemView, "wml_iv_badge");

            price.setGravity(Gravity.BOTTOM);
        }
    }

    static class SpecialGiftHolder extends GiftHolder {

        TextView label;

        SpecialGiftHolder(View itemView) {
            super(itemView);

            label = (TextView) ViewUtils.findViewById(itemView, "wml_tv_label");

            // 设置label
            label.setText("魅力值");
        }
    }

    private static class GiftItemDecoration extends RecyclerView.ItemDecoration {

        private final int itemOffset;

        GiftItemDecoration(Context context) {
            // 5dp converted to pixels for the screen density of the context.
            this.itemOffset = (int) ScreenUtil.fromDip(context, 5F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            int position = parent.getChildAdapterPosition(view);
        }
    }

    /**
     * 更新对应视图的选择
     *
     * @param selected 回调视图
     * @param item     对应礼物
     */
    private void updateSelection(@NonNull View selected, GiftGoodsWrapper item) {
        // 排除同时选中
        int index = indexOf(item);
        // The previous row is cleared only when it differs from the tapped one, and
        // notifyItemChanged rebinds it so it loses the selected look.
        if (selectPosition >= 0 && selectPosition != index) {
            GiftGoodsWrapper previous = getItem(selectPosition);
            if(previous != null) previous.select(false);
            notifyItemChanged(selectPosition);
        }
        item.select(true);
        // The tapped cell is updated in place instead of being rebound.
        selected.setSelected(true);
        View badge = ViewUtils.findViewById(selected, "wml_iv_badge");
        ViewUtils.visible(badge, true);
        selectPosition = index;

        // No scroll happens when the item was not found (index -1) or the adapter is detached.
        if(selectPosition >= 0 && recyclerView != null) {
            recyclerView.smoothScrollToPosition(selectPosition);
        }
    }
}
