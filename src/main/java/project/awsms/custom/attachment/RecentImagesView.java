/*
 * Shows device images, newest first, three per row in a RecyclerView. The constructor loads
 * MediaStore image rows into AttachmentItems. setup then hands them to a RecentImageAdapter tinted
 * with the theme color. It also wires a RecentImagesListener that forwards adapter events to the
 * registered RecentImagesCallbacks.
 */
package project.awsms.custom.attachment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import project.awsms.R;
import project.awsms.ui.attachment.RecentImageAdapter;
import project.awsms.ui.attachment.ScrollToggleLayoutManager;

public class RecentImagesView extends RelativeLayout {

    private View view;
    private RecyclerView recyclerView;

    private RecentImageAdapter adapter;
    private ScrollToggleLayoutManager layoutManager;

    private List<AttachmentItem> items;

    private boolean multiSelect;
    private ArrayList<Integer> selectedPositions;

    private int themeColor;

    /**
     * Package-visible and may stay null; RecentImagesListener checks it before each forward.
     */
    RecentImagesCallbacks callbacks;

    public RecentImagesView(Context context, int themeColor) {
        super(context);

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = mInflater.inflate(R.layout.recent_images_attachment_view, this, true);

        recyclerView = (RecyclerView) view.findViewById(R.id.grid_view);

        // Loading does not read themeColor, but setup does, so setup must follow the assignment
        // below.
        loadImages();

        this.themeColor = themeColor;

        setup();
    }

    private void setup() {
        multiSelect = false;
        selectedPositions = new ArrayList<>();

        adapter = new RecentImageAdapter(getContext());

        adapter.setTint(themeColor);
        adapter.setItems(items);
        adapter.setListener(new RecentImagesListener(this));

        // A span count of 3 gives three images per row; scrolling is switched on explicitly.
        layoutManager = new ScrollToggleLayoutManager(getContext(), 3);
        layoutManager.setCanScroll(true);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;

        adapter.setTint(themeColor);
        // notifyDataSetChanged rebinds every visible cell so the new tint shows without reloading
        // images.
        adapter.notifyDataSetChanged();
    }

    private void loadImages() {
        // Only the _ID and MIME_TYPE columns are read below; each item's uri is rebuilt from the
        // id under the external images uri.
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.MIME_TYPE
        };

        // Sorting by DATE_TAKEN descending puts the newest photos first.
        Cursor cursor = getContext().getContentResolver()
                .query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        null,
                        null,
                        MediaStore.Images.Media.DATE_TAKEN + " DESC"
                );

        items = new ArrayList<>();

        // A leading entry with an empty uri and mime type comes before the query rows, so position
        // 0 is never a gallery image and images start at index 1.
        AttachmentItem item = new AttachmentItem();
        item.setUri(Uri.parse(""));
        item.setMimeType("");

        items.add(item);

        while (cursor.moveToNext()) {
            item = new AttachmentItem();

            // Example: a row with _ID 42 yields EXTERNAL_CONTENT_URI with the path segment 42
            // appended.
            item.setUri(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
            item.setMimeType(cursor.getString(
                    cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));

            items.add(item);
        }

        // Every row has already been copied into items, so the cursor can be closed here.
        cursor.close();
    }

    public void setCallbacks(RecentImagesCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Only clears the adapter's selection; the loaded items and callbacks are kept.
     */
    public void release() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }
}
