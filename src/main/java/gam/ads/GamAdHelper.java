/*
 * Converts between the waterfall configuration and Google Mobile Ads types. buildAdRequest turns
 * an ad unit into the AdManagerAdRequest that both adapters load with, while toEstimatedPrice and
 * extractEstimatedPrice produce Waterfall.Result.EstimatedPrice messages, from a paid event or
 * from a loaded ad, for CallbackRunnable's revenue and load-success branches. All methods are
 * static and keep no state.
 */
package gam.ads;

import android.text.TextUtils;

import com.explorestack.protobuf.DoubleValue;
import com.explorestack.protobuf.StringValue;
import com.explorestack.protobuf.UInt32Value;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import io.bidmachine.a0_2;
import io.bidmachine.protobuf.Waterfall;

import java.util.Map;

public abstract class GamAdHelper {

    public static AdManagerAdRequest buildAdRequest(Waterfall.Configuration.AdUnit adUnit) {


         AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();

        String requestAgent = adUnit.getRequestAgent();


        // TextUtils.isEmpty is true for null as well as "", so an ad unit without an agent leaves
        // the builder's default in place.
        if (!TextUtils.isEmpty(requestAgent)) {

            builder.setRequestAgent(requestAgent);

        }

        // Entries whose key or value is null or empty are skipped, not sent: targeting
        // {"a":"1","b":""} adds only a=1.
        for (Map.Entry<String, String> next : adUnit.getCustomTargetingMap().entrySet()) {

            String key = next.getKey();
            String value = next.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {  builder.addCustomTargeting(key, value); }

        }

        return builder.build();
    }

    public static Waterfall.Result.EstimatedPrice toEstimatedPrice(AdValue adValue) {

        Waterfall.Result.EstimatedPrice.Builder builder = Waterfall.Result.EstimatedPrice.newBuilder();
        // getValueMicros is a long copied into a double unchanged, so the price stays in micros:
        // 1500000 micros becomes 1500000.0, not 1.5.
        builder.setValue(DoubleValue.newBuilder().setValue(adValue.getValueMicros()).build());

        builder.setCurrency(StringValue.newBuilder().setValue(adValue.getCurrencyCode()).build());
        // The precision type int from the AdValue is stored as-is in a UInt32Value.
        builder.setPrecision(UInt32Value.newBuilder().setValue(adValue.getPrecisionType()).build());

        return builder.build();
    }

    // Follows the given field path reflectively and reads the price fields; returns null on any failure.
    public static Waterfall.Result.EstimatedPrice extractEstimatedPrice(Object obj, String[] strArr) {
        try {

            Object priceHolder = a0_2.y(obj, strArr);
            // A null result from the path lookup skips straight to the final return null.
            if (priceHolder != null) {

                Integer precision = (Integer) a0_2.x(priceHolder.getClass(), priceHolder, "b");


                String currency = (String) a0_2.x(priceHolder.getClass(), priceHolder, "c");

                // The value may be any Number and is widened to double, so integer and floating
                // types both work; a wrong runtime type for precision or currency throws
                // ClassCastException, which the catch turns into null.
                Number number = (Number) a0_2.x(priceHolder.getClass(), priceHolder, "d");

                Double value = number != null ? Double.valueOf(number.doubleValue()) : null;
                // A price is built only if at least one of the three reads gave a value, and only
                // the non-null fields are set: precision 2 and currency "USD" with no value yield
                // a message without a value field.
                if (precision != null || currency != null || value != null) {
                    Waterfall.Result.EstimatedPrice.Builder builder = Waterfall.Result.EstimatedPrice.newBuilder();
                    if (value != null) {
                        builder.setValue(DoubleValue.newBuilder().setValue(value.doubleValue()).build());
                    }
                    if (currency != null) {
                        builder.setCurrency(StringValue.newBuilder().setValue(currency).build());
                    }
                    if (precision != null) {
                        builder.setPrecision(UInt32Value.newBuilder().setValue(precision.intValue()).build());
                    }
                    return builder.build();
                }
            }
        } catch (Throwable ignored) {

        }
        return null;
    }

}
