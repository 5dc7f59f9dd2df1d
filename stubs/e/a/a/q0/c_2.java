// Stand-in for the billing client's product type the app names e.a.a.q0.c_2 (a billing service,
// not served here).
package e.a.a.q0;

public enum c_2 {
    SUBS
}
