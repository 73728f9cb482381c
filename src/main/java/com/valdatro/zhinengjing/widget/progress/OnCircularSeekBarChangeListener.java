package com.valdatro.zhinengjing.widget.progress;

/**
 * 描述:进度条更改监听
 */

public interface OnCircularSeekBarChangeListener {
    /**
     * Notification that the progress level has changed. Clients can use the fromUser parameter to
     * distinguish user-initiated changes from those that occurred programmatically.
     *
     * @param circularSeekBar The SeekArc whose progress has changed
     * @param progress        圆的进度条
     * @param fromUser        如果用户更改了是True
     */
    void onProgressChanged(CircularMusicProgressBar circularSeekBar, int progress, boolean fromUser);

    /**
     * 当进度条点击
     */
    void onClick(CircularMusicProgressBar seekBar);
    /**
     * 当进度条长按
     */
    void onLongPress(CircularMusicProgressBar seekBar);
}
