// Stand-in for the desugaring library's j$.util.function.IntFunction, which no served package
// holds: the one interface unnamed/IntFunctionAdapter wraps.
package j$.util.function;

public interface IntFunction<R> {
    R apply(int value);
}
