/*
 * Advances a DotsProgressBar's active dot one step per run, bouncing between the ends, then
 * redraws the bar and posts its animationRunnable again after 300 ms, so each run schedules the
 * next.
 */
package com.norsalix.hdmaxplayer;

class DotsProgressRunnable implements Runnable {

    final DotsProgressBar progressBar;

    DotsProgressRunnable(DotsProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        progressBar.activeIndex = progressBar.activeIndex + progressBar.step;
        if (progressBar.activeIndex < 0) {
            progressBar.activeIndex = 1;
            progressBar.step = 1;
        } else {
            if (progressBar.activeIndex > progressBar.dotsCount - 1) {
                // With 5 dots, 4 + 1 = 5 turns back to index 3 stepping down; with fewer than two
                // dots it resets to 0.
                if (progressBar.dotsCount - 2 >= 0) {
                    progressBar.activeIndex = progressBar.dotsCount - 2;
                    progressBar.step = -1;
                } else {
                    progressBar.activeIndex = 0;
                    progressBar.step = 1;
                }
            }
        }
        progressBar.invalidate();
        progressBar.handler.postDelayed(progressBar.animationRunnable, 300);
    }

}
