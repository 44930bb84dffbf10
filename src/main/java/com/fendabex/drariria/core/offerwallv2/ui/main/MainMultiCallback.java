/*
 * One class fills many single-method interfaces from the offerwall screen and from bundled ad and
 * media libraries, so one instance can be handed over wherever any of them is expected. Methods
 * that switch on kind choose their behavior from it, and any kind not named falls to the default
 * branch. The remaining methods ignore kind and forward straight to a static handler. No state
 * other than the final kind is held.
 */
package com.fendabex.drariria.core.offerwallv2.ui.main;

import Md.Extractor;
import Md.ExtractorsFactory;

import android.content.Context;
import android.view.View;

import androidx.activity.result.ActivityResult;

import ba.ReportData;

import com.pubmatic.sdk.common.network.POBNetworkHandler;
import com.pubmatic.sdk.common.network.POBNetworkResult;
import com.pubmatic.sdk.crashanalytics.POBCrashReporter;
import com.tnkfactory.ad.fancast.TnkEventActivity;
import com.unity3d.ads.adplayer.FullScreenWebViewDisplay;
import com.unity3d.services.ads.token.INativeTokenGeneratorListener;
import com.unity3d.services.ads.token.InMemoryTokenStorage;
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker;
import com.unity3d.services.core.webview.bridge.Invocation;
import com.unity3d.services.core.webview.bridge.SharedInstances;
import com.vungle.ads.internal.util.FileUtility;

import ge.BoxExtractor;
import ge.Payload;

import d8.Envelope;

import db.FallbackHandler;
import db.FallbackStore;

import ca.ReportEncoder;

import fi.ResolveDefaults;
import fi.ResolveRequest;

import di.ConfigListener;
import di.ConfigSource;
import di.Resolver;

import q9.CallbackHook;
import B7.Sink;
import ae.Mapper;
import f0.ColorTransform;
import f0.TransferTables;

import app.contract.ActivityResultCallback;

import he.DefaultExtractor;

import je.BoxTypes;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import p1.OnApplyWindowInsetsListener;
import p1.WindowInsetsCompat;

import Z4.SecureStorage;

// Shared callback implementation; kind selects what each method does.
public final class MainMultiCallback implements OnApplyWindowInsetsListener, POBNetworkHandler.POBNetworkResultListener, ActivityResultCallback, INativeTokenGeneratorListener, IInvocationCallbackInvoker, FileUtility.ObjectInputStreamProvider, CallbackHook, ConfigListener, ConfigSource, ColorTransform, Sink, Mapper, Resolver, ExtractorsFactory {
    /**
     * A kind that means something to one method is just the default for the others; for example,
     * kind 16 converts values but builds default extractors.
     */
    public final int kind;

    public MainMultiCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object arg0) {
        // Always ends by throwing. An IOException is rethrown as it is, a null argument raises
        // NullPointerException, and any other type raises ClassCastException; each passes out
        // unchecked through sneakyThrow.
        try {
            throw (IOException) arg0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object apply(Object arg0) {
        // Kind 8 and the default only cast and return the same object, so a value of the wrong
        // type fails with ClassCastException rather than being converted. Kind 23 encodes a report
        // to a string and returns its UTF-8 bytes.
        switch (this.kind) {
            case 8:
                return (Envelope) arg0;
            case 23:
                byte[] bytes = ReportEncoder.INSTANCE.encode((ReportData) arg0).getBytes(Charset.forName("UTF-8"));
                return bytes;
            default:
                return (Payload) arg0;
        }
    }

    @Override
    public double convert(double value) {
        // Kinds 16 and 17 are a matched pair of piecewise curves that undo each other. Kinds 18 to
        // 21 evaluate stored tables, and every other kind returns the input unchanged.
        switch (kind) {
            case 16:
                // Works on the magnitude and restores the sign at the end, so the curve is odd:
                // f(-x) equals -f(x).
                double scalar = value < 0.0 ? -value : value;
                // Above the threshold a power curve applies, and below it a straight line. For
                // example, 0.214 gives (0.214^0.41667 - 0.0521) / 0.9479, which is about 0.5.
                if (scalar >= 0.0031308049535603718) {
                    scalar = (Math.pow(scalar, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991;
                } else {
                    scalar /= 0.07739938080495357;
                }
                return Math.copySign(scalar, value);
            case 17:
                double scalar2 = value < 0.0 ? -value : value;
                // Inverse of kind 16. For example, 0.5 gives (0.9479 * 0.5 + 0.0521)^2.4, about
                // 0.214, and -0.5 gives about -0.214. 0.01 lies below the threshold and becomes
                // about 0.00077.
                if (scalar2 >= 0.04045) {
                    scalar2 = Math.pow((0.9478672985781991 * scalar2) + 0.05213270142180095, 2.4);
                } else {
                    scalar2 *= 0.07739938080495357;
                }
                return Math.copySign(scalar2, value);
            case 18:
                // Kinds 18 and 19 read table C and kinds 20 and 21 read table D, each through a
                // different evaluator.
                return TransferTables.evaluateB(TransferTables.tableC, value);
            case 19:
                return TransferTables.evaluateA(TransferTables.tableC, value);
            case 20:
                return TransferTables.evaluateD(TransferTables.tableD, value);
            case 21:
                return TransferTables.evaluateC(TransferTables.tableD, value);
            default:
                return value;
        }
    }

    public SecureStorage createStore(Context context)
            throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException {
        // Kind 9 builds a SecureStorage and any other kind builds a FallbackStore, which the
        // return type requires to be a SecureStorage. Key-store, certificate and I/O exceptions
        // from construction pass straight to the caller.
        switch (kind) {
            case 9:
                return new SecureStorage(context);
            default:
                return new FallbackStore(context);
        }
    }

    @Override
    public Extractor[] createExtractors() {
        // Kind 27 returns a single box extractor built from one type id and 16; any other kind
        // returns a single default extractor. A new array is built on each call.
        switch (kind) {
            case 27:
                return new Extractor[] {new BoxExtractor(BoxTypes.TYPE_ID, 16)};
            default:
                return new Extractor[] {new DefaultExtractor()};
        }
    }

    @Override
    public Object resolve(ResolveRequest request) {
        // Ignores both the request and kind and always answers NONE.
        return ResolveDefaults.NONE;
    }

    public com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.StoreEventHandler
    createEventHandler(Context context, SecureStorage store) throws Exception {
        // Kind 11 builds the library's store event handler, and other kinds build FallbackHandler,
        // which the return type requires to be a subclass of it. Any exception from construction
        // reaches the caller.
        switch (this.kind) {
            case 11:
                return new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.StoreEventHandler(context, store);
            default:
                return new FallbackHandler(context, store);
        }
    }

    @Override
    public boolean evaluate(int position, int field0, int field1, int field2, int field3) {
        // Kind 7 rejects everything; kind 24 and every other kind share one test. Each alternative
        // needs three fields to match exactly, and the fourth must match too unless position is 2,
        // in which case field3 can be anything.
        switch (kind) {
            case 7:
                return false;
            case 24:
            	return (field0 == 67 && field1 == 79 && field2 == 77 && (field3 == 77 || position == 2))
                        || (field0 == 77 && field1 == 76 && field2 == 76 && (field3 == 84 || position == 2));
            default:
            	return (field0 == 67 && field1 == 79 && field2 == 77 && (field3 == 77 || position == 2))
            			|| (field0 == 77 && field1 == 76 && field2 == 76 && (field3 == 84 || position == 2));
        }
    }

    @Override
    public void invokeCallback(Invocation invocation) {
        // This method and the four listener methods after it ignore kind and pass their argument
        // unchanged to one fixed static handler.
        SharedInstances.handleInvocation(invocation);
    }

    @Override
    public void onActivityResult(Object activityResult) {
        // The cast throws ClassCastException if the argument is not an ActivityResult.
        FullScreenWebViewDisplay.handleActivityResult((ActivityResult) activityResult);
    }

    @Override
    public void onReady(String arg0) {
        InMemoryTokenStorage.onTokenReady(arg0);
    }

    @Override
    public void onResult(POBNetworkResult arg0) {
        POBCrashReporter.onNetworkResult(arg0);
    }

    @Override
    public ObjectInputStream provideObjectInputStream(InputStream arg0) throws IOException {
        return FileUtility.openObjectInputStream(arg0);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Kind 0 uses the main offerwall activity's insets handler and every other kind uses the
        // event activity's handler; whatever that handler returns is returned unchanged.
        switch (kind) {
            case 0:

                return DraririaOfferwallActivity.applyInsets(view, insets);
            default:
            	return TnkEventActivity.applyWindowInsets(view, insets);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable leaves as it is. The
        // declared RuntimeException return type exists only so that callers can write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
