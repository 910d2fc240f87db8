package com.raltelor.android.activity.login;

/**
 * Identifiers of the server environments.
 */
public interface ConfigConstants {
     /**
      * Each environment needs a distinct value.
      */
     int PROD_ENV = 0;
     int QA00_ENV = 1;
     int QA01_ENV = 2;
     int PERF_ENV = 3;
     int QA02_ENV = 4;

}
