package app.model;

/**
 * A dustbin found by a search, kept by the id of its marker.
 */
public final class DustbinRecord {
    public int dustbinId;
    public int userId;
    public String username;
    public double latitude;
    public double longitude;
    public long pointsValue;
    public String pointsText;
    /** This user's vote: "up", "down" or "unknown". */
    public String voteStatus;
    /** The server's type value, and its label shown as the marker's title. */
    public String type;
    public String typeLabel;
    public int upVotes;
    /** Distance from the user in distanceUnit. */
    public double distance;
    public String distanceUnit;
}
