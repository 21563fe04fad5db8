/*
 * Shows the leaderboard table, loads it with a LeaderBoardTask and keeps the rows across pause and
 * recreation. On first creation the task runs once. When a saved state exists, the task is skipped
 * and the saved list and any empty-view message are redrawn instead. The fragment's own bundle
 * object is passed to each task, and the fragment reads "empty_view_msg" from it. onPause and
 * onSaveInstanceState store the list under "leaders_list". The refresh menu item hides the table
 * and the empty view, reloads, and either shows or requests an interstitial ad.
 */
package evdalio.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import evdalio.activities.MainActivity;
import evdalio.asynctasks.LeaderBoardTask;
import evdalio.utils.Leader;
import evdalio.views.LeaderBoardViewMaker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import studios.applab.evdalio.R;

public class LeaderBoardFragment extends Fragment {

    private Activity activity;
    
    private MenuItem refreshItem;
    private TableLayout tlPoints;
    private ProgressBar progressBar;
    private TextView tvLeaderBoardEmptyView;
    private LeaderBoardViewMaker viewMaker;

    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    
    private List<Leader> leaders = new ArrayList<Leader>();
    /**
     * Prevents a second automatic load when onActivityCreated runs again on the same instance.
     */
    private boolean isTaskCalled = false;
    private Bundle bundle = new Bundle();
    /**
     * Built during field initialization, when activity and the views are still null; it only gives
     * the first RUNNING check in callLeaderBoardTask a status, and a fresh task is built before
     * any run.
     */
    private LeaderBoardTask leaderBoardTask = new LeaderBoardTask(activity, leaders, progressBar, tvLeaderBoardEmptyView, viewMaker, bundle);
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initInterstital();
        // Needed so onCreateOptionsMenu is called and the refresh item can be shown.
        setHasOptionsMenu(true);
    }

    private void initInterstital() {
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_ad_unit_id));
        adRequest = new AdRequest.Builder().build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leader_board, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        refreshItem = menu.findItem(R.id.action_refresh);
        // onPause hides the item and onResume shows it again, so it appears only while this page
        // is active.
        refreshItem.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // Both views are hidden before the reload so that old rows or an old empty message
                // do not show while loading.
                tlPoints.setVisibility(View.GONE);
                tvLeaderBoardEmptyView.setVisibility(View.GONE);
                callLeaderBoardTask();
                displayInterstitial();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void displayInterstitial() {
        // The ad is shown only if the activity has not flagged interstitials as cancelled and one
        // is already loaded; otherwise an ad is requested, so typically the first refresh loads an
        // ad and a later refresh shows it.
        if(!((MainActivity) activity).interstitialCancelled && interstitialAd.isLoaded())
            interstitialAd.show();
        else
            interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views must be found first, because the task is given the view maker, the progress bar
        // and the empty view.
        initViews();
        getLeaders(savedInstanceState);
        restoreLeaderBoard(savedInstanceState);
    }

    private void initViews() {
        activity = getActivity();
        tlPoints = (TableLayout) activity.findViewById(R.id.points_table);
        progressBar = (ProgressBar) activity.findViewById(R.id.progress_bar);
        tvLeaderBoardEmptyView = (TextView) activity.findViewById(R.id.leaderboard_emptyview);

        viewMaker = new LeaderBoardViewMaker(activity, tlPoints);
    }

    private void getLeaders(Bundle savedInstanceState) {
        //if savedInstanceState bundle is not empty (i.e. when fragment is recreated)
        if (savedInstanceState != null) {
            //then the task need not be called again, the saved bundle already contains the data
            isTaskCalled = true;
        }

        if(!isTaskCalled){
            callLeaderBoardTask();
            isTaskCalled = true;
        }
    }
    
    private void callLeaderBoardTask(){
        // A refresh during a running load is ignored; each load needs a new AsyncTask object.
        if (leaderBoardTask.getStatus() != AsyncTask.Status.RUNNING) {
            leaderBoardTask = new LeaderBoardTask(activity, leaders, progressBar, tvLeaderBoardEmptyView, viewMaker, bundle);
            leaderBoardTask.execute();
        }
    }

    private void restoreLeaderBoard(Bundle savedInstanceState) {
        //when the fragment is recreated
        if (savedInstanceState != null) {
            //set the bundle to data contained by savedInstanceState bundle
            bundle = savedInstanceState;
        }
        //populate views with deserialized data
        if (bundle != null) {
            // The list comes back through Serializable, which is why the cast is unchecked.
            List<Leader> leadersList = (List<Leader>) bundle.getSerializable("leaders_list");
            if (leadersList != null) {
                // From here on, tasks started by refresh are given the restored list.
                leaders = leadersList;
                viewMaker.populateData(leaders);
            }
        }

        // The message is shown whenever its key is present, even if a list was also restored.
        if (bundle.containsKey("empty_view_msg")) {
            String emptyViewMsg = bundle.getString("empty_view_msg");
            tvLeaderBoardEmptyView.setText(emptyViewMsg);
            tvLeaderBoardEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshItem != null) {
            refreshItem.setVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshItem.setVisible(false);
        // Saving on pause keeps the rows in the fragment's own bundle, which restoreLeaderBoard
        // reads if onActivityCreated runs again with no saved state, such as when the view is
        // rebuilt.
        saveLeadersListInBundle();
    }

    private void saveLeadersListInBundle() {
        //stores the data into the Bundle held by the fragment
        bundle.putSerializable("leaders_list", (Serializable) leaders);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //This outbundle will be received when the fragment is recreated (screen rotation)
        outState.putSerializable("leaders_list", (Serializable) leaders);
        
        // Copied from the fragment's bundle so the empty-view message survives recreation together
        // with the list.
        String emptyViewMsg = bundle.getString("empty_view_msg");
        if (emptyViewMsg != null) {
            outState.putString("empty_view_msg", emptyViewMsg);
        }
    }
}
