/*
 * Holds an attachment either as raw bytes with a content type, or as a text name with null data
 * and type. The name is set only by the text constructor and has no setter.
 */
package project.awsms;

public class MessageAttachment {

    private byte[] data;
    private String contentType, name;

    public MessageAttachment(byte[] data, String contentType) {

        this.data = data;
        this.contentType = contentType;
    }

    public MessageAttachment(String text) {
        this.name = text;
        this.data = null;
        this.contentType = null;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public byte[] getData() {
        return data;
    }

    public String getContentType() {
        return contentType;
    }

    public String getName() {
        return this.name;
    }
}
