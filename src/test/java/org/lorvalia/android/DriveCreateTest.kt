package org.lorvalia.android

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.drive.create.SearchAddressActivity
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Coordinate
import org.lorvalia.android.home.HomeActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Creating a ride: the address search and the create overview. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartupTest.TokenApp::class)
class DriveCreateTest {

    private val app get() = AppDriver.app

    private fun openHome(): HomeActivity {
        AppDriver.launch()
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return AppDriver.next() as HomeActivity
    }

    @Test
    fun searchListsPredictionsAsTypedAndReturnsTheChosenPlace() {
        app.places.add("Alexanderplatz", "Berlin, Germany", 52.5219, 13.4132)
                .add("Alexandria Library", "Alexandria, Egypt", 31.2089, 29.9092)
                .add("Potsdamer Platz", "Berlin, Germany", 52.5096, 13.3759)
        val home = openHome()
        var chosen: Address? = null
        SearchAddressActivity.launchForResult(home, "", "From").subscribe { chosen = it }
        val request = shadowOf(app).peekNextStartedActivity()
        val search = AppDriver.next() as SearchAddressActivity
        val input = search.findViewById<EditText>(R.id.search_address_input_text)!!
        val list = search.findViewById<RecyclerView>(R.id.search_address_result_list)!!

        input.setText("alexand")
        AppDriver.waitUntil { list.adapter!!.itemCount == 2 }
        input.setText("alexanderplatz berlin")
        AppDriver.waitUntil { list.adapter!!.itemCount == 1 && AppDriver.texts(list).contains("Alexanderplatz") }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        AppDriver.waitUntil { search.isFinishing }
        shadowOf(home).receiveResult(request, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        assertEquals(Address(Coordinate(52.5219, 13.4132), "Alexanderplatz, Berlin, Germany"), chosen)
    }

    @Test
    fun searchShowsNoResultsWhenNoPlaceMatches() {
        app.places.add("Alexanderplatz", "Berlin, Germany", 52.5219, 13.4132)
        val home = openHome()
        SearchAddressActivity.launchForResult(home, "", "From").subscribe()
        val search = AppDriver.next() as SearchAddressActivity
        val list = search.findViewById<RecyclerView>(R.id.search_address_result_list)!!
        val empty = search.findViewById<View>(R.id.search_address_empty_view)!!

        search.findViewById<EditText>(R.id.search_address_input_text)!!.setText("alexanderplatz")
        AppDriver.waitUntil { list.adapter!!.itemCount == 1 && list.visibility == View.VISIBLE }
        search.findViewById<EditText>(R.id.search_address_input_text)!!.setText("nowhere street")
        AppDriver.waitUntil { empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, list.visibility)
        assertEquals(false, search.isFinishing)
    }
}
