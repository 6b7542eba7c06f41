/*
 * Sets up the two-tab main screen: a ViewPager holds HomeFragment at index 0 and MineFragment at
 * index 1, with a HomeTabView for each. Both tabs get the same two colors and a
 * selected/unselected icon pair. Only the home tab starts selected, which matches DEFAULT_TAB
 * opening page 0. Page changes go to MainPageChangeListener, and tab taps go to the two click
 * listeners, each given this activity.
 */
package com.fenvidor.golf.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvidor.golf.R;
import com.fenvidor.golf.bean.AppConstant;
import com.fenvidor.golf.ui.fragment.HomeFragment;
import com.fenvidor.golf.ui.fragment.MineFragment;
import com.fenvidor.golf.ui.view.HomeTabView;

import base.BaseActivity;
import listener.TextClickListener;

import app.golf.listener.DispatchClickListener;
import app.golf.listener.MainPageChangeListener;
import app.golf.listener.MainPagerAdapter;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    /**
     * This is an index into fragmentList, where 0 is HomeFragment.
     */
    public static final int DEFAULT_TAB = 0b00000000;
    public HomeTabView homeTab;
    public HomeTabView mineTab;
    public ViewPager viewPager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        homeTab = findViewById(R.id.home_tab_home);
        mineTab = findViewById(R.id.home_tab_mine);
        viewPager = findViewById(R.id.vp_home);
        homeTab.setData(AppConstant.COLOR_PRIMARY, AppConstant.COLOR_22, R.mipmap.ic_tab_home_s, R.mipmap.ic_tab_home_n, "首页", true);
        mineTab.setData(AppConstant.COLOR_PRIMARY, AppConstant.COLOR_22, R.mipmap.ic_tab_mine_s, R.mipmap.ic_tab_mine_n, "我的", false);
        // The order of this list sets the page indices, so inserting or reordering fragments
        // changes which page DEFAULT_TAB selects.
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new HomeFragment());
        fragmentList.add(new MineFragment());
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragmentList));
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
        viewPager.setCurrentItem(DEFAULT_TAB);
        homeTab.setOnClickListener(new TextClickListener(1, this));
        mineTab.setOnClickListener(new DispatchClickListener(0, this));
    }
}
