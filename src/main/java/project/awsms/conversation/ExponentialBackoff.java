/*
 * Holds a delay that starts at the given value and doubles on each doubleDelay call, plus an
 * active flag and threshold that checkThreshold updates; reset restores the start state.
 */
package project.awsms.conversation;

public class ExponentialBackoff
{

    private int initialDelay;
    private int currentDelay;
    private int threshold;
    private boolean active;

    public ExponentialBackoff(int delay)
    {
        initialDelay = delay;
        reset();
    }

    public int getCurrentDelay()
    {
        return currentDelay;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean isActive)
    {
        active = isActive;
    }

    public int doubleDelay()
    {
        // No cap is applied: starting at 500, the returned values are 1000, 2000, 4000.
        currentDelay *= 2;
        return currentDelay;
    }

    public void checkThreshold(int maxDelay)
    {
        // threshold is 1 after reset, so any maxDelay of 2 or more clears active and records
        // currentDelay as the new threshold.
        if(active && maxDelay > threshold)
        {
            active = false;
            threshold = currentDelay;
        }
    }

    public void reset()
    {
        currentDelay = initialDelay;
        threshold = 1;
        active = false;
    }
}
