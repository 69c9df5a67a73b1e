package function;

import Z5.b_2;

/**
 * Generic callable taking three arguments of independent types and returning R.
 */
public interface TernaryFunction<T, U, V, R> extends b_2 {
    R invoke(T first, U second, V third);
}
