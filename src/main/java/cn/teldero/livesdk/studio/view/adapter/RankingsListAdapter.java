/*
 * Shows live-room ranking entries in a RecyclerView. updateData replaces the list, and every row
 * uses one layout held by HeadViewHolder. HeadViewHolder binds a row by fetching the entry at its
 * position. The first three positions show a medal icon and background, and later positions show
 * the rank number as text. changeCategory stores the chosen category, anchor by default.
 */
package cn.teldero.livesdk.studio.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.ContextUtils;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.view.BaseRecyclerAdapter;
import cn.teldero.livesdk.studio.model.RankInfo;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * 直播间排行榜Adapter
 */

public class RankingsListAdapter extends BaseRecyclerAdapter<RankInfo, RecyclerView.ViewHolder> {
    public static final int CATE_ANCHOR = 1; // 主播排行榜
    public static final int CATE_FANS = 2;   // 粉丝排行榜

    /**
     * Starts as the anchor ranking until changeCategory is called.
     */
    private int category = CATE_ANCHOR;

    public interface OnItemClickListener<T extends RankInfo> {
        void onItemClick(T item);
        void onShowDoubt(View view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout params of the XML root, so the next lines
        // set full width and wrap-content height.
        View convertView = View.inflate(parent.getContext(), ResUtil.getLayoutId(parent.getContext(), "wml_studio_recycler_item_furious"),null);
        ViewGroup.LayoutParams layoutParams= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(layoutParams);
        return new HeadViewHolder(convertView);


    }

    /**
     * itemData is ignored; bind fetches the entry again by position, and the cast holds because
     * onCreateViewHolder creates only HeadViewHolder.
     */
    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, @Nullable RankInfo itemData, int position) {
        ((HeadViewHolder) holder).bind(position);
    }

    /**
     * Clears before adding, so the list holds only the new entries, in the given order.
     */
    public void updateData(@NonNull List<? extends RankInfo> beanList) {
        clear();
        addAll(beanList);
    }

    /**
     * The switch has only a default case, so the call just records cate.
     */
    public void changeCategory(int cate) {
        category = cate;
        switch (cate) {
            default:
                break;
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so RecyclerView never reuses a row across
        // positions, and a top-three background cannot carry over to row 4. The cost is a new
        // holder for each position.
        return  position;
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mLayout;
        private ImageView mImageViewBg;
        private ImageView mRanksImg;
        private TextView mRanksTx;
        private TextView mRanksName;
        private TextView mRanksPoint;

        HeadViewHolder(View itemView) {
            super(itemView);
            // All six views are looked up by resource name through the item view's context.
            mLayout = (RelativeLayout) itemView.findViewById(ResUtil.getViewId(itemView.getContext(),"wml_relative1"));
            mImageViewBg = (ImageView) itemView.findViewById(ResUtil.getViewId(itemView.getContext(),"wml_relative1_bg"));
            mRanksImg = (ImageView) itemView.findViewById(ResUtil.getViewId(itemView.getContext(),"wml_img_ranks"));
            mRanksTx = (TextView) itemView.findViewById(ResUtil.getViewId(itemView.getContext(),"wml_tx_ranks"));
            mRanksName = (TextView) itemView.findViewById(ResUtil.getViewId(itemView.getContext(),"wml_tx_name"));
            mRanksPoint = (TextView) itemView.findViewById(ResUtil.getViewId(itemView.getContext(),"wml_tx_point"));

        }

        void bind(int position) {
            RankInfo ranks;

            Context context = itemView.getContext();

            // Any exception while binding is swallowed, and the row keeps whatever it last showed.
            try {
                if (RankingsListAdapter.this.getItem(position) != null) {
                    ranks = RankingsListAdapter.this.getItem(position);
                    // Positions 0, 1 and 2 pick medal assets; for example, position 1 sets
                    // win_no2bg and win_no2icon and hides the rank text.
                    if (position <= 2) {
                        mRanksTx.setVisibility(View.GONE);
                        mRanksImg.setVisibility(View.VISIBLE);

                        if (position == 0) {
                            ViewUtils.setBackground(mLayout, "win_no1bg");
                            mRanksImg.setImageDrawable(ContextUtils.getDrawable(context, "win_no1icon"));
                        } else if (position == 1) {
                            ViewUtils.setBackground(mLayout, "win_no2bg");
                            mRanksImg.setImageDrawable(ContextUtils.getDrawable(context, "win_no2icon"));
                        } else if (position == 2) {
                            ViewUtils.setBackground(mLayout, "win_no3bg");
                            mRanksImg.setImageDrawable(ContextUtils.getDrawable(context, "win_no3icon"));
                        }

                    } else if (position > 2) {
                        mRanksImg.setVisibility(View.GONE);
                        mRanksTx.setVisibility(View.VISIBLE);
                        // Concatenating with "" turns the rank value into text for setText.
                        mRanksTx.setText(""+ranks.getRank());
                    }
                    mRanksName.setText(""+ranks.getNickname());
                    mRanksPoint.setText(""+ranks.getContribute());
                }
            }catch (Exception e) {
            }
        }
    }
}
