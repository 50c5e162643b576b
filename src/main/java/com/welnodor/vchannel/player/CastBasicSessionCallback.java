package com.welnodor.vchannel.player;

// A basic no-operation callback to silently consume session status updates in the player. 
final class CastBasicSessionCallback extends SessionCallback {
	final CastPlayerActivity activity;
	
	CastBasicSessionCallback(CastPlayerActivity activity) {
		this.activity = activity;
	}
}
