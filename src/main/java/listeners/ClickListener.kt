/*
 * Lets one View.OnClickListener class serve many unrelated views. Each instance holds a receiver
 * and an integer code, and onClick casts the receiver to the class that code expects before
 * running that branch. Values 0 to 28 each have their own branch, and every other value, including
 * negatives, falls to the last branch. A receiver that does not match its code throws
 * ClassCastException when clicked.
 */
package listeners

import Hd.k_2

import android.text.Editable
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText

import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.bytedance.sdk.openadsdk.activity.single.TTWebsiteActivity
import com.bytedance.sdk.openadsdk.common.eum
import com.fyber.fairbid.kk
import com.inmobi.media.C3_2
import com.inmobi.media.Em
import com.inmobi.media.Fm
import com.inmobi.media.O3_2
import com.linecorp.linesdk.widget.LoginButton
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView
import com.mbridge.msdk.config.dynamic.baseview.cusview.SoundImageView
import com.pubmatic.sdk.common.ctaoverlay.POBCTAOverlayHandler
import com.tnkfactory.ad.basic.TnkFilterDialog
import com.tnkfactory.ad.basic.event.TnkEventAdItem
import com.tnkfactory.ad.basic.event.TnkEventAdItemA
import com.tnkfactory.ad.rwd.AdWebView
import com.tnkfactory.ad.rwd.YouTubeVideoView

import net.pubnative.lite.sdk.models.NativeAd

// Routes a click to the handler selected by [type], with [target] as its receiver.
class ClickListener(@JvmField val target: Any?, @JvmField val type: Int) : View.OnClickListener {

    /**
     * Each branch casts target itself, so one listener instance must always be built with the
     * pairing its code expects.
     */
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                TnkFilterDialog.CpsFilterItem.a(target as TnkFilterDialog.CpsFilterItem, view)
            }
            1 -> {
                TnkEventAdItem.a(target as TnkEventAdItem, view)
            }
            2 -> {
                TnkEventAdItemA.a(target as TnkEventAdItemA, view)
            }
            3 -> {
                C3_2.a(target as C3_2, view)
            }
            4 -> {
                // The static call is on Em, but the receiver must be an Fm.
                Em.a(target as Fm, view)
            }
            5 -> {
                O3_2.a(target as O3_2, view)
            }
            6 -> {
                AdWebView.a(target as AdWebView, view)
            }
            7 -> {
                YouTubeVideoView.a(target as YouTubeVideoView, view)
            }
            8 -> {
                // The static call is on MaxNativeAdView, but the receiver must be a MaxNativeAd.
                MaxNativeAdView.b(target as MaxNativeAd, view)
            }
            9 -> {
                TTWebsiteActivity.a(target as TTWebsiteActivity, view)
            }
            10 -> {
                eum.a(target as eum, view)
            }
            11 -> {
                kk.a(target as kk, view)
            }
            12 -> {
                val datePicker = target as com.google.android.material.datepicker.s_2
                // z0 is enabled according to the result of m().x() before x0 is toggled.
                datePicker.z0.setEnabled(datePicker.m().x())
                datePicker.x0.toggle()
                // m0 alternates between 1 and 0, so 1 becomes 0 and any other value becomes 1.
                datePicker.m0 = if (datePicker.m0 == 1) 0 else 1
                // q and p run after the flip, so they see the new m0 and the toggled x0.
                datePicker.q(datePicker.x0)
                datePicker.p()
            }
            13 -> {
                val clearDelegate = target as com.google.android.material.textfield.c_2
                val editText: EditText? = clearDelegate.i
                // Nothing happens without an EditText. With one, q runs even when its text is
                // null.
                if (editText != null) {
                    val editable: Editable? = editText.text
                    if (editable != null) {
                        editable.clear()
                    }
                    clearDelegate.q()
                }
            }
            14 -> {
                (target as com.google.android.material.textfield.h_2).u()
            }
            15 -> {
                val passwordDelegate = target as com.google.android.material.textfield.s_2
                val textView = passwordDelegate.f
                if (textView != null) {
                    // The selection end is read before the transformation method changes and is
                    // put back afterwards. A value of -1, meaning there is no selection, skips
                    // restoring it.
                    val selectionEnd = textView.selectionEnd
                    val tv = passwordDelegate.f
                    // Text that is currently masked is unmasked, and text in any other state is
                    // masked, so each click flips the visibility.
                    if (tv != null && tv.transformationMethod is PasswordTransformationMethod) {
                        passwordDelegate.f.setTransformationMethod(null)
                    } else {
                        passwordDelegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    }
                    if (selectionEnd >= 0) {
                        passwordDelegate.f.setSelection(selectionEnd)
                    }
                    passwordDelegate.q()
                }
            }
            16 -> {
                MoreOfferContainerView.c(target as MoreOfferContainerView, view)
            }
            17 -> {
                SoundImageView.b(target as SoundImageView, view)
            }
            18 -> {
                // The cast allows null, so a null target makes the click do nothing.
                val action = target as Z9.c_2?
                if (action != null) {
                    action.invoke()
                }
            }
            19 -> {
                (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.e_2).b
                    .a("https://cdn-f.adsmoloco.com/moloco-cdn/privacy.html")
            }
            20 -> {
                com.fendabex.drariria.core.o.b_2.c_2.b(target as com.fendabex.drariria.core.o.b_2, view)
            }
            21 -> {
                POBCTAOverlayHandler.b(target as POBCTAOverlayHandler, view)
            }
            22 -> {
                // only fails when the target is missing
                target as df.g_2
            }
            23 -> {
                val host = target as ef.e_2
                host.c.invoke()
            }
            24 -> {
                (target as A.K).invoke()
            }
            25 -> {
                (target as NativeAd).onNativeClick(view)
            }
            26 -> {
                LoginButton.e(target as LoginButton, view)
            }
            27 -> {
                (target as com.five_corp.ad.internal.layouter.g_2).a(view)
            }
            28 -> {
                val controlView = target as we.n_2
                // Inverts the current m0 flag and passes it to k.
                controlView.k(!controlView.m0)
            }
            else -> {
                // Reached for every code outside 0 to 28.
                val controlView = (target as we.e_2).x
                val player: kd.H_2? = controlView.k0
                // Changes are made only when a player is set and y(29) returns true. Otherwise the
                // click has no effect.
                if (player != null && (player as Kg.m).y(29)) {
                    // The current parameters are copied into a builder, a(1) and d(1) are set on
                    // it, and the rebuilt parameters are applied to the same player through z0.
                    val parameters = (controlView.k0 as rd.p_2).n0()
                    val currentPlayer = controlView.k0
                    val builder = Hd.j_2(parameters)
                    builder.a(1)
                    builder.d(1)
                    val updatedParameters = k_2(builder)
                    (currentPlayer as rd.p_2).z0(updatedParameters)
                    // The resource string goes into slot 1 of g.v, and then l is dismissed.
                    val string = controlView.resources.getString(2131951873)
                    controlView.g.v[1] = string
                    controlView.l.dismiss()
                }
            }
        }
    }
}
