/*
 * Contract for an object that supplies a Descriptor and an untyped payload.
 */
package com.evrovan.provider;

public interface Provider {
    public abstract Descriptor getDescriptor();
    public abstract Object getPayload();
}
