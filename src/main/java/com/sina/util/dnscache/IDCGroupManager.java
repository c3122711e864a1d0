/*
 * Keeps two pieces of IDC routing state. The first is per-domain details whose IDC group lists are
 * reordered by a weighted random pick. The second is a map from IDC name (sh-bs or sh-nh) to
 * domain prefix and percent, loaded from the SharedPreferences key "dnscache_idc_manager" on
 * construction. adjustIdc parses a server rule string, rolls each domain into one IDC and writes
 * the map back as JSON; processIdc then filters a host's group list down to that IDC. initIDCGroup
 * must run before getDomainDetail, getLogCompressCount or notUseDomainDetailIpv6 can find
 * anything, and the public methods are synchronized on the instance and share one Random.
 */
package com.sina.util.dnscache;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.util.dnscache.model.DomainDetail;
import com.sina.util.dnscache.model.IdcGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import app.util5.Logger2;

public class IDCGroupManager {
    private static final String TAG = IDCGroupManager.class.getSimpleName();
    private static final String SH_BS = "sh-bs";
    private static final String SH_NH = "sh-nh";

    /**
     * Domain to detail, filled only by initIDCGroup and only for domains that keep at least one
     * valid IDC group.
     */
    private ConcurrentHashMap<String,DomainDetail> mDomainDetailMap=new ConcurrentHashMap<>();
    
    private Random mRandom=new Random();

    /**
     * IDC name to (domain prefix or "all") to percent string; adjustIdc changes the inner maps in
     * place, while the constructor's Gson load replaces the whole map.
     */
    private ConcurrentHashMap<String, Map<String, String>> domainIdcMapForPersist =
            new ConcurrentHashMap<>();
    private SharedPreferences sharedPreferences;
    /**
     * Last rule string handled by adjustIdc; an identical string is ignored so the earlier random
     * rolls are not redone.
     */
    private String lastIdcStr;

    public IDCGroupManager() {
        sharedPreferences = DNSCache.getInstance().getSharedPreferences();
        // Without preferences the map stays empty and adjustIdc keeps its results in memory only.
        if (sharedPreferences == null) {
            return;
        }
        String idcStr = sharedPreferences.getString("dnscache_idc_manager", "");
        if (!TextUtils.isEmpty(idcStr)) {
            try {
                Logger2.i(TAG, "main_process=" + DNSCache.isMainProcess + ",saved_idc_str=" + idcStr);
                // Malformed JSON throws before the assignment, so the catch below leaves the empty
                // map in place.
                domainIdcMapForPersist = (new Gson()).fromJson(idcStr, new TypeToken<ConcurrentHashMap<String, Map<String, String>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Logs long messages in chunks of 3072 characters
    private  void logLong(String tag , String log){
        // A null or empty tag or message logs nothing.
        if(tag==null ||tag.length()==0 ||  log== null || log.length()==0){
            return ;
        }
        int segmentSize = 3072;
        long length = log.length();
        if(length<=segmentSize){
            Log.e(tag,log);
        }else{
            while(log.length()>segmentSize){
                String logContent=log.substring(0,segmentSize);
                log=log.replace(logContent,"");
                Log.e(tag,logContent);
            }
            Log.e(tag,log);
        }
    }
    
    /**
     * A null group, or one with both domain and backup domain empty, is rejected.
     */
    private boolean isValidIDCGroup(IdcGroup idcGroup) {
        if (idcGroup == null) {
            return false;
        }
        String domain = idcGroup.domain;
        String backupDomain = idcGroup.backupDomain;
        if ( TextUtils.isEmpty(domain) && TextUtils.isEmpty(backupDomain)) {
            return false;
        }
        return true;
    }
    /**
     * Drops invalid groups from the list in place, returns false if none remain, else moves one
     * group to the front by weighted chance. rnd is 0..99 and weights are summed in list order;
     * the first group whose running sum exceeds rnd goes first and rnd becomes Integer.MAX_VALUE
     * so no later group qualifies. Weights 30 and 70 with rnd 45: 45<30 fails, so the first is
     * appended; 45<100 holds, so the second is put in front. If the weights add up to rnd or less,
     * the order is unchanged.
     */
    private boolean sortIDCGroup(String domain,List<IdcGroup> list){
        for(Iterator<IdcGroup> iterator=list.iterator();iterator.hasNext();){
            IdcGroup idcGroup=iterator.next();
            if(!isValidIDCGroup(idcGroup)){
                iterator.remove();
            }
        }
        if(list.size()==0){
            return false;
        }
        int rnd=mRandom.nextInt(100);
        logLong(TAG,"sortIDCGroup for domain :"+domain+" random num : "+rnd);
        List<IdcGroup> sortList=new ArrayList<>();
        int sum=0;
        for(IdcGroup idcGroup:list){
            sum+=idcGroup.weight;
            if(rnd < sum){
                sortList.add(0,idcGroup);
                rnd=Integer.MAX_VALUE;
            }else{
                sortList.add(idcGroup);
            }
        }
        for(IdcGroup idcGroup:sortList){
            logLong(TAG,"sort idc weight  :"+idcGroup.weight);
        }
        logLong(TAG," ********* ");
        // The caller's list is rewritten rather than replaced, so the DomainDetail that owns it
        // sees the new order.
        list.clear();
        list.addAll(sortList);
        return true;
    }

    /**
     * Rule string format as parsed here: groups split by "|", each
     * "idc@name$percent#name$percent", where the sh-bs or sh-nh prefix says which IDC the percent
     * favours.
     */
    public synchronized void adjustIdc(String idcString) {
        if (TextUtils.isEmpty(idcString)) {
            return;
        }
        Logger2.i(TAG, " adjust idc str = " + idcString);
        if (idcString.equals(lastIdcStr)) {
            return;
        } else {
            // Recorded before parsing, so a string that throws is also skipped when it repeats.
            lastIdcStr = idcString;
        }
        try {
            String[] grayGroups = idcString.split("\\|");
            // A single group whose text after "@" is "all" routes every host to the named IDC: the
            // map becomes just that IDC with {"all":"100"}, is saved, and the method returns. An
            // "all" rule naming neither IDC leaves the map untouched but still saves it.
            if (grayGroups.length == 1) {
                String tt = grayGroups[0].substring(grayGroups[0].indexOf("@") + 1);
                if ("all".equals(tt)) {
                    if (idcString.startsWith("sh-bs")) {
                        domainIdcMapForPersist.clear();
                        domainIdcMapForPersist.put(SH_BS, new HashMap<>(Collections.singletonMap("all", "100")));
                    } else if (idcString.startsWith("sh-nh")) {
                        domainIdcMapForPersist.clear();
                        domainIdcMapForPersist.put(SH_NH, new HashMap<>(Collections.singletonMap("all", "100")));
                    }
                    if (sharedPreferences != null) {
                        sharedPreferences.edit().putString("dnscache_idc_manager", (new Gson()).toJson(domainIdcMapForPersist)).apply();
                    }
                    return;
                }
            }
            try {
                // Earlier "all" entries are dropped so processIdc stops matching every host and
                // only the per-domain entries below apply.
                if (domainIdcMapForPersist != null && domainIdcMapForPersist.size() > 0) {
                    Map<String, String> bsMap = domainIdcMapForPersist.get(SH_BS);
                    Map<String, String> nhMap = domainIdcMapForPersist.get(SH_NH);
                    if (bsMap != null && bsMap.size() > 0) {
                        bsMap.remove("all");
                    }
                    if (nhMap != null && nhMap.size() > 0) {
                        nhMap.remove("all");
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            for (String ss : grayGroups) {
                if (ss.startsWith("sh-bs")) {
                    String tt = ss.substring(ss.indexOf("@") + 1);
                    String[] bigNames = tt.split("#");
                    for (String str : bigNames) {
                        String[] name = str.split("\\$");
                        String domain = name[0];
                        int probablity = Integer.valueOf(name[1]);
                        Map<String, String> bsMap = domainIdcMapForPersist.get(SH_BS);
                        Map<String, String> nhMap = domainIdcMapForPersist.get(SH_NH);
                        // If the domain's saved percent equals the new one, its earlier assignment
                        // is kept and any copy in the other map removed; a changed percent removes
                        // the stale entry and falls through to a new roll. Example: saved sh-bs
                        // "30" with rule "news$30" keeps news on sh-bs; rule "news$50" drops it
                        // and rolls again.
                        if (bsMap != null && bsMap.size() > 0) {
                            String savePercent = bsMap.get(domain);
                            if (!TextUtils.isEmpty(savePercent)) {
                                if (savePercent.equals(name[1])) {
                                    Logger2.i(TAG,"bs bs domain:" + domain + " has same percent " + savePercent);
                                    //domainIdcMapForPersist不作更改，把nh的也删除掉
                                    if (nhMap != null) {
                                        nhMap.remove(domain);
                                    }
                                    continue;
                                } else {
                                    bsMap.remove(domain);
                                    Logger2.i(TAG,"bs bs domain:" + domain
                                            + " has not same percent,savepercent:" + savePercent + ";netpercet:" + name[1]);
                                }
                            }
                        }
                        if (nhMap != null && nhMap.size() > 0) {
                            String savePercent = nhMap.get(domain);
                            if (!TextUtils.isEmpty(savePercent)) {
                                if (savePercent.equals(name[1])) {
                                    Logger2.i(TAG,"bs nh domain:" + domain + " has same percent " + savePercent);
                                    //domainIdcMapForPersist不作更改，把bs的也删除掉
                                    if (bsMap != null) {
                                        bsMap.remove(domain);
                                    }
                                    continue;
                                } else {
                                    nhMap.remove(domain);
                                    Logger2.i(TAG,"bs nh domain:" + domain
                                            + " has not same percent,savepercent:" + savePercent + ";netpercet:" + name[1]);
                                }
                            }
                        }
                        // Maps are created only when absent; after the roll the domain is stored
                        // in one map, which is put back into domainIdcMapForPersist, and removed
                        // from the other.
                        if (bsMap == null) {
                            bsMap = new HashMap<>();
                        }
                        if (nhMap == null) {
                            nhMap = new HashMap<>();
                        }
                        // nextInt(100) gives 0..99 and the test is <, so percent p picks sh-bs
                        // with chance p/100, and 100 or more always does. A non-numeric percent
                        // or a missing "$" throws into the outer catch, and nothing is saved.
                        int randomval = mRandom.nextInt(100);
                        if (randomval < probablity) {
                            bsMap.put(domain, name[1]);
                            nhMap.remove(domain);
                            domainIdcMapForPersist.put(SH_BS, bsMap);
                        } else {
                            nhMap.put(domain, name[1]);
                            bsMap.remove(domain);
                            domainIdcMapForPersist.put(SH_NH, nhMap);
                        }
                    }
                } else if (ss.startsWith("sh-nh")) {
                    String tt = ss.substring(ss.indexOf("@") + 1);
                    String[] bigNames = tt.split("#");
                    for (String str : bigNames) {
                        String[] name = str.split("\\$");
                        String domain = name[0];
                        int probablity = Integer.valueOf(name[1]);
                        Map<String, String> bsMap = domainIdcMapForPersist.get(SH_BS);
                        Map<String, String> nhMap = domainIdcMapForPersist.get(SH_NH);
                        if (bsMap != null && bsMap.size() > 0) {
                            String savePercent = bsMap.get(domain);
                            if (!TextUtils.isEmpty(savePercent)) {
                                if (savePercent.equals(name[1])) {
                                    Logger2.i(TAG,"nh bs domain:" + domain + " has same percent " + savePercent);
                                    //domainIdcMapForPersist不作更改，把nh的也删除掉
                                    if (nhMap != null) {
                                        nhMap.remove(domain);
                                    }
                                    continue;
                                } else {
                                    bsMap.remove(domain);
                                    Logger2.i(TAG,"nh bs domain:" + domain
                                            + " has not same percent,savepercent:" + savePercent + ";netpercet:" + name[1]);
                                }
                            }
                        }
                        if (nhMap != null && nhMap.size() > 0) {
                            String savePercent = nhMap.get(domain);
                            if (!TextUtils.isEmpty(savePercent)) {
                                if (savePercent.equals(name[1])) {
                                    Logger2.i(TAG,"nh nh domain:" + domain + " has same percent " + savePercent);
                                    //domainIdcMapForPersist不作更改，把bs的也删除掉
                                    if (bsMap != null) {
                                        bsMap.remove(domain);
                                    }
                                    continue;
                                } else {
                                    nhMap.remove(domain);
                                    Logger2.i(TAG,"nh nh domain:" + domain
                                            + " has not same percent,savepercent:" + savePercent + ";netpercet:" + name[1]);
                                }
                            }
                        }

                        if (bsMap == null) {
                            bsMap = new HashMap<>();
                        }
                        if (nhMap == null) {
                            nhMap = new HashMap<>();
                        }
                        int randomval = mRandom.nextInt(100);
                        if (randomval < probablity) {
                            nhMap.put(domain, name[1]);
                            bsMap.remove(domain);
                            domainIdcMapForPersist.put(SH_NH, nhMap);
                        } else {
                            bsMap.put(domain, name[1]);
                            nhMap.remove(domain);
                            domainIdcMapForPersist.put(SH_BS, bsMap);
                        }
                    }
                }
            }
            // Saves once after all groups, including domains that kept their earlier assignment.
            if (sharedPreferences != null) {
                String idcJson = (new Gson()).toJson(domainIdcMapForPersist);
                Logger2.i(TAG," save_idc_json_str=" + idcJson);
                sharedPreferences.edit().putString("dnscache_idc_manager",
                        idcJson).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns null for a host never stored by initIDCGroup, including domains whose groups were
     * all invalid.
     */
    public synchronized DomainDetail getDomainDetail(String domain){
    	if(mDomainDetailMap!=null && mDomainDetailMap.containsKey(domain)){
        	DomainDetail domainDetail = mDomainDetailMap.get(domain);
        	if(domainDetail!=null){
        		return domainDetail;
        	}
    	}
    	return null;
    }

    /**
     * Reads LOG_COMPRESS_COUNT of the host's stored detail. The regex admits signed decimals, but
     * Integer.valueOf only parses whole numbers, so "+12" gives 12 while "2.5" throws, is caught
     * and gives 0; a missing detail or non-numeric value also gives 0.
     */
    public synchronized int getLogCompressCount(String host) {
        DomainDetail domainDetail = getDomainDetail(host);
        if (domainDetail != null) {
            String logCompressCount = domainDetail.LOG_COMPRESS_COUNT;
            try {
                String regex = "^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$";
                if (!TextUtils.isEmpty(logCompressCount) &&
                        logCompressCount.matches(regex)) {
                    return Integer.valueOf(logCompressCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Turns each detail's IPV6 value, read as a percent, into a 0 or 1 flag by one roll, then
     * sorts its IDC groups and stores details that keep a valid group. The caller's DomainDetail
     * objects and lists are changed in place, and entries stored by earlier calls are not removed.
     */
    public synchronized void initIDCGroup(Map<String,DomainDetail> domainDetailMap){
    	if(domainDetailMap==null){
    		return;
    	}
    	for(Entry<String, DomainDetail> entry:domainDetailMap.entrySet()){
    		String domain=entry.getKey();
    		DomainDetail domainDetail=entry.getValue();
    		// Rolled before the empty-domain check, so skipped entries are converted too. A
    		// percent of 40 becomes 1 when nextInt(100) returns 0..39.
    		int randIpv6Percent = domainDetail.IPV6;
    		if(mRandom.nextInt(100)<randIpv6Percent){
    			domainDetail.IPV6=1;
    		}else{
    			domainDetail.IPV6=0;
    		}
    		if(TextUtils.isEmpty(domain)){
    			continue;
    		}
    		List<IdcGroup> list = domainDetail.IDC_GROUP;
    		if(list==null ||list.size()==0){
    			continue;
    		}
    		if(sortIDCGroup(domain,list)){
    			mDomainDetailMap.put(entry.getKey(), domainDetail);
    		}
    	}
        logLong(TAG,"idc group "+mDomainDetailMap.toString());
    }
    
    /**
     * Sets the IPV6 flag to 0 for a stored host; unknown hosts are ignored.
     */
    public synchronized void notUseDomainDetailIpv6(String host){
    	if(mDomainDetailMap!=null && mDomainDetailMap.containsKey(host)){
        	DomainDetail domainDetail = mDomainDetailMap.get(host);
        	if(domainDetail!=null){
        		domainDetail.IPV6 = 0;
        		Logger2.i(TAG,"notUseDomainDetailIpv6 host : "+host);
        	}
    	}
    }
    
    /**
     * host 请求的url
     */
    public synchronized List<IdcGroup> processIdc(String host,List<IdcGroup> earliList){
        // Finds the idc assigned to the host and keeps only groups whose idcName equals it. Key
        // "abc" matches host "abc.d" but not "abcd.d", and the key "all" matches any
        // host. If both idcs match, whichever the map iterates first wins.
        String bjbs="";
        boolean findFlag=false;
		// An exception while scanning is logged and treated as no match, so earliList comes back
		// unchanged.
		try{
	        for(Entry<String, Map<String, String>> map:domainIdcMapForPersist.entrySet()){
	            Map<String, String> grayHostMap= map.getValue();
	            for(Entry<String, String> replaceMap:grayHostMap.entrySet()){
	                if(host.startsWith(replaceMap.getKey()+".") ||replaceMap.getKey().equals("all")){
	                    bjbs=map.getKey();
	                    findFlag=true;
	                    break;
	                }
	            }
	            if(findFlag){
	                break;
	            }
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
        // The filter keeps earliList's order; if no group carries the found idcName, the
        // unfiltered list is returned rather than an empty one.
        if(findFlag && !TextUtils.isEmpty(bjbs)) {
            Logger2.i(TAG, "host=" + host + " find idc=" + bjbs);
            List<IdcGroup>result=new ArrayList<IdcGroup>();
            for (IdcGroup group : earliList) {
                if (bjbs.equals(group.idcName))
                    result.add(group);
            }
            if (result.size() == 0) {
                return earliList;
            }
            int z = 0;
            for (IdcGroup u : result) {
                if(u!=null){
                    Logger2.i(TAG, "host=" + host + "get idc" + z + "=" + u.toString());
                }
                z++;
            }
            return result;
        }
        Logger2.i(TAG,"host="+host+" not find idc="+bjbs);
		return earliList;
    }
}
