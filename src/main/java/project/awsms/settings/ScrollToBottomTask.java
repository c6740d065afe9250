/*
 * Scrolls the fragment's scroll view to its bottom each time it runs.
 */
package project.awsms.settings;

import android.view.View;

class ScrollToBottomTask implements Runnable {

	final SmsMmsSettingsFragment fragment;

	ScrollToBottomTask(SmsMmsSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {

		// FOCUS_DOWN makes fullScroll jump to the bottom edge of the content.
		fragment.scrollView.fullScroll(View.FOCUS_DOWN);

	}
	
};
