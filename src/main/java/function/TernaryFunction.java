/*
 * Function type that takes three arguments and returns R, usable where Kotlin expects a Function.
 */
package function;

import kotlin.Function;

public interface TernaryFunction<T, U, V, R> extends Function<R> {
    R invoke(T first, U second, V third);
}
