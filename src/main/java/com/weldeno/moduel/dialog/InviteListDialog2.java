/*
 * Dialog that lists invited users under a header saying how many online minutes make an invite
 * valid. The constructor only stores the users and minutes, and onShown binds the views once the
 * dialog is displayed. The back view dismisses the dialog, and InviteUserAdapter reads the users
 * straight from this dialog's field to fill the rows.
 */
package com.weldeno.moduel.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldeno.async.BaseDialog;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

import java.util.List;

/**
 * 邀请记录
 */

public class InviteListDialog2 extends BaseDialog {

    List<InviteUser> users;
    String minutes;
    View backView;
    ListView listView;
    TextView countText;


    public InviteListDialog2(Activity context, List<InviteUser> users, String minutes) {
        super(context);
        this.users = users;
        this.minutes = minutes;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.getLayoutResId("ch_dialog_invite_list2");
    }

    @Override
    protected void onShown() {

        countText = (TextView) findViewById(IdRes.getIdResId("count"));
        countText.setText("邀请用户在线时长超过" + minutes + "分钟,才能记录为有效");
        backView = findViewById(IdRes.getIdResId("viewBack"));
        backView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });
        listView = (ListView) findViewById(IdRes.getIdResId("list"));
        // The adapter keeps this dialog, not a copy of the list, so getCount and getView always
        // read the current users field, which must not be null.
        listView.setAdapter(new InviteUserAdapter(this));
    }


}
