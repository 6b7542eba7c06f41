/*
 * Runs the home screen: a cover image and tips taken from a home config, a horizontal strip of
 * tips moved by handler tasks, a goods list paged by a server cursor, and balance and
 * remaining-count figures. onViewCreated binds the views and looks for the config in the shared
 * cache, then in the local config, then asks the server for it. It then wires the listeners, loads
 * the first page and shows a notice dialog. loadData and its callback share cursor, balance and
 * remainingChance, and the two -1 values mean no successful response yet. onDestroyView clears the
 * handler that the scroll tasks use.
 */
package com.fenvidor.golf.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvidor.golf.R;
import com.fenvidor.golf.base.BaseFragment;
import com.fenvidor.golf.bean.ApiException;
import com.fenvidor.golf.bean.CloudConfig;
import com.fenvidor.golf.bean.EventBean;
import com.fenvidor.golf.bean.EventCode;
import com.fenvidor.golf.bean.HomeConfigBean;
import com.fenvidor.golf.entity.HomeListBean;
import com.fenvidor.golf.ui.view.CustomEmptyView;
import com.fenvidor.golf.ui.view.GolfRefreshLayout;

import app.golf.listener.UiActionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.util.RequestHeaders;
import app.util.ImageLoadHelper;
import app.util.UserManager;

import util.ChannelUtil;

import annotation.KeepClass;
import callback.ApiCallback;
import listener.TextClickListener;
import data.ConfigCache;
import request.RequestParams;
import app.adapter.BottomListModel;
import adapter.GoodsListAdapter;
import action.GoodsItemListener;
import app.dialog.ConfirmDialog;
import listener.HomeClickListener;
import listener.HomeRefreshListener;
import com.lordara.common.net.NetClient;
import task.HomeRunnable;
import task.ScreenRunnable;

/**
 * 首页
 */
@KeepClass
public class HomeFragment extends BaseFragment {


    public ImageView cover;
    public ImageView ruleIcon;

    public TextView incomeText;
    public TextView depositText;
    public TextView tipLeftText;
    public TextView tipRightText;

    public GolfRefreshLayout refreshLayout;
    public CustomEmptyView emptyView;

    public GoodsListAdapter listAdapter;
    public BottomListModel bottomAdapter;

    public static final int DEFAULT_VALUE = 0;

    public ConfirmDialog noticeDialog;
    public Handler handler;
    public ConfigCache configRepo;
    public ChannelUtil sizeHelper;
    public RecyclerView bottomRecycler;
    public LinearLayoutManager bottomLayoutManager;
    /**
     * An empty cursor asks for the first page; loadData resets it to empty on every refresh.
     */
    public String cursor = ""; // 分页游标

    public String accountId = ""; //账户Id
    /**
     * -1 means no response has set it yet, and onFailure checks for a negative value to decide
     * whether to show "--".
     */
    public int balance = -1; //余额
    public int remainingChance = -1; // 剩余次数

    /**
     * Each call ends by posting a task back to the handler after 2200 ms. onViewCreated clears every handler
     * callback before it posts its own first task, so reloading the config does not stack a second
     * chain on top of the first.
     */
    public static void autoScroll(HomeFragment fragment) {
        LinearLayoutManager manager = fragment.bottomLayoutManager;
        RecyclerView recyclerView = fragment.bottomRecycler;
        BottomListModel adapter = fragment.bottomAdapter;
        // 已到最后一个item则回到开头, 否则向后滚动一个item
        if (manager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
            recyclerView.smoothScrollToPosition(0);
        } else {
            // Child 1 is the second attached view, the item after the first visible one; scrolling
            // by its left edge brings it to the start of the strip.
            View nextView = manager.getChildAt(1);
            if (nextView != null) {
                recyclerView.smoothScrollBy(nextView.getLeft(), 0);
            } else {
                // With fewer than two attached children there is nothing to step to, so this
                // scroll moves by zero.
                recyclerView.smoothScrollBy(0, 0);
            }
        }
        fragment.handler.postDelayed(new HomeRunnable(5, fragment), 2200L);
    }

    @Override
    public final void onEvent(EventBean eventBean) {
        // LOGIN is the same event code that MineFragment uses to refresh user info. Here it
        // triggers an automatic refresh, which reaches loadData through the refresh listener.
        if (eventBean.getCode() == EventCode.LOGIN) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the fragment manager attaches the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public final void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        final TextView barView = root.findViewById(R.id.tv_bar);
        barView.setVisibility(View.VISIBLE);
        final ViewGroup.LayoutParams layoutParams = barView.getLayoutParams();
        // The bar view gets the height of the status bar so that the content below it starts under
        // the status bar.
        layoutParams.height = ChannelUtil.getStatusBarHeight(getContext());
        barView.setLayoutParams(layoutParams);

        cover = root.findViewById(R.id.iv_cover);
        ruleIcon = root.findViewById(R.id.iv_rule);

        incomeText = root.findViewById(R.id.tv_price_my_income);
        depositText = root.findViewById(R.id.tv_go_deposit);

        tipLeftText = root.findViewById(R.id.tv_tip_left);
        tipRightText = root.findViewById(R.id.tv_tip_right_number);

        refreshLayout = root.findViewById(R.id.refreshLayout);
        emptyView = root.findViewById(R.id.emptyView);
        final RecyclerView recyclerView = root.findViewById(R.id.recycler);
        listAdapter = new GoodsListAdapter();
        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        bottomAdapter = new BottomListModel();
        bottomRecycler = root.findViewById(R.id.recy_buttom);
        bottomRecycler.setAdapter(bottomAdapter);
        // Horizontal, and the items are not reversed.
        bottomLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        bottomRecycler.setLayoutManager(bottomLayoutManager);

        configRepo = new ConfigCache();
        sizeHelper = new ChannelUtil(0);
        // The handler is tied to the looper of the thread running onViewCreated, so its posted
        // tasks run on that thread.
        handler = new Handler();

        final CloudConfig config = CloudConfig.HOME_CONFIG;
        final HashMap<String, Object> cache = ConfigCache.cache;
        // 先取缓存, 没有再读取本地配置
        final Object cached = cache.get(config.getCode());
        // A cache entry that is not a List counts as missing.
        List configList = cached instanceof List ? (List) cached : null;
        if (configList == null) {
            configList = configRepo.loadConfig(config);
        }
        // Only the first element is used; a null or empty list leaves configBean null.
        final HomeConfigBean configBean =
                (HomeConfigBean) (configList != null && !configList.isEmpty() ? configList.get(0) : null);
        if (configBean == null) {
            // 获取配置
            final UiActionListener listener = new UiActionListener(this, 2);
            final Object cachedAgain = cache.get(config.getCode());
            if ((cachedAgain instanceof List ? (List) cachedAgain : null) != null) {
                listener.refreshHomeConfig();
            } else if (configRepo.loadConfig(config) != null) {
                listener.refreshHomeConfig();
                configRepo.requestConfig(null, config.getCode());
            } else {
                // With no config anywhere, the listener is handed to the request and gets the
                // server result.
                configRepo.requestConfig(listener, config.getCode());
            }
        } else {
            // The maxorder value fills the placeholder in the home_tip_left string.
            tipLeftText.setText(requireContext().getResources().getString(R.string.home_tip_left, configBean.getMaxorder()));
            // 设置封面
            ImageLoadHelper.load(cover, configBean.getCover());
            // 设置底部tips in list
            final ArrayList<String> tips = new ArrayList<>(Arrays.asList(configBean.getBottom_list()));
            // The tips list is replaced as a whole, not merged, before the adapter is told to
            // redraw.
            bottomAdapter.data = tips;
            bottomAdapter.notifyDataSetChanged();
            handler.removeCallbacksAndMessages(null);
            // The first scroll task starts 1000 ms after the config is applied.
            handler.postDelayed(new ScreenRunnable(5, this), 1000L);
        }

        refreshLayout.setOnRefreshLoadMoreListener(new HomeRefreshListener(this));

        emptyView.setOnClickListener(new HomeClickListener(this, 0));
        depositText.setOnClickListener(new TextClickListener(4, this));
        ruleIcon.setOnClickListener(new HomeClickListener(this, 1));
        // 设置条目点击监听
        listAdapter.itemClickListener = new GoodsItemListener(this);

        // The first load is a refresh, so it always starts from an empty cursor.
        loadData(true);
        // Any earlier dialog is cancelled before it is replaced, so this fragment keeps at most
        // one notice dialog open.
        if (noticeDialog != null) {
            noticeDialog.cancel();
        }
        noticeDialog = new ConfirmDialog(getContext());
        noticeDialog.show();
    }

    /**
     * The bottom tips stop scrolling with the views; new views start them again.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing every callback and message stops pending scroll tasks from touching views that
        // no longer exist.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The handler is only set in onViewCreated, so a non-null handler means the views exist.
        if ((getContext() != null) && (isVisibleToUser) && (handler != null)) {
            // A new dialog is shown each time the page becomes visible, and the previous one is
            // cancelled first.
            if (noticeDialog != null) {
                noticeDialog.cancel();
            }
            noticeDialog = new ConfirmDialog(getContext());
            noticeDialog.show();
        }
    }

    /**
     * Loads one page of goods and account figures, either from the start (isRefresh true) or from
     * the stored cursor, and updates the list, the texts and the refresh layout in the callback.
     */
    public final void loadData(boolean isRefresh) {
        if (isRefresh) {
            cursor = "";
        }
        // The cursor is read before the request, so the call uses the value at the time of the
        // call even if a later response changes the field.
        final String requestCursor = cursor;
        final ApiCallback<HomeListBean> callback = new ApiCallback<HomeListBean>() {
            @Override
            public void onSuccess(final HomeListBean apiResult) {
                emptyView.setVisibility(View.GONE);
                final List<HomeListBean.GoodsInfoBean.ListBean> newDatas =
                        apiResult.getGoodsInfo().getList();
                // A refresh replaces the list, even with null; a load-more appends, skips a null
                // page and creates the list first if it is absent.
                if (isRefresh) {
                    listAdapter.data = newDatas;
                    listAdapter.notifyDataSetChanged();
                } else {
                    if (newDatas != null) {
                        if (listAdapter.data == null) {
                            listAdapter.data = new ArrayList<>();
                        }
                        listAdapter.data.addAll(newDatas);
                        listAdapter.notifyDataSetChanged();
                    }
                }
                accountId = apiResult.getAccountId();
                // The server's cursor is kept for the next load-more call.
                cursor = apiResult.getGoodsInfo().getCursor();
                // 刷新余额
                incomeText.setText(String.format(Locale.CHINA, "%.2f",
                        apiResult.getBalance() * 1.0f / 100));

                // The remaining count is shown as a plain integer.
                tipRightText.setText(String.format(Locale.CHINA, "%d",
                        apiResult.getRemainingChance()));
                refreshLayout.finishRefresh();
                // An empty or null page ends paging with the no-more-data state; otherwise
                // load-more finishes normally.
                if ((newDatas != null) && (newDatas.size() != 0)) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // The raw values are kept, so a later failure does not overwrite the shown figures
                // with "--".
                balance = apiResult.getBalance();
                remainingChance = apiResult.getRemainingChance();
            }

            @Override
            public void onFailure(final ApiException apiException) {
                // Both refresh and load-more are finished because the callback does not know which
                // one started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                emptyView.setVisibility(View.GONE);
                // 都没刷新过 则都置为--
                if (balance < 0) {
                    incomeText.setText("--");
                }
                if (remainingChance < 0) {
                    tipRightText.setText("--");
                }
                // 列表没数据 显示空页面
                if (listAdapter.getItemCount() == 0) {
                    // The empty page appears only when no items are loaded, and its message
                    // depends on whether the user is logged in.
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setEmptyInfo(R.mipmap.ic_no_content,
                                           UserManager.getInstance().isLoggedIn() ? "暂无商品" : "请先登录");
                }
            }
        };
        // The request is a GET carrying the captured cursor, and the callback above handles the
        // result.
        final NetClient client = RequestHeaders.getClient();
        final RequestParams params = new RequestParams();
        params.put("cursor", requestCursor);
        client.get("https://api.backend.example/video-helper/signIn/rebate/activity/detail", params, callback);
    }
}
