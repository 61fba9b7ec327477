/*
 * Abstract base for a layout page: the constructor inflates the layout a subclass names into this
 * view and passes the result to init, and a Handler can be supplied later.
 */
package cn.teldero.livesdk.home.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.teldero.livesdk.common.util.Logger;

public abstract class HomeSubPage extends RelativeLayout {

    protected Handler homeHandler;
    protected View mContentView;
    public HomeSubPage(Context context)
    {
        this(context, null);
    }


    public HomeSubPage(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HomeSubPage(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // These run from the base constructor, so subclass field initializers have not yet run
        // when provideContentRes and init execute.
        mContentView = View.inflate(context, provideContentRes(context), this);
        init(mContentView);
    }

    public abstract int provideContentRes(Context context);

    protected abstract void init(View contentView);

    /**
     * homeHandler stays null until this is called, which is always after init has run.
     */
    public void presentHandler(Handler handler) {
        this.homeHandler = handler;
    }

    public abstract void close();

    public void resume() {
        Logger.d("resume, page = " + this.toString());
    }

    public void dismiss() {

    }
}
