/*
 * Enumerates six value kinds: null, boolean, number, string, object and array.
 */
package com.valnofen.alliance.util.http;

public enum Type {
    NULL,
    BOOL,
    NUMBER,
    STRING,
    OBJECT,
    ARRAY,
}
