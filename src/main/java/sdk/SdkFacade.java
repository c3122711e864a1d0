/*
 * Static entry point that forwards every call to one shared ReportService, held as a Reporter and
 * cast back on each use. init and setParams pass straight through. getConfig and resolveTicket
 * first check XuidManager's initialised flag and log when it is not set. resolveTicket also checks
 * the task id against a stored config string before asking XuidManager for the ticket.
 */
package sdk;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.IdentityCache;

import sdk.exception.SdkException;

import sdk.report.Reporter;
import sdk.report.ReportService;
import sdk.report.XuidManager;

import sdk.util.Logger2;
import sdk.util.SpUtils;

import java.util.Map;

public class SdkFacade {

    public static final Reporter handler = new ReportService();

    public static void init(@NonNull Context context, @Nullable SdkConfig config) {
        ((ReportService) handler).init(context, config);
    }

    public static void setParams(Map<String, String> params) {
        ((ReportService) handler).report(params);
    }

    public static AccountCredentials getConfig(Context ctx) {
        ReportService service = (ReportService) handler;
        // The warning does not stop the call, and the credentials come from IdentityCache whether
        // or not xuid is initialised.
        if (!XuidManager.getInstance().isInitialized()) {
            Logger2.logWarn(service.tag, "xuid has not been initialised");
        }
        return IdentityCache.getInstance().getCredentials(ctx);
    }

    /**
     * Returns null for a null taskId or when getTicket throws SdkException. Returns "" when xuid
     * is not initialised, when the ticket is closed or when getTicket returns null. Otherwise it
     * returns the ticket.
     */
    @Nullable
    public static String resolveTicket(@NonNull String taskId) {
        ReportService service = (ReportService) handler;
        String ticket = null;
        if (taskId == null) {
            Logger2.logError(service.tag, "invalid ticket attr, can not be null");
        } else if (!XuidManager.getInstance().isInitialized()) {
            Logger2.logError(service.tag, "xuid stata is wrong");
            ticket = "";
        } else {
            XuidManager manager = XuidManager.getInstance();
            boolean closed = false;
            // a ticket is closed when one of its "&"-separated parts appears quoted in the stored config
            try {
                if (!TextUtils.isEmpty(taskId) && taskId.contains("&")) {
                    String config = SpUtils.getDefaultInstance().getString("", "");
                    if (!TextUtils.isEmpty(config)) {
                        String[] parts = taskId.split("&");
                        if (parts != null && parts.length > 0) {
                            for (String part : parts) {
                                if (!TextUtils.isEmpty(part) && part.startsWith("") && part.length() >= 3) {
                                    // Each part needs at least three characters, and its first two
                                    // are dropped to form the key. In "a&k=42", "a" is too short
                                    // and "k=42" yields "42", which matches a config that contains
                                    // "42" in double quotes.
                                    String key = part.substring(2);
                                    if (!TextUtils.isEmpty(key) && config.contains("\"" + key + "\"")) {
                                        closed = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure during the check is only logged, and the ticket is then treated as
                // open.
                Logger2.logWarn(manager.tag, "ticket config value is wrong");
            }
            if (closed) {
                Logger2.logWarn(service.tag, "xuid ticket is closed");
                ticket = "";
            } else {
                try {
                    ticket = XuidManager.getInstance().getTicket(taskId);
                    if (ticket == null) {
                        ticket = "";
                    }
                } catch (SdkException e) {
                    Logger2.logError(service.tag, e.getMessage());
                }
            }
        }
        return ticket;
    }

}
