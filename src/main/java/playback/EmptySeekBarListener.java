package playback;

import android.widget.SeekBar;

/**
 * Implements all three seek bar callbacks with empty bodies. A subclass can override only the ones
 * it uses.
 */
public class EmptySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
