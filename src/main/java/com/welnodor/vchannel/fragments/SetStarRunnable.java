package com.welnodor.vchannel.fragments;

/**
 * Sets the star icon on the FavoritesImage to off, then ends the press.
 */
final class SetStarRunnable implements Runnable {

    SetStarRunnable(FavoritesImage image) {
        this.image = image;
    }

    @Override
    public final void run() {
        this.image.favoriteIcon.setImageResource(android.R.drawable.star_off);
        this.image.endPress();
    }

    final FavoritesImage image;
}
