// Stands in for Facebook Account Kit's LoginType (account-kit-sdk): which identity a login
// verifies. Account Kit's servers can't be reached here.
package com.facebook.accountkit.ui;

public enum LoginType {
  EMAIL,
  PHONE
}
