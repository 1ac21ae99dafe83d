/*
 * Sends form-encoded HTTP POST requests through the shared client from SharedHttpClient. Each
 * public fetch method funnels into requestDoPost, which first re-encodes the URL with urlEncode. A
 * 200 response yields the body stream, and any other status aborts the request and throws.
 * getUrlContent adds a read of that stream into a String.
 */
package com.cyrarex.kakalib.util;

import android.net.http.AndroidHttpClient;

import com.norriria.android.hotspot.Hack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class HttpPostUtils
{
  public static int CONNECTION_TIMEOUT = 10000;
  public static int TIMEOUT_SOCKET = 15000;

  public HttpPostUtils()
  {
    // References the Hack class
    Class<Hack> hackClass = Hack.class;
  }

  public static String getUrlContent(String url, HashMap<String, String> params, HashMap<String, String> headers)
    throws IOException
  {
    // readInputStream2String closes the body stream here, so callers of this method have nothing
    // left to release.
    return readInputStream2String(getUrlInputStream(url, params, headers));
  }

  public static InputStream getUrlInputStream(String url)
    throws IOException
  {
    // With null params and headers, the POST carries no body and only the client's default
    // headers.
    return getUrlInputStream(url, null, null);
  }

  public static InputStream getUrlInputStreamWithHeaders(String url, HashMap<String, String> headers)
    throws IOException
  {
    return requestDoPost(url, null, headers);
  }

  public static InputStream getUrlInputStream(String url, HashMap<String, String> params, HashMap<String, String> headers)
    throws IOException
  {
    return requestDoPost(url, params, headers);
  }

  public static String urlEncode(String url)
  {
    // A malformed spec yields null, so the caller's original string is returned unchanged.
    URL encodedUrl = urlEncodeAnd2URL(url);
    if (encodedUrl != null)
      url = encodedUrl.toString();
    return url;
  }

  public static URL urlEncodeAnd2URL(String spec)
  {
    URL url = null;
    try
    {
      url = new URL(spec);
    }
    catch (MalformedURLException e)
    {
      return url;
    }
    try
    {
      url = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toURL();
    }
    catch (URISyntaxException e)
    {
      // keep the parsed, unencoded URL
    }
    catch (MalformedURLException e)
    {
      // keep the parsed, unencoded URL
    }
    return url;
  }

  private static InputStream requestDoPost(String url, HashMap<String, String> params, HashMap<String, String> headers)
    throws IOException
  {
    // The client is shared, so it is not closed here.
    AndroidHttpClient httpClient = SharedHttpClient.getSingleHttpClient();
    String encodedUrl = urlEncode(url);
    HttpPost httpPost = new HttpPost(encodedUrl);
    if ((headers != null) && (!headers.isEmpty()))
    {
      for (Map.Entry<String, String> header : headers.entrySet())
        httpPost.setHeader(header.getKey(), header.getValue());
    }
    // Pairs follow HashMap iteration order, which is unspecified, and are sent as a UTF-8 form
    // body. A null or empty map sends no entity.
    if ((params != null) && (!params.isEmpty()))
    {
      List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
      for (Map.Entry<String, String> param : params.entrySet())
        pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
      if (!pairs.isEmpty())
        httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
    }
    HttpResponse response = httpClient.execute(httpPost);
    int statusCode = response.getStatusLine().getStatusCode();
    // Only exactly 200 succeeds, so a 204 still throws. The caller owns the returned stream and
    // must close it.
    if (statusCode == 200)
      return response.getEntity().getContent();
    // Aborting releases the connection before the exception leaves this method.
    httpPost.abort();
    throw new HttpResponseException(statusCode, "respose:" + statusCode);
  }

  /**
   * Decodes with the platform default charset. A read error ends the loop and is thrown once both
   * streams are closed, so a cut-off body is never returned. Both streams are closed on every path
   * except a null input.
   */
  public static String readInputStream2String(InputStream inputStream)
    throws IOException
  {
    if (inputStream == null)
      return null;
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
    StringBuilder builder = new StringBuilder();
    IOException readError = null;
    try
    {
      while (true)
      {
        String line = reader.readLine();
        if (line == null)
          break;
        // readLine strips line terminators and none are re-added, so "a\nb" is returned as "ab".
        builder.append(line);
      }
    }
    catch (IOException e)
    {
      readError = e;
    }
    // Close failures are swallowed so they cannot replace a pending read error.
    try
    {
      reader.close();
    }
    catch (IOException e)
    {
    }
    try
    {
      inputStream.close();
    }
    catch (IOException e)
    {
    }
    if (readError != null)
      throw readError;
    return builder.toString();
  }
}
