/*
 * Lets a long-running query report progress text and signal when it has ended.
 */
package com.callebex.np.util;

/**
 * 大数据量查询时的回调
 */
public interface ILargequerycallback {
    void message(String msg);

    void finished();
}
