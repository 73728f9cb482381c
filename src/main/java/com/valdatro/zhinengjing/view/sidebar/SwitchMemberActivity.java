/*
 * Shows the signed-in user's member accounts in a swipe list where a row can be deleted, opens a
 * screen for adding a member, and offers logout. Each time the screen resumes, getData asks
 * AccountsPresenter for the accounts, and the presenter answers through the AccountsView
 * callbacks, where onGetAccounts replaces memberList and refreshes the adapter. A swipe delete
 * stores the row index in position and sends that row's token. onDeleteAccounts then removes the
 * row at the stored index and loads the list again. memberList and position are the state shared
 * between the swipe listener and the presenter callbacks.
 */
package com.valdatro.zhinengjing.view.sidebar;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.adapter.MemberAdapter;
import com.valdatro.zhinengjing.bean.LoginBean;
import com.valdatro.zhinengjing.db.dao.UserTableDao;
import com.valdatro.zhinengjing.network.presenter.AccountsPresenter;
import com.valdatro.zhinengjing.network.presenterimpl.AccountsImpl;
import com.valdatro.zhinengjing.network.viewinterface.AccountsView;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.utils.StatusBarUtil;
import com.valdatro.zhinengjing.utils.StringUtils;
import com.valdatro.zhinengjing.view.BaseActivity;
import com.valdatro.zhinengjing.view.login.LoginActivity;
import com.valdatro.zhinengjing.widget.dialog.CustomDialog;
import com.qiyukf.unicorn.api.Unicorn;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍:切换成员页面
 */

public class SwitchMemberActivity extends BaseActivity implements View.OnClickListener, AccountsView {

    // 成员列表
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView swipeMenuRecyclerView;
    // 添加成员
    @BindView(R.id.ll_add_member)
    LinearLayout llAddMember;
    // 退出登录
    @BindView(R.id.tv_quit_login)
    TextView tvQuitLogin;
    // 滚动控件
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    private LinearLayoutManager linearLayoutManager;
    private CustomDialog mCustomDialog;
    private MemberAdapter memberAdapter;
    /**
     * Index of the row from the most recent swipe delete. The delete reply carries no index, so
     * onDeleteAccounts reads this field to know which row to remove.
     */
    private int position;

    /**
     * Replaced by the server list on each successful load, so swipe positions index this list in
     * the order the adapter shows it.
     */
    private List<LoginBean> memberList = new ArrayList<>();
    private AccountsPresenter mPresenter;

    @Override
    protected int initContentView() {
        return R.layout.activity_swtich_member;
    }


    @Override
    protected void initView() {
        // Both listeners passed at the end of this method are field initializers, which already
        // exist when initView runs.
        super.initView();
        //设置白底黑字
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        // 设置标题
        setToolbar("切换成员", 1);
        // 初始化控件点击事件
        initEvent();
        // 实例化presenter
        mPresenter = new AccountsImpl(this);
        memberAdapter = new MemberAdapter(this);
        //设置适配器
        swipeMenuRecyclerView.setAdapter(memberAdapter);

        linearLayoutManager = new LinearLayoutManager(this);
        swipeMenuRecyclerView.setLayoutManager(linearLayoutManager);
        // The creator only adds a delete button for view type 2, so rows of other types open no
        // swipe menu.
        swipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        swipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);

        // 关闭嵌套滑动
        swipeMenuRecyclerView.setNestedScrollingEnabled(false);

    }

    /**
     * 获取数据
     */
    private void getData() {
        // The progress dialog is closed in the presenter callbacks, so every request here must
        // answer through one of them.
        startProgressDialog();
        mPresenter.getUserAccounts();
    }

    /**
     * 初始化控件点击事件
     */
    private void initEvent() {
        llAddMember.setOnClickListener(this);
        tvQuitLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click counts only when isDoubleClick returns false, so a quick repeat tap does not
        // open a second screen or dialog.
        if (!StringUtils.isDoubleClick()) {
            switch (v.getId()) {
                // 添加成员
                case R.id.ll_add_member:
                    // The "fromType" extra tells PersonalInfoActivity which screen opened it.
                    startActivity(new Intent(this, PersonalInfoActivity.class).putExtra("fromType", "SwitchMemberActivity"));
                    break;
                // 退出登录
                case R.id.tv_quit_login:
                    showDialog();
                    break;
            }
        }
    }

    /**
     * 退出登录时的对话框
     */
    private void showDialog() {
        // A new dialog is built on every logout tap. Because cancelable(false) is set, only the
        // two buttons can close it.
        mCustomDialog = new CustomDialog(mContext, R.style.MyDialog);
        mCustomDialog.show();
        mCustomDialog.showTitle(false)
                .setContent("是否确定退出登录？")
                .setLeftText("取消")
                .setRightText("退出")
                .cancelable(false)
                .setContentCenter();
        mCustomDialog.setClickListener(new CustomDialog.ClickListener() {
            @Override
            public void left() {
                mCustomDialog.dismiss();
            }

            @Override
            public void right() {
                // Logout ends the Unicorn customer-service session, writes the login flag as
                // false, deletes the stored user row if one exists, and then opens LoginActivity.
                mCustomDialog.dismiss();

                // 退出qiyu客服
                Unicorn.logout();

                // 将是否登陆成功的标识清空
                SharedPrefUtils.getInstance().putBooleanValueCommit("loginSuccess", false);
                // 清除本地用户信息
                if (UserTableDao.getInstance(SwitchMemberActivity.this).getUserTable() != null) {
                    UserTableDao.getInstance(SwitchMemberActivity.this).delete();
                }
                Intent intentLogin = new Intent(SwitchMemberActivity.this, LoginActivity.class);
                startActivity(intentLogin);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, and not only once at creation, means the list is fetched again when the
        // user comes back, for example after adding a member in PersonalInfoActivity.
        getData();
    }

    /**
     * 左滑菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The button is half as wide as the item_height dimension and as tall as the row.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            /**
             * 右侧添加菜单
             */
            if (viewType == 2) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(SwitchMemberActivity.this)
                        .setBackgroundDrawable(R.color.red)
                        .setText("删除")
                        .setTextSize(14)
                        .setTextColor(Color.WHITE)
                        .setWidth(width / 2)
                        .setHeight(height);
                swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
            }
        }
    };

    /**
     * 菜单项的点击事件
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        /**
         * @param closeable 菜单对象
         * @param adapterPosition recyclerView的Position
         * @param menuPosition 菜单Item的Position----左侧或者右侧第几个菜单
         * @param direction 表示左边或者右边的菜单
         */
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // The menu is closed before the request, so the row slides back while the delete is
            // pending.
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
            /**
             * 菜单点击事件
             */
            // 删除
            if (menuPosition == 0) {
                // The index is saved before the call because onDeleteAccounts only receives the
                // response body.
                position = adapterPosition;
                mPresenter.deleteAccounts(memberList.get(adapterPosition).getToken());
            }
        }
    };


    @Override
    public void onGetAccounts(BaseBean<List<LoginBean>> baseBean) {
        stopProgressDialog();
        if (baseBean == null) {
            LogUtils.getInstance().error("请求baseBean为空!!!");
        } else {
            // A reply with null data leaves the current list and adapter unchanged.
            if (baseBean.getData() != null) {
                memberList = baseBean.getData();
                memberAdapter.setDatas(memberList);
                memberAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAddAccounts(BaseBean baseBean) {
        stopProgressDialog();
        if (baseBean == null) {
            LogUtils.getInstance().error("请求baseBean为空!!!");
        }
    }

    @Override
    public void onDeleteAccounts(BaseBean baseBean) {
        stopProgressDialog();
        if (baseBean == null) {
            LogUtils.getInstance().error("请求baseBean为空!!!");
        } else {
            // The row is removed locally so the removal animates at once, and getData then fetches
            // the list again so it matches the server.
            memberList.remove(position);
            memberAdapter.notifyItemRemoved(position);
            getData();
        }
    }

}
