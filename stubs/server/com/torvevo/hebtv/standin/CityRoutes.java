package com.torvevo.hebtv.standin;

/** Routes of the city area (filled by that area's work). */
final class CityRoutes {
    private CityRoutes() {
    }

    static void register(StandInServer s) {
    }
}
