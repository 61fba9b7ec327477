/*
 * Supplies list rows for saved accounts, each showing its productCode, with the entry that matches
 * setSelected drawn in a highlight colour and the rest in grey. getView reuses rows through a
 * ViewHolder stored as the row tag and attaches a new DeleteClickListener on every bind. That
 * listener asks for confirmation, and DeleteConfirmListener then removes the entry from the list
 * passed to the constructor, refreshes this adapter, deletes the stored account and reports back
 * through AccountCallback.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.cache.ProductInfo;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
    Activity activity;
    List<ProductInfo> accounts;
    AccountCallback listener;
    /**
     * Phone compared against each row's productCode; while it is null or empty, no row is
     * highlighted.
     */
    private String filterPhone;

    public AccountAdapter(Activity activity, List<ProductInfo> accounts,
            AccountCallback listener) {
        this.activity = activity;
        this.accounts = accounts;
        this.listener = listener;
    }

    public void setSelected(String phone) {
        this.filterPhone = phone;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return accounts == null ? 0 : accounts.size();
    }

    public ProductInfo getAccount(int position) {
        // The position must be inside the list; an out-of-range index throws from List.get.
        return accounts == null ? null : accounts.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getAccount(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // With no recycled row, the item layout is inflated and its three child views are cached
        // in a holder set as the tag, so later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder(this);
            int dialogLoginPopItem = LayoutRes.dialogLoginPopItem;
            convertView = LayoutInflater.from(activity).inflate(dialogLoginPopItem, null);
            viewHolder.arrowView = (ImageView) convertView.findViewById(IdRes.listDelete);
            viewHolder.messageView = (TextView) convertView.findViewById(IdRes.listUsername);
            viewHolder.iconView = (ImageView) convertView.findViewById(IdRes.listDot);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ProductInfo account = getAccount(position);
        String phone = account.productCode;
        // A highlight needs a non-empty filterPhone that equals the row's productCode exactly.
        if (!TextUtils.isEmpty(filterPhone) && filterPhone.equals(phone)) {
            viewHolder.iconView.setVisibility(View.INVISIBLE);
            viewHolder.messageView.setTextColor(Color.parseColor("#02b3ab"));
        } else {
            viewHolder.iconView.setVisibility(View.INVISIBLE);
            viewHolder.messageView.setTextColor(Color.parseColor("#757575"));
        }

        viewHolder.messageView.setText(phone);
        // The listener is replaced on every bind so that it carries the row's current position,
        // which the delete flow uses to read and remove the entry.
        viewHolder.arrowView.setOnClickListener(new DeleteClickListener(this, position));
        return convertView;
    }
}
