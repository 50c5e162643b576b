/*
 * Touch handler for a row's cast icon. It shows the on image, makes the next playback use the cast
 * player, fires the view's click and schedules PlayButtonResetRunnable.
 */
package com.welnodor.vchannel.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welnodor.vchannel.R;

final class CastIconTouchListener implements View.OnTouchListener {
	private final ImageView imageView;
	final ChannelListAdapter adapter;

	CastIconTouchListener(ChannelListAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		imageView.setImageResource(R.drawable.cast_play_on);
		HomeFragment.castNext = true;
		v.performClick();
		// onTouch runs for every event of a gesture, so each event sets castNext and posts another
		// reset 3000 ms later.
		adapter.handler.postDelayed(new PlayButtonResetRunnable(this,
				imageView), 3000);
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
