/*
 * Supplies the three pages of a tabbed pager and their titles. Position 0 is the map page with the
 * search title, 1 is the locate page and 2 is the leaderboard page. getCount fixes the page count
 * at three, so the pager asks only for positions 0 to 2.
 */
package app.tabs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.leaderboard.LeaderBoardFragment;
import app.leaderboard.LocateFragment;
import app.leaderboard.MapFragment;

import studios.applab.evdalio.R;

public final class TabPagerAdapter extends FragmentPagerAdapter {

    // Fields
    public Context context;

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state,
     * while the other pages stop at started.
     */
    public TabPagerAdapter(Context context, @NonNull FragmentManager supportFragmentManager) {
        // Calls parent's constructor
        super(supportFragmentManager,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        // Sets fields
        this.context = context;
    }

    @NonNull
    @Override
    public final Fragment getItem(int position) {

        // FragmentPagerAdapter calls getItem only when the fragment manager does not already hold
        // a fragment for that position, so each page is normally created once.
        Fragment fragment = null;

        switch (position){
            case 0: {
                fragment = new MapFragment();
            }
            break;

            case 1: {
                fragment = new LocateFragment();
            }
            break;

            case 2:{
                fragment = new LeaderBoardFragment();
            }
            break;
        }


        return fragment;
    }

    @Override
    public final int getCount() {
        return 3;
    }

    @Nullable
    @Override
    public final CharSequence getPageTitle(int position) {

        switch (position){
            case 0:{
                return context.getString(R.string.search).toUpperCase();
            }

            case 1:{
                return context.getString(R.string.locate).toUpperCase();
            }

            case 2:{
                return context.getString(R.string.leader_board).toUpperCase();
            }

            default:return "Unknown";
        }
    }
}
