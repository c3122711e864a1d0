// Stand-in for the live SDK's room-engine (BLive) constants, which no registry serves: the API host
// for a deploy type. The address comes from settings (system property "blive.host_url.<deployType>",
// else "blive.host_url"); with none set it points at this machine, where nothing answers.
package com.baijiayun.blive.network;

public class BLiveConstants {

    public static String getHostUrl(int deployType) {
        String url = System.getProperty("blive.host_url." + deployType, System.getProperty("blive.host_url"));
        return url != null ? url : "http://localhost/";
    }
}
