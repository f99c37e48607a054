package app.net.http;

/**
 * Status code and body text of one HTTP response.
 */
public class HttpResponse {
   private final int code;
   private final String body;

   public HttpResponse(int code, String body) {
      this.code = code;
      this.body = body;
   }

   public int code() {
      return this.code;
   }

   public String body() {
      return this.body;
   }
}
