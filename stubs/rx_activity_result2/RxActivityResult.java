// Stands in for RxActivityResult (rx_activity_result2), which no registry serves: starts an
// activity for its result from a headless support fragment and emits that result once.
package rx_activity_result2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Unlike the library, which must be registered with RxActivityResult.register(application) before
 * on(...) is used, this stub offers no register method and works only through the given activity's
 * own support fragment manager.
 */
public final class RxActivityResult {
  private RxActivityResult() {}

  public static <T extends FragmentActivity> Builder<T> on(T activity) {
    return new Builder<>(activity);
  }

  public static final class Builder<T extends FragmentActivity> {
    private final T activity;

    Builder(T activity) {
      this.activity = activity;
    }

    /** Emits the started activity's result, then completes. */
    public Observable<Result<T>> startIntent(final Intent intent) {
      return Observable.create(new ObservableOnSubscribe<Result<T>>() {
        @Override
        public void subscribe(final ObservableEmitter<Result<T>> emitter) {
          ResultFragment fragment = new ResultFragment();
          fragment.intent = intent;
          fragment.listener = new ResultFragment.Listener() {
            @Override
            public void onResult(int resultCode, Intent data) {
              emitter.onNext(new Result<T>(resultCode, data));
              emitter.onComplete();
            }
          };
          activity.getSupportFragmentManager().beginTransaction()
              .add(fragment, ResultFragment.TAG + System.identityHashCode(fragment))
              .commitNowAllowingStateLoss();
        }
      });
    }
  }

  /** Starts the intent when added and removes itself once the result is back. */
  public static final class ResultFragment extends Fragment {
    static final String TAG = "rx_activity_result2.ResultFragment";
    private static final int REQUEST_CODE = 0x5a5a;

    interface Listener {
      void onResult(int resultCode, Intent data);
    }

    Intent intent;
    Listener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (savedInstanceState == null && intent != null) {
        startActivityForResult(intent, REQUEST_CODE);
      }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode != REQUEST_CODE) {
        return;
      }
      if (listener != null) {
        listener.onResult(resultCode, data);
      }
      if (getFragmentManager() != null) {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
      }
    }
  }
}
