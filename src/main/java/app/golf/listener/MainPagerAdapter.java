package app.golf.listener;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.y_2;

import java.util.ArrayList;

/**
 * Pager adapter over the main screen's pages.
 */
public final class MainPagerAdapter extends y_2 {

    /**
     * Raw list; its size is the page count that b() reports.
     */
    public final ArrayList pages;

    public MainPagerAdapter(FragmentManager fm, ArrayList pages) {
        super(fm);
        this.pages = pages;
    }

    // Page count
    @Override
    public final int b() {
        return pages.size();
    }
}
