/*
 * A plain holder for one dustbin from a search reply, with a getter and setter for each field and
 * no checks or conversions. Until a setter runs, fields keep Java's defaults: 0 for numbers and
 * null for strings. The fields are package-private, so other classes in evdalio.utils can also
 * read and set them directly.
 */
package evdalio.utils;

/**
 * One dustbin from the search reply. typeValue is the type as the server sends it, type its
 * label for display; distance is in distanceUnit.
 */
public class Dustbin {

    int id;
    int userId;
    String username;
    double latitude;
    double longitude;
    /**
     * pointsValue holds the points as a number and pointsText holds them as text; each is set on
     * its own, and nothing here keeps the two in step.
     */
    long pointsValue;
    String pointsText;
    String voteStatus;
    String type;
    String typeValue;
    int upVotes;
    /**
     * distance has no unit of its own and means something only together with distanceUnit, which
     * stays null if never set.
     */
    double distance;
    String distanceUnit;

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getUserId() {
        return userId;
    }
    public void setUserId(int userId) {
        this.userId = userId;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public double getLatitude() {
        return latitude;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    public double getLongitude() {
        return longitude;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    public long getPointsValue() {
        return pointsValue;
    }
    public void setPointsValue(long pointsValue) {
        this.pointsValue = pointsValue;
    }
    public String getPointsText() {
        return pointsText;
    }
    public void setPointsText(String pointsText) {
        this.pointsText = pointsText;
    }
    public String getVoteStatus() {
        return voteStatus;
    }
    public void setVoteStatus(String voteStatus) {
        this.voteStatus = voteStatus;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getTypeValue() {
        return typeValue;
    }
    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }
    public int getUpVotes() {
        return upVotes;
    }
    public void setUpVotes(int upVotes) {
        this.upVotes = upVotes;
    }
    public double getDistance() {
        return distance;
    }
    /**
     * Any double is accepted, including negative values or NaN, since there is no check.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }
    public String getDistanceUnit() {
        return distanceUnit;
    }
    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }
}
