/*
 * Scans the app's own data directories for files that may hold personal data and reports what the
 * field rules detect. assessRiskPaths loads device ids, has the scanner list files under each
 * root, and runs scanFiles on each root. scanFiles filters files and picks a parser: one
 * registered for the file's parent directory first, otherwise the first file matcher whose
 * canParse accepts the file. It passes the parsed key-value map to reportValue, which walks nested
 * lists and maps and runs every detector on each leaf value. Hits are tagged with the file path
 * and grouped by root path in a CollectResult.
 */
package risk.scan;

import android.content.Context;
import android.text.TextUtils;

import risk.rule.EntryItem;
import risk.rule.FieldRule;
import api.FileFilter;
import api.FileParser;

import com.ximalaya.privacy.risk.parse.ArchiveParser;
import com.ximalaya.privacy.risk.parse.ConfigParser;
import com.ximalaya.privacy.risk.parse.JsonParser;
import com.ximalaya.privacy.risk.parse.PlistParser;
import com.ximalaya.privacy.risk.parse.SqlParser;
import com.ximalaya.privacy.risk.parse.XmlParser;
import com.ximalaya.privacy.risk.parse.YamlParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.logger.DelegatingLogger;
import app.logger.Logger2;

import risk.result.CollectResult;
import risk.result.RiskItem;

import app.privacy.rules.AccountRule;
import app.privacy.rules.AndroidIdRule;
import app.privacy.rules.EducationRule;
import app.privacy.rules.EmailRule;
import app.privacy.rules.IdCardRule;
import app.privacy.rules.ImeiRule;
import app.privacy.rules.LocationRule;
import app.privacy.rules.MacRule;
import app.privacy.rules.OccupationRule;
import app.privacy.rules.PasswordRule;
import app.privacy.rules.PhoneRule;

import app.io.scan.FileScanResult;
import app.io.scan.FileScanner;

public class RiskAssessor {

    public static final String TAG = "a";
    /**
     * These extensions fill the ignore filter's allow list, so files with an extension pass only
     * if it is json or xml; files without an extension also pass.
     */
    public static final String[] SUPPORTED_FORMATS = {"json", "xml"};
    public boolean enabled = true;
    public List<FieldRule> detectors;
    public IgnoreFileFilter ignoreFilter;
    public FileScanner fileLocator;
    public List<FileParser> fileMatchers;
    public List<EntryItem> extractors;
    public Logger2 logger;
    //存放目录对应的解析器.
    public Map<String, FileParser> parsersByDir = new HashMap<>();

    public RiskAssessor() {
        fileLocator = new FileScanner();
        logger = new DelegatingLogger();

        ignoreFilter = new IgnoreFileFilter();
        ignoreFilter.addExtensions(Arrays.asList(SUPPORTED_FORMATS));
        // For each value, hits are appended to results in this detector order.
        detectors = new ArrayList<>();
        detectors.add(new PhoneRule());
        detectors.add(new PasswordRule());
        detectors.add(new MacRule());
        detectors.add(new ImeiRule());
        detectors.add(new AndroidIdRule());
        detectors.add(new IdCardRule());
        detectors.add(new EmailRule());
        detectors.add(new AccountRule());
        detectors.add(new EducationRule());
        detectors.add(new OccupationRule());
        detectors.add(new LocationRule());
        // The first parser whose canParse accepts a file is used, so order matters when several
        // would match.
        fileMatchers = new ArrayList<>();
        fileMatchers.add(new ConfigParser());
        fileMatchers.add(new ArchiveParser());
        fileMatchers.add(new SqlParser());
        fileMatchers.add(new PlistParser());
        fileMatchers.add(new YamlParser());
        // Passed through to every parser and detector call.
        extractors = new ArrayList<>();
        extractors.add(new JsonParser());
        extractors.add(new XmlParser());
    }


    public static RiskAssessor getInstance() {
        return InstanceHolder.getInstance();
    }

    public CollectResult assessDefaultDirs(Context context) throws Exception {
        // The parents of the files and external files directories are scanned, so the whole app
        // data directory is covered, not just files; getParentPath yields "" when external storage
        // is unavailable, and that root is then skipped.
        File filesDir = context.getFilesDir();
        // 获取外部文件存储目录
        File externalFilesDir = context.getExternalFilesDir("");


        return assessRiskPaths(context, new String[]{getParentPath(filesDir), getParentPath(externalFilesDir)});
    }

    /**
     * 执行风险评估
     *
     * @param riskPaths 待评估的路径集合
     */
    public CollectResult assessRiskPaths(Context context, String[] riskPaths) {

        // A null path array or context gives null instead of an empty result.
        if (riskPaths == null || context == null) {
            return null;
        }
        // Device ids are reloaded into FileUtils2's static fields on every assessment, before any
        // scanning.
        FileUtils2.loadDeviceIds(context.getApplicationContext());

        CollectResult result = new CollectResult(riskPaths, context.getPackageName());
        // Sized to match riskPaths so the indexes line up; empty paths leave a null slot, which
        // the second loop skips.
        FileScanResult[] scanResults = new FileScanResult[riskPaths.length];
        Map<String, List<RiskItem>> resultMap = new HashMap<>();
        for (int i = 0; i < riskPaths.length; i++) {
            String riskPath = riskPaths[i];
            if (TextUtils.isEmpty(riskPath)) {
                continue;
            }
            scanResults[i] = fileLocator.scan(riskPath);
        }

        for (FileScanResult scanResult : scanResults) {
            // 空路径没有扫描结果
            if (scanResult == null) {
                continue;
            }
            if (logger != null) {
                logger.debug(TAG, "风险评估文件根路径:" + scanResult.getRootPath());
            }
            List<RiskItem> results = new ArrayList<>();
            // If one root fails, that root is left out of resultMap entirely while the other roots
            // are still scanned.
            try {
                scanFiles(context, enabled, scanResult, fileMatchers, extractors, detectors, parsersByDir, ignoreFilter, results);
                resultMap.put(scanResult.getRootPath(), results);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Keyed by root path, so if two inputs resolve to the same root only the last list is
        // kept.
        result.setResultMap(resultMap);
        if (logger != null) {
            logger.debug(TAG, "风险评估结果:");
        }
        return result;
    }

    public final void scanFiles(Context context, boolean enabled, FileScanResult scanResult, List<FileParser> fileMatchers, List<EntryItem> extractors, List<FieldRule> detectors,
                           Map<String, FileParser> parsersByDir, FileFilter ignoreFilters, List<RiskItem> results) throws Exception {
        // The ignore check runs before a parser is chosen, so filtered files are never parsed.
        for (File file : scanResult.getFiles()) {
            if (ignoreFilters.shouldIgnore(file)) {
                if (logger != null) {
                    logger.info(TAG, "忽略过滤:" + file.getAbsolutePath());
                }
                continue;
            }
            FileParser preParser = parsersByDir.get(file.getParentFile().getAbsolutePath());
            // A directory-registered parser is used without calling canParse, and exceptions from
            // it are not caught here; they end the scan of the whole root in assessRiskPaths.
            if (preParser != null) {
                assessFile(context, enabled, detectors, results, file, preParser, extractors);
            } else {
                boolean hasParse = false;
                if (fileMatchers != null) {
                    //寻找匹配的解析器
                    for (FileParser parser : fileMatchers) {
                        if (parser.canParse(context, file)) {

                            try {
                                // If assessFile throws, the error is logged and the loop moves on
                                // to the next matching parser; results already added by the failed
                                // attempt stay in the list.
                                assessFile(context, enabled, detectors, results, file, parser, extractors);
                                hasParse = true;
                                break;
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (logger != null) {
                                    logger.error(TAG, e);
                                }
                            }

                        }
                    }
                    // Only logged; when fileMatchers is null nothing is logged.
                    if (!hasParse) {
                        if (logger != null) {
                            logger.error(TAG, new Exception("无法解析文件:" + file.getAbsolutePath()));
                        }
                    }
                }
            }
        }
    }

    /**
     * 检测指定的文件
     */
    public final void assessFile(Context context, boolean enabled, List<FieldRule> detectors, List<RiskItem> results, File file, FileParser parser, List<EntryItem> extractors) throws Exception {
        if (logger != null) {
            logger.debug(TAG, "正在进行风险评估:" + file.getAbsolutePath());
        }
        // A null map means there is nothing to check; each top-level key becomes the field name
        // for its value.
        Map<String, Object> values = parser.parse(context, file, extractors);
        if (values == null) {
            return;
        }
        for (Map.Entry<String, Object> item : values.entrySet()) {
            reportValue(enabled, detectors, results, file.getAbsolutePath(), item.getKey(), item.getValue(), extractors);
        }
    }

    public final String getParentPath(File externalFilesDir) {
        // An empty string marks a missing parent; assessRiskPaths then skips that root.
        if (externalFilesDir != null && externalFilesDir.getParentFile() != null && !TextUtils.isEmpty(externalFilesDir.getParentFile().getAbsolutePath())) {
            return externalFilesDir.getParentFile().getAbsolutePath();
        }

        return "";
    }

    /**
     * 分析值并上报结果
     */
    public final void reportValue(boolean enabled, List<FieldRule> detectors, List<RiskItem> results, String path, String name, Object value, List<EntryItem> extractors) {
        // List elements are checked with an empty name, so detectors that look at the key get
        // none.
        if (value instanceof List) {
            List list = (List) value;
            for (int j = 0; j < list.size(); j++) {
                reportValue(enabled, detectors, results, path, "", list.get(j), extractors);
            }
            return;
        } else if (value instanceof Map) {
            Map map = (Map) value;
            Set<Map.Entry> entrySet = map.entrySet();
            for (Map.Entry item : entrySet) {
                // String.valueOf on an entry of a standard JDK map gives "key=value", so nested
                // values are checked under that combined name rather than the bare key.
                reportValue(enabled, detectors, results, path, String.valueOf(item), item.getValue(), extractors);
            }
            return;
        }
        // Only a value that is neither a List nor a Map gets here; every detector sees its
        // toString, and each non-null RiskItem gets the file path and is appended, so one value
        // can produce several hits.
        for (FieldRule detector : detectors) {
            RiskItem result = detector.check(name, value.toString(), enabled, extractors);
            if (result == null) {
                continue;
            }
            result.setPath(path);
            results.add(result);
        }
    }

    public void setLogger(Logger2 logger) {
        // Has an effect only while the current logger is a DelegatingLogger, as set by the
        // constructor; the new logger becomes its delegate rather than replacing it.
        if (this.logger instanceof DelegatingLogger) {
            ((DelegatingLogger) this.logger).setDelegate(logger);
        }
    }


    public static class InstanceHolder {
        /**
         * Set when InstanceHolder is first loaded, normally by the first getInstance call; class
         * loading runs this initializer once.
         */
        public static RiskAssessor instance = new RiskAssessor();

        public static RiskAssessor getInstance() {
            return instance;
        }
    }


}
