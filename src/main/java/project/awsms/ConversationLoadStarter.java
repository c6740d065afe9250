/*
 * When a load completes, starts a LoadConversationsTask on AsyncTask's thread-pool executor, so it
 * runs in parallel instead of queueing serially.
 */
package project.awsms;

import android.os.AsyncTask;

class ConversationLoadStarter implements LoadCallback 
{
  final MainActivity activity;

  ConversationLoadStarter(MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onComplete()
  {
    (new LoadConversationsTask(activity)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
  }
}
