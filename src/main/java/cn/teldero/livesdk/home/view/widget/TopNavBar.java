/*
 * Top navigation bar that inflates its own layout, reports clicks on its close icon and shows a
 * coin count. The constructors record the context and inflate the layout into the bar.
 * onFinishInflate then looks up the close icon and the coin text and hooks the icon to onClick.
 * onClick forwards icon clicks to the registered listener as NAVBAR_ITEM_CLOSE.
 */
package cn.teldero.livesdk.home.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ToastUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.config.SdkState;

public class TopNavBar extends FrameLayout implements View.OnClickListener {

    public static final int NAVBAR_ITEM_CLOSE = 1;
    public static final int NAVBAR_ITEM_FAVOUR_SEARCH = 2;


    private OnNavBarClickListener onNavBarClickListener;

    public ImageView mCloseIv;
    private TextView mUimiTv;
    private Context mContext;

    public interface OnNavBarClickListener {
        void onNavBarItemClickListener(View v, int itemId);
    }


    public TopNavBar(@NonNull Context context) {
        super(context);
        setupViews(context);
    }

    public TopNavBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (onNavBarClickListener == null) {
            return;
        }
        if (v == mCloseIv) {
            onNavBarClickListener.onNavBarItemClickListener(v, NAVBAR_ITEM_CLOSE);
        }
    }

    public void setNavBarListener(OnNavBarClickListener onNavBarClickListener) {
        this.onNavBarClickListener = onNavBarClickListener;
    }

    public void setUmiCoin(int umiCoin) {
        // The coin text is looked up only in onFinishInflate, which the platform calls for views
        // inflated from XML. If the bar is built in code, the field stays null and this call does
        // nothing.
        if (mUimiTv != null) {
            mUimiTv.setText(StringUtils.displayNumber(umiCoin, true));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // mContext is already set here, because setupViews runs in the constructor, before
        // inflation finishes.
        mCloseIv = (ImageView) findViewById(ResUtil.getViewId(mContext,"wml_close"));
        mUimiTv = (TextView) findViewById(ResUtil.getViewId(mContext,"wml_tx_umi"));
        mCloseIv.setOnClickListener(this);
    }

    private void setupViews(Context context) {
        mContext = context;
        // Inflates with attachToRoot set to true, so the layout's views become children of this
        // bar.
        LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context,"wml_home_homepage_top_navbar"), this, true);


        // The intermodal flag is read only once, at construction, and it only decides whether the
        // debug toast below is shown.
        boolean intermodal = SdkState.instance().runIntermodal;

        ImageView titleIv = (ImageView) ViewUtils.findViewById(this, "wml_iv_title");

        // In debug mode, tell the developer the SDK runs in intermodal mode
        if (intermodal && Config.get().isInDebugMode()) {
            ToastUtil.show(context, "当前接入联运模式");
        }

    }
}
