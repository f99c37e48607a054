/*
 * Sends one HTTPS GET request and returns its status code and body. The constructor keeps the base
 * URL and parameters, and addHeader collects headers. execute then encodes the parameters into the
 * query string, opens the connection, copies the headers onto it, reads the whole body as UTF-8
 * text and wraps both in an HttpResponse. Headers count only if added before execute, and the URL
 * must open an HTTPS connection because execute casts it to HttpsURLConnection.
 */
package app.net.http;

import logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {
   private final String url;
   /**
    * Kept by reference and must not be null, so entries the caller changes before execute still
    * end up in the query.
    */
   private final Map<String, String> params;
   private final Map<String, String> headers;

   public HttpGetRequest(String url, Map<String, String> params) {
      this.url = url;
      this.params = params;
      this.headers = new HashMap<String, String>();
   }

   /**
    * Joins entries as key=value pairs with & in the map's iteration order. Values are UTF-8
    * form-encoded, so q mapped to "a b" gives q=a+b. Keys are appended as they are, a null value
    * gives key= and an empty map gives an empty string.
    */
   private String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
      StringBuilder sb = new StringBuilder();
      Set<Map.Entry<String, String>> entries = params.entrySet();
      Iterator<Map.Entry<String, String>> it = entries.iterator();
      if (!it.hasNext()) {
         return "";
      }
      Map.Entry<String, String> e = it.next();
      sb.append(e.getKey());
      sb.append("=");
      sb.append(e.getValue() != null ? URLEncoder.encode(e.getValue(), "UTF-8") : "");
      while (it.hasNext()) {
         e = it.next();
         sb.append("&");
         sb.append(e.getKey());
         sb.append("=");
         sb.append(e.getValue() != null ? URLEncoder.encode(e.getValue(), "UTF-8") : "");
      }
      return sb.toString();
   }

   /**
    * Adds ? before the query when the URL has none, and otherwise & unless the URL already ends
    * with one; a base ending in ?x=1& with query y=2 gives ?x=1&y=2.
    */
   private String appendQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
      String query = encodeParams(params);
      if (query.isEmpty()) {
         return url;
      }
      if (url.contains("?")) {
         if (!url.endsWith("&")) {
            query = "&" + query;
         }
         return url + query;
      } else {
         return url + "?" + query;
      }
   }

   /**
    * Decodes as UTF-8 in 8192-char chunks until end of stream and leaves closing the stream to
    * execute.
    */
   private String readStream(InputStream stream) throws IOException {
      Reader reader = null;
      reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));

      char[] rawBuffer = new char[1024 * 8];
      int readSize;
      StringBuilder buffer = new StringBuilder();

      while ((readSize = reader.read(rawBuffer)) != -1) {
         buffer.append(rawBuffer, 0, readSize);
      }
      return buffer.toString();
   }

   public HttpResponse execute() throws IOException {
      String response = null;
      InputStream is = null;
      int responseCode;
      HttpsURLConnection connection = null;

      try {
         String fullUrl = appendQuery(this.url, this.params);
         Logger.getLogger().i("GET Request URL: " + fullUrl);
         URL baseUrl = new URL(fullUrl);
         connection = (HttpsURLConnection) baseUrl.openConnection();
         connection.setReadTimeout(10000 /* milliseconds */ );
         connection.setConnectTimeout(10000 /* milliseconds */ );
         connection.setRequestMethod("GET");
         for (Map.Entry<String, String> entry : this.headers.entrySet()
                  ) {
            connection.addRequestProperty(entry.getKey(), entry.getValue());
         }

         // Starts the query
         connection.connect();
         // For error status codes the input stream call throws an IOException, so execute throws
         // rather than returning an HttpResponse.
         responseCode = connection.getResponseCode();
         is = connection.getInputStream();
         if (is != null) {
            response = readStream(is);
         }
      } finally {
         // Runs even when connecting or reading throws, so the stream and connection are released
         // either way.
         if (is != null) {
            is.close();
         }
         if (connection != null) {
            connection.disconnect();
         }
      }
      return new HttpResponse(responseCode, response);
   }

   public HttpGetRequest addHeader(String name, String value) {
      // Adding the same name again replaces the earlier value; returning this lets calls be
      // chained.
      this.headers.put(name, value);
      return this;
   }
}
