package project.awsms;

/**
 * Start and end offsets of a piece of text that is to get a span, here a sender's name in the
 * notification history.
 */
public class SpanRange {
    private int start;
    private int end;

    public SpanRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
