package com.torvevo.hebtv.standin;

/** Routes of the house area (filled by that area's work). */
final class HouseRoutes {
    private HouseRoutes() {
    }

    static void register(StandInServer s) {
    }
}
