/*
 * Keeps the main screen's two bottom tabs in step with the pager: on each page selection exactly
 * one of homeTab and mineTab is marked selected.
 */
package app.golf.listener;

import androidx.viewpager.widget.ViewPager;

import com.fenvidor.golf.ui.activity.MainActivity;

public final class MainPageChangeListener implements ViewPager.OnPageChangeListener{

  public final MainActivity activity;

  public MainPageChangeListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
    // No-op
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // No-op
  }

  @Override
  public final void onPageSelected(int position) {
    MainActivity activity = this.activity;
    // Any position other than 0, e.g. 1, selects the mine tab.
    if (position == 0) {
      activity.homeTab.setSelect(true);
      activity.mineTab.setSelect(false);
    } else {
      activity.homeTab.setSelect(false);
      activity.mineTab.setSelect(true);
    }
  }

}
