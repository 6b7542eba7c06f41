/*
 * Handles a tap on a goods row: a logged-out user goes to LoginActivity, otherwise the backend is
 * asked for that item's link with goodsId as the only parameter. The answer arrives through
 * ApiCallback. On success, a non-empty schema URL that some installed activity can view opens
 * there. Every other success opens the mobile URL in WebActivity. A failure shows its message as a
 * short toast.
 */
package action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvidor.golf.bean.ApiException;
import com.fenvidor.golf.entity.HomeListBean;
import com.fenvidor.golf.entity.HomeListLinkBean;
import com.fenvidor.golf.ui.activity.LoginActivity;
import com.fenvidor.golf.ui.activity.WebActivity;
import com.fenvidor.golf.ui.fragment.HomeFragment;

import adapter.GoodsListAdapter;
import app.util.RequestHeaders;
import app.util.ToastUtil;
import app.util.UserManager;
import callback.ApiCallback;
import request.RequestParams;

/**
 * A goods click: log in first; then fetch the item's link and open it in its app when one
 * resolves the schema, else the mobile page in WebActivity.
 */
public final class GoodsItemListener implements GoodsListAdapter.OnItemClickListener {
    public final HomeFragment fragment;

    public GoodsItemListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(HomeListBean.GoodsInfoBean.ListBean item) {
        // The context is read at click time and captured by the callback below;
        // Fragment.getContext returns null while the fragment is not attached.
        final Context context = fragment.getContext();
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(context, 1);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("goodsId", item.getGoodsId());
        RequestHeaders.getClient().get("https://api.backend.example/video-helper/signIn/rebate/activity/link", params, new ApiCallback<HomeListLinkBean>() {
            @Override
            public void onSuccess(HomeListLinkBean link) {
                // Nothing opens when the captured context was null or the answer carried no data.
                if (context == null || link == null) {
                    return;
                }
                if (!TextUtils.isEmpty(link.getSchemaUrl())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getSchemaUrl()));
                    // resolveActivity is null when no installed app handles the URI, and
                    // startActivity would then throw, so the code falls through to the web page.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                        return;
                    }
                }
                WebActivity.start(context, link.getMobileUrl());
            }

            @Override
            public void onFailure(ApiException<HomeListLinkBean> exception) {
                ToastUtil.showShortToast(exception.getErrMsg());
            }
        });
    }
}
