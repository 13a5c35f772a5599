/*
 * Exposes a native class to the script runtime under the namespace "callemail". The namespace has
 * no methods of its own; getClasses returns one inner library, ShareQRClass. ShareQRClass's
 * createInstance builds an SQRc, and its method index 0, testStart, forwards a script callback and
 * one string to that instance. Success returns LuaNil.nil and 0; a wrong argument count returns
 * 100 and "Invalid Params"; any exception returns its message, 101 and the message again.
 */
package com.solvavo.ffi;

import com.example.qr_readerexample.SQRc;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

public class N_callemail extends JSLibrary {
    /**
     * Empty, so the namespace-level execute below has no case to match.
     */
    String[] methods = new String[] {};
    Library[] libs = null;

    @Override
    public Library[] getClasses() {
        // Each call builds a new ShareQRClass and stores it in libs, replacing any earlier array.
        libs = new Library[1];
        libs[0] = new ShareQRClass();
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
            // A null params array throws at params.length and is turned into this 101 error array.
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
        return "callemail";
    }

    class ShareQRClass extends JSLibrary {

        public static final String testStart = "testStart";
        String[] methods = new String[] { testStart };

        @Override
        public Object createInstance(Object[] params) {

            return new SQRc();
        }

        @Override
        public Object[] execute(int methodIndex, Object[] params) {
            Object[] ret = null;

            try {
                int inputLen = params.length;

                switch (methodIndex) {

                    case 0: {
                        // Three arguments are required: the instance from createInstance, the
                        // callback and the string; for example, two arguments return {100,
                        // "Invalid Params"}.
                        if (inputLen != 3) {
                            ret = new Object[]{new Double(100), "Invalid Params"};
                            return ret;
                        }
                        Function cbFunction = null;
                        // Null or LuaNil.nil become a null callback; any other non-Function value
                        // throws on the cast and is caught below.
                        if (params[1] != null && params[1] != LuaNil.nil) {
                            cbFunction = (Function) params[1];
                        }
                        String inst = null;
                        // The string argument follows the same rule: null or LuaNil.nil give null,
                        // and a value that is not a String fails the cast and yields the 101
                        // array.
                        if (params[2] != null && params[2] != LuaNil.nil) {
                            inst = (String) params[2];
                        }
                        ret = testStart(params[0], cbFunction, inst);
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
            return "ShareQRClass";
        }

        /**
         * If inst is not an SQRc the cast throws, and execute returns the 101 error array;
         * otherwise the fixed {LuaNil.nil, 0} is returned once the call returns.
         */
        public final Object[] testStart(Object inst, Function cbFunction, String inst1) {
            ((SQRc) inst).testStart(cbFunction, inst1);
            Object[] inputParams = new Object[]{ LuaNil.nil, new Double(0)};
            return inputParams;
        }

    }

}
