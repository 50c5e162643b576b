package com.welnodor.vchannel.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnodor.vchannel.MainActivity;
import com.welnodor.vchannel.R;
import com.welnodor.vchannel.StringUtil;
import com.welnodor.vchannel.imageloader.ImageLoader;
import com.welnodor.vchannel.model.Channel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Custom adapter for the row appearance in Listview
 */
@SuppressLint("DefaultLocale")
public final class ChannelListAdapter<T> extends ArrayAdapter<T> {

    /**
     * Unfiltered copy of the items given to the constructor or last passed to addAll; filter
     * always rebuilds the adapter from this list, not from what is currently shown.
     */
    ArrayList<T> items = new ArrayList<T>();

    Handler handler = new Handler();
    private ImageLoader imageLoader;

    // A reference to the activity
    private MainActivity activity;

    /**
     * Constructor for the adapter class
     *
     * @param context The hosting MainActivity
     * @param channels The items to show
     */
    public ChannelListAdapter(Context context, List<T> channels) {
        // Rows are built by ArrayAdapter from fragment_home_row, with toString of each item
        // written into textTitle before getView adjusts the row.
        super(context, R.layout.fragment_home_row, R.id.textTitle, channels);

        imageLoader = new ImageLoader(context);
        // The context must be a MainActivity, or this cast throws; getView reads castDevice from
        // it.
        activity = (MainActivity) context;
        items.addAll(channels);

    }

    /**
     * Applies a search filter over the items and refreshes the listview
     *
     * @param filter The search text
     */
    @SuppressLint("DefaultLocale")
    public final void filter(String filter) {

        // Items whose trimmed, lower-cased title or description contains the trimmed, lower-cased
        // filter are kept, in their original order. For example "News" matches a title "Daily
        // news".
        List<T> filtered = new ArrayList<>();

        // Filter for output
        if (!StringUtil.isBlank(filter)) {

            filter = filter.trim().toLowerCase();

            for (T value : items) {
                // Every item is assumed to be a Channel; any other T throws ClassCastException
                // here.
                Channel channel = (Channel) value;

                if (StringUtil.trimOrEmpty(channel.title).toLowerCase().contains(filter) ||
                        StringUtil.trimOrEmpty(channel.description).toLowerCase().contains(filter)) {
                    filtered.add(value);
                }
            }

            // Only the displayed list is replaced through super; items is left untouched so a
            // later filter can widen the result again.
            super.clear();
            super.addAll(filtered);
            super.notifyDataSetChanged();

        } else {
            // A blank or null filter restores every stored item.
            super.clear();
            super.addAll(items);
            super.notifyDataSetChanged();
        }
    }

    @Override
    public final void addAll(Collection<? extends T> collection) {

        // super.addAll appends to what is shown, while items is replaced, so after two calls the
        // display can hold more entries than items.
        super.addAll(collection);

        // Keep the unfiltered items for later filtering
        items.clear();
        items.addAll(collection);

    }

    /**
     * Convert the row data to a view.
     *
     * @param position    The position of the listview
     * @param convertView A row view to reuse
     * @return View to be rendered in the row
     */
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        // Find the channel to work with.
        final Channel channel = (Channel) super.getItem(position);

        // Inflate a new view if necessary.
        final View row = super.getView(position, convertView, parent);

        // Rows without a usable link are disabled and deselected so they cannot be picked.
        if (StringUtil.hasUsableLink(channel)) {
            row.setEnabled(true);
            row.setSelected(true);
        } else {
            row.setEnabled(false);
            row.setSelected(false);
        }

        // A row from super.getView keeps its tag, so the holder and its touch listener are built
        // only once per row view.
        ChannelViewHolder holder = (ChannelViewHolder) row.getTag();
        if (holder == null) {

            holder = new ChannelViewHolder(this);
            holder.titleView = (TextView) row.findViewById(R.id.textTitle);
            holder.descView = (TextView) row.findViewById(R.id.textDesc);
            holder.imageView = (ImageView) row.findViewById(R.id.imageView);

            holder.addFavoritesView = (ImageView) row.findViewById(R.id.imageAddFavoritesView);
            holder.castView = (ImageView) row.findViewById(R.id.imageCastView);
            holder.castView.setOnTouchListener(new CastIconTouchListener(this, holder.castView));

            row.setTag(holder);
        } else {
            // convertView is non-null here only if super.getView reused it; the holder is read
            // from the view that was passed in.
            holder = (ChannelViewHolder) convertView.getTag();
        }

        // The cast icon shows only while a cast device is chosen and the channel has enclosures
        // that are not web browser or web page ones. INVISIBLE keeps its layout space.
        if (activity.castDevice != null
                && channel.hasEnclosures()
                && !channel.isWebBrowser()
                && !channel.isWebPage()
                ) {
            holder.castView.setVisibility(View.VISIBLE);
        } else {
            holder.castView.setVisibility(View.INVISIBLE);
        }

        // Kind 0 is a stored channel; only stored channels with a usable link get a favorites
        // icon.
        if (channel.getKind() == 0 && StringUtil.hasUsableLink(channel)) {
            // favorites icon
            holder.addFavoritesView.setVisibility(View.VISIBLE);
            // The favorites icon's parent must be a FavoritesImage, which needs the current
            // channel because rows are reused.
            FavoritesImage favImage = (FavoritesImage) holder.addFavoritesView.getParent();
            // Let the favorites image know which channel it belongs to
            favImage.setChannel(channel);
        } else {
            holder.addFavoritesView.setVisibility(View.INVISIBLE);
        }

        holder.titleView.setText(channel.title);
        holder.descView.setText(channel.description);

        if (channel.getKind() == 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            if (!StringUtil.isBlank(channel.imageUrl)) {
                imageLoader.displayImage(channel.imageUrl, holder.imageView);
            } else {
                holder.imageView.setImageResource(R.drawable.video);
            }
            // The title's right edge follows whichever icon is visible; addRule replaces the
            // earlier LEFT_OF rule from a reused row.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
            if (holder.castView.getVisibility() == View.VISIBLE) {
                params.addRule(RelativeLayout.LEFT_OF, R.id.imageCastView);
            } else {
                params.addRule(RelativeLayout.LEFT_OF, R.id.imageAddFavoritesLayout);
            }
        } else {
            if (!StringUtil.isBlank(channel.imageUrl)) {
                holder.imageView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(channel.imageUrl, holder.imageView);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
                if (holder.castView.getVisibility() == View.VISIBLE) {
                    params.addRule(RelativeLayout.LEFT_OF, R.id.imageCastView);
                } else {
                    params.addRule(RelativeLayout.LEFT_OF, R.id.imageAddFavoritesLayout);
                }
            } else {
                holder.imageView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
                // Anchor 0 clears LEFT_OF, so the title can extend across the row when there is no
                // image.
                params.addRule(RelativeLayout.LEFT_OF, 0);
            }
        }

        return row;
    }

}
