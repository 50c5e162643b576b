/*
 * Static HTTP and XML DOM helpers. fetchHeader sends a HEAD request that does not follow redirects
 * and returns one response header. fetchBody sends a GET with a fixed browser user agent plus the
 * caller's headers and returns the body text. Both replace the calling thread's StrictMode policy
 * with one that permits network access, so they run on whatever thread calls them. The DOM helpers
 * find children by case-insensitive name and read trimmed text or attributes, giving "" when a
 * node is missing.
 */
package com.welnodor.vchannel;

import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.util.Patterns;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class NetUtil
{
  // Builds a mobile Chrome user agent with this device's model and manufacturer filled in
  public static String userAgent()
  {
    // The two placeholder tokens in this template are swapped for Build.MODEL and
    // Build.MANUFACTURER.
    String agent = "Mozilla/5.0 (Linux; Android 4.3; Nexus7 (JSS15Q)) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.102 Safari/537.36";
    try
    {
      // replaceAll treats its replacement as a pattern replacement string, so a '$' or '\' in the
      // model or manufacturer throws. The fallback then appends both values in parentheses
      // instead.
      return agent.replaceAll("Nexus7", Build.MODEL).replaceAll("JSS15Q", Build.MANUFACTURER);
    }
    catch (Exception replaceException)
    {
      try
      {
        return agent + " (" + Build.MODEL + "-" + Build.MANUFACTURER + ")";
      }
      catch (Exception appendException)
      {
        agent = "Mozilla/5.0 (Linux; Android 4.3; Nexus7 (JSS15Q)) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.102 Safari/537.36";
      }
    }
    return agent;
  }

  public static String fetchHeader(String urlString, String headerName)
  {
    String locationHeader = null;
    try
    {
      // A fresh builder has no other detections set, so this also drops any checks set earlier on
      // this thread.
      StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
      StrictMode.setThreadPolicy(threadPolicy);
      URL url = new URL(urlString);
      HttpURLConnection conn = (HttpURLConnection)url.openConnection();
      conn.setRequestMethod("HEAD");
      // With redirects off, the headers of a 3xx answer itself are read, such as Location, rather
      // than those of its target.
      conn.setInstanceFollowRedirects(false);
      conn.connect();
      // getHeaderField gives null for an absent header, and any exception above also yields null.
      locationHeader = conn.getHeaderField(headerName);
    }
    catch (Exception exception)
    {
     locationHeader = null;
    }
    
    return locationHeader;    
  }

  public static String fetchBody(String urlString, List<Header> headers)
  {
    // Blank links, "#" and the add-channel marker return null without any request.
    if (!StringUtil.isUsableLink(urlString))
    {
      return null;
    }
    else {
    StringBuilder responseBuilder = new StringBuilder();
    try {
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
        StrictMode.setThreadPolicy(threadPolicy);
        DefaultHttpClient httpClient = newHttpClient();
        HttpGet httpGet = new HttpGet(urlString);
        // addHeader appends rather than replaces, so a User-Agent in the caller's list is sent as
        // a second header.
        httpGet.addHeader("User-Agent", "Mozilla/5.0 (Linux; Android 4.3; Nexus7 (JSS15Q)) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.102 Safari/537.36");
        if (!StringUtil.isEmptyList(headers)) {
            Iterator<Header> iterator = headers.iterator();
            while (iterator.hasNext()) {
                Header header = iterator.next();
                httpGet.addHeader(header);
            }
        }
        HttpResponse response = httpClient.execute(httpGet);
        // Any status other than 200 is logged and gives null.
        if (response.getStatusLine().getStatusCode() == 200) {
            InputStream content = response.getEntity().getContent();
            // Decodes with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
            while (true) {
                // readLine strips line endings and the lines are joined without separators, so a
                // body "a\nb" comes back as "ab".
                String responseLine = reader.readLine();
                if (responseLine == null)
                  break;
                responseBuilder.append(responseLine);
            }
        }
        else
        {
          Log.e("NetUtil", "error: invalid http request");
          return null;
        }
    }
    catch (IOException ioException) {
      Log.e("NetUtil", "error: " + ioException.getMessage(), ioException);
      return null;
    }
    return responseBuilder.toString();
    }
    }
    
  /**
   * A null node gives "" rather than throwing.
   */
  private static String getNodeText(Node node)
  {
    String str = "";
    if (node != null)
      str = StringUtil.trimOrEmpty(node.getTextContent());
    return str;
  }

  public static Node findChildNode(Node node, String childName)
  {    
	  // node must be non-null. Only direct children are searched, and the first match wins;
	  // "Title" matches "title".
	  NodeList childNodes = node.getChildNodes();      
	  int i = 0;               
	  int j = childNodes.getLength();      
	  Node child;       
	  for (i = 0; i < j; i++)      
	  {        
		  child = childNodes.item(i);        
		  if (childName.equalsIgnoreCase(child.getNodeName()))        
		  {          
			  return child;        
		  }      
	  }
	  return null;
  }

  public static boolean isValidUrl(String url)
  {
    boolean bool = false;
    // Null, empty or non-matching text gives false.
    if ((!StringUtil.isBlank(url)) && (Patterns.WEB_URL.matcher(url).matches()))
      bool = true;
    return bool;
  }

  public static String ensureHttpPrefix(String url)
  {
    String prefixedUrl = StringUtil.trimOrEmpty(url);
    if (!prefixedUrl.startsWith("http"))
      prefixedUrl = "http://" + prefixedUrl;
    return prefixedUrl;
  }

  public static String getChildText(Node node, String childName)
  {
    return StringUtil.trimOrEmpty(getNodeText(findChildNode(node, childName)));
  }

  public static DefaultHttpClient newHttpClient()
  {
    BasicHttpParams basicHttpParams = new BasicHttpParams();
    // The connect timeout is 20 seconds and the socket read timeout is 21 seconds.
    HttpConnectionParams.setConnectionTimeout(basicHttpParams, 20000);
    HttpConnectionParams.setSoTimeout(basicHttpParams, 21000);
    return new DefaultHttpClient(basicHttpParams);
  }

  public static String getAttribute(Node node, String attribute)
  {
    String attributeValue = "";
    if (node != null)
    {
      NamedNodeMap attributes = node.getAttributes();
      Node attributeNode = attributes.getNamedItem(attribute);
      // A missing attribute leaves the result as "".
      if (attributeNode != null)
        attributeValue = attributeNode.getTextContent();
    }
    return attributeValue;
  }

  public static NodeList getElementsByTagName(Node rootNode, String tag)
  {
    // rootNode must be an Element, or the cast throws ClassCastException.
    Element element = (Element)rootNode;
    return element.getElementsByTagName(tag);
  }
}
