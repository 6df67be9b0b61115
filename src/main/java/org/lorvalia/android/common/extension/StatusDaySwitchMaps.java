/*
 * Maps InvitationStatus and Day constants to switch case numbers using int arrays indexed by
 * ordinal and filled once during class initialization. Each array has one slot per constant, and
 * any constant left unlisted keeps 0.
 */
package org.lorvalia.android.common.extension;

import org.lorvalia.android.drive.model.InvitationStatus;
import org.lorvalia.android.drive.routine.model.Day;

/** Used internally for Enum switch statements. */
public final class StatusDaySwitchMaps {
  public static final int[] $SwitchMap$org$lorvalia$android$drive$model$InvitationStatus = new int[InvitationStatus.values().length];
  public static final int[] $SwitchMap$org$lorvalia$android$drive$routine$model$Day;

  static {
    // The seven listed statuses get cases 1 to 7. If InvitationStatus gains a constant, its slot
    // stays 0 until a line is added here.
    $SwitchMap$org$lorvalia$android$drive$model$InvitationStatus[InvitationStatus.CONFIRMED.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$drive$model$InvitationStatus[InvitationStatus.OFFERED.ordinal()] = 2;
    $SwitchMap$org$lorvalia$android$drive$model$InvitationStatus[InvitationStatus.REQUESTED.ordinal()] = 3;
    $SwitchMap$org$lorvalia$android$drive$model$InvitationStatus[InvitationStatus.CANCELLED.ordinal()] = 4;
    $SwitchMap$org$lorvalia$android$drive$model$InvitationStatus[InvitationStatus.DECLINED.ordinal()] = 5;
    $SwitchMap$org$lorvalia$android$drive$model$InvitationStatus[InvitationStatus.REVOKED.ordinal()] = 6;
    $SwitchMap$org$lorvalia$android$drive$model$InvitationStatus[InvitationStatus.RECOMMENDED.ordinal()] = 7;
    $SwitchMap$org$lorvalia$android$drive$routine$model$Day = new int[Day.values().length];
    // Days are numbered from MONDAY as 1 to SUNDAY as 7, whatever order Day declares them in. For
    // example, a switch on Day.SUNDAY looks up its ordinal and branches on 7.
    $SwitchMap$org$lorvalia$android$drive$routine$model$Day[Day.MONDAY.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$drive$routine$model$Day[Day.TUESDAY.ordinal()] = 2;
    $SwitchMap$org$lorvalia$android$drive$routine$model$Day[Day.WEDNESDAY.ordinal()] = 3;
    $SwitchMap$org$lorvalia$android$drive$routine$model$Day[Day.THURSDAY.ordinal()] = 4;
    $SwitchMap$org$lorvalia$android$drive$routine$model$Day[Day.FRIDAY.ordinal()] = 5;
    $SwitchMap$org$lorvalia$android$drive$routine$model$Day[Day.SATURDAY.ordinal()] = 6;
    $SwitchMap$org$lorvalia$android$drive$routine$model$Day[Day.SUNDAY.ordinal()] = 7;
  }
}
