/*
 * Tab item that shows an icon and a name and swaps the icon resource and text colour depending on
 * selection. setData stores both looks and the selected flag, and then applies them. setSelect
 * changes only the flag, and refreshView reapplies the stored look.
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
import com.fenvidor.golf.bean.AppConstant;

public class HomeTabView extends FrameLayout {

    private ImageView ivIcon;
    private TextView tvName;

    /**
     * Selection flag read by refreshView; it is changed only through setData or setSelect.
     */
    private boolean isSelect = false;

    /**
     * Colour defaults come from AppConstant, so the name has a colour even before setData; the
     * icon resources have no such default.
     */
    private int selectColor = AppConstant.COLOR_PRIMARY;
    private int unSelectColor = AppConstant.COLOR_22;

    /**
     * Both ids stay 0 until setData, so calling setSelect first passes resource id 0 to the icon.
     */
    private int selectRes;
    private int unSelectRes;

    public HomeTabView(@NonNull Context context) {
        this(context, null);
    }

    public HomeTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_hometab, this);
        tvName = root.findViewById(R.id.tv_name);
        ivIcon = root.findViewById(R.id.iv_icon);
    }

    /**
     * Stores every input before refreshView runs, so the icon and colour picked match the isSelect
     * given here.
     */
    public void setData(int selectColor,int unSelectColor,int selectRes,int unSelectRes,String tabName,boolean isSelect) {

        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;

        this.selectRes = selectRes;
        this.unSelectRes = unSelectRes;

        this.isSelect = isSelect;

        tvName.setText(tabName);

        refreshView();

    }


    /**
     * Only switches between the looks already stored by setData.
     */
    public void setSelect(boolean select) {
        isSelect = select;
        refreshView();
    }

    private void refreshView() {
        if (isSelect) {
            ivIcon.setImageResource(selectRes);
            tvName.setTextColor(selectColor);
        } else {
            ivIcon.setImageResource(unSelectRes);
            tvName.setTextColor(unSelectColor);
        }
    }
}
