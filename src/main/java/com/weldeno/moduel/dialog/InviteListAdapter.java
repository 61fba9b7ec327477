/*
 * List adapter that shows the dialog's invitees, one row per AccountInfo. Recycled rows are reused
 * through an InviteListViewHolder stored as the row's tag. getView fills each row's text from the
 * entry and loads an avatar with Glide. The same fallback drawable is used while loading and on
 * error.
 */
package com.weldeno.moduel.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldeno.moduel.login.AccountInfo;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;

class InviteListAdapter extends BaseAdapter {

    /**
     * Invitees and activity are read from the dialog on each call, so the adapter follows the
     * dialog's current list.
     */
    final InviteListDialog dlg;

    InviteListAdapter(InviteListDialog dialog) {
        this.dlg = dialog;
    }

    @Override
    public Object getItem(int position) {
        return getFriend(position);
    }

    @Override
    public int getCount() {
        return dlg.invitees.size();
    }

    public AccountInfo getFriend(int index) {
        return dlg.invitees.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteListViewHolder viewHolder;
        View resultView;
        // Rows are inflated only when there is no recycled view; the holder caches the three child
        // lookups.
        if (convertView == null) {
            viewHolder = new InviteListViewHolder(dlg);

            // Inflated with a null parent, so the item root's layout params from XML are not
            // applied.
            resultView = LayoutInflater.from(dlg.activity).inflate(LayoutRes.getLayoutResId("ch_dialog_invite_list_item"), null);
            viewHolder.countView = (TextView) resultView.findViewById(IdRes.listDelete);
            viewHolder.nameView = (TextView) resultView.findViewById(IdRes.listUsername);
            viewHolder.avatarView = (ImageView) resultView.findViewById(IdRes.listDot);
            resultView.setTag(viewHolder);

        } else {
            resultView = convertView;
            viewHolder = (InviteListViewHolder) resultView.getTag();
        }


        final AccountInfo User = getFriend(position);
        // The name line shows the entry's password field and the count line its loginMode. The
        // empty-string concatenation makes the count text, because setText with a bare int would
        // be read as a resource id.
        final String name = User.password;
        viewHolder.nameView.setText(name);
        viewHolder.countView.setText("" + User.loginMode);

        // Glide loads the avatar from the entry's username field. dontAnimate skips the crossfade
        // on recycled rows.
        Glide
                .with((Activity) dlg.activity)
                .load(User.username)
                .placeholder(DrawableRes.getDrawableResId("mine_nor"))
                .error(DrawableRes.getDrawableResId("mine_nor"))
                .dontAnimate()
                .into(viewHolder.avatarView);

        return resultView;
    }
}
