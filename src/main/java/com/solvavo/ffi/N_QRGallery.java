/*
 * Exposes a native class to the script runtime under the namespace "QRGallery". The namespace has
 * no methods of its own; getClasses returns one inner library, QRCode. QRCode's createInstance
 * builds a QRc, and its method index 0, testStart, takes that instance and a script callback and
 * forwards the call. Results come back as arrays: LuaNil.nil and 0 on success, 100 and "Invalid
 * Params" on a wrong argument count, or the exception message, 101 and the message again when
 * anything throws.
 */
package com.solvavo.ffi;

import com.example.qr_readerexample.QRc;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

public class N_QRGallery extends JSLibrary {
    /**
     * Empty, so the runtime sees no namespace-level methods.
     */
    String[] methods = new String[] {};
    Library[] libs = null;

    @Override
    public Library[] getClasses() {
        // A fresh array and QRCode object are built on every call and replace whatever libs held
        // before.
        libs = new Library[1];
        libs[0] = new QRCode();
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
            // A null params array fails at params.length and ends up here as the 101 error array.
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
        return "QRGallery";
    }

    class QRCode extends JSLibrary {

        public static final String testStart = "testStart";
        String[] methods = new String[] { testStart };

        @Override
        public Object createInstance(Object[] params) {

            return new QRc();
        }

        @Override
        public Object[] execute(int methodIndex, Object[] params) {
            Object[] ret = null;

            try {
                int inputLen = params.length;

                switch (methodIndex) {

                    case 0: {
                        // Exactly two arguments are expected, the instance and the callback; for
                        // example, three arguments return {100, "Invalid Params"} without calling
                        // testStart.
                        if (inputLen != 2) {
                            ret = new Object[]{new Double(100), "Invalid Params"};
                            return ret;
                        }
                        Function cbFunction = null;
                        // A null or LuaNil.nil callback is passed on as null; any other value that
                        // is not a Function fails the cast and yields the 101 error array.
                        if (params[1] != null && params[1] != LuaNil.nil) {
                            cbFunction = (Function) params[1];
                        }
                        ret = testStart(params[0], cbFunction);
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
            return "QRCode";
        }

        public final Object[] testStart(Object inst, Function cbFunction) {
            ((QRc) inst).testStart(cbFunction);
            // The fixed {LuaNil.nil, 0} is returned once the native call returns; nothing from
            // that call is put in the result.
            Object[] inputParams = new Object[]{ LuaNil.nil, new Double(0)};
            return inputParams;
        }

    }

}
