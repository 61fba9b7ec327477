/*
 * Deletes an account once it is confirmed: closes the dialog, shows a toast naming the account,
 * removes the row, refreshes the adapter, deletes the stored account, then reports the code and
 * whether the list is now empty.
 */
package com.weldeno.moduel.login;

import android.view.View;

import com.weldeno.cache.ProductInfo;
import com.weldeno.moduel.init.UserInfoManager;
import com.weldeno.ui.widget.ConfirmDialog;
import com.weldeno.ui.widget.ToastUtil2;

class DeleteConfirmListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final DeleteClickListener parent;

    DeleteConfirmListener(DeleteClickListener parent, ConfirmDialog confirmDialog) {
        this.parent = parent;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The entry is read before it is removed, because afterwards the same position refers to a
        // different entry or to none.
        ProductInfo account = parent.adapter.getAccount(parent.position);
        ToastUtil2.show(parent.adapter.activity, "删除账号" + account.productCode);
        parent.adapter.accounts.remove(parent.position);
        parent.adapter.notifyDataSetChanged();
        UserInfoManager.delete(parent.adapter.activity, account.productCode);
        if (parent.adapter.listener != null) {
            parent.adapter.listener.onResult(account.productCode,
                    parent.adapter.getCount() == 0);
        }
    }
}
