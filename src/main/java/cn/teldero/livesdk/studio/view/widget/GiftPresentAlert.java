/*
 * Stacks gift alert rows vertically and reuses a bounded pool of GiftPresentAlertItem views.
 * alert() sends a gift to the row already showing a gift with the same hashCode. Failing that, it
 * takes the free row with the smallest tag, or inflates a new row while the child count is below
 * capacity; if neither is possible the gift is dropped. Each row calls onFinishGiftAlert when its
 * animation ends, which moves it from the shown map to the free map and hides the container once
 * no row is showing. recycle() detaches the view and empties both maps and all children.
 */
package cn.teldero.livesdk.studio.view.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.studio.model.GiftInfo;
import cn.teldero.livesdk.studio.view.IGiftEffector;

/**
 * Gift显示播放Item管理
 * 每个Item由一个{@link GiftAnimHandler}进行管理
 */
public class GiftPresentAlert extends LinearLayout implements IGiftEffector,
    GiftEffectAlertView.AlertAnimCallback {
    private static final String TAG = "GiftPresentAlert";
    private static final int MAX_SIZE = 6;

    /**
     * showAlertCache maps a gift's hashCode to the row showing it; freeAlertCache maps a row's
     * integer tag to an idle row.
     */
    private SparseArray<GiftPresentAlertItem>
        showAlertCache,
        freeAlertCache;

    /**
     * Next tag handed to a newly inflated row, so tags run 0, 1, 2 and so on; recycle() does not
     * reset it.
     */
    private int amountAlertItems = 0;
    /**
     * Counts rows between show() in alert() and their finish callback.
     */
    private int amountAlertShown = 0;
    private int capacity = MAX_SIZE;

    private Context mContext;

    public GiftPresentAlert(Context context) {
        this(context,null);
        // mContext is set only by this one-argument constructor, after the chained constructors
        // have run.
        mContext = context;
    }

    public GiftPresentAlert(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftPresentAlert(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        showAlertCache = new SparseArray<>();
        freeAlertCache = new SparseArray<>();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children that are not GiftPresentAlertItem are dropped without notice, so only alert
        // rows ever join the stack.
        if(child instanceof GiftPresentAlertItem) {
            super.addView(child, index, params);
        }
    }

    @Override
    public void prompt(GiftInfo gift) {
        alert(gift);
    }

    @Override
    public void recycle() {

        ViewUtils.detachParent(this);

        removeAllViews();

        freeAlertCache.clear();
        showAlertCache.clear();

    }

    @Override
    public void onStartGiftAlert(GiftEffectAlertView alert, GiftInfo gift) {

    }

    @Override
    public void onFinishGiftAlert(GiftEffectAlertView alert, GiftInfo gift) {
        try {
            // The tag is the integer ID assigned in alert(); any failure here, such as a null tag
            // or a non-row view, is swallowed by the catch.
            int itemID = (int) alert.getTag();
            // Keyed by gift hashCode, the same key alert() stored the row under.
            showAlertCache.remove(gift.hashCode());
            freeAlertCache.put(itemID, (GiftPresentAlertItem) alert);

            amountAlertShown--;
            // Hides the container once the last shown row finishes; alert() makes it visible
            // again.
            if(amountAlertShown == 0) {
                setVisibility(INVISIBLE);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onGiftAlertAnimEnd(GiftInfo gift) {

    }

    @Override
    public void onGiftAlertAnimStart(Animator animator) {

    }


    public void setCapacity(int capacity) {
        // Math.max makes MAX_SIZE a floor: setCapacity(3) gives 6, setCapacity(10) gives 10.
        int amount = Math.max(MAX_SIZE, capacity);
        this.capacity = amount;
    }

    public void alert(GiftInfo gift) {
        if(null != gift) {
            if(!isShown()) {
                setVisibility(VISIBLE);
            }

            GiftPresentAlertItem alertItem = null;
            // A gift whose hashCode matches a shown row updates that row in place instead of
            // taking another one.
            int itemHashKey = gift.hashCode();
            GiftPresentAlertItem alreadyAlertItem = showAlertCache.get(itemHashKey);
            if(null != alreadyAlertItem) {
                alertItem = alreadyAlertItem;
                alertItem.update(gift);
            } else {
                int freeSize = freeAlertCache.size();
                if(freeSize > 0) {
                    // Picks the free row with the smallest tag; for example, free tags {4, 1, 3}
                    // give row 1.
                    int freeItem = -1;
                    for(int i = 0; i < freeSize; i++) {
                        int index = freeAlertCache.keyAt(i);
                        if(freeItem < 0) {
                            freeItem = index;
                        } else {
                            freeItem = Math.min(freeItem, index);
                        }
                    }

                    if(freeItem >= 0) {
                        alertItem = freeAlertCache.get(freeItem);
                    }
                } else if(getChildCount() < capacity){
                    alertItem = (GiftPresentAlertItem) ViewUtils.inflate(getContext(), "wml_studio_gift_present", null);
                    // Tags come from the running counter, so each inflated row gets a distinct ID
                    // that later keys freeAlertCache.
                    alertItem.setTag(amountAlertItems++);
                    alertItem.setAlertAnimCallback(this);

                    LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    itemLp.topMargin = (int) ScreenUtil.fromDip(getContext(), 4);
                    addView(alertItem, itemLp);
                }

                // No free row and capacity reached, so this gift is not shown at all.
                if(null == alertItem) {
                    return;
                }

                // A newly inflated row was never in freeAlertCache, so this removal only matters
                // for a reused row.
                freeAlertCache.remove(((Integer) alertItem.getTag()));
                amountAlertShown++; // 在onFinishGiftAlert回调中减一

                alertItem.setGift(gift);
                alertItem.show();
            }

            // Runs for both updated and new rows, so onFinishGiftAlert can find the row by gift
            // hashCode.
            showAlertCache.put(itemHashKey, alertItem);
        }
    }
}
