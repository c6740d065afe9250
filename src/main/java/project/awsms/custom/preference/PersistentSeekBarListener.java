/*
 * Forwards every seek bar progress change to PersistentSeekBarPreferenceView. It saves the value
 * first, then notifies the owner's callbacks if set.
 */
package project.awsms.custom.preference;

import android.widget.SeekBar;

class PersistentSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final PersistentSeekBarPreferenceView owner;

    PersistentSeekBarListener(PersistentSeekBarPreferenceView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so progress set in code through setSeekBarValue is saved and
        // reported just like a drag.
        owner.saveProgress(progress);
        if(owner.callbacks != null) {
            owner.callbacks.onProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
