/*
 * Binds each goods entry to a row with thumbnail, name, price, a subsidy line and a progress bar
 * for subsidies taken, and passes taps to the single itemClickListener. Both data and the listener
 * are public fields set from outside; the list is read at bind time and the listener at tap time.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvidor.golf.R;
import com.fenvidor.golf.entity.HomeListBean;
import com.fenvidor.golf.ui.view.HomeCustomProgress;

import java.util.List;
import java.util.Locale;

import app.util.ImageLoadHelper;

/**
 * The home goods list: image, name, price, subsidy and how much of the subsidy is taken.
 */
public final class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsHolder> {

    public List<HomeListBean.GoodsInfoBean.ListBean> data;
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(HomeListBean.GoodsInfoBean.ListBean item);
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, int position) {
        final HomeListBean.GoodsInfoBean.ListBean item = data.get(position);
        ImageLoadHelper.load(holder.image, item.getGoodsThumbnailUrl());
        holder.name.setText(item.getGoodsName());
        // Amounts are in hundredths: 1990 divides to 19.9 and prints as ¥19.90, and Locale.CHINA
        // keeps the decimal separator a dot.
        holder.price.setText(String.format(Locale.CHINA, "¥%.2f", item.getPrice() / 100f));
        holder.subsidy.setText(String.format(Locale.CHINA, "补贴¥%.2f  已抢%d/%d", item.getSubsidyAmount() / 100f,
                item.getCurrSubsidyCount(), item.getMaxSubsidyCount()));
        // Integer percent, rounded down: 3 of 8 taken gives 300 / 8 = 37, and a max of zero or
        // less shows 0 instead of dividing by zero.
        holder.progress.setProgress(item.getMaxSubsidyCount() <= 0 ? 0 : item.getCurrSubsidyCount() * 100 / item.getMaxSubsidyCount());
        holder.progress.startAnim();
        // A new listener is set on every bind, so a recycled row reports the item it now shows;
        // itemClickListener is read at tap time, so setting it after binding still works.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static final class GoodsHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;
        public final TextView price;
        public final TextView subsidy;
        public final HomeCustomProgress progress;

        public GoodsHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_goods);
            name = itemView.findViewById(R.id.tv_goods_name);
            price = itemView.findViewById(R.id.tv_goods_price);
            subsidy = itemView.findViewById(R.id.tv_goods_subsidy);
            progress = itemView.findViewById(R.id.progress_subsidy);
        }
    }
}
