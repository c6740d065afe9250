package project.awsms;

/**
 * Plain holder of four public strings, all null after construction.
 */
public class ConversationStrings {
	public String text1;
	public String text2;
	public String text3;
	public String text4;
	
	public ConversationStrings() {
	}
}
