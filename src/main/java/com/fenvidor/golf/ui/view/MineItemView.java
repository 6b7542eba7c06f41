/*
 * Row view inflated from item_mine with an icon, a title, and on the right either a subtitle or
 * the image ivRight. setData fills the icon and title by resource id and chooses which of the two
 * right-hand views is visible.
 */
package com.fenvidor.golf.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvidor.golf.R;

public class MineItemView extends FrameLayout {

    private ImageView ivIcon;
    private ImageView ivRight;
    private TextView tvTitle;
    private TextView tvSubTitle;

    public MineItemView(@NonNull Context context) {
        this(context, null);
    }

    public MineItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_mine, this);
        ivIcon = view.findViewById(R.id.iv_icon);
        ivRight = view.findViewById(R.id.iv_right);
        tvTitle = view.findViewById(R.id.tv_title);
        tvSubTitle = view.findViewById(R.id.tv_subTitle);
    }

    /**
     * Passes a null subtitle, so the subtitle is hidden and ivRight is shown.
     */
    public void setData(int iconId, int titleId) {
        setData(iconId, titleId, null);
    }

    public void setData(int iconId, int titleId, String subTitle) {
        // An id of 0 skips that view, so it keeps what it already showed and the row can be
        // updated in part.
        if (iconId != 0) {
            ivIcon.setImageResource(iconId);
        }

        if (titleId != 0) {
            tvTitle.setText(titleId);
        }

        // Exactly one of the two right-hand views is visible after each call: ivRight for a null
        // subtitle, the subtitle for any non-null string.
        if (subTitle == null) {
            tvSubTitle.setVisibility(View.GONE);
            ivRight.setVisibility(View.VISIBLE);
        } else {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(subTitle);
            ivRight.setVisibility(View.GONE);
        }
    }
}
