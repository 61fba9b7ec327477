/*
 * Dialog that shows an invite summary. In onShown it binds the back view to dismiss and shows the
 * second-invite count unless it is zero. It also shows the total joined count and attaches an
 * InviteListAdapter that reads the invitees list kept here. All views are looked up by resource
 * name through IdRes at show time, not in the constructor.
 */
package com.weldeno.moduel.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldeno.async.BaseDialog;
import com.weldeno.moduel.login.AccountInfo;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

import java.util.List;

public class InviteListDialog extends BaseDialog {

    int inviteCount;

    int totalCount;

    /**
     * The caller's list is stored as given, and the adapter reads it directly.
     */
    List<AccountInfo> invitees;

    View backView;

    View descView;

    TextView countView;

    TextView totalView;

    ListView listView;

    public InviteListDialog(Activity activity, int inviteCount, int totalCount, List<AccountInfo> entries) {
        super(activity);

        invitees = entries;
        this.inviteCount = inviteCount;
        this.totalCount = totalCount;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.getLayoutResId("ch_dialog_invite_list");
    }

    @Override
    protected void onShown() {

        backView = findViewById(IdRes.getIdResId("viewBack"));
        backView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });

        descView = findViewById(IdRes.getIdResId("des"));

        countView = (TextView) findViewById(IdRes.getIdResId("count"));
        // A count of zero hides the line; inviteCount 3 shows the label with 3 in parentheses.
        if (inviteCount == 0) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setText("二次邀请数(" + inviteCount + ")");
        }

        totalView = (TextView) findViewById(IdRes.getIdResId("countTotal"));
        totalView.setText("已加入游戏(" + totalCount + ")");

        listView = (ListView) findViewById(IdRes.getIdResId("list"));
        // The adapter gets this dialog so it can read invitees and activity.
        listView.setAdapter(new InviteListAdapter(this));
    }
}
