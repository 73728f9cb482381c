/*
 * Lists member accounts with swipe-menu support and switches the active account when a row is
 * tapped. Row 0 is treated as the main account and gets a self label, and each row whose user id
 * equals the "userId" held in SharedPrefUtils shows a check mark. A tap writes that member's token
 * and profile fields into SharedPrefUtils, blanks the stored weight, deletes the local user table
 * entry if one exists and starts MainActivity. Later reads of "userId", including the check marks
 * and view types here, then follow the new account.
 */
package com.valdatro.zhinengjing.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.bean.LoginBean;
import com.valdatro.zhinengjing.db.dao.UserTableDao;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.view.MainActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class MemberAdapter extends SwipeMenuAdapter<MemberAdapter.MemberHolder> {
    /**
     * setDatas stores this reference without copying it or notifying, so callers refresh the
     * adapter themselves after handing over a list.
     */
    private List<LoginBean> lists;
    private LayoutInflater mInflater;
    /**
     * View types only mark the main row for binding; all three share one layout.
     */
    private final int VIEW_TYPE_MAIN = 0;
    private final int VIEW_TYPE_NOW = 1;
    private final int VIEW_TYPE_DEFAULT = 2;
    private Context context;

    public MemberAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setDatas(List<LoginBean> lists) {
        this.lists = lists;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {

        // viewType is not used here: every row inflates item_member_list, and the type is only
        // kept on the holder.
        return mInflater.inflate(R.layout.item_member_list, parent, false);
    }

    @Override
    public MemberHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new MemberHolder(realContentView, viewType);
    }

    @Override
    public void onBindViewHolder(final MemberHolder holder, int position) {
        final LoginBean loginBean = lists.get(position);

        // equals is called on getUserId, so it must be non-null; the stored id defaults to an
        // empty string when absent.
        if (loginBean.getUserId().equals(SharedPrefUtils.getInstance().getStringValue("userId", ""))) {
            holder.imgMemberGou.setVisibility(View.VISIBLE);
        } else {
            holder.imgMemberGou.setVisibility(View.GONE);
        }
        // Only the position-0 row gets the "(自己)" suffix; a missing nickname shows "--" in either
        // case.
        if (holder.viewType == VIEW_TYPE_MAIN) {
            holder.tv_name.setText((TextUtils.isEmpty(loginBean.getNickName()) ? "--" : loginBean.getNickName()) + "(自己)");
        } else {
            holder.tv_name.setText(TextUtils.isEmpty(loginBean.getNickName()) ? "--" : loginBean.getNickName());

        }
        // Gender must be exactly "male" or "female"; anything else, including null, gets the
        // neutral avatar.
        if ("male".equals(loginBean.getGender())) {
            holder.imgAvatar.setImageResource(R.mipmap.icon_default_avater_male_color);
        } else if ("female".equals(loginBean.getGender())) {
            holder.imgAvatar.setImageResource(R.mipmap.icon_default_avater_female_color);
        } else {
            holder.imgAvatar.setImageResource(R.mipmap.icon_default_avater);
        }

        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected member's session and profile replace the current values under the
                // same keys that binding and getItemViewType read.
                SharedPrefUtils.getInstance().putStringValueCommit("token", loginBean.getToken());
                SharedPrefUtils.getInstance().putStringValueCommit("userId", loginBean.getUserId());
                SharedPrefUtils.getInstance().putStringValueCommit("weId", loginBean.getWxId());
                SharedPrefUtils.getInstance().putStringValueCommit("nickname", loginBean.getNickName());
                SharedPrefUtils.getInstance().putStringValueCommit("height", loginBean.getHeight());
                SharedPrefUtils.getInstance().putStringValueCommit("gender", loginBean.getGender());
                SharedPrefUtils.getInstance().putStringValueCommit("birthday", loginBean.getBirthday());
                SharedPrefUtils.getInstance().putStringValueCommit("headImgUrl", loginBean.getHeadImgUrl());
                SharedPrefUtils.getInstance().putStringValueCommit("phone", loginBean.getPhone());
                // Weight is blanked instead of being carried over from the previous account.
                SharedPrefUtils.getInstance().putStringValueCommit("weight", "");
                // The local user table entry is deleted only when one exists.
                if (UserTableDao.getInstance(context).getUserTable() != null) {
                    UserTableDao.getInstance(context).delete();
                }

                context.startActivity(new Intent(context, MainActivity.class));
            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero until setDatas supplies a list, so an adapter without data shows no rows.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 stays main even when it is also the active account; its check mark comes from
        // onBindViewHolder, not from the type.
        if (position == 0) {
            return VIEW_TYPE_MAIN;
        } else {
            if (lists.get(position).getUserId().equals(SharedPrefUtils.getInstance().getStringValue("userId", ""))) {
                return VIEW_TYPE_NOW;
            } else {
                return VIEW_TYPE_DEFAULT;
            }
        }
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    class MemberHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView imgAvatar;
        private ImageView imgMemberGou;
        private TextView tv_name;
        private RelativeLayout rlRoot;
        public int viewType;

        public MemberHolder(View itemView, int viewType) {
            super(itemView);
            this.itemView = itemView;
            this.viewType = viewType;
            findViews();
        }

        private void findViews() {
            imgAvatar = (ImageView) itemView.findViewById(R.id.img_avatar);
            imgMemberGou = (ImageView) itemView.findViewById(R.id.img_member_gou);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            rlRoot = (RelativeLayout) itemView.findViewById(R.id.rl_root);
        }
    }
}
