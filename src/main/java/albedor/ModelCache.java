/*
 * Caches trace configuration models per page key and resolves which model applies to a view on
 * screen. register files models into ModelGroups under a page key and moves models whose viewId
 * belongs to another page into that page's first group. find creates a fresh LookupState and runs
 * findModelWithState, which uses resolveGroups and findGroups to pick a viewId-to-models map. It
 * then tries matchByHeader, the suffixed, plain and parent viewIds through matchModel and
 * matchKeyProperties, then stored candidates, and finally path-based matching. LookupState carries
 * the chosen page, key, suffix, found flag and candidates between these steps.
 */
package albedor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.android.xmtrace.model.BaseModel;
import com.ximalaya.ting.android.xmtrace.model.ConfigDataModel;
import com.ximalaya.ting.android.xmtrace.model.SpecialProperty;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.trace.ViewTraceUtils;

/**
 * 通用 model 缓存。以页面 key 保存 ModelGroup 列表，每个 ModelGroup 按 viewId 组织 model。
 */
public class ModelCache<T extends BaseModel> {

    /**
     * One configuration's models; keyProperties, when present, decide in findGroups whether this
     * group applies to a view.
     */
    public static class ModelGroup<T> {
        // 配置中声明的 自定义属性
        public List<Map<String, String>> keyProperties;
        // 按照特定 viewid 组织的 model 数据
        public Map<String, List<T>> models = new ConcurrentHashMap<>();
    }

    // key 对应页面，value 为该页面下按自定义属性区分的 ModelGroup 列表
    public Map<String, List<ModelGroup<T>>> groups = new ConcurrentHashMap<>();

    /**
     * 拼接 key，假设 parentKey = "home_main"
     * childKey = 156  返回 home_main:156#
     * childKey = main 返回 home_main:main#
     * childKey 以 # 结尾时直接拼接；parentKey 以 # 结尾时原样返回
     */
    public static String buildKey(@NonNull String parentKey, String childKey) {
        // An empty parent gives null; a parent already ending in # is returned unchanged, so a key
        // is never suffixed twice.
        if (TextUtils.isEmpty(parentKey)) {
            return null;
        }
        if (!TextUtils.isEmpty(childKey) && !parentKey.endsWith("#")) {
            if (childKey.endsWith("#")) {
                parentKey = new StringBuilder(parentKey).append(childKey).toString();
            } else {
                parentKey = new StringBuilder(parentKey).append(":").append(childKey).append("#").toString();
            }
        }
        return parentKey;
    }

    public static String lastSegment(@NonNull String fullCls) {
        if (TextUtils.isEmpty(fullCls)) {
            return null;
        } else {
            // Keeps the text after the last dot; a name with no dot is returned whole, because
            // lastIndexOf gives -1 and the substring starts at 0.
            return fullCls.substring(fullCls.lastIndexOf(".") + 1);
        }
    }

    /**
     * Joins the key and the non-empty tags with dashes and always ends with a dash: key
     * MainFragment, firstTag a, secondTag b and no thirdTag give MainFragment-a-b-. secondTag is
     * left out when skipSecondTag is set.
     */
    public static String buildLookupKey(ViewTraceUtils.ViewTraceInfo info, String key) {
        StringBuilder sb = new StringBuilder(key);
        if (!TextUtils.isEmpty(info.firstTag)) {
            sb.append("-").append(info.firstTag);
        }
        if (!TextUtils.isEmpty(info.secondTag) && !info.skipSecondTag) {
            sb.append("-").append(info.secondTag);
        }
        if (!TextUtils.isEmpty(info.thirdTag)) {
            sb.append("-").append(info.thirdTag);
        }
        sb.append("-");
        return sb.toString();
    }

    /**
     * "com.ximalaya.fragment.MainFragment" --> "MainFragment"
     * suffix null --> "MainFragment"
     * suffix "_main" --> "MainFragment:_main#"
     */
    public static String buildSimpleKey(@NonNull String fullCls, String childKey) {
        if (TextUtils.isEmpty(fullCls)) {
            return null;
        } else {
            String simpleName = fullCls.substring(fullCls.lastIndexOf(".") + 1);
            if (!TextUtils.isEmpty(childKey) && !simpleName.endsWith("#")) {
                if (childKey.endsWith("#")) {
                    simpleName = new StringBuilder(simpleName).append(childKey).toString();
                } else {
                    simpleName = new StringBuilder(simpleName).append(":").append(childKey).append("#").toString();
                }
            }
            return simpleName;
        }
    }

    /**
     * Compares two equally long segment arrays from the last segment back. Where a segment of the
     * first array contains [*], only the text before [ is compared, so list[*] matches list[3].
     * Null arrays or differing lengths never match.
     */
    public static boolean pathMatches(String[] paths, String[] otherPaths) {
        if (paths == null || otherPaths == null || otherPaths.length != paths.length) {
            return false;
        }

        boolean match = true;
        for (int i = otherPaths.length - 1; i >= 0; i--) {
            String otherPath = otherPaths[i];
            String path = paths[i];
            //数组的Path无须匹配下标
            if (path.contains("[*]")) {
                path = path.split("\\[")[0];
                otherPath = otherPath.split("\\[")[0];
            }

            if (!TextUtils.equals(otherPath, path)) {
                match = false;
                break;
            }
        }

        return match;
    }

    /**
     * Appends to the per-viewId list and creates a CopyOnWriteArrayList on first use, so lookups
     * can iterate the list while others add to it.
     */
    public final void addModel(Map<String, List<T>> models, T t) {
        List<T> ml = models.get(t.viewId);
        if (ml == null) {
            ml = new CopyOnWriteArrayList<>();
            models.put(t.viewId, ml);
        }
        ml.add(t);
    }

    /**
     * Each call appends a new ModelGroup under parentKey rather than merging into an existing one.
     */
    public void register(List<Map<String, String>> keyProperties, List<T> models, String parentKey) {
        if (models == null || models.isEmpty() || TextUtils.isEmpty(parentKey)) {
            return;
        }
        List<ModelGroup<T>> gl = groups.get(parentKey);
        if (gl == null) {
            gl = new CopyOnWriteArrayList<>();
            groups.put(parentKey, gl);
        }
        ModelGroup<T> mg = new ModelGroup<>();
        mg.keyProperties = keyProperties;
        gl.add(mg);

        String _key0;// supper._target
        // Simple name of the page key, e.g. a.b.MainFragment gives MainFragment; models whose
        // viewId starts with it go into this call's group.
        String _key = parentKey.contains(".") ? parentKey.substring(parentKey.lastIndexOf(".") + 1) : parentKey; // this._target

        for (T m : models) {
            String tid = m.viewId;
            if (TextUtils.isEmpty(tid)) {
                continue;
            }
            if (m.viewId.startsWith(_key)) {
                addModel(mg.models, m);
            } else {
                // viewId 不以当前 key 开头时，按其 "-" 之前的前缀归入对应分组
                int i = tid.indexOf("-");
                // OtherFragment-btn is filed under OtherFragment; a viewId with no dash is used
                // whole as the key.
                if (i != -1) {
                    _key0 = tid.substring(0, i);
                } else {
                    _key0 = tid;
                }
                gl = groups.get(_key0);
                if (gl == null) {
                    gl = new CopyOnWriteArrayList<>();
                    groups.put(_key0, gl);
                    // A group created here has no keyProperties, so findGroups can use it as the
                    // page's single unconditioned group.
                    gl.add(new ModelGroup<T>());
                }
                // Models of another page always go into the first group of that key, whatever its
                // keyProperties.
                ModelGroup<T> _mg = gl.get(0);
                addModel(_mg.models, m);
            }
        }
    }

    public void clear() {
        groups.clear();
    }

    /**
     * @param info 目标属性集合
     * @param sp   自定义属性
     */
    public T find(@NonNull ViewTraceUtils.ViewTraceInfo info, SpecialProperty sp) {
        // A fresh state is needed per call, since found and page carry over between lookup steps.
        LookupState<T> state = new LookupState<>();
        return findModelWithState(info, sp, state);
    }

    /**
     * 查找过程中使用的状态
     */
    public static class LookupState<T extends BaseModel> {
        public String page;                // 最终命中使用的页面
        public String matchedViewId;       // 最后匹配 models 时使用的 viewId
        public String matchedKey;          // resolveGroups 命中的 groups key
        public String suffix;              // 最终拼 key 使用的后缀
        public boolean found;              // 发现可用配置
        public List<T> models;             // 未直接命中时暂存的候选 models
    }

    public T findModelWithState(@NonNull ViewTraceUtils.ViewTraceInfo info, SpecialProperty sp, @NonNull LookupState<T> state) {
        if (TextUtils.isEmpty(info.pageClassName) || TextUtils.isEmpty(info.viewId)) {
            return null;
        }
        //目标页面对应的 models
        Map<String, List<T>> _models = resolveGroups(info, state);
        // No group of models applies to this page, so there is nothing to match.
        if (_models == null) {
            return null;
        }
        //匹配到 group 后，将当前页面写入自定义属性
        if (!TextUtils.isEmpty(state.page) && sp != null) {
            sp.currPage = state.page;
        }

        BaseModel m = null;
        BaseModel smAll = null;
        if (XmTraceApi.getInstance().isSdkEnabled()) {
            // A header hit flagged isMarkId is returned at once. Any other hit is overwritten by
            // the suffixed lookup when a suffix is set. Without a suffix it is returned, because
            // the later steps only run while no model has been found.
            m = matchByHeader(_models, info, sp, state);
            if (m != null) {
                if (m.isMarkId) return (T) m;
            } else {
                m = null;
            }
        }
        // Part of viewId before the first dash, e.g. MainFragment-btn gives MainFragment.
        String _key = info.viewId.split("-")[0];
        String _key0 = null;

        // 包含后缀的情况
        if (!TextUtils.isEmpty(state.suffix)) {
            // Inserts the suffix after that prefix: viewId MainFragment-btn with suffix home gives
            // MainFragmenthome-btn.
            _key0 = _key + state.suffix + info.viewId.substring(_key.length());
            state.matchedViewId = _key0;
            m = matchModel(_models.get(_key0), info.data, sp, state);
        }
        // 按 viewId 匹配一次
        if (m == null) {
            state.matchedViewId = info.viewId;
            m = matchModel(_models.get(state.matchedViewId), info.data, sp, state);
        }
        // 处理父子目标的情况
        if (m == null && !TextUtils.isEmpty(info.parentViewId) && !TextUtils.equals(info.viewId, info.parentViewId)) {
            state.matchedViewId = info.parentViewId;
            m = matchModel(_models.get(state.matchedViewId), info.data, sp, state);
        }
        // 存在 keyProperties 配置时，直接返回匹配结果
        if (state.found) {
            return (T) m;
        }
        //如果没有命中但是暂存了候选 models，从中继续查询可用的 model
        if (m == null && state.models != null && !state.models.isEmpty()) {
            for (T sMoudle :
                    state.models) {
                if (
                        (!TextUtils.isEmpty(_key0) && TextUtils.equals(_key0, sMoudle.viewId))
                                || TextUtils.equals(sMoudle.viewId, info.viewId)
                                || TextUtils.equals(sMoudle.viewId, info.parentViewId)
                ) {
                    m = sMoudle;
                    break;
                }
            }
        }
        if (XmTraceApi.getInstance().isAlbeDorEnabled() && m == null) {
            //进行万能匹配
            if (!TextUtils.isEmpty(info.viewPath) && info.viewId.contains("/")) {
                info.matchType = 1;
                String _tempPageName = info.pageClassName.substring(info.pageClassName.lastIndexOf(".") + 1);
                String _tempNewPageName = info.pageClassName.substring(info.pageClassName.lastIndexOf(".") + 1);
                if (!TextUtils.isEmpty(info.pathTag)) {
                    info.viewPath += "-" + info.pathTag;
                }
                String[] temp = info.viewPath.split("/");
                if (!TextUtils.isEmpty(info.pageTag)) {
                    _tempPageName += info.pageTag;
                }
                // Two first segments are accepted: the page's simple name with pageTag and without
                // it, each followed by the tags, e.g. MainFragment-x-.
                String _tempKey = buildLookupKey(info, _tempPageName);
                String _tempNewKey = buildLookupKey(info, _tempNewPageName);
                for (Map.Entry<String, List<T>> entry :
                        _models.entrySet()) {
                    String temKey = entry.getKey();
                    List<T> temValue = entry.getValue();
                    String[] temSet = temKey.split("/");
                    // A config key qualifies only if it has as many slash segments as the view
                    // path and its first segment equals one of the two lookup keys.
                    if (temSet != null && temSet.length != 0 && temp != null && temp.length != 0 && temSet.length == temp.length) {
                        if (!(TextUtils.equals(temSet[0], _tempKey) || TextUtils.equals(temSet[0], _tempNewKey))) {
                            continue;
                        }
                        // The part of the last segment after a dash must equal pathTag; with no
                        // dash, pathTag must be empty.
                        String[] tempSet = temSet[temSet.length - 1].split("-");
                        if (tempSet != null) {
                            if (tempSet.length == 2) {
                                if (!TextUtils.equals(info.pathTag, tempSet[1])) {
                                    continue;
                                }
                            } else if (tempSet.length == 1) {
                                if (!TextUtils.isEmpty(info.pathTag)) {
                                    continue;
                                }
                            }
                        }
                        boolean isAllPathMatch = true;
                        // Segment 0 was already checked against the lookup keys, so only the later
                        // segments are compared, with the same [*] rule as pathMatches: config
                        // list[*]/title matches view list[3]/title.
                        for (int i = temSet.length - 1; i > 0; i--) {
                            String otherPath = temp[i];
                            String path = temSet[i];
                            //数组的Path无须匹配下标
                            if (path.contains("[*]")) {
                                path = path.split("\\[")[0];
                                otherPath = otherPath.split("\\[")[0];
                            }
                            if (!TextUtils.equals(otherPath, path)) {
                                isAllPathMatch = false;
                                break;
                            }
                        }
                        if (isAllPathMatch) {
                            if (temValue == null || temValue.isEmpty()) {
                                continue;
                            }
                            //额外处理 keyProperties != null 的情况
                            m = matchModel(temValue, info.data, sp, state);
                            if (m != null) {
                                break;
                            } else {
                                //都没有命中，但是存在命中的key 的话，取第一个作为备选
                                if (smAll == null && !state.found) {
                                    smAll = temValue.get(0);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Candidates are cleared so they do not leak into a later use of this state.
        state.models = null;
        if (m == null) {
            m = smAll;
        }
        return (T) m;
    }

    public final Map<String, List<T>> resolveGroups(@NonNull ViewTraceUtils.ViewTraceInfo info, LookupState<T> state) {
        Map<String, List<T>> modelGroup = null;
        String curPage = info.pageClassName;

        // A page already set on the state is kept; otherwise the current page is taken from
        // PageTracker.
        if (TextUtils.isEmpty(state.page)) {
            state.page = PageTracker.getCurrentPageName();
        }

        state.suffix = info.pageTag;

        // With a pageTag, the tagged full-class key (com.a.MainActivity:home#) is tried first,
        // then the tagged simple name (MainActivity:home#); matchedKey records whichever one hit.
        if (!TextUtils.isEmpty(info.pageTag)) {
            // 拼接 key，如 com.ximalaya.app.ui.activity.tabMainActivity:home_main#
            String key = buildKey(curPage, info.pageTag);
            modelGroup = findGroups(key, null, info);
            if (modelGroup == null || modelGroup.isEmpty()) {
                key = buildSimpleKey(curPage, info.pageTag);
                modelGroup = findGroups(key, null, info);
                if (modelGroup != null && !modelGroup.isEmpty()) {
                    state.matchedKey = key;
                }
            } else {
                state.matchedKey = key;
            }
        }

        // With no pageTag, or when neither tagged key matched, the plain full class name is tried
        // and then its simple name.
        if (modelGroup == null || modelGroup.isEmpty()) {
            // 页面中没有匹配到碎片信息,再用activity页面匹配
            modelGroup = findGroups(curPage, null, info);
            if (modelGroup == null || modelGroup.isEmpty()) {
                String lsp = lastSegment(curPage);
                modelGroup = findGroups(lsp, null, info);
                if (modelGroup != null && !modelGroup.isEmpty()) {
                    state.matchedKey = lsp;
                }
            } else {
                state.matchedKey = curPage;
            }
        }
        return modelGroup;
    }

    /*
     * 根据key和后缀 查询groupList
     */
    public Map<String, List<T>> findGroups(String key, String suffix, ViewTraceUtils.ViewTraceInfo info) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String groupKey = key;
        if (!TextUtils.isEmpty(suffix)) {
            groupKey = ViewTraceUtils.appendKey(groupKey, suffix);
        }
        List<ModelGroup<T>> gl = groups.get(groupKey);
        if (gl == null || gl.isEmpty()) {
            return null;
        }
        // 有自定义字段或 独立id/item，则必须匹配
        if (info.customFields != null || info.itemInfo != null) {
            for (ModelGroup<T> mg : gl) {
                if (ConfigDataModel.findProperties(mg.keyProperties, info)) {
                    return mg.models;
                }
            }
        }
        // 普遍情况，仅当一个目标仅唯一配置时才可以使用
        if (gl.size() == 1 && gl.get(0).keyProperties == null) {
            return gl.get(0).models;
        }
        return null;
    }

    public final T matchModel(List<T> models, Object targetData, SpecialProperty sp, LookupState<T> state) {
        if (models == null || models.isEmpty()) {
            return null;
        }
        // 跳过没有 key property 配置的 model
        BaseModel matched = null;
        // Only models with keyProperties take part; the first whose properties all match is
        // returned.
        for (T m : models) {
            if (m.keyProperties == null || m.keyProperties.isEmpty()) {
                continue;
            }
            // found is set as soon as any keyed model is seen, even if none of them matches, and
            // nothing here resets it, so findModelWithState skips its later fallbacks.
            state.found = true;
            if (matchKeyProperties(m, targetData, sp)) {
                matched = m;
                break;
            } else {
                continue;
            }
        }
        // When no model is keyed, the list is kept as candidates, and a list with a single entry
        // gives that entry as the match.
        if (!state.found) {
            state.models = models;
            // 都没有 key property 配置时，仅在唯一一条记录时直接使用
            if (models.size() == 1) {
                matched = models.get(0);
            }
        }
        return (T) matched;
    }

    public final T matchByHeader(Map<String, List<T>> _models, @NonNull ViewTraceUtils.ViewTraceInfo info, SpecialProperty sp, @NonNull LookupState<T> state) {
        // markPath names a config key directly; an exact hit returns the first model of that key's
        // list.
        if (info != null && !TextUtils.isEmpty(info.markPath) && !_models.isEmpty()) {
            BaseModel model = null;
            List<T> temValue = _models.get(info.markPath);
            if (temValue != null && !temValue.isEmpty()) {
                model = temValue.get(0);
                if (model != null) {
                    return (T) model;
                }
            }
            // Otherwise, with AlbeDor enabled, the first entry whose key matches markPath segment
            // by segment under pathMatches is used; which entry comes first follows
            // ConcurrentHashMap iteration order, which is not defined.
            if (XmTraceApi.getInstance().isAlbeDorEnabled() && info.markPath.contains("/")) {
                String[] temp = info.markPath.split("/");
                for (Map.Entry<String, List<T>> entry :
                        _models.entrySet()) {
                    String temKey = entry.getKey();
                    temValue = entry.getValue();
                    if (pathMatches(temKey.split("/"), temp) && temValue != null && !temValue.isEmpty()) {
                        model = temValue.get(0);
                        if (model != null) {
                            return (T) model;
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * @param targetData 配置中如果有 datas.detail_cover.title，则 targetData 的 key 是 datas
     */
    public final boolean matchKeyProperties(T m, Object targetData, SpecialProperty sp) {
        if (m.keyProperties == null || m.keyProperties.isEmpty()) {
            return false;
        }

        // Every property must hold; an entry missing its name or value fails the whole model.
        for (Map<String, String> map : m.keyProperties) {
            String key = map.get("name");
            String val = map.get("value");

            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
                return false;
            }

            if (key.contains("special.")) {
                // substring never returns null, so index always points past the last dot:
                // special.currPage reads the currPage field of sp, which must be an equal String.
                int index = key.substring(key.lastIndexOf(".") + 1) == null ? 0 : key.lastIndexOf(".") + 1;
                Object tempSp = ViewTraceUtils.readFieldValue(sp, key.substring(index));
                if (tempSp != null && tempSp instanceof String && TextUtils.equals(val, (String) tempSp)) {
                    continue;
                } else {
                    return false;
                }
            }

            if (key.contains("datas.")) {
                // split takes a regular expression, so its dot matches any character;
                // datas.detail_cover.title gives the keyPath detail_cover.title, which is compared
                // with the value read from targetData.
                String[] keys = key.split("datas.");
                if (keys.length <= 1) {
                    return false;
                }
                String keyPath = keys[1];
                if (TextUtils.equals(val, ConfigDataModel.getProperty(targetData, keyPath))) {
                    continue;
                } else {
                    return false;
                }
            }
        }
        // Names with neither prefix are not checked, so a model whose properties all have such
        // names matches.
        return true;
    }

    public boolean hasGroup(String target) {
        // Exact key test, without the simple-name or tag fallbacks that resolveGroups applies.
        return groups.containsKey(target);
    }
}
