// Stand-in for the script runtime's JSLibrary (not served): a native library exposed to scripts.
// A namespace lists its classes with getClasses(); a class builds the instance that scripts
// pass back as params[0] with createInstance.
package com.solvavo.libintf;

public abstract class JSLibrary implements Library {

    /** The classes this library holds; none unless the library says so. */
    public Library[] getClasses() {
        return new Library[0];
    }

    /** Builds an instance of this class; only libraries that are classes can. */
    public Object createInstance(Object[] params) {
        throw new UnsupportedOperationException(getNameSpace() + " has no instances");
    }
}
