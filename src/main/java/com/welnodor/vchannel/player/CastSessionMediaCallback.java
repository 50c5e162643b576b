/*
 * On a media status update, the base callback runs first; then the item id is recorded on the cast
 * player activity, the loading progress is hidden and the media controls are shown for 15 seconds.
 * A session error skips the base handler and goes straight to the invalid-video dialog.
 */
package com.welnodor.vchannel.player;

import android.os.Bundle;
import android.support.v7.media.MediaItemStatus;
import android.support.v7.media.MediaSessionStatus;

final class CastSessionMediaCallback extends ExtendedSessionCallback {
	final CastPlayerActivity activity;
	
	CastSessionMediaCallback(CastPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onMediaStatusChanged(Bundle bundle, String sessionId, MediaSessionStatus sessionStatus, String itemId, MediaItemStatus itemStatus) {
        super.onMediaStatusChanged(bundle, sessionId, sessionStatus, itemId, itemStatus);
        activity.itemId = itemId;
        activity.hideProgress();
        
        activity.mediaController.show(15000);
    }

	@Override
	public final void onError(String error, int code, Bundle data) {
		activity.showInvalidVideoDialog();
	}
}
