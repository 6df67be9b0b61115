// Stand-in for Branch's link properties (io.branch.sdk.android:library); the app sets none.
package io.branch.referral.util;

public class LinkProperties {
}
