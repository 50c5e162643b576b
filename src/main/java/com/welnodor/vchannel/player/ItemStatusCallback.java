/*
 * Base callback with an empty item-status hook for subclasses to override.
 */
package com.welnodor.vchannel.player;

import android.support.v7.media.MediaItemStatus;

public abstract class ItemStatusCallback {
    public void onItemStatusChanged(String itemId, MediaItemStatus itemStatus) {}
}
