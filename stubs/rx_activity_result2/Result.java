// Stands in for RxActivityResult's Result (rx_activity_result2): the result code and data an
// activity got back.
package rx_activity_result2;

import android.content.Intent;

public final class Result<T> {
  private final int resultCode;
  private final Intent data;

  Result(int resultCode, Intent data) {
    this.resultCode = resultCode;
    this.data = data;
  }

  public int resultCode() {
    return resultCode;
  }

  public Intent data() {
    return data;
  }
}
