/*
 * Posted by CastIconTouchListener 3000 ms after a touch; it switches the row's cast icon back to
 * the off image that the touch replaced.
 */
package com.welnodor.vchannel.fragments;

import android.widget.ImageView;

import com.welnodor.vchannel.R;

final class PlayButtonResetRunnable implements Runnable {
	private final ImageView imageView;
	final CastIconTouchListener touchListener;

	PlayButtonResetRunnable(CastIconTouchListener touchListener,
			ImageView imageView) {
		this.touchListener = touchListener;
		this.imageView = imageView;
	}

	@Override
	public final void run() {
		imageView.setImageResource(R.drawable.cast_play_off);
	}
}
