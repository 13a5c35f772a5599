// Stand-in for the script runtime's Function (not served): a script callback handed to native
// code. The host (or a test) implements it; execute receives the call's arguments and returns
// the callback's results.
package com.solvavo.vm;

public interface Function {

    Object[] execute(Object[] args);
}
