package cn.teldero.livesdk.home.view.widget.transform;

import android.view.View;

/**
 * Performs some requred manipulations on selected view
 */

public interface DiscreteScrollItemTransformer {

    /**
     * @param view     current item InterestView
     * @param position current item's position relative to the picker's centre,
     *                 value 0 corresponds to the item that is exactly in the centre
     */
    void transformItem(View view, float position);
}
