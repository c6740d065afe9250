package project.awsms.headsup;

/**
 * One recipient's tile in a heads-up group avatar: the photo uri (also its cache key), the
 * palette index of its avatar colour (colorIndex, and colorValue, which ThumbnailTask resolves
 * through AvatarPrefs.getAvatarColor), and its photo select (1 shows the photo).
 */
public class PhotoEntry {
    String address;
    int colorIndex;
    int colorValue;
    int type;

    public PhotoEntry(String address, int colorIndex, int colorValue, int type) {
        this.address = address;
        this.colorIndex = colorIndex;
        this.colorValue = colorValue;
        this.type = type;
    }
}
