// Stand-in for MTA's visual tracking API; reports nowhere.
package com.tencent.mta.track;

import android.content.Context;

public class StatisticsDataAPI {
    private static final StatisticsDataAPI INSTANCE = new StatisticsDataAPI();
    public static StatisticsDataAPI instance(Context context) { return INSTANCE; }
}
