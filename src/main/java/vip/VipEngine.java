package vip;

import java.util.HashSet;
import java.util.Set;

/**
 * VIP state of the picture-book reading SDK for the certified user: which books and sentence
 * libraries need VIP, whether the user has it and until when. Nothing is VIP until that state has
 * been loaded for the user; no source for it is wired in yet, so every VIP check answers no.
 */
public class VipEngine {

    public long uid;
    public boolean vipUser;
    public long vipExpired;
    public final Set<Integer> vipBooks = new HashSet<>();
    public final Set<Integer> vipRepos = new HashSet<>();

    public synchronized boolean isVipBook(int bookId) {
        return vipBooks.contains(bookId);
    }

    public synchronized boolean isVipRepo(int repoId) {
        return vipRepos.contains(repoId);
    }

    public synchronized boolean isVipUser() {
        return vipUser && vipExpired > System.currentTimeMillis();
    }

    public synchronized long getVipExpired() {
        return vipExpired;
    }

    /**
     * The license was certified for this user: state kept for another user is dropped.
     */
    public synchronized void onLicenseCertified(long uid) {
        switchUser(uid);
    }

    public synchronized void refreshVipConfig(long uid) {
        switchUser(uid);
    }

    public synchronized void refreshVipStatus(long uid) {
        switchUser(uid);
    }

    /**
     * Recognition stopped; the VIP state stays for the next start.
     */
    public void onRecognizeStopped() {
    }

    private void switchUser(long uid) {
        if (this.uid != uid) {
            this.uid = uid;
            vipUser = false;
            vipExpired = 0;
            vipBooks.clear();
            vipRepos.clear();
        }
    }
}
