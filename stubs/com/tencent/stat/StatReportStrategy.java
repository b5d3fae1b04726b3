// Stand-in for MTA's report strategy.
package com.tencent.stat;

public enum StatReportStrategy {
    PERIOD
}
