// Stand-in for Branch's error type (io.branch.sdk.android:library); the stand-in never fails.
package io.branch.referral;

public class BranchError {
}
