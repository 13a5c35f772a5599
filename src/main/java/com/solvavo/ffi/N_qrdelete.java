/*
 * Exposes a native class to the script runtime under the namespace "qrdelete". The namespace has
 * no methods of its own; getClasses returns one inner library, Delete. Delete's createInstance
 * builds a D, and its method index 0, testStart, forwards a script callback and a string named
 * delfilename to that instance. Success returns LuaNil.nil and 0; a wrong argument count returns
 * 100 and "Invalid Params"; any exception returns its message, 101 and the message again.
 */
package com.solvavo.ffi;

import com.example.qr_readerexample.D;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

public class N_qrdelete extends JSLibrary {
    /**
     * Empty, so the runtime sees no methods at namespace level.
     */
    String[] methods = new String[] {};
    Library[] libs = null;

    @Override
    public Library[] getClasses() {
        // A new Delete is created and stored in libs on each call.
        libs = new Library[1];
        libs[0] = new Delete();
        return libs;
    }

    @Override
    public Object[] execute(int methodIndex, Object[] params) {
        Object[] ret = null;

        try {
            int inputLen = params.length;

            switch (methodIndex) {

            }
        } catch (Exception e) {
            // A null params array throws at params.length and comes back as this 101 error array.
            ret = new Object[]{e.getMessage(), new Double(101), e.getMessage()};
        }
        return ret;
    }

    @Override
    public String[] getMethods() {
        return methods;
    }

    @Override
    public String getNameSpace() {
        return "qrdelete";
    }

    class Delete extends JSLibrary {

        public static final String testStart = "testStart";
        String[] methods = new String[] { testStart };

        @Override
        public Object createInstance(Object[] params) {

            return new D();
        }

        @Override
        public Object[] execute(int methodIndex, Object[] params) {
            Object[] ret = null;

            try {
                int inputLen = params.length;

                switch (methodIndex) {

                    case 0: {
                        // Three arguments are required: instance, callback and file name; for
                        // example, passing only the instance and the callback returns {100,
                        // "Invalid Params"}.
                        if (inputLen != 3) {
                            ret = new Object[]{new Double(100), "Invalid Params"};
                            return ret;
                        }
                        Function cbFunction = null;
                        // Null or LuaNil.nil give a null callback; any other value that is not a
                        // Function throws on the cast and yields the 101 array.
                        if (params[1] != null && params[1] != LuaNil.nil) {
                            cbFunction = (Function) params[1];
                        }
                        String delfilename = null;
                        // A null or LuaNil.nil file name is passed on as null; a value that is not
                        // a String fails the cast and is caught below.
                        if (params[2] != null && params[2] != LuaNil.nil) {
                            delfilename = (String) params[2];
                        }
                        ret = testStart(params[0], cbFunction, delfilename);
                        break;
                    }

                }
            } catch (Exception e) {
                ret = new Object[]{e.getMessage(), new Double(101), e.getMessage()};
            }
            return ret;
        }

        @Override
        public String[] getMethods() {
            return methods;
        }

        @Override
        public String getNameSpace() {
            return "Delete";
        }

        /**
         * A first argument that is not a D makes the cast throw, which execute reports as the 101
         * error array; otherwise the fixed {LuaNil.nil, 0} is returned.
         */
        public final Object[] testStart(Object inst, Function cbFunction, String delfilename) {
            ((D) inst).testStart(cbFunction, delfilename);
            Object[] inputParams = new Object[]{ LuaNil.nil, new Double(0)};
            return inputParams;
        }

    }

}
