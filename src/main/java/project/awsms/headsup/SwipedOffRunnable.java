package project.awsms.headsup;

class SwipedOffRunnable implements Runnable {
    final HeadsUpHolder holder;
    final boolean right;

    SwipedOffRunnable(HeadsUpHolder holder, boolean right) {
        this.holder = holder;
        this.right = right;
    }

    @Override
    public void run() {
        holder.onSwipedOff(right);
    }
}
