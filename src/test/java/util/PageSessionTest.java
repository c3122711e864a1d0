package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ximalaya.ting.kid.StandInServer;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.data.web.AccountServiceImpl;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;
import com.ximalaya.ting.kid.service.PrivacyService;
import com.ximalaya.ting.kid.domain.service.UserDataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Play history: a record the player saves with sync reaches the backend, so the child's next
 * session, which replaces its local records with the backend's, still lists it; and the children
 * a login loads are stored (the app then hands the player the selected child's session) while
 * requests take the uid.
 */
@RunWith(RobolectricTestRunner.class)
public class PageSessionTest {

    /** Consent lives in a static service: the next test starts without it, as a first run does. */
    @After
    public void withdrawConsent() {
        PrivacyService.INSTANCE.updateGrantState(PrivacyService.PrivacyGrantStateListener.PrivacyGrantState.UNSET);
    }

    @Test
    public void syncedPlayRecordComesBackInTheNextSession() throws Exception {
        StandInServer.start();
        PrivacyService.INSTANCE.grant();
        TingApplication app = (TingApplication) RuntimeEnvironment.getApplication();
        AccountServiceImpl accounts = (AccountServiceImpl) app.getServiceManager().getAccountService();
        Account.BasicInfo parent = new Account.BasicInfo();
        parent.uid = 20001;
        accounts.updateAccount(parent);
        Child child = new Child().setId(30001);

        UserDataService session = accounts.getUserDataService(child);
        session.addPlayRecord(true, PlayRecord.createBuilder().setAlbumId(1001).setTrackId(10012)
                .setTrackName("小熊数星星").setEndTime(System.currentTimeMillis()).build());
        Thread.sleep(1500);
        accounts.userDataServiceCache.evictAll();

        List<PlayRecord> seen = new ArrayList<>();
        accounts.getUserDataService(child).registerPlayRecordListener(records -> {
            seen.clear();
            seen.addAll(records);
        });
        Thread.sleep(1500);
        assertEquals(1, seen.size());
        assertEquals(10012, seen.get(0).trackId);
        assertEquals("小熊晚安故事", seen.get(0).albumName);
    }

    @Test
    public void childrenStoredWhileRequestsTakeTheUidDoNotHang() throws Exception {
        StandInServer.start();
        PrivacyService.INSTANCE.grant();
        TingApplication app = (TingApplication) RuntimeEnvironment.getApplication();
        AccountServiceImpl accounts = (AccountServiceImpl) app.getServiceManager().getAccountService();
        Account.BasicInfo parent = new Account.BasicInfo();
        parent.uid = 20001;
        accounts.updateAccount(parent);
        AtomicBoolean loaded = new AtomicBoolean();
        Thread requests = new Thread(() -> {
            while (!loaded.get()) {
                accounts.putUid(new HashMap<>());
            }
        });
        Thread login = new Thread(() -> {
            for (int i = 0; i < 50; i++) {
                List<Child> children = new ArrayList<>();
                children.add(new Child().setId(30001 + i % 2));
                accounts.saveChildren(children); // as loadChildren stores a login's children
            }
        });
        requests.setDaemon(true);
        login.setDaemon(true);
        requests.start();
        login.start();
        login.join(10000);
        loaded.set(true);
        assertFalse(login.isAlive());
    }
}
