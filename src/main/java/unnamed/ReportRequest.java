/*
 * Sends one encrypted report event to the report API path. The parameters carry the report type,
 * the manager's config code and an encrypted content string. onResult asks the manager to reload
 * its data when the reply's callback equals 1.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportRequest extends ApiRequest
{
  private final String requestType = "report";
  private int eventId;
  private int scene;
  private int value;
  private int reportType;

  public ReportRequest(int eventId, int scene, int value, int reportType)
  {
    this.eventId = eventId;
    this.scene = scene;
    this.value = value;
    this.reportType = reportType;
  }

  @Override
  protected final String getApiPath()
  {
    return requestType;
  }

  @Override
  protected final JSONObject buildParams()
  {
    JSONObject params = new JSONObject();
    try
    {
      params.put("type", this.reportType);
      params.put("ck", AppWallManager.getInstance().getConfigCode());
      // The fields are joined with commas: wall id 7, event 3, scene 2 and value 1 give
      // wawall,1.0,7,3,2,1 before encryption.
      String content = "wawall,1.0," + AppWallManager.getInstance().getWallId() + "," + this.eventId + "," + this.scene + "," + this.value;
      params.put("content", encryptRequest(content));
    }
    catch (Exception e)
    {
      // Any failure leaves params holding only the keys put before it.
      e.printStackTrace();
    }
    return params;
  }

  @Override
  public final void onResult(JSONObject body)
  {
    if (result != null)
    {
      try
      {
        if (body.getInt("callback") == 1)
          AppWallManager.getInstance().loadData();
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }
}
