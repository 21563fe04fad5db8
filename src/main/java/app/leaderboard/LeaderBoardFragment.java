/*
 * Shows the top players in a table filled by a LeaderboardTask. Each task receives the shared
 * leaders list, the views, the adapter and savedState. savedState holds "leaders_list" and
 * "empty_view_msg". onPause and onSaveInstanceState write that bundle, and onActivityCreated reads
 * it to refill the table without a new load. The refresh menu item reruns the load, and every
 * third refresh shows an interstitial ad through MainActivity.
 */
package app.leaderboard;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.search.LeaderboardTask;

import evdalio.activities.MainActivity;
import evdalio.utils.Leader;
import evdalio.views.LeaderBoardViewMaker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import studios.applab.evdalio.R;

/**
 * A fragment for showing rank of top players
 */
public class LeaderBoardFragment extends Fragment {

    public TableLayout pointsTable;
    public LeaderBoardViewMaker adapter;
    public ProgressBar progressBar;
    public TextView emptyView;
    public List<Leader> leaders = new ArrayList<>();
    public Bundle savedState;
    public boolean loaded = false;
    public MenuItem refreshItem;
    public LeaderboardTask loadTask;
    public int refreshCount;
    public FragmentActivity activity;

    public LeaderBoardFragment() {
        savedState = new Bundle();
        // The constructor's task is built before any activity or view exists, so every argument
        // but the bundle is null. It only gives loadLeaders a non-null task to check, and the
        // first loadLeaders replaces it, since its status is not RUNNING.
        loadTask = new LeaderboardTask(activity, leaders, progressBar, emptyView, adapter, savedState);
        refreshCount = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leader_board, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        pointsTable = (TableLayout) activity.findViewById(R.id.points_table);
        progressBar = (ProgressBar) activity.findViewById(R.id.progress_bar);
        emptyView = (TextView) activity.findViewById(R.id.leaderboard_emptyview);
        adapter = new LeaderBoardViewMaker(activity, pointsTable);

        // A restored fragment counts as loaded, so no network load runs; the list comes from the
        // bundle below.
        if(savedInstanceState != null) {
            loaded = true;
        }

        // loaded lives on the instance, so a view rebuilt for the same fragment (for example from
        // the back stack) does not load again.
        if(!loaded) {
            loadLeaders();
            loaded = true;
        }

        if(savedInstanceState != null) { // restore from saved instance state
            savedState = savedInstanceState;
        }

        if (savedState != null) {
            // Unchecked cast. When the key is missing, leaders and the table keep whatever the
            // running task supplies.
            List<Leader> savedLeaders = (List<Leader>) savedState.getSerializable("leaders_list");
            if (savedLeaders != null) {
                leaders = savedLeaders;
                adapter.populateData(leaders);
            }
        }

        // Present only if a task or an earlier instance stored a message for the empty state.
        if (savedState.containsKey("empty_view_msg")) {
            String emptyMsg = savedState.getString("empty_view_msg");
            emptyView.setText(emptyMsg);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            pointsTable.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            loadLeaders();
            // Counts 1, 2, 3: the third refresh exceeds 2, resets the count to 0 and shows the ad.
            // This needs the host activity to be a MainActivity.
            refreshCount++;
            if (refreshCount > 2) {
                refreshCount = 0;
                ((MainActivity) activity).showInterstitialAd();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        refreshItem = menu.findItem(R.id.action_refresh);
        refreshItem.setVisible(true);
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (refreshItem != null) {
            refreshItem.setVisible(true);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (refreshItem != null) {
            refreshItem.setVisible(false);
        }
        // Keeps the current list in savedState, so when this same instance is shown again,
        // onActivityCreated repopulates the table from it.
        savedState.putSerializable("leaders_list", (Serializable) leaders);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is always saved; the message is copied only if one was stored.
        outState.putSerializable("leaders_list", (Serializable) leaders);
        String msg = savedState.getString("empty_view_msg");
        if (msg != null) {
            outState.putString("empty_view_msg", msg);
        }
    }

    public final void loadLeaders() {
        // A refresh while a load is RUNNING is ignored. Otherwise a new task is created each time,
        // because an AsyncTask instance can only be executed once.
        if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            loadTask = new LeaderboardTask(activity, leaders, progressBar, emptyView, adapter, savedState);
            loadTask.execute();
        }
    }

}
