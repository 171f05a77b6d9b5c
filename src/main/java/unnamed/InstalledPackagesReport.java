/*
 * Report request whose action name is reportpkglist and whose body lists the installed package
 * names from FileUtils as a JSON array under pkgs.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InstalledPackagesReport extends ApiRequest {
   private final String reportName = "reportpkglist";

   public InstalledPackagesReport() {
   }

   @Override
   protected final String getApiPath() {
      return this.reportName;
   }

   @Override
   protected final JSONObject buildParams() {
      JSONObject params = new JSONObject();
      List packages = FileUtils.getInstalledPackageNames();
      JSONArray packageArray = new JSONArray(packages);

      try {
         params.put("pkgs", packageArray);
      } catch (JSONException e) {
         // A failed put still returns params, just without pkgs.
         e.printStackTrace();
      }

      return params;
   }
}
