// Stand-in for the script runtime's LuaNil (not served): the single value scripts pass for nil.
package com.solvavo.vm;

public final class LuaNil {

    public static final LuaNil nil = new LuaNil();

    private LuaNil() {
    }

    @Override
    public String toString() {
        return "nil";
    }
}
