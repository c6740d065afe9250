/*
 * Plain holder for a conversation's name and its MMS server, proxy and port strings.
 */
package project.awsms;

public class ConversationStrings {
	public String mmscUrl;
	public String mmsProxy;
	public String mmsPort;
	public String name;
	
	public ConversationStrings() {
	}
}
