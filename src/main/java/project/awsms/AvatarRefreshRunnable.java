/*
 * Reloads the avatar for one contact position into that contact view's avatar image, and is meant
 * to be posted to the view.
 */
package project.awsms;

class AvatarRefreshRunnable implements Runnable {
	final ContactAvatarUpdater parent;
	final int position;
	
	AvatarRefreshRunnable(ContactAvatarUpdater p, int pos) {
		parent = p;
		position = pos;
	}
	
	@Override
	public void run() {
		parent.settings.loadAvatar(position, parent.settings.contactViews.get(position).getAvatarView());
	}
}
