// Stand-in for Google Maps' SupportMapFragment (com.google.android.gms:play-services-maps), whose real
// jar needs Google Play services on the device: see GoogleMap. A fragment whose view is a plain frame;
// once the frame is laid out it holds one map of the frame's size and hands it to each getMapAsync
// callback.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
  private GoogleMap map;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return new FrameLayout(inflater.getContext());
  }

  public void getMapAsync(final OnMapReadyCallback callback) {
    final View view = getView();
    if (map != null) {
      callback.onMapReady(map);
    } else if (view != null) {
      view.post(new Runnable() {
        @Override
        public void run() {
          if (map == null) {
            map = new GoogleMap(view.getWidth(), view.getHeight());
          }
          callback.onMapReady(map);
        }
      });
    }
  }
}
