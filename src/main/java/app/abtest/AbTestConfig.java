/*
 * Holds the A/B-test settings: storage provider, signature, environment, log helper and id
 * observable. The Builder takes the two required collaborators up front and lets the optional ones
 * be set in a chain. Each call to build copies the Builder's current fields into a new
 * AbTestConfig.
 */
package app.abtest;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.xmabtest.interfaces.ILogHelper;
import com.ximalaya.ting.android.xmabtest.interfaces.ISignature;
import com.ximalaya.ting.android.xmabtest.interfaces.ISpProvider;
import com.ximalaya.ting.android.xmabtest.interfaces.IXAbTestIdObservable;

public class AbTestConfig {
    public AbTestEnvironment environment;
    public ISpProvider spProvider;
    public ILogHelper logHelper;
    public ISignature signature;
    public IXAbTestIdObservable idObservable;

    public AbTestConfig() {
    }

    public static class Builder {
        public final ISpProvider spProvider;
        public ISignature signature;

        /**
         * Defaults to ONLINE; a null passed to setEnvironment is stored as is.
         */
        public AbTestEnvironment environment = AbTestEnvironment.ONLINE;
        public ILogHelper logHelper;
        public IXAbTestIdObservable idObservable;

        /**
         * Both are annotated non-null. spProvider is final and signature has no setter, so every
         * build from this Builder uses these two values.
         */
        public Builder(@NonNull ISpProvider spProvider, @NonNull ISignature signature) {
            this.spProvider = spProvider;
            this.signature = signature;
        }

        public AbTestConfig build() {
            AbTestConfig config = new AbTestConfig();
            config.spProvider = spProvider;
            config.environment = environment;
            config.logHelper = logHelper;
            config.signature = signature;
            config.idObservable = idObservable;

            return config;
        }

        /**
         * @param environment 环境，默认 ONLINE
         */
        public Builder setEnvironment(AbTestEnvironment environment) {
            this.environment = environment;
            return this;
        }

        public Builder setLogHelper(ILogHelper logHelper) {
            this.logHelper = logHelper;
            return this;
        }

        public Builder setIdObservable(IXAbTestIdObservable idObservable) {
            this.idObservable = idObservable;
            return this;
        }
    }
}
