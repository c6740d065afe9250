/*
 * When clicked, submits the field's current text to the view's callbacks, and clears the field
 * only if the callback returns true.
 */
package project.awsms.custom.views;

import android.view.View;

class SendOnClickListener implements View.OnClickListener{
    final QuickMessageView messageView;
    SendOnClickListener(QuickMessageView quickMessageView){
        messageView = quickMessageView;
    }

    public void onClick(View v) {
        if(messageView.callbacks != null){
            if(messageView.callbacks.onQuerySubmit(messageView.messageInput.getText().toString())){
                messageView.messageInput.setText("");
            }
        }
    }
}
