/*
 * Process-wide mutable static settings that the presenters read directly; a change affects every
 * later call.
 */
package com.zalderix.mobilebank.Model.Services;

public class ServiceSettings {
    public static String serviceRESTUrl = "https://service.mobilebank.example/MainService.svc/";

    /**
     * Starts empty, so presenters send nothing until something sets this to "gprs".
     */
    public static String connectiontype = "";
    public static String SMS_ORIGIN = "+98500000000";

    public static Boolean IsVersionChecked = false;
}
