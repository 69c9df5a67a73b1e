package function;

import Z5.b_2;

/**
 * Generic callable taking four arguments of independent types and returning R.
 */
public interface QuaternaryFunction<T, U, V, W, R> extends b_2 {
    R invoke(T first, U second, V third, W fourth);
}
