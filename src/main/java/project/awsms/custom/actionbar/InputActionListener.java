/*
 * Callback contract with one method for changed text and one for a clear request.
 */
package project.awsms.custom.actionbar;

public interface InputActionListener {

    void onTextChanged(String text);

    void onClear();
}
