/*
 * Stand-in for the User Messaging Platform, which no registry here serves: only the members that
 * AdmobConsent calls. What it answers is set in UserMessagingPlatform.
 */
package com.google.android.ump;

public class FormError {
}
