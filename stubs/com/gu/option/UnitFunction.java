package com.gu.option;

/**
 * Stand-in for com.gu:option's UnitFunction (the library is not served): a function whose result
 * is nothing, applied by Option.Some to the value it holds.
 */
public interface UnitFunction<T> {
    void apply(T value);
}
