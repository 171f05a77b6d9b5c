/*
 * Fills a report request's params with a fixed protocol envelope whose param field holds the
 * encrypted JSON packet. The packet combines a device header, the request's own buildParams body
 * and a fresh ext object from ApiRequest.newParams. fillPacket is the entry point; it reads the
 * request's startTime as seq and its getApiPath as action.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class ReportPacketBuilder {
   final ApiRequest report;

   public ReportPacketBuilder(ApiRequest report) {
      this.report = report;
   }

   private JSONObject buildPacket() {
      JSONObject packet = new JSONObject();

      try {
         packet.put("header", buildHeader());
         packet.put("body", this.report.buildParams());
         ApiRequest request = this.report;
         packet.put("ext", ApiRequest.newParams());
      } catch (JSONException e) {
         // A JSONException stops at the failing put, so the packet keeps only the keys written
         // before it.
         e.printStackTrace();
      }

      return packet;
   }

   private static JSONObject buildHeader() {
      JSONObject header = new JSONObject();

      try {
         header.put("version", "1.0");
         header.put("guid", AppWallManager.getInstance().getGuid());
         // The mac key carries getDeviceId and the imei key carries getDeviceSerial.
         header.put("mac", AppWallManager.getInstance().getDeviceId());
         header.put("imei", AppWallManager.getInstance().getDeviceSerial());
         header.put("networktype", DeviceInfo.getNetworkType());
         header.put("resolutionx", AppWallManager.getInstance().getScreenWidth());
         header.put("resolutiony", AppWallManager.getInstance().getScreenHeight());
         header.put("densitydpi", AppWallManager.getInstance().getDensityDpi());
         // bizid is always sent as 0.
         header.put("bizid", 0);
         header.put("wallid", AppWallManager.getInstance().getWallId());
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return header;
   }

   public final void fillPacket() {
      try {
         this.report.params.put("protocal", "wajp");
         this.report.params.put("version", "1.0");
         this.report.params.put("encodename", "utf-8");
         this.report.params.put("invoketype", 0);
         this.report.params.put("context", new JSONObject());
         this.report.params.put("seq", this.report.startTime);
         this.report.params.put("servicename", "wawall");
         this.report.params.put("encrypt", 1);
         this.report.params.put("action", this.report.getApiPath());
         // The packet is serialized to a string and encrypted by the request before being stored;
         // any exception leaves the envelope only partly filled.
         this.report.params.put("param", this.report.encryptParam(buildPacket().toString()));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
