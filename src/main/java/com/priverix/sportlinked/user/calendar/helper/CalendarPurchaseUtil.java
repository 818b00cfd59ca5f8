/*
 * Checks through the billing library whether calendar sync is owned and ends in one of three
 * dialogs: the calendar link, a store-unavailable message, or a not-bought message with a buy
 * button. purchaseCalendarStep1 connects a new BillingClient and looks for an owned purchase.
 * showNotBought hands the connected client to purchaseCalendarStep2, which fetches the product
 * details and opens the store's purchase flow. The client's purchases listener feeds the outcome
 * back into purchaseCalendarStep1, so a completed purchase leads straight to showCalendarLink.
 * Each billing callback switches to the UI thread before it shows a dialog.
 */
package com.priverix.sportlinked.user.calendar.helper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import com.priverix.sportlinked.R;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.user.SyncCalendarObserver;
import com.priverix.sportlinked.user.service.UserCalendarLinkService;
import com.priverix.sportlinked.util.BaseActivity;
import com.priverix.sportlinked.util.ui.ProgressDialog;

import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The calendar sync is bought once in the app store. Step 1 asks the store whether the user has
 * bought it: then the calendar link is fetched and shown; else the user is told so and may buy it
 * (step 2), after which step 1 runs again with the purchase.
 */
public final class CalendarPurchaseUtil {
    public static final String PRODUCT_ID = "calendar_sync";

    private CalendarPurchaseUtil() {
    }

    /** purchase: one just made, if any; else the store is asked. */
    public static void purchaseCalendarStep1(BaseActivity activity, @Nullable Purchase purchase) {
        // A purchase passed in that is already PURCHASED and for PRODUCT_ID skips the store
        // entirely.
        if (isCalendarSync(purchase)) {
            showCalendarLink(activity);
            return;
        }
        BillingClient client = BillingClient.newBuilder(activity)
                .setListener((result, purchases) -> activity.runOnUiThread(() -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty())
                        purchaseCalendarStep1(activity, purchases.get(0));
                }))
                .enablePendingPurchases()
                .build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Without a store connection, the null client selects the store-unavailable
                // message and leaves out the buy button.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    activity.runOnUiThread(() -> showNotBought(activity, null));
                    return;
                }
                // Looks through the owned in-app purchases; the first one that counts as calendar
                // sync shows the link.
                client.queryPurchasesAsync(BillingClient.SkuType.INAPP, (queryResult, purchases) -> activity.runOnUiThread(() -> {
                    for (Purchase bought : purchases) {
                        if (isCalendarSync(bought)) {
                            showCalendarLink(activity);
                            return;
                        }
                    }
                    // Passes this connected client so that step 2 reuses it and its listener.
                    showNotBought(activity, client);
                }));
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private static boolean isCalendarSync(@Nullable Purchase purchase) {
        // A pending purchase, or a purchase for another product, does not count.
        return purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getSkus().contains(PRODUCT_ID);
    }

    /** Tells that the sync is not bought; with a store to buy it from, offers to. */
    private static void showNotBought(BaseActivity activity, @Nullable BillingClient client) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.sync_calendar)
                .setMessage(client == null ? R.string.sync_calendar_store_unavailable : R.string.sync_calendar_not_bought)
                .setNegativeButton(R.string.cancel, null);
        if (client != null)
            dialog.setPositiveButton(R.string.buy_calendar_sync, (d, which) -> purchaseCalendarStep2(activity, client));
        dialog.show();
    }

    /** Opens the store's purchase of the sync; its outcome reaches the client's listener. */
    private static void purchaseCalendarStep2(BaseActivity activity, BillingClient client) {
        // The product details are needed to build the flow parameters below.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(PRODUCT_ID))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        client.querySkuDetailsAsync(params, (result, details) -> activity.runOnUiThread(() -> {
            // An error or an empty details list shows the store-unavailable message, without a buy
            // button.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null || details.isEmpty()) {
                showNotBought(activity, null);
                return;
            }
            client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
        }));
    }

    private static void showCalendarLink(BaseActivity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        // The user cannot dismiss the loading dialog; it is handed to SyncCalendarObserver
        // together with the request.
        dialog.setCancelable(false);
        dialog.setMessage(activity.getString(R.string.loading));
        dialog.show();
        // The link request runs on the io scheduler, and its result is observed on the main
        // thread.
        HttpApiCallerFactory.entity(activity, true)
                .create(UserCalendarLinkService.class)
                .getUserCalendarLink()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SyncCalendarObserver(dialog, activity, null));
    }
}
