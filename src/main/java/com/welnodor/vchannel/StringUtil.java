/*
 * String helpers used by the network, database and model code. They cover token extraction with an
 * integer fallback, null-tolerant trimming and blank checks, link usability checks, a stream copy,
 * and regex-based attribute extraction and tag stripping. Several helpers map null to "", false or
 * a default instead of throwing.
 */
package com.welnodor.vchannel;

import com.welnodor.vchannel.model.Channel;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {

	public static int getIntToken(String text, String separator,
			int index, int defaultValue) {
		// getIntToken("10,20", ",", 1, 0) gives 20. With index 5 the token is "", which falls back
		// to 0.
		return parseIntOrDefault(getToken(text, separator, index),
				defaultValue);
	}

	private static String getToken(String text, String separator,
			int index) {
		String[] tokens = splitToArray(text, separator);
		String str = "";
		// An index past the end gives "".
		if (index < tokens.length)
			str = tokens[index];
		return str;
	}

	private static String[] splitToArray(String text, String separator) {
		String str = trimOrEmpty(text);
		String[] tokens = new String[0];
		if (!isBlank(str)) {
			// separator is a regex, so "." would split at every character.
			tokens = str.split(separator);
		}
		return tokens;
	}

	public static String trimOrEmpty(String text) {
		String str = "";
		if (!isBlank(text))
			str = text.trim();
		return str;
	}

	public static boolean isBlank(String text) {
		// Only null and length are checked, so "  " is not blank here, although trimOrEmpty turns
		// it into "".
		return (text == null) || (text.length() <= 0);
	}

	public static int parseIntOrDefault(String text, int defaultValue) {
		try {
			// The text is not trimmed, so " 5" gives the default. null throws
			// NumberFormatException and also gives the default.
			return Integer.valueOf(text);
		} catch (NumberFormatException numberFormatException) {
			
		} catch (RuntimeException runtimeException) {
			
		}
		return defaultValue;
	}

	// A link is usable unless it is blank, a "#" placeholder or the add-channel marker
	public static boolean isUsableLink(String link) {
		boolean usable = false;
		if (!isBlank(link)) {
			boolean isPlaceholder = link.equals("#");
			if (!isPlaceholder) {
				boolean isAddChannel = link.equals("ADD_CHANNEL");
				if (!isAddChannel)
					usable = true;
			}
		}
		return usable;
	}

	public static void copyStream(InputStream inputStream,
			OutputStream outputStream) {
		try {
			byte[] buffer = new byte[1024];
			while (true) {
				// Neither stream is closed here. A read or write error ends the copy silently,
				// leaving the output partly written.
				int read = inputStream.read(buffer, 0, 1024);
				if (read == -1)
					break;
				outputStream.write(buffer, 0, read);
			}
		} catch (Exception exception) {
		}
	}

	public static boolean hasUsableLink(Channel channel) {
		// channelFromCursor stores a channel's link column in subtitle, so this checks that link
		// first.
		return (isUsableLink(channel.getSubtitle()))
				|| (isUsableLink(channel.getFirstEnclosureUrl()));
	}
	
	public static boolean isEmptyList(List<?> list) {
		return (list == null) || (list.size() <= 0);
	}

	public static String extractAttribute(String text,
			String attributeName) {
		// attributeName goes into the pattern unescaped. For "<a href='x.mp4'>" and "href" the
		// result is "x.mp4", because the value stops at a space or quote.
		Matcher matcher = Pattern.compile(
				attributeName + "\\s*=\\s*([\"'])?([^ \"']*)").matcher(
				text);
		String str = "";
		if (matcher.find())
			str = matcher.group(2);
		return str;
	}

	public static String stripHtmlTags(String html) {
		String exp = "\\<.*?>";
		// The lazy match removes each tag separately: "<b>Hi</b> " becomes "Hi".
		return html.replaceAll(exp, "").trim();
	}
}
