package project.awsms.quickcompose;

/**
 * Implemented by whoever creates a RecipientSearchView; the view keeps it as its listener.
 */
public interface QueryChangeListener {
    void onQueryChanged(String query);
}
