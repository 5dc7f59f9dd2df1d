// Stand-in for the billing client's error the app names e.a.a.r0.a_2 (a billing service, not
// served here).
package e.a.a.r0;

public class a_2 {
    private final String errorType;

    public a_2(String errorType) {
        this.errorType = errorType;
    }

    /**
     * The error type.
     */
    public String a() {
        return errorType;
    }
}
