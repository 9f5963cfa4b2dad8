package com.evrovan.provider;

/**
 * Base type that exposes only a name.
 */
public abstract class Descriptor {
    public Descriptor() {
        super();
    }

    public abstract String getName();
}
