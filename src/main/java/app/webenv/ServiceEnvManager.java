/*
 * Creates one shared manager per process that lazily builds and caches the client info and the web
 * service environment. The environment class (dev, UAT or production) is picked from the current
 * test environment setting. Only the first call to getInstance supplies the context.
 */
package app.webenv;

import android.content.Context;

import com.ximalaya.ting.kid.data.web.env.ClientInfo;
import com.ximalaya.ting.kid.data.web.env.WebServiceEnv;
import com.ximalaya.ting.kid.env.internal.DevEnvironment;
import com.ximalaya.ting.kid.env.internal.ProductEnvironment;
import com.ximalaya.ting.kid.env.internal.TingClientInfo;
import com.ximalaya.ting.kid.env.internal.UatEnvironment;
import com.ximalaya.ting.kid.system.test.TestEnvironment;

public class ServiceEnvManager {
    
    public static ServiceEnvManager instance;
    
    public Context appContext;
    
    private ClientInfo clientInfo;
    
    private WebServiceEnv webServiceEnv;

    public ServiceEnvManager(Context context) {
        // Keeps the application context rather than the one passed in, so the shared instance does
        // not hold a short-lived context.
        appContext = context.getApplicationContext();
    }

    public static synchronized ServiceEnvManager getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceEnvManager(context);
        }
        return instance;
    }
    
    public synchronized ClientInfo getClientInfo() {
        if (clientInfo == null) {
            clientInfo = new TingClientInfo(appContext);
        }
        return clientInfo;
    }
    
    public final WebServiceEnv createWebServiceEnv() {
        // Builds a new object on every call; any value other than DEV or UAT gets the production
        // environment.
        switch (TestEnvironment.getInstance().getEnv()) {
            case DEV:
                return new DevEnvironment(appContext, getClientInfo());
            case UAT:
                return new UatEnvironment(appContext, getClientInfo());
            default:
                return new ProductEnvironment(appContext, getClientInfo());
        }
    }
    
    public synchronized WebServiceEnv getWebServiceEnv() {
        // The first environment built is kept, so a later change of the test setting does not
        // change what this returns.
        if (webServiceEnv == null) {
            webServiceEnv = createWebServiceEnv();
        }
        return webServiceEnv;
    }
    
    public static String getBaseUrl() {
        // Only DEV gets the test host; UAT and production both get the production host.
        if (TestEnvironment.Environment2.DEV == TestEnvironment.getInstance().getEnv()) {
            return "http://test.kidsaudio.example";
        } else {
            return "https://kidsaudio.example";
        }
    }
}
