/*
 * Shows each string in data as one tip row, in list order.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvidor.golf.R;

import java.util.ArrayList;

/**
 * The home screen's scrolling tips, one line each.
 */
public final class BottomListModel extends RecyclerView.Adapter<BottomListModel.TipHolder> {

    /**
     * Filling or replacing this public list does not redraw any rows until the adapter is
     * notified.
     */
    public ArrayList<String> data = new ArrayList<>();

    @Override
    public TipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TipHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_tip, parent, false));
    }

    @Override
    public void onBindViewHolder(TipHolder holder, int position) {
        holder.text.setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        // Guards the case where data has been set to null.
        return data == null ? 0 : data.size();
    }

    public static final class TipHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public TipHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_tip);
        }
    }
}
