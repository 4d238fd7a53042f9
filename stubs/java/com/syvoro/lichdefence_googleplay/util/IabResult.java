// Stand-in for the Google Play in-app billing helper (TrivialDrive IabResult); billing is not rebuilt.
package com.syvoro.lichdefence_googleplay.util;

/**
 * Outcome of a billing operation. Response 0 is success; the stand-in answers 3 (billing
 * unavailable) unless a test has called IabHelper.SetPaidForTest(true).
 */
public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return "IabResult: " + mMessage + " (response: " + mResponse + ")";
	}
}
