/*
 * Unpacks a server reply envelope for an ApiRequest and passes the body to that request.
 */
package unnamed;

import org.json.JSONObject;

final class ResponseParser
{
  final ApiRequest request;

  private ResponseParser(ApiRequest request)
  {
    this.request = request;
  }

  /**
   * The byte argument is ignored; this constructor only forwards to the private one.
   */
  ResponseParser(ApiRequest request, byte unused)
  {
    this(request);
  }

  /**
   * Stores seq as the request's startTime. It reads result as an object when encrypt is 0, or as a
   * string passed to request.decrypt otherwise. It calls onResult with body only if parseResult
   * accepts the header. Any parse failure is printed and swallowed, so onResult is skipped.
   */
  public final void parse(String json)
  {
    try
    {
      JSONObject response = new JSONObject(json);
      int encrypt = response.getInt("encrypt");
      this.request.startTime = response.getLong("seq");
      JSONObject resultObject;
      if (encrypt == 0)
      {
        resultObject = response.getJSONObject("result");
      }
      else
      {
        String encrypted = response.getString("result");
        String decrypted = this.request.decrypt(encrypted);
        resultObject = new JSONObject(decrypted);
      }
      JSONObject header = resultObject.getJSONObject("header");
      if (this.request.parseResult(header))
      {
        JSONObject body = resultObject.getJSONObject("body");
        this.request.onResult(body);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
