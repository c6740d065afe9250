/*
 * Pairs an adapter list position with a message timestamp.
 */
package project.awsms.quickreply.adapter;

class PositionTime {
    public PositionTime(int position, long timestamp) {
        this.position = position;
        this.timestamp = timestamp;
    }

    int position;
    long timestamp;
}
