package org.lorvalia.android.drive.create.service;

public final class ProviderSwitchMap {
  // Switch case index for each GetRoutesInteractor.Provider, looked up by ordinal.
  public static final int[] PROVIDER_SWITCH_MAP = new int[GetRoutesInteractor.Provider.values().length];

  static {
    // Cases start at 1, so any Provider not listed here keeps the default 0.
    PROVIDER_SWITCH_MAP[GetRoutesInteractor.Provider.GOOGLE.ordinal()] = 1;
    PROVIDER_SWITCH_MAP[GetRoutesInteractor.Provider.WUNDER.ordinal()] = 2;
  }
}
