// Stand-in for the billing client's product the app names e.a.a.r0.c_2 (a billing service, not
// served here).
package e.a.a.r0;

public class c_2 {
    private final String productId;
    private final String price;

    public c_2(String productId, String price) {
        this.productId = productId;
        this.price = price;
    }

    /**
     * The price text.
     */
    public String a() {
        return price;
    }

    /**
     * The product id.
     */
    public String b() {
        return productId;
    }
}
