/*
 * Turns each `DefineRouteState` ordinal into a small case number. `ORIGIN` gives 1, `DESTINATION`
 * gives 2, and every other state is left at Java's default of 0. The three arrays are built the
 * same way and hold identical contents.
 */
package org.lorvalia.android.drive.route;

import org.lorvalia.android.common.map.route.define.DefineRouteHelperPresenter;

/**
 * Ordinal lookup tables used by switches over {@link DefineRouteHelperPresenter.DefineRouteState}.
 */
public final class DefineRouteStateSwitchMap {
    /**
     * Sized by `values().length`, so any constant's ordinal is a valid index. A state added later
     * reads 0 unless it is written into the static block.
     */
    public static final int[] DEFINE_ROUTE_STATE = new int[DefineRouteHelperPresenter.DefineRouteState.values().length];
    public static final int[] DEFINE_ROUTE_STATE_2;
    public static final int[] DEFINE_ROUTE_STATE_3;

    static {
        DEFINE_ROUTE_STATE[DefineRouteHelperPresenter.DefineRouteState.ORIGIN.ordinal()] = 1;
        DEFINE_ROUTE_STATE[DefineRouteHelperPresenter.DefineRouteState.DESTINATION.ordinal()] = 2;
        // The second and third tables are assigned inside the static block, after the first one
        // has been filled.
        DEFINE_ROUTE_STATE_2 = new int[DefineRouteHelperPresenter.DefineRouteState.values().length];
        DEFINE_ROUTE_STATE_2[DefineRouteHelperPresenter.DefineRouteState.ORIGIN.ordinal()] = 1;
        DEFINE_ROUTE_STATE_2[DefineRouteHelperPresenter.DefineRouteState.DESTINATION.ordinal()] = 2;
        DEFINE_ROUTE_STATE_3 = new int[DefineRouteHelperPresenter.DefineRouteState.values().length];
        DEFINE_ROUTE_STATE_3[DefineRouteHelperPresenter.DefineRouteState.ORIGIN.ordinal()] = 1;
        DEFINE_ROUTE_STATE_3[DefineRouteHelperPresenter.DefineRouteState.DESTINATION.ordinal()] = 2;
    }
}
