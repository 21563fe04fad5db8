/*
 * Fills a caller-supplied TableLayout with a ranked leaderboard built entirely in code.
 * populateData shows the table, clears it, adds a header row only when the list is non-empty, then
 * appends one row per Leader. Each row has rank, username and points cells whose column weights
 * match the header's, so the labels line up over their columns. The context and table are stored
 * at construction and shared by both methods.
 */
package evdalio.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import evdalio.utils.Leader;

import java.util.List;

import studios.applab.evdalio.R;

public class LeaderBoardViewMaker {
    private Context context;
    private TableLayout tlPoints;

    public LeaderBoardViewMaker(Context context, TableLayout tlPoints) {
        this.context = context;
        this.tlPoints = tlPoints;
    }

    public void populateData(List<Leader> leaderList) {
        this.tlPoints.setVisibility(View.VISIBLE);
        // Clearing first makes each call replace the previous rows instead of appending to them,
        // so the method can be called again when the data changes.
        this.tlPoints.removeAllViews();

        //add column labels. ie RANK, USERNAME, POINTS
        if (leaderList.size() > 0)
            addHeader();

        // Ranks follow the list's order starting at 1, since nothing is sorted here; the caller
        // must pass leaders already ordered.
        int rank = 1;
        TextView txtUsername;
        for (Leader leader: leaderList) {
            String username = leader.getUsername();
            String points = leader.getPointsText();
            // The numeric value picks the medal tier, while the separate text form is what the
            // points cell displays.
            long pointValue = leader.getPointsValue();

            //create layout params. for convenience
            TableLayout.LayoutParams tableRowParams= new TableLayout.LayoutParams
                    (TableLayout.LayoutParams.FILL_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT);
            // Layout margins are in pixels, so the gap between rows varies with screen density.
            tableRowParams.topMargin = 20;

            //add new row to table
            TableRow tableRow = new TableRow(context);
            tableRow.setLayoutParams(tableRowParams);

            TextView txtRank = new TextView(context);
            txtRank.setGravity(Gravity.CENTER);
            txtRank.setText(String.valueOf(rank));
            // A plain size given to setTextSize is read as scaled sp, so it follows the user's
            // font setting.
            txtRank.setTextSize(18);


            txtUsername = new TextView(context);
            txtUsername.setGravity(Gravity.LEFT);
            txtUsername.setPadding(20, 0, 0, 0);
            txtUsername.setText(username);
            txtUsername.setTextSize(18);

            // Tiers by points: 1200 gives gold, 750 silver, 250 bronze, and 99 or less gets no
            // icon.
            if (pointValue >= 1000) {
                //add gold medal drawable to left of the textview
                txtUsername.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gold_medal, 0, 0, 0);
            } else if (pointValue >= 500 && pointValue < 1000) {
                txtUsername.setCompoundDrawablesWithIntrinsicBounds(R.drawable.silver_medal, 0, 0, 0);
            } else if (pointValue >= 100 && pointValue < 500) {
                txtUsername.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bronze_medal, 0, 0, 0);
            }

            TextView txtPoints = new TextView(context);
            txtPoints.setGravity(Gravity.CENTER);
            txtPoints.setText(points);
            txtPoints.setTextSize(18);

            //increase rank for next row
            rank++;

            //add cell views to row
            tableRow.addView(txtRank, new TableRow.LayoutParams
                    (0, TableRow.LayoutParams.WRAP_CONTENT, 0.99F));
            // With zero widths, the weights 0.99, 2 and 1 share the row width, so the username
            // cell takes about half (2 of 3.99).
            tableRow.addView(txtUsername, new TableRow.LayoutParams
                    (0, TableRow.LayoutParams.WRAP_CONTENT, 2F));
            tableRow.addView(txtPoints, new TableRow.LayoutParams
                    (0, TableRow.LayoutParams.WRAP_CONTENT, 1F));

            // Rows are appended after the header, so the header stays at the top of the table.
            this.tlPoints.addView(tableRow);
        }
    }

    /**
     * Builds the label row from string resources, using larger 20sp text and a fixed primary text
     * color to set it apart from data rows.
     */
    private void addHeader() {
        //create layout params. for convenience
        TableLayout.LayoutParams tableRowParams= new TableLayout.LayoutParams
                (TableLayout.LayoutParams.FILL_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT);

        //add new row to table
        TableRow tableRow = new TableRow(context);
        tableRow.setLayoutParams(tableRowParams);
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(0,
                TableRow.LayoutParams.WRAP_CONTENT);
        rowParams.weight = 1;

        TextView txtRank = new TextView(context);
        txtRank.setGravity(Gravity.CENTER);
        txtRank.setText(this.context.getString(R.string.rank));
        txtRank.setTextSize(20);
        txtRank.setTextColor(context.getResources().getColor(android.R.color.primary_text_light));

        TextView txtUsername = new TextView(context);
        txtUsername.setGravity(Gravity.LEFT);
        txtUsername.setPadding(20, 0, 0, 0);
        txtUsername.setText(this.context.getString(R.string.username));
        txtUsername.setTextSize(20);
        txtUsername.setTextColor(context.getResources().getColor(android.R.color.primary_text_light));

        TextView txtPoints = new TextView(context);
        txtPoints.setGravity(Gravity.CENTER);
        txtPoints.setText(this.context.getString(R.string.points));
        txtPoints.setTextSize(20);
        txtPoints.setTextColor(context.getResources().getColor(android.R.color.primary_text_light));

        //add cell views to row with specific weights to keep header above items.
        tableRow.addView(txtRank, new TableRow.LayoutParams
                (0, TableRow.LayoutParams.WRAP_CONTENT, 0.99F));
        // These weights must stay equal to those in populateData, or the labels drift off their
        // columns.
        tableRow.addView(txtUsername, new TableRow.LayoutParams
                (0, TableRow.LayoutParams.WRAP_CONTENT, 2F));
        tableRow.addView(txtPoints, new TableRow.LayoutParams
                (0, TableRow.LayoutParams.WRAP_CONTENT, 1F));

        this.tlPoints.addView(tableRow);
    }
}
