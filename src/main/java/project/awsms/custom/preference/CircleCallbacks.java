package project.awsms.custom.preference;

/**
 * Use to listen to clicks.
 */
public interface CircleCallbacks {
    /**
     * Row click, reported whenever callbacks are set.
     */
    void onTitleClick();
    /**
     * Circle click, reported only while the circle has a background.
     */
    void onCircleClick();
}
