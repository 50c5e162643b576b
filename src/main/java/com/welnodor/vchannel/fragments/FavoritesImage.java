/*
 * Layout that saves its bound channel to the favorites table when pressed. On a press-down it
 * lights the star and builds a Favorites record from the channel. It looks the link up and inserts
 * a row only when none exists, then shows a confirmation dialog. Any other touch action schedules
 * SetStarRunnable one second later. The inProgress flag blocks repeat saves until endPress clears
 * it, and setChannel must be called before the first touch.
 */
package com.welnodor.vchannel.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welnodor.vchannel.R;
import com.welnodor.vchannel.StringUtil;
import com.welnodor.vchannel.database.DatabaseManager;
import com.welnodor.vchannel.model.Channel;
import com.welnodor.vchannel.model.Favorites;

import java.util.ArrayList;
import java.util.List;

public class FavoritesImage extends RelativeLayout {

	private Channel channel;
	ImageView favoriteIcon;
	/**
	 * Set on the first press-down and cleared only by endPress; while it is true, further
	 * press-downs do nothing.
	 */
	boolean inProgress;
	private DatabaseManager database;
	/**
	 * A no-argument Handler is bound to the looper of the thread that builds the view; here it
	 * only runs the delayed SetStarRunnable.
	 */
	private Handler handler = new Handler();

	public FavoritesImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Channel getChannel() {
		return channel;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		favoriteIcon = (ImageView) findViewById(R.id.imageAddFavoritesView);
		// The icon is found among the inflated children, so favoriteIcon is null until inflation
		// finishes.
		database = new DatabaseManager(getContext());
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!inProgress) {
				inProgress = true;
				favoriteIcon.setImageResource(android.R.drawable.star_on);
				String key = this.channel.getDisplayKey();
				// When the key is not a usable link, nothing is saved and no dialog appears, but
				// the star stays lit.
				if (StringUtil.isUsableLink(key)) {
					Favorites item = new Favorites();
					item.title = this.channel.title;
					item.description = this.channel.description;
					item.image = this.channel.imageUrl;
					item.link = this.channel.getDisplayKey();
					// linkType holds the first enclosure type when there is one, otherwise the
					// guid.
					if (channel.hasEnclosures())
						item.linkType = this.channel.enclosures.get(0).type;
					else
						item.linkType = this.channel.guid;
					item.type = this.channel.getKind();
					String link = item.link;
					List<Favorites> found = new ArrayList<Favorites>();
					// The lookup opens the database, reads at most the first row with this link
					// and closes the helper before the insert step opens it again.
					database.openWritable();
					String[] columns = { "id", "title", "description", "image",
							"link", "linkType", "type" };
					Cursor cursor = database.database.query("favorites", columns,
							"link=?", new String[] { String.valueOf(link) },
							null, null, null);
					cursor.moveToFirst();
					// An empty cursor leaves found empty, which marks the link as new.
					if (!cursor.isAfterLast())
						found.add(DatabaseManager.favoritesFromCursor(cursor));
					cursor.close();
					database.helper.close();
					// insert only when the link is not saved yet
					if ((found.size() > 0 ? found.get(0) : null) == null) {
						ContentValues values = new ContentValues();
						values.put("title", item.title);
						values.put("description", item.description);
						values.put("image", item.image);
						values.put("link", item.link);
						values.put("linkType", item.linkType);
						values.put("type", Integer.valueOf(item.type));
						database.openWritable();
						// SQLiteDatabase.insert returns the new row id, or -1 on failure, and that
						// value is stored in item.id.
						item.id = database.database.insert("favorites", null, values);
						database.helper.close();
					}
					// The dialog shows whether or not a row was inserted, so an already saved link
					// is still reported as added; its OK button runs ImageCancelListener.
					AlertDialog dialog = new AlertDialog.Builder(this
							.getContext()).create();
					dialog.setTitle(this.getContext().getString(
							R.string.favorites_added));
					dialog.setButton(DialogInterface.BUTTON_NEUTRAL, this
							.getResources().getText(R.string.label_ok),
							new ImageCancelListener(this));
					dialog.show();
				}
			}
		} else {
			// Every action that is not ACTION_DOWN, including moves and the final up, posts
			// SetStarRunnable after 1000 ms, so one gesture can queue several runs.
			handler.postDelayed(new SetStarRunnable(this), 1000);
		}
		// Returning true consumes the gesture, so this view keeps receiving the events that follow
		// the down event.
		return true;
	}

	/**
	 * Ends the press, so the next touch can save again.
	 */
	final void endPress() {
		inProgress = false;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

}
