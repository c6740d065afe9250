/*
 * Keeps fragments in step with a sliding panel. Closing and opening call S and R, in opposite
 * roles, on the ConversationsFragment in conversation_fragment and on whichever of the activity's
 * conversation or contacts fragments is visible.
 */
package project.awsms;

import android.view.View;

import project.awsms.custom.base.BaseActivity;
import project.awsms.custom.views.PanelListener;
import project.awsms.ui.conversations.ConversationsFragment;

class DrawerStateListener implements PanelListener 
{
  final MainActivity activity;

  DrawerStateListener(MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onPanelClosed(View view)
  {
    // The lookup is cast and used without a null check, so conversation_fragment must hold a
    // ConversationsFragment whenever the panel changes state.
    ConversationsFragment conversations = (ConversationsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.conversation_fragment);
    conversations.S();
    // Only one fragment is notified; the conversation fragment takes precedence when both report
    // that they are visible.
    if(activity.conversationFragment.isVisible())
    	activity.conversationFragment.R();
    else if(activity.contactsFragment.isVisible())
    	activity.contactsFragment.R();
  }

  @Override
  public void onPanelOpened(View view)
  {
    ConversationsFragment conversations = (ConversationsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.conversation_fragment);
    conversations.R();
    BaseActivity rootFragment = (BaseActivity) activity.getSupportFragmentManager().findFragmentById(R.id.root_frame);
    if(activity.conversationFragment.isVisible())
    	activity.conversationFragment.S();
    else if(activity.contactsFragment.isVisible())
    	activity.contactsFragment.S();
  }

  /**
   * Slide progress is ignored; only the fully open and fully closed states trigger updates.
   */
  @Override
  public void onPanelSlide(View view, float offset)
  {
  }
}
