/*
 * Opens the ContactSettings screen for the tapped recipient, passing its contact id, its phone
 * number and the current thread id as extras. The position indexes settings.contacts, so it must
 * follow that list's order.
 */
package project.awsms;

import android.content.Intent;
import android.os.Bundle;

import project.awsms.custom.views.RecipientSelectListener;

class ContactClickListener implements RecipientSelectListener {
    final ConversationSettings settings;
	
	ContactClickListener(ConversationSettings s) {
		settings = s;
	}
	
	@Override
	public void onRecipientSelected(int position) {
		Intent intent = new Intent(settings, ContactSettings.class);
		
		intent.putExtra("contact_id", settings.contacts.get(position).getContactId());
		intent.putExtra("thread_id", settings.threadId);
		intent.putExtra("phone_number", settings.contacts.get(position).getPhoneNumber());
		
		settings.startActivity(intent);
	}
}
