package org.lorvalia.android;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.Parser;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class AppDeepLinkParser implements Parser {
    /**
     * Shared by every instance and wrapped as unmodifiable, so callers cannot add, remove or
     * reorder entries, and the scan in parseUri keeps the declared order.
     */
    public static final List<DeepLinkEntry> ENTRIES;
    static {
        // Every entry here is METHOD type, so the dispatcher looks up the named static method
        // rather than an activity class. The bare host appears twice, with and without a trailing
        // slash, so both forms reach defaultIntent.
        ENTRIES = Collections.unmodifiableList(Arrays.asList(new DeepLinkEntry[]{new DeepLinkEntry("carpool://carpool.example/ride/{trip_id}/map/{other_trip_id}", DeepLinkEntry.Type.METHOD, AppDeepLinkModuleKt.class, "rideDetailsMapInvitation"), new DeepLinkEntry("carpool://carpool.example/ride/{trip_id}/finish", DeepLinkEntry.Type.METHOD, AppDeepLinkModuleKt.class, "rideDetailsMapFinish"), new DeepLinkEntry("carpool://carpool.example/ride/{trip_id}/map", DeepLinkEntry.Type.METHOD, AppDeepLinkModuleKt.class, "rideDetailsMap"), new DeepLinkEntry("carpool://carpool.example/account", DeepLinkEntry.Type.METHOD, AppDeepLinkModuleKt.class, "account"), new DeepLinkEntry("carpool://carpool.example/referral", DeepLinkEntry.Type.METHOD, AppDeepLinkModuleKt.class, "referral"), new DeepLinkEntry("carpool://carpool.example/my_rides", DeepLinkEntry.Type.METHOD, AppDeepLinkModuleKt.class, "myRides"), new DeepLinkEntry("carpool://carpool.example/places", DeepLinkEntry.Type.METHOD, AppDeepLinkModuleKt.class, "places"), new DeepLinkEntry("carpool://carpool.example/create_routine", DeepLinkEntry.Type.METHOD, AppDeepLinkModuleKt.class, "createRoutine"), new DeepLinkEntry("carpool://carpool.example", DeepLinkEntry.Type.METHOD, AppDeepLinkModuleKt.class, "defaultIntent"), new DeepLinkEntry("carpool://carpool.example/", DeepLinkEntry.Type.METHOD, AppDeepLinkModuleKt.class, "defaultIntent"), new DeepLinkEntry("carpool://carpool.example/profile", DeepLinkEntry.Type.METHOD, AppDeepLinkModuleKt.class, "profile"), new DeepLinkEntry("carpool://carpool.example/history", DeepLinkEntry.Type.METHOD, AppDeepLinkModuleKt.class, "history"), new DeepLinkEntry("carpool://carpool.example/settings_car", DeepLinkEntry.Type.METHOD, AppDeepLinkModuleKt.class, "carSettings"), new DeepLinkEntry("carpool://carpool.example/new_ride", DeepLinkEntry.Type.METHOD, AppDeepLinkModuleKt.class, "newRide"), new DeepLinkEntry("carpool://carpool.example/routines", DeepLinkEntry.Type.METHOD, AppDeepLinkModuleKt.class, "rideRoutines"), new DeepLinkEntry("carpool://carpool.example/settings_account", DeepLinkEntry.Type.METHOD, AppDeepLinkModuleKt.class, "accountSettings"), new DeepLinkEntry("carpool://carpool.example/wallet", DeepLinkEntry.Type.METHOD, AppDeepLinkModuleKt.class, "wallet")}));
    }

    @Override
    public DeepLinkEntry parseUri(String url) {
        // First match wins: if two templates matched the same URL, the one listed earlier would be
        // returned.
        for (DeepLinkEntry entry : ENTRIES) {
            if (entry.matches(url)) {
                return entry;
            }
        }
        // Null signals no match; DeepLinkDispatcher.findEntry then tries its next parser and
        // finally reports that nothing is registered for the link.
        return null;
    }
}
