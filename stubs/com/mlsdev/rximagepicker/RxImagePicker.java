// Stands in for RxImagePicker (com.mlsdev.rximagepicker), which no registry serves: there is no
// camera or gallery here, so it hands over the image that the test or run has put in place at
// imageFile(context) (the picked or taken photo); with no image there it completes empty, as a
// cancelled pick does.
package com.mlsdev.rximagepicker;

import android.content.Context;
import android.net.Uri;
import io.reactivex.Observable;
import java.io.File;

public final class RxImagePicker {
    private final Context context;

    private RxImagePicker(Context context) {
        this.context = context;
    }

    public static RxImagePicker with(Context context) {
        return new RxImagePicker(context);
    }

    public static File imageFile(Context context) {
        return new File(context.getCacheDir(), "rximagepicker-image.jpg");
    }

    public Observable<Uri> requestImage(Sources source) {
        return Observable.defer(() -> {
            File file = imageFile(context);
            return file.exists() ? Observable.just(Uri.fromFile(file)) : Observable.<Uri>empty();
        });
    }
}
