/*
 * Exposes a native class to the script runtime under the namespace "formload". getClasses returns
 * one inner library, loadForm; the namespace itself declares no methods. loadForm's createInstance
 * builds an ab, and formlaunch calls Paramcheck on that instance. Success returns LuaNil.nil and
 * 0; a wrong argument count returns 100 and "Invalid Params"; an exception returns its message,
 * 101 and the message again.
 */
package com.solvavo.ffi;

import com.konyfrm.ab;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.LuaNil;

public class N_formload extends JSLibrary {
    /**
     * No namespace-level methods are declared, so the outer execute's switch matches nothing.
     */
    String[] methods = new String[] {};
    Library[] libs = null;

    @Override
    public Library[] getClasses() {
        // libs is rebuilt with a new loadForm on every call.
        libs = new Library[1];
        libs[0] = new loadForm();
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
            // A null params array throws at params.length and is reported through this 101 error
            // array.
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
        return "formload";
    }

    class loadForm extends JSLibrary {

        public static final String formlaunch = "formlaunch";
        String[] methods = new String[] { formlaunch };

        @Override
        public Object createInstance(Object[] params) {

            return new ab();
        }

        @Override
        public Object[] execute(int methodIndex, Object[] params) {
            Object[] ret = null;

            try {
                int inputLen = params.length;

                switch (methodIndex) {

                    // Index 0 is formlaunch, matching methods[0]; it takes one argument,
                    // the instance from createInstance.
                    case 0: {
                        // For example, calling with zero or two arguments returns {100, "Invalid
                        // Params"} and Paramcheck is never reached.
                        if (inputLen != 1) {
                            ret = new Object[]{new Double(100), "Invalid Params"};
                            return ret;
                        }
                        ret = formlaunch(params[0]);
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
            return "loadForm";
        }

        /**
         * If inst is not an ab the cast throws, and execute turns that into the 101 error array;
         * otherwise {LuaNil.nil, 0} is returned after Paramcheck returns.
         */
        public final Object[] formlaunch(Object inst) {
            ((ab) inst).Paramcheck();
            Object[] inputParams = new Object[]{ LuaNil.nil, new Double(0)};
            return inputParams;
        }

    }

}
