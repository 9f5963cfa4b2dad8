/*
 * Abstract base whose subclasses report a name, possibly failing with IOException.
 */
package com.evrovan.provider;

import java.io.IOException;

public abstract class Descriptor {
    public Descriptor() {
        super();
    }

    public abstract String getName() throws IOException;
}
