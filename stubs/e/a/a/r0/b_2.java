// Stand-in for the billing client's purchase the app names e.a.a.r0.b_2 (a billing service, not
// served here).
package e.a.a.r0;

public class b_2 {
    private final c_2 product;

    public b_2(c_2 product) {
        this.product = product;
    }

    /**
     * The product id.
     */
    public String b() {
        return product.b();
    }

    /**
     * The product.
     */
    public c_2 c() {
        return product;
    }
}
