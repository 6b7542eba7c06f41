/*
 * Runs the profile screen: five menu rows, an avatar and the user name. onViewCreated binds the
 * rows, fills them with icons and text, shows the user info and attaches click listeners.
 * refreshUserInfo reads the login state again when the view is created, on every onResume and on
 * each LOGIN event, so the header follows logins made elsewhere.
 */
package com.fenvidor.golf.ui.fragment;

import annotation.KeepClass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.golf.R;
import com.fenvidor.golf.base.BaseFragment;
import com.fenvidor.golf.bean.EventBean;
import com.fenvidor.golf.bean.EventCode;
import com.fenvidor.golf.ui.view.MineItemView;

import listener.MineItemClickListener;
import listener.MineClickListener;

import app.util.AppUtil;
import app.util.UserManager;
import app.util.NavBarHelper;

import util.ChannelUtil;

@KeepClass
public class MineFragment extends BaseFragment {

    public static final int DEFAULT_VALUE = 0;

    public MineItemView orderItem;
    public MineItemView incomeItem;
    public MineItemView userItem;
    public MineItemView privacyItem;
    public MineItemView versionItem;

    public ImageView headImage; //头像
    public TextView usernameText; //用户名
    public View infoLayout; //用户信息布局

    /**
     * Refreshing on resume picks up a login or logout that happened while another screen was in
     * front.
     */
    @Override
    public final void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    public final void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        orderItem = root.findViewById(R.id.item_order);
        incomeItem = root.findViewById(R.id.item_income);
        userItem = root.findViewById(R.id.item_user);
        privacyItem = root.findViewById(R.id.item_privacy);
        versionItem = root.findViewById(R.id.item_version);

        headImage = root.findViewById(R.id.iv_head);
        usernameText = root.findViewById(R.id.tv_username);
        infoLayout = root.findViewById(R.id.rl_info);

        // The avatar is given rounded corners with a 30 dp radius, converted to pixels for this
        // context.
        NavBarHelper.applyRadius(headImage, ChannelUtil.dp(getContext(), 30.0F));

        orderItem.setData(R.mipmap.ic_mine_order, R.string.mine_item_order);
        incomeItem.setData(R.mipmap.ic_mine_coin, R.string.mine_item_income);
        userItem.setData(R.mipmap.ic_mine_user, R.string.mine_item_user_privacy);
        privacyItem.setData(R.mipmap.ic_mine_privacy, R.string.mine_item_privacy);
        // The version row also shows the app version with a "V" prefix.
        versionItem.setData(R.mipmap.ic_mine_version, R.string.mine_item_version,
                String.format("V%s", AppUtil.getAppVersion()));
        refreshUserInfo();
        // Each listener class gets an index that tells its targets apart; the version row gets no
        // click listener here.
        infoLayout.setOnClickListener(new MineClickListener(this, 0));
        orderItem.setOnClickListener(new MineItemClickListener(this, 0));
        incomeItem.setOnClickListener(new MineClickListener(this, 1));
        userItem.setOnClickListener(new MineItemClickListener(this, 1));
        privacyItem.setOnClickListener(new MineClickListener(this, 2));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, null);
    }

    /**
     * A logged-in user with a login bean sees the nickname and the default avatar; in every other
     * case, including logged in without a bean, the login prompt and the logged-out avatar are
     * shown.
     */
    public final void refreshUserInfo() {
        if (UserManager.getInstance().isLoggedIn()) {
            if (UserManager.getInstance().getLoginBean() != null) {
                usernameText.setText(UserManager.getInstance().getLoginBean().getAccount().getNickName());
                headImage.setImageResource(R.mipmap.hd_default);
                return;
            }
        }
        usernameText.setText(R.string.login_sign);
        headImage.setImageResource(R.mipmap.hd_nologin);
    }

    @Override
    public final void onEvent(EventBean eventBean) {
        if (eventBean.getCode() == EventCode.LOGIN) {
            refreshUserInfo();
        }
    }
}
