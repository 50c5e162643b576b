/*
 * Session callback bound to the cast player activity with no overrides.
 */
package com.welnodor.vchannel.player;

final class CastSessionRelay extends SessionCallback {
	final CastPlayerActivity activity;
	
	CastSessionRelay(CastPlayerActivity activity) {
		this.activity = activity;
	}
}
