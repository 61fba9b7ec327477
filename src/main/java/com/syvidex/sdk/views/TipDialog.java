/*
 * Shows a title-less tip dialog whose style, layout, view ids and background are all looked up by
 * name at runtime through Util.getIdByName in the host app's package. The constructor only stores
 * its arguments. onCreate inflates the layout, binds the view fields, calls initContent, and then
 * sets the view as content. The close button always dismisses the dialog. Only code 408 fills the
 * text with msg and makes a tap open exceptionTips as a URI before dismissing.
 */
package com.syvidex.sdk.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvidex.sdk.utils.Util;

public class TipDialog extends Dialog{

    /**
     * Selects the behaviour in initContent, where 408 is the only value checked.
     */
    private int code;
    private String msg;
    private String exceptionTips;
    private Context context;

    public TipDialog(Context context, int code, String msg, String exceptionTips) {
        super(context);
        this.context = context;
        this.code = code;
        this.msg = msg;
        this.exceptionTips = exceptionTips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is set, so it comes ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        getContext().setTheme(Util.getIdByName("Mdialog", "style", context.getPackageName(), context));
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = Util.getIdByName("yx_dialog_tips", "layout", context.getPackageName(), context);
        View view = inflater.inflate(layoutId, null);

        // These fields are declared at the end of the class and stay null until this point, so
        // initContent must run only after them.
        root = view.findViewById(Util.getIdByName("yx_dialog_tips_root", "id", context.getPackageName(), context));
        mCloseButton = (ImageButton) view.findViewById(Util.getIdByName("yx_dialog_tips_close", "id", context.getPackageName(), context));
        mTipsContent = (TextView) view.findViewById(Util.getIdByName("yx_tv_tips_content", "id", context.getPackageName(), context));

        int resId = Util.getIdByName("yx_bg_kefu_dialog_simple", "drawable", context.getPackageName(), context);
        root.setBackgroundResource(resId);

        initContent();

        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initContent() {
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog.this.dismiss();
            }
        });
        // For any other code the text is left as inflated and tapping it does nothing.
        if(code == 408){
            mTipsContent.setText(msg);
            mTipsContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // exceptionTips is parsed as a URI, so ACTION_VIEW hands it to whatever app
                    // handles that URI.
                    intent.setData(Uri.parse(exceptionTips));
                    context.startActivity(intent);
                    TipDialog.this.dismiss();
                }
            });
        }

    }

    // views
    private View root;
    private TextView mTipsContent;
    private ImageButton mCloseButton;

}
