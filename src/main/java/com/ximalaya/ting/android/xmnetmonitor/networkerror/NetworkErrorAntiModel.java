/*
 * Holds a list of NetworkErrorModel entries, empty at construction. serialize returns null and
 * needStatistic returns false, so the object yields no serialized statistic.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkerror;

import com.ximalaya.ting.android.apmbase.statistic.AbsStatData;
import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class NetworkErrorAntiModel extends AbsStatData {
    public List<NetworkErrorModel> net_error_data;

    public NetworkErrorAntiModel() {
        AppMethodBeat.i(24327);
        net_error_data = new ArrayList<>();
        AppMethodBeat.o(24327);
    }

    @Override
    public String serialize() {
        return null;
    }

    @Override
    public boolean needStatistic() {
        return false;
    }
}
