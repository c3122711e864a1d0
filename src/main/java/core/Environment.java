package core;

import com.ximalaya.ting.kid.env.internal.Host;

import java.io.File;

import app.env.ResourceEnv;

/**
 * Server and storage place of the offline web resources. The server is the app's "mobile" host
 * from the Host settings, where the resource portal stands; the files lie in the app's files
 * directory, apart for each environment by its prefix.
 */
public enum Environment {
    ONLINE("", Host.Product.PASSPORT + "/");

    private final String prefix;
    private final String host;

    Environment(String prefix, String host) {
        this.prefix = prefix;
        this.host = host;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getHost() {
        return host;
    }

    public String getNewHost() {
        return host;
    }

    /**
     * Ends with a separator, so a file name can be put straight after it.
     */
    public String getRootDir() {
        return new File(ResourceEnv.getFilesDirectory(), prefix + "offline_resource").getAbsolutePath() + File.separator;
    }
}
