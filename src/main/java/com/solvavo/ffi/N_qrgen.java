/*
 * Exposes a native class to the script runtime under the namespace "qrgen". The namespace has no
 * methods of its own; getClasses returns one inner library, Generator. Generator's createInstance
 * builds a G, and its method index 0, testStart, forwards a script callback and two strings,
 * string_QRString and string_folderName, to that instance. Success returns LuaNil.nil and 0; a
 * wrong argument count returns 100 and "Invalid Params"; any exception returns its message, 101
 * and the message again.
 */
package com.solvavo.ffi;

import com.example.qr_readerexample.G;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

public class N_qrgen extends JSLibrary {
    /**
     * No namespace-level methods, so the outer execute matches no case.
     */
    String[] methods = new String[] {};
    Library[] libs = null;

    @Override
    public Library[] getClasses() {
        // libs is replaced by a new array holding a new Generator on every call.
        libs = new Library[1];
        libs[0] = new Generator();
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
            // A null params array throws at params.length and is reported here with 101.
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
        return "qrgen";
    }

    class Generator extends JSLibrary {

        public static final String testStart = "testStart";
        String[] methods = new String[] { testStart };

        @Override
        public Object createInstance(Object[] params) {

            return new G();
        }

        @Override
        public Object[] execute(int methodIndex, Object[] params) {
            Object[] ret = null;

            try {
                int inputLen = params.length;

                switch (methodIndex) {

                    case 0: {
                        // Four arguments are required: instance, callback, QR string and folder
                        // name; for example, three arguments return {100, "Invalid Params"} and
                        // nothing is forwarded.
                        if (inputLen != 4) {
                            ret = new Object[]{new Double(100), "Invalid Params"};
                            return ret;
                        }
                        Function cbFunction = null;
                        // Null or LuaNil.nil give a null callback; any other value that is not a
                        // Function throws on the cast and yields the 101 array.
                        if (params[1] != null && params[1] != LuaNil.nil) {
                            cbFunction = (Function) params[1];
                        }
                        String string_QRString = null;
                        // Each string argument is converted on its own: null or LuaNil.nil become
                        // null, and a value that is not a String fails the cast and ends the call
                        // with the 101 array.
                        if (params[2] != null && params[2] != LuaNil.nil) {
                            string_QRString = (String) params[2];
                        }
                        String string_folderName = null;
                        // So a call with a real QR string and LuaNil.nil as the folder name
                        // forwards that string and null.
                        if (params[3] != null && params[3] != LuaNil.nil) {
                            string_folderName = (String) params[3];
                        }
                        ret = testStart(params[0], cbFunction, string_QRString,string_folderName);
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
            return "Generator";
        }

        /**
         * If inst is not a G the cast throws and execute returns the 101 array; otherwise
         * {LuaNil.nil, 0} is returned once the native call returns, with nothing taken from that
         * call.
         */
        public final Object[] testStart(Object inst, Function cbFunction, String string_QRString,String string_folderName) {
            ((G) inst).testStart(cbFunction, string_QRString,string_folderName);
            Object[] inputParams = new Object[]{ LuaNil.nil, new Double(0)};
            return inputParams;
        }

    }

}
