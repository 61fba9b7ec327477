/*
 * Adapter that turns each InviteUser of an InviteListDialog2 into a list row showing the nickname,
 * a validity label and an avatar. Rows are inflated once and then recycled: a ViewHolder stored in
 * the row's tag keeps the found child views. getView then rebinds these views for each position.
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
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;

class InviteUserAdapter extends BaseAdapter {

    final InviteListDialog2 dialog;

    InviteUserAdapter(InviteListDialog2 dialog) {
        this.dialog = dialog;
    }




    @Override
    public Object getItem(int i) {
        return getUser(i);
    }

    @Override
    public int getCount() {
        return dialog.users.size();
    }

    public InviteUser getUser(int position) {
        return dialog.users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row yet, so a new row is inflated and its
        // three views are looked up once. Later calls take the holder from the tag and skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder(dialog);
            convertView = LayoutInflater.from(dialog.activity).inflate(LayoutRes.getLayoutResId("ch_dialog_invite_list_item2"), null);
            holder.titleView = (TextView) convertView.findViewById(IdRes.listDelete);
            holder.nicknameView = (TextView) convertView.findViewById(IdRes.listUsername);
            holder.avatarView = (ImageView) convertView.findViewById(IdRes.listDot);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InviteUser user = getUser(position);
        String nickname = user.nickname;
        holder.nicknameView.setText(nickname);
        // Only a status of exactly "1" counts as valid. Any other value, null included, shows the
        // too-short-online label.
        holder.titleView.setText("1".equals(user.status) ? "有效" : "在线时长不足");
        // The same "mine_nor" drawable is used while loading and on error. Because of dontAnimate,
        // a recycled row switches its image without a fade.
        Glide.with((Activity) dialog.activity)
                .load(user.avatarUrl)
                .placeholder(DrawableRes.getDrawableResId("mine_nor"))
                .error(DrawableRes.getDrawableResId("mine_nor"))
                .dontAnimate()
                .into(holder.avatarView);
        return convertView;
    }

}
