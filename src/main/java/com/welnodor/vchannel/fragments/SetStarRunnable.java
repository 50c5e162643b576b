package com.welnodor.vchannel.fragments;

/**
 * Sets the star icon on the FavoritesImage to off, then updates its count.
 */
final class SetStarRunnable implements Runnable {

    SetStarRunnable(FavoritesImage image) {
        this.image = image;
    }

    @Override
    public final void run() {
        this.image.favoriteIcon.setImageResource(android.R.drawable.star_off);
        this.image.updateCount();
    }

    final FavoritesImage image;
}
