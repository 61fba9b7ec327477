/*
 * Handles a tap on a row's delete icon by showing a confirmation dialog on the adapter's activity.
 * Only the positive button gets a listener, DeleteConfirmListener, which receives this row's
 * position; the negative button is given none.
 */
package com.weldeno.moduel.login;

import android.view.View;

import com.weldeno.ui.widget.ConfirmDialog;

class DeleteClickListener implements View.OnClickListener {
    final int position;
    final AccountAdapter adapter;

    DeleteClickListener(AccountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View event) {
        ConfirmDialog confirmDialog = new ConfirmDialog(adapter.activity);
        confirmDialog.show();
        confirmDialog.setMessage("确定删除该账号吗?");
        confirmDialog.setNegativeButton("取消", null);
        confirmDialog.setPositiveButton("确定", new DeleteConfirmListener(this, confirmDialog));
    }
}
