package com.gu.option;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Represents an optional value, i.e. can either be Some(T) or None.
 *
 * @param <T> the type of the optional value
 */
public abstract class Option<T> implements Iterable<T> {
  /**
   * Applies the given function on the contents of this Option if and only if it is a Some.
   *
   * @param function the function to be applied
   */
  public abstract void foreach(final UnitFunction<T> function);

  /**
   * Returns a List representation of this Option, i.e. a List of 1 or 0 elements.
   *
   * @return a List representation of this Option
   */
  public abstract List<T> toList();

  /**
   * Some yields one element and None none, so a for-each body runs at most once.
   */
  @Override
  public Iterator<T> iterator() {
    return toList().iterator();
  }

  /**
   * Static convenience method for creating a Some.
   *
   * @param value the value contained in the Some to be created
   * @return a Some containing the value
   */
  public static <S> Option<S> some(final S value) {
    // There is no null check: some(null) gives a Some holding null, not a None.
    return new Some<S>(value);
  }

  /**
   * Static convenience method for creating a None.
   *
   * @return a None
   */
  public static <S> Option<S> none() {
    // Returns a new None on each call and equals is not overridden, so test with instanceof, not
    // ==.
    return new None<S>();
  }

  /**
   * Subclass of Option representing the presence of a value.
   *
   * @param <T> the value type of this Some
   */
  public static class Some<T> extends Option<T> {
    /**
     * Final, so the held value is fixed at construction.
     */
    public final T value;

    public Some(final T value) {
      this.value = value;
    }

    public T get() {
      return value;
    }

    @Override
    public List<T> toList() {
      // singletonList is immutable; adding to or removing from the returned list throws
      // UnsupportedOperationException.
      return Collections.singletonList(get());
    }

    @Override
    public void foreach(final UnitFunction<T> function) {
      // Calls the function exactly once with the held value.
      function.apply(get());
    }

    @Override
    public String toString() {
      // Calls toString on the value, so a Some holding null throws NullPointerException here.
      return String.format("Some(%s)", get().toString());
    }
  }

  /**
   * Represents the absence of a value.
   *
   * @param <T> the <i>wanted</i> type for this None
   */
  public static class None<T> extends Option<T> {
    /**
     * Never calls the function.
     */
    @Override
    public void foreach(final UnitFunction<T> function) {
    }

    @Override
    public List<T> toList() {
      // emptyList is immutable, so callers cannot add to the result.
      return Collections.emptyList();
    }

    @Override
    public String toString() {
      return "None";
    }
  }
}
