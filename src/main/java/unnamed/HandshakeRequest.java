/*
 * Builds the handshake API call and stores the server's reply as the wall configuration. The
 * request sends cklist as [0, 1, 2]. onResult copies switches, ck, hurl and stoken into the width,
 * height, name and path fields of a MediaInfo and passes it to AppWallManager.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HandshakeRequest extends ApiRequest
{
  private final String requestType = "handshake";

  @Override
  protected final String getApiPath()
  {
    return requestType;
  }

  @Override
  protected final JSONObject buildParams()
  {
    JSONObject params = new JSONObject();
    List list = new ArrayList();
    for (int i = 0; i < 3; i++)
      list.add(Integer.valueOf(i));
    JSONArray cklist = new JSONArray(list);
    try
    {
      params.put("cklist", cklist);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return params;
  }

  @Override
  public final void onResult(JSONObject body)
  {
    // Parsing runs only when the inherited result field is set; a missing key skips setConfig, but
    // loadTasks below runs in every case.
    if (result != null)
    {
      try
      {
        int switches = body.getInt("switches");
        int ck = body.getInt("ck");
        String hurl = body.getString("hurl");
        String stoken = body.getString("stoken");
        MediaInfo config = new MediaInfo();
        config.height = ck;
        config.name = hurl;
        config.path = stoken;
        config.width = switches;
        AppWallManager.getInstance().setConfig(config);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    AppWallManager.getInstance().loadTasks();
  }
}
