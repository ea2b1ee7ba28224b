package com.torvevo.hebtv.standin;

/** Routes of the baoliao area (filled by that area's work). */
final class BaoliaoRoutes {
    private BaoliaoRoutes() {
    }

    static void register(StandInServer s) {
    }
}
