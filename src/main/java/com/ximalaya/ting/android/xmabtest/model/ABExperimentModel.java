package com.ximalaya.ting.android.xmabtest.model;

import java.util.List;

/**
 * The A/B test data the server sends: the experiments with their configs, and the fixed
 * features.
 */
public class ABExperimentModel {
    public List<Experiments> experiments;
    public List<Experiments.Config> solidFeatures;

    public static class Experiments {
        public String xabtestId;
        /**
         * 6 means the experiment ended and clients keep the value they last got.
         */
        public int expStatus;
        /**
         * Whether the experiment is diverting users now.
         */
        public boolean isDiversion;
        public List<Config> configs;

        public static class Config {
            public String name;
            public String value;
            public int type;
            public String xabtestId;
        }
    }
}
