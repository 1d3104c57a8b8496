/*
 * Holds a single compile-time int constant for one named array.
 */
package com.evmevik.main;

public final class R$array {
    public static final int umeng_update_demo_array = 2131361792;
}
