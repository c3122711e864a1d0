package app.report;

import garvefen.Logger;

/**
 * Hands the offline-resource reports (download results, check info, discarded bundles) to the
 * logger that the offline module was configured with. Nothing is reported while no logger is set.
 */
public class ReportModule {

    public Logger logger;

    public void report(String type, String subType, String content) {
        Logger current = logger;
        if (current != null) {
            current.log(type, subType, content);
        }
    }

    public static class ReportHolder {
        public static final ReportModule instance = new ReportModule();

        public static ReportModule getInstance() {
            return instance;
        }
    }

    /**
     * Same single instance as ReportHolder.
     */
    public static class SingletonHolder {
        public static ReportModule getInstance() {
            return ReportHolder.instance;
        }
    }
}
