// Stand-in for the billing client's listener the app names e.a.a.o0 (a billing service, not
// served here), with the callbacks VipActivity implements.
package e.a.a;

import java.util.List;

public interface o0 {
    /**
     * Purchase acknowledged.
     */
    void d(e.a.a.r0.b_2 purchase);

    /**
     * Purchase consumed.
     */
    void e(e.a.a.r0.b_2 purchase);

    /**
     * Billing error.
     */
    void g(n0 billingClient, e.a.a.r0.a_2 error);

    /**
     * Purchased products fetched.
     */
    void i(e.a.a.q0.c_2 productType, List<e.a.a.r0.b_2> purchases, boolean success);

    /**
     * Products purchased.
     */
    void k(List<e.a.a.r0.b_2> purchases);

    /**
     * Products fetched.
     */
    void l(List<e.a.a.r0.c_2> products);
}
