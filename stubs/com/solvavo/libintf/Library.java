// Stand-in for the script runtime's Library (not served): what the runtime calls on a native
// library: its method names, its namespace, and a call by method index.
package com.solvavo.libintf;

public interface Library {

    /** Calls the method at index (its position in getMethods()) and returns its results. */
    Object[] execute(int index, Object[] params);

    String[] getMethods();

    String getNameSpace();
}
