/*
 * Declares a single boolean constant, false, visible unqualified to implementing classes.
 */
package com.baidu.location;

interface b_2 {
    boolean a_14 = false;
}
