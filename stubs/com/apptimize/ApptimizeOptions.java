// Stand-in for the Apptimize SDK's options (com.apptimize); see Apptimize. Keeps the settings the
// app makes.
package com.apptimize;

public class ApptimizeOptions {
  private boolean visualChangesEnabled = true;
  private long updateMetadataTimeout;

  public void setVisualChangesEnabled(boolean visualChangesEnabled) {
    this.visualChangesEnabled = visualChangesEnabled;
  }

  public void setUpdateMetadataTimeout(long updateMetadataTimeout) {
    this.updateMetadataTimeout = updateMetadataTimeout;
  }

  @Override
  public String toString() {
    return "ApptimizeOptions{visualChangesEnabled=" + visualChangesEnabled
        + ", updateMetadataTimeout=" + updateMetadataTimeout + "}";
  }
}
