/*
 * Attaches the activity's shared media to the compose fragment. It rebuilds the attachment view,
 * adds the shared uri, then places the view in the attach layout and shows it. ComposeFragment
 * posts this runnable 300 ms after its view is built, when the shared content is of type 1.
 */
package project.awsms.quickcompose;

import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

class AttachMediaRunnable implements Runnable {

    final ComposeFragment quickfragment;

    AttachMediaRunnable(ComposeFragment quickfragment) {
        this.quickfragment = quickfragment;
    }

    public void run() {

        quickfragment.attachMedia();

        // Content whose text starts with "image/gif" goes to addMedia along with that text. Any
        // other content goes to addUris as a one-element list.
        if (((QuickCompose) quickfragment.getActivity()).getSharedContent()
                .getText().startsWith("image/gif")) {
            quickfragment.attachView.addMedia(
                    ((QuickCompose) quickfragment.getActivity()).getSharedContent().getUri(),
                    ((QuickCompose) quickfragment.getActivity()).getSharedContent().getText());
        } else {
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(((QuickCompose) quickfragment.getActivity()).getSharedContent().getUri());
            quickfragment.attachView.addUris(uris);
        }

        // attachMedia has just emptied attachLayout, so this view is the layout's only child.
        quickfragment.attachLayout.addView(quickfragment.attachView);
        quickfragment.attachLayout.setVisibility(View.VISIBLE);
        quickfragment.attachView.show();
    }

}
