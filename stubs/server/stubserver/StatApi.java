package stubserver;

import java.util.Map;

/** Stand-in backend (tests and the start): m=stat (install, brand, register logs) and m=debug (crash files). */
class StatApi extends Api {

    StatApi(Store s) {
        super(s);
    }

    @Override
    Map<String, Object> call(String a, Req r) {
        switch (a) {
        case "log_download":
        case "log_register":
        case "log_brand":
            s.stats.add(a + " " + r.params);
            return ok();
        case "upload_errorlog":
            if (r.file == null) {
                return fail("no file");
            }
            s.crashLogs.add(r.file);
            return ok();
        }
        return null;
    }
}
