// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// orders the addresses of a domain: the best success rate first, then the shortest round trip.
package com.sina.util.dnscache.score;

import com.sina.util.dnscache.model.DomainModel;
import com.sina.util.dnscache.model.IpModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScoreManager implements IScore {

    private static final ScoreManager INSTANCE = new ScoreManager();

    public static ScoreManager getInstanse() {
        return INSTANCE;
    }

    @Override
    public void serverIpScore(DomainModel domainModel) {
        if (domainModel == null || domainModel.ipModelArr == null) {
            return;
        }
        List<IpModel> sorted = new ArrayList<>(domainModel.ipModelArr);
        Collections.sort(sorted, (a, b) -> Double.compare(score(b), score(a)));
        domainModel.ipModelArr.clear();
        domainModel.ipModelArr.addAll(sorted);
    }

    private static double score(IpModel ipModel) {
        long success = parse(ipModel.success_num);
        long error = parse(ipModel.err_num);
        double rate = success + error == 0 ? 0.5 : (double) success / (success + error);
        return rate * 100 - parse(ipModel.rtt) / 100.0;
    }

    private static long parse(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
