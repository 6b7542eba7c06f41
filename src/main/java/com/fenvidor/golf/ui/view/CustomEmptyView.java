/*
 * Placeholder view for empty content: it inflates layout_empty_view into itself at construction
 * and offers a single call that sets both its icon and its message.
 */
package com.fenvidor.golf.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvidor.golf.R;

public class CustomEmptyView extends FrameLayout {
    private ImageView ivCover;
    private TextView tvInfo;

    public CustomEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public CustomEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_view, this);
        ivCover = findViewById(R.id.iv_icon);
        tvInfo = findViewById(R.id.tv_title);
    }

    /**
     * Both views are looked up in initView, which runs from every constructor, so this can be
     * called as soon as the view exists; iconId must be a drawable resource id.
     */
    public void setEmptyInfo(int iconId, String info) {
        ivCover.setImageResource(iconId);
        tvInfo.setText(info);
    }
}
