/*
 * List view that keeps its own scroll listener permanently attached, while a caller's scroll
 * listener and detect-scroll listener are only held in fields.
 */
package project.awsms;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class CustomListView extends ListView {

    OnActionListener detectScrollListener;
    AbsListView.OnScrollListener scrollListener;

    public CustomListView(Context context) {
        super(context);

        initView(context, null, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs, null);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, Integer defStyle) {
        attachScrollListener();
    }

    private void attachScrollListener() {
        // Calls the parent setter directly, because the overridden setOnScrollListener below only
        // stores its argument and never replaces this listener.
        super.setOnScrollListener(new CustomListScrollListener(this));
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnDetectScrollListener(OnActionListener list) {
        this.detectScrollListener = list;
    }
}
