// Stand-in for the billing client the app names e.a.a.n0 (a billing service, not served here).
// It answers unpaid: once connected it reports an empty product list and no purchases, and a
// purchase ends in the error callback. Only test code may fill OWNED, the product ids the store
// would grant; the key is neither kept nor checked.
package e.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import e.a.a.r0.a_2;
import e.a.a.r0.b_2;
import e.a.a.r0.c_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class n0 {
    /**
     * Product ids the user owns. Empty; filled only by tests.
     */
    public static final Set<String> OWNED = new HashSet<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private o0 listener;

    public n0(Context context, String key) {
    }

    /**
     * Subscription ids to fetch.
     */
    public void o0(List<String> subscriptionIds) {
    }

    /**
     * Auto-acknowledge.
     */
    public void l() {
    }

    /**
     * Auto-consume.
     */
    public void m() {
    }

    /**
     * Logging.
     */
    public void q() {
    }

    /**
     * Connects; the results arrive on the main thread after this returns.
     */
    public void o() {
        handler.post(() -> {
            if (listener != null) {
                listener.l(new ArrayList<c_2>());
                listener.i(e.a.a.q0.c_2.SUBS, ownedPurchases(), true);
            }
        });
    }

    /**
     * Sets the listener.
     */
    public void n0(o0 listener) {
        this.listener = listener;
    }

    /**
     * Purchases productId.
     */
    public void p0(Activity activity, String productId) {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (OWNED.contains(productId)) {
                listener.k(Collections.singletonList(new b_2(new c_2(productId, ""))));
            } else {
                listener.g(this, new a_2("ITEM_UNAVAILABLE"));
            }
        });
    }

    private List<b_2> ownedPurchases() {
        List<b_2> purchases = new ArrayList<>();
        for (String productId : OWNED) {
            purchases.add(new b_2(new c_2(productId, "")));
        }
        return purchases;
    }
}
