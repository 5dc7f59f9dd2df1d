/*
 * Adapts a j$.util.function.IntFunction to java.util.function.IntFunction, forwarding each apply
 * call unchanged to the wrapped instance.
 */
package unnamed;

import java.util.function.IntFunction;

public final class IntFunctionAdapter implements IntFunction {
    final j$.util.function. IntFunction delegate;
    
    
    private IntFunctionAdapter(
        j$.util.function. IntFunction delegate)
    {
        this.delegate = delegate;
    }

    
    public static IntFunction wrap(
        j$.util.function. IntFunction delegate)
    {
        // A null delegate gives null instead of an adapter, so callers may receive null.
        if (delegate == null)
            return null;

        return new IntFunctionAdapter(delegate);
    }

    @Override
    public Object apply(int t) {
        return delegate.apply(t);
    }
}
