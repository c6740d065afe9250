/*
 * Handles the outcome of the contacts permission request. Granting starts ContactSyncIntentService
 * from the activity, while denial or a retry only writes a debug log entry.
 */
package project.awsms;

import android.content.Intent;
import android.util.Log;

import project.awsms.sync.contacts.ContactSyncIntentService;

class ContactsPermissionListener implements PermissionCallback
{
  final MainActivity activity;

  ContactsPermissionListener(MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onDenied() 
  {
    Log.d("Denied", "Read Contacts");
  }

  @Override
  public void onRetry()
  {
	  Log.d("Request", "Read Contacts");
  }

  @Override
  public void onGranted() 
  {
    Intent intent = new Intent(activity, ContactSyncIntentService.class);
    activity.startService(intent);
    Log.d("Granted", "Read Contacts");
  }

}
