package app.golf.listener;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over the main screen's pages.
 */
public final class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Raw list; its size is the page count that getCount() reports.
     */
    public final ArrayList pages;

    public MainPagerAdapter(FragmentManager fm, ArrayList pages) {
        super(fm);
        this.pages = pages;
    }

    // Page count
    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) pages.get(position);
    }
}
