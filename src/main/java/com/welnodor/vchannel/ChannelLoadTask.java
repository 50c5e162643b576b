package com.welnodor.vchannel;

import android.os.AsyncTask;
import android.util.Log;

import com.welnodor.vchannel.fragments.ChannelCallback;
import com.welnodor.vchannel.model.Channel;
import com.welnodor.vchannel.model.Enclosure;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Fetches a channel's RSS feed (its subtitle) in the background and reports to the callback: the
 * channel's details with one child per item, null details when the body is no RSS document, or an
 * error when the body could not be fetched.
 */
public final class ChannelLoadTask extends AsyncTask<String, Void, Channel> {

	private final ChannelCallback callback;
	private final Channel channel;
	/**
	 * Whether a body came back at all; this tells a failed fetch apart from a body that is no RSS.
	 */
	private boolean fetched;

	public ChannelLoadTask(ChannelCallback callback, Channel channel) {
		this.callback = callback;
		this.channel = channel;
	}

	/**
	 * @return the src of each <source> tag of the page, or null when the page can't be fetched.
	 */
	public static List<String> fetchSourceUrls(String url) {
		List<Header> headers = new ArrayList<Header>();
		// The page is asked for with the app's user agent, not the default one.
		headers.add(new BasicHeader("User-Agent", NetUtil.userAgent()));
		String body = NetUtil.fetchBody(url, headers);
		if (body == null)
			return null;
		List<String> urls = new ArrayList<String>();
		// Matches each opening tag only, e.g. <source src="a.mp4" type="video/mp4">; the src is
		// then read from that tag text.
		Matcher matcher = Pattern.compile("<source[^>]*>",
				Pattern.CASE_INSENSITIVE).matcher(body);
		while (matcher.find()) {
			urls.add(StringUtil.extractAttribute(matcher.group(), "src"));
		}
		return urls;
	}

	/**
	 * Reads an RSS 2.0 body; null when it is no document with a <channel>.
	 */
	static Channel parse(String body) {
		Node rss;
		try {
			// Any parse failure, a body that is not XML included, ends as null, never as an
			// exception.
			rss = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(body)))
					.getDocumentElement();
		} catch (Exception e) {
			Log.e("ChannelLoadTask", "error: " + e.getMessage(), e);
			return null;
		}
		Node channelNode = NetUtil.findChildNode(rss, "channel");
		// A document without <channel> counts as no feed, the same as one that failed to parse.
		if (channelNode == null)
			return null;
		Channel details = new Channel();
		details.title = NetUtil.getChildText(channelNode, "title");
		details.description = NetUtil.getChildText(channelNode, "description");
		Node image = NetUtil.findChildNode(channelNode, "image");
		if (image != null)
			details.imageUrl = NetUtil.getChildText(image, "url");
		NodeList items = NetUtil.getElementsByTagName(channelNode, "item");
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);
			Channel child = new Channel();
			child.title = NetUtil.getChildText(item, "title");
			String description = NetUtil.getChildText(item, "description");
			// The raw HTML is kept in description for the <img> check below; only the stored copy
			// is stripped.
			child.description = StringUtil.stripHtmlTags(description);
			// The image url is taken from the description only when it holds an <img> tag.
			if (description.toLowerCase().contains("<img"))
				child.imageUrl = StringUtil.extractAttribute(description, "src");
			child.guid = NetUtil.getChildText(item, "guid");
			child.pubDate = NetUtil.getChildText(item, "pubDate");
			child.category = NetUtil.getChildText(item, "category");
			// an item without enclosure opens like a channel
			child.subtitle = NetUtil.getChildText(item, "link");
			// Every <enclosure> child is kept, in order; an item may have several, e.g. two video
			// urls.
			NodeList nodes = item.getChildNodes();
			for (int j = 0; j < nodes.getLength(); j++) {
				Node node = nodes.item(j);
				// Matched without regard to case, so <Enclosure> counts too.
				if ("enclosure".equalsIgnoreCase(node.getNodeName()))
					child.enclosures.add(new Enclosure(NetUtil.getAttribute(node, "url"),
							NetUtil.getAttribute(node, "type"), NetUtil.getAttribute(node, "kind")));
			}
			details.children.add(child);
		}
		return details;
	}

	@Override
	protected void onPreExecute() {
		callback.showProgress();
	}

	@Override
	protected Channel doInBackground(String... params) {
		// The channel's subtitle holds its feed url.
		String body = NetUtil.fetchBody(channel.getSubtitle(), null);
		fetched = body != null;
		return fetched ? parse(body) : null;
	}

	@Override
	protected void onPostExecute(Channel details) {
		// details may still be null here when the body was no RSS; onSaved gets it as it is.
		if (fetched)
			callback.onSaved(channel, details);
		else
			callback.showError(channel);
	}
}
