/*
 * On a background thread, builds a list that starts with a "Favorites" header and adds one
 * ContactListItem per starred contact. Back on the UI thread, it stores the list in the activity's
 * conversations field and, on first launch, passes it as suggestions to the ContactsFragment in
 * root_frame.
 */
package project.awsms;

import android.os.AsyncTask;

import java.util.ArrayList;

import project.awsms.avatar.ContactInfo;
import project.awsms.avatar.ContactListItem;
import project.awsms.avatar.ContactLoader;

class LoadConversationsTask extends AsyncTask 
{
  final MainActivity activity;

  LoadConversationsTask(MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  protected ArrayList doInBackground(Object params[])
  {
    return loadConversationList((Void[])params);
  }

  @Override
  protected void onPostExecute(Object result)
  {
    showConversations((ArrayList)result);
  }

  protected ArrayList loadConversationList(Void params[])
  {
    ArrayList items = new ArrayList();
    items.add(new ContactListItem("Favorites"));
    ArrayList contacts = ContactLoader.loadStarredContacts(activity);

    for(int i = 0; i < contacts.size(); i++)
    {
      ContactInfo contactInfo = (ContactInfo)contacts.get(i);
      items.add(new ContactListItem(contactInfo));
    }

    return items;
  }

  protected void showConversations(ArrayList items)
  {
		activity.conversations = items;
		if (activity.isFirstLaunch) {
			try {
				// If no fragment is in root_frame, the NullPointerException is swallowed; the list
				// has already been stored on the activity.
				ContactsFragment sf = (ContactsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.root_frame);
                sf.updateSuggestions(activity.conversations);
			} catch (NullPointerException npe) { }
		}
  }
}
