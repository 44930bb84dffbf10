/*
 * Creates and keeps bid tokens for header bidding. createBidToken builds an ad request for the
 * placement's format and gathers header bidding ad units from its placements. When it finds any,
 * it stores a new token in a shared map, starts the token's expiration, and writes the placement
 * and token id into the caller's builder. A token leaves the map when it expires or when
 * removeToken is called, which also stops its expiration.
 */
package io.bidmachine;

import android.content.Context;

import com.explorestack.protobuf.Any;
import com.explorestack.protobuf.Message;
import com.explorestack.protobuf.adcom.Placement;

import io.bidmachine.protobuf.RequestTokenPayload;
import io.bidmachine.protobuf.TokenConfiguration;
import io.bidmachine.protobuf.headerbidding.HeaderBiddingPlacement;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import banner.BannerRequestBuilder;
import interstitial.InterstitialRequestBuilder;
import nativead.NativeRequestBuilder;
import rewarded.RewardedRequestBuilder;
import utils.ErrorLogger;

public abstract class BidTokenManager {

    public static final BidMachineTrackingObject trackingObject;
    /**
     * Per-format token settings; a format with no entry uses a default configuration whose
     * expiration time is 300.
     */
    public static final ConcurrentHashMap<AdFormat, TokenConfiguration> configurations;
    public static final ConcurrentHashMap<String, BidToken> tokens;

    static {
        trackingObject = new BidMachineTrackingObject();
        configurations = new ConcurrentHashMap<>();
        tokens = new ConcurrentHashMap<>();
    }

    /**
     * Leaves the builder untouched when the format is not one of the four handled kinds, the
     * request cannot be built, or no ad units are found.
     */
    public static void createBidToken(Context context,
                                      RequestTokenPayload.Builder builder,
                                      AdPlacementConfig config) {
        try {
            AdRequest.AdRequestBuilderImpl impl;
            AdFormat format = config.getAdFormat();
            if (format instanceof AdFormat.Banner) {
                impl = new BannerRequestBuilder(config);
            } else if (format instanceof AdFormat.Interstitial) {
                impl = new InterstitialRequestBuilder(config);
            } else if (format instanceof AdFormat.Rewarded) {
                impl = new RewardedRequestBuilder(config);
            } else if (format instanceof AdFormat.Native) {
                impl = new NativeRequestBuilder(config);
            } else {
                impl = null;
            }
            AdRequest request = impl == null ? null : impl.build();
            if (request != null) {
                NetworkRegistry.registerAndInitializeCoreNetworks(context);
                AdFormat requestFormat = config.getAdFormat();
                TokenConfiguration configuration = requestFormat == null ? null : configurations.get(requestFormat);
                if (configuration == null) {
                    configuration = TokenConfiguration
                            .newBuilder()
                            .setExpirationTime(300)
                            .build();
                }
                HeaderBiddingPlacement.Builder headerBiddingBuilder = HeaderBiddingPlacement.newBuilder();

                // The result is cast to message builders without a check, and it is collected
                // using the configured ad network list.
                List<Message.Builder> placementBuilders = (List<Message.Builder>)
                        request.collectPlacementFormats(context, configuration.getAdNetworksList(), null);

                // Only display and video placements are scanned, and ad units from all their
                // extension messages are merged into one placement.
                for (Message.Builder placementBuilder : placementBuilders) {
                    if (placementBuilder instanceof Placement.DisplayPlacement.Builder) {
                        addAdUnits(headerBiddingBuilder, ((Placement.DisplayPlacement.Builder) placementBuilder).getExtProtoList());
                    } else if (placementBuilder instanceof Placement.VideoPlacement.Builder) {
                        addAdUnits(headerBiddingBuilder, ((Placement.VideoPlacement.Builder) placementBuilder).getExtProtoList());
                    }
                }

                if (!headerBiddingBuilder.getAdUnitsList().isEmpty()) {
                    BidToken token = new BidToken(request, configuration.getExpirationTime(),
                            new BidToken.Listener() {
                                @Override
                                public void onExpired(BidToken token) {
                                    ErrorLogger.log("BidTokenManager", new BidTokenMessage(token, 1));
                                    removeToken(token.getId());
                                }
                            });
                    // The token goes into the map before its expiration starts, so the expiry
                    // listener always finds the entry it removes.
                    tokens.put(token.getId(), token);
                    token.startExpiration();
                    builder.getPlacementBuilder().setHbPlacement(headerBiddingBuilder);
                    builder.setTokenHashValue(token.getId());
                    ErrorLogger.log("BidTokenManager", new BidTokenMessage(token, 0));
                }
            }
        } catch (Throwable throwable) {
            // On any failure, the token whose id the builder currently holds is removed and its
            // expiration stopped.
            removeToken(builder.getTokenHashValue());
        }
    }

    /**
     * Each Any that does not unpack as a HeaderBiddingPlacement throws and is skipped, so one bad
     * entry does not stop the rest.
     */
    public static void addAdUnits(HeaderBiddingPlacement.Builder headerBiddingBuilder,
                                  List<Any> anyList) {
        for (Any any : anyList) {
            try {
                HeaderBiddingPlacement placement = any.unpack(HeaderBiddingPlacement.class);
                headerBiddingBuilder.addAllAdUnits(placement.getAdUnitsList());
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns the removed token, or null for an unknown id; a null id throws NullPointerException
     * because ConcurrentHashMap takes no null keys.
     */
    public static BidToken removeToken(String tokenId) {
        BidToken token = tokens.remove(tokenId);
        if (token != null) {
            token.stopExpiration();
        }
        return token;
    }
}
