// Stand-in for the script runtime's TableLib (not served): converts script tables for Java code.
package com.solvavo.api;

import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;

public final class TableLib {

    private TableLib() {
    }

    /** The table's list entries in order, nil entries as null; null for a null table. */
    public static ArrayList<Object> convertToList(LuaTable table) {
        if (table == null) {
            return null;
        }
        ArrayList<Object> list = new ArrayList<Object>(table.size());
        for (int i = 0; i < table.size(); i++) {
            Object value = table.get(i);
            list.add(value == LuaNil.nil ? null : value);
        }
        return list;
    }
}
