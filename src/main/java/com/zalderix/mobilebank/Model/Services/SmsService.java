/*
 * An empty class that declares no state and no behavior.
 */
package com.zalderix.mobilebank.Model.Services;

public class SmsService {
}
