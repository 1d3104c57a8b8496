/*
 * Holds two consecutive compile-time int constants, one per named raw entry.
 */
package com.evmevik.main;

public final class R$raw {
    public static final int city = 2131034112;
    public static final int order_msg = 2131034113;
}
