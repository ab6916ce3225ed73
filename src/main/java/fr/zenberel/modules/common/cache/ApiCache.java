/*
 * Holds only Callback, the success-or-failure interface through which REST calls such as
 * DashboardRepository report.
 */
package fr.zenberel.modules.common.cache;

/**
 * Answers of the calls made to the CMS.
 */
public class ApiCache {

    public interface Callback<T> {
        void onDataRetrieved(T data, boolean isFromCache, Exception e);

        void onDataNotRetrieved(Exception error);
    }
}
