/*
 * Maps LaunchSource ordinals to fixed case numbers, CHAT_SCREEN to 1 and SETTINGS to 2, for switch
 * statements over that enum.
 */
package org.lorvalia.android.favoriteCarpoolers;

public final class LaunchSourceSwitchMap {
  /**
   * Any constant not set below keeps 0 and so matches no case.
   */
  public static final int[] $SwitchMap$org$lorvalia$android$favoriteCarpoolers$FavoriteCarpoolersScreenPresenter$LaunchSource = new int[FavoriteCarpoolersScreenPresenter.LaunchSource.values().length];

  static {
    $SwitchMap$org$lorvalia$android$favoriteCarpoolers$FavoriteCarpoolersScreenPresenter$LaunchSource[FavoriteCarpoolersScreenPresenter.LaunchSource.CHAT_SCREEN.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$favoriteCarpoolers$FavoriteCarpoolersScreenPresenter$LaunchSource[FavoriteCarpoolersScreenPresenter.LaunchSource.SETTINGS.ordinal()] = 2;
  }
}
