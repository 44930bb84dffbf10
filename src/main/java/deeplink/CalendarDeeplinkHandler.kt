/*
 * Turns a "calendar" URI into a calendar-insert intent. The event is parsed from the URI's
 * eventJson query parameter, copied field by field into an insert intent for CalendarContract
 * events, and launched through a chooser. Every outcome ends with one call that passes true or
 * false together with taskHolder.
 */
package deeplink

import Re.v_2

import Te.b_2

import Vc.P_2
import Vc.m
import Vc.s_2

import Xc.n_2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract

import hf.c_2

import java.util.Date

import nf.d_2

import v4.k_2

class CalendarDeeplinkHandler(@JvmField val urlParser: v_2, logger: k_2) : b_2 {

    /**
     * The comparison is case-sensitive, so a scheme such as "Calendar" or a null scheme returns
     * false.
     */
    override fun a(urlString: Uri): Boolean {
        return "calendar" == urlString.scheme
    }

    override fun a(context: Context, urlString: Uri, taskHolder: d_2) {
        var mraidCalendarEvent: m? = null
        try {
            val eventJson = Uri.decode(urlString.getQueryParameter("eventJson"))
            // throws when no parser is set
            urlParser.b as P_2
            mraidCalendarEvent = P_2.a(eventJson)
        } catch (e: Exception) {
            // Any parse failure is logged and swallowed, so mraidCalendarEvent stays null and the
            // branch below reports false.
            s_2.c("MraidNativeFeatureUrlParser", e)
        }
        if (mraidCalendarEvent == null) {
            n_2.a.A(4, "MraidCalendarDeeplinkProcessor", "processUrl (mraidCalendarEvent is null)")
            c_2.c(false, taskHolder)
            return
        }

        val applicationContext: Context = context.applicationContext
        val intent = Intent("android.intent.action.INSERT").setData(CalendarContract.Events.CONTENT_URI)
            .putExtra("title", mraidCalendarEvent.a).putExtra("beginTime", mraidCalendarEvent.b.time)
        val endDate: Date? = mraidCalendarEvent.e
        if (endDate != null) {
            intent.putExtra("endTime", endDate.time)
        }
        val description = mraidCalendarEvent.d
        if (description != null) {
            intent.putExtra("description", description)
        }
        val location = mraidCalendarEvent.c
        if (location != null) {
            intent.putExtra("eventLocation", location)
        }
        val status = mraidCalendarEvent.f
        if (status != null) {
            // Status strings become ints: "confirmed" gives 1, "cancelled" gives 2, and any other
            // value, such as "tentative", gives 0.
            intent.putExtra("eventStatus", if ("confirmed" == status) 1 else if ("cancelled" == status) 2 else 0)
        }
        val transparency = mraidCalendarEvent.g
        if (transparency != null) {
            // Transparency strings become ints: "transparent" gives 1, "opaque" gives 0, and
            // anything else gives 2.
            intent.putExtra("availability", if ("transparent" == transparency) 1 else if ("opaque" == transparency) 0 else 2)
        }
        val rrule = mraidCalendarEvent.h
        if (rrule != null) {
            intent.putExtra("rrule", rrule)
        }
        // The chooser has an empty title, and it is launched from the application context rather
        // than the caller's context.
        val createChooser = Intent.createChooser(intent, "")
        createChooser.setFlags(268435456)
        try {
            applicationContext.startActivity(createChooser)
            c_2.c(true, taskHolder)
        } catch (e: Exception) {
            com.bumptech.glide.c_2.U(e)
            c_2.c(false, taskHolder)
        }
    }
}
