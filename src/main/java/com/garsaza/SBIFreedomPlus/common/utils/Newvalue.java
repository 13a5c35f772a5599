/*
 * Holds one public string constant and nothing else.
 */
package com.garsaza.SBIFreedomPlus.common.utils;

public class Newvalue {
    public static final String newval = "M/98hZivBqJQftMHsPvMgg&&";
}
