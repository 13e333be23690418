package com.obreno.library.base;

/**
 * Creates its instance on the first {@link #get()} and returns the same one afterwards.
 */
public abstract class LazySingletonProvider<T> {
    private volatile T mInstance;

    protected abstract T createInstance();

    public final T get() {
        T instance = mInstance;
        if (instance == null) {
            synchronized (this) {
                instance = mInstance;
                if (instance == null) {
                    instance = createInstance();
                    mInstance = instance;
                }
            }
        }
        return instance;
    }
}
