/*
 * Holds one report request together with a URL and index, count and status fields that start at
 * -1.
 */
package unnamed;

final class ReportCursor {
   final ApiRequest report;
   String url;
   int index = -1;
   int count = -1;
   int status = -1;

   ReportCursor(ApiRequest report) {
      this.report = report;
   }
}
