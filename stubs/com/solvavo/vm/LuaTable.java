// Stand-in for the script runtime's LuaTable (not served): a script table, here holding its list
// entries in order.
package com.solvavo.vm;

import java.util.ArrayList;
import java.util.List;

public class LuaTable {

    private final List<Object> entries = new ArrayList<Object>();

    /** Appends an entry to the list part. */
    public void add(Object value) {
        entries.add(value);
    }

    public int size() {
        return entries.size();
    }

    /** The entry at a zero-based index. */
    public Object get(int index) {
        return entries.get(index);
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
