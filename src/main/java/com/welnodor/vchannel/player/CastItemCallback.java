/*
 * Extended session callback bound to the cast player activity that adds no overrides.
 */
package com.welnodor.vchannel.player;

final class CastItemCallback extends ExtendedSessionCallback { 
	final CastPlayerActivity activity;
	
	CastItemCallback(CastPlayerActivity activity) {
		this.activity = activity;
	}
}
