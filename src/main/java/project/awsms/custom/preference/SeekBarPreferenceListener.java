/*
 * Relays every seek bar progress change to the owner's SeekBarCallback without saving anything;
 * changes are dropped while no callback is set.
 */
package project.awsms.custom.preference;

import android.widget.SeekBar;

class SeekBarPreferenceListener implements SeekBar.OnSeekBarChangeListener {

    final SeekBarPreferenceView owner;

    SeekBarPreferenceListener(SeekBarPreferenceView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so values set through setSeekBarValue reach the callback just like
        // drags.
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
