// Stand-in for the one-key login SDK's statistics report (no SDK is served here).
package sdk;

import android.content.Context;

public final class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    public Context context;
    public String appId;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /**
     * The SDK uploads each result to its statistics server; there is none here, so the report is
     * dropped.
     */
    public void report(int code, String result, int type, String deviceInfo, String codeText, String message, String errorType,
                       long startTime, long endTime, String extra1, String extra2, boolean flag1, boolean flag2) {
    }
}
