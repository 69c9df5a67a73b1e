/*
 * Function type that takes arguments of types T, U, V and W and returns R.
 */
package function;

import kotlin.Function;

public interface QuaternaryFunction<T, U, V, W, R> extends Function<R> {
    R invoke(T first, U second, V third, W fourth);
}
