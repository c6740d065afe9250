/*
 * Forwards each seek bar progress change to SeekBarSpinnerPreferenceView. It saves the value
 * first, then calls onProgress on the owner's callbacks if set.
 */
package project.awsms.custom.preference;

import android.widget.SeekBar;

class SeekBarSpinnerSeekListener implements SeekBar.OnSeekBarChangeListener {

    final SeekBarSpinnerPreferenceView owner;

    SeekBarSpinnerSeekListener(SeekBarSpinnerPreferenceView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so progress set through setSeekBarValue is saved and reported like
        // a drag.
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
