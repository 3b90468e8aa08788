package com.meltefen.core;

public class Constants {

    // Used while no "reportUrl" is stored. The service's address goes in place of the placeholder.
    public static final String url_report = "REPORT_URL_PLACEHOLDER/api/report";
    public static final String url_stacktracereport = "REPORT_URL_PLACEHOLDER/api/wrong";
}
